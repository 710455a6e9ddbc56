// Stand-in for the GDT SDK's NativeAdContainer: a plain FrameLayout that tells when it is shown.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    Runnable onShown;

    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stand-in only: what runs when the container is attached to a window. */
    public void setOnShown(Runnable r) {
        onShown = r;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onShown != null) {
            onShown.run();
        }
    }
}
