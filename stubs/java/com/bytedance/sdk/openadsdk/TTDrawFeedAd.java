// Stand-in for the CSJ SDK's TTDrawFeedAd.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {
    public boolean canInterruptVideoPlay;

    public TTDrawFeedAd(Context context, String codeId) {
        super(context, codeId);
    }

    /**
     * Only records the flag; playback ignores it.
     */
    public void setCanInterruptVideoPlay(boolean can) {
        canInterruptVideoPlay = can;
    }
}
