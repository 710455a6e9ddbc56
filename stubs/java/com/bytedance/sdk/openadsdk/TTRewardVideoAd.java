// Stand-in for the CSJ SDK's TTRewardVideoAd: a show plays the video through (show, complete,
// reward, close).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.StandIn;

public class TTRewardVideoAd extends TTStandInAd {
    private RewardAdInteractionListener listener;

    public TTRewardVideoAd(String codeId) {
        super(codeId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the activity and opens no player, where the SDK shows the video in its own
     * full-screen activity.
     */
    public void showRewardVideoAd(Activity activity) {
        listener.onAdShow();
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onRewardVerify(true, text("request_id"));
                listener.onAdClose();
            }
        }, ((Number) extra.get("duration")).longValue());
    }

    /** Stand-in only: the user taps the ad. */
    public void click() {
        listener.onAdVideoBarClick();
        download();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean valid, String transId);
    }
}
