// Stand-in for the CSJ SDK's TTFullScreenVideoAd: a show plays the video through.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.StandIn;

public class TTFullScreenVideoAd extends TTStandInAd {
    private FullScreenVideoAdInteractionListener listener;

    public TTFullScreenVideoAd(String codeId) {
        super(codeId);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        // Opens no player screen, unlike the real SDK; show fires at once, completion and close
        // after the duration.
        listener.onAdShow();
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onAdClose();
            }
        }, ((Number) extra.get("duration")).longValue());
    }

    /** Stand-in only: the user taps the ad. */
    public void click() {
        listener.onAdVideoBarClick();
        download();
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
