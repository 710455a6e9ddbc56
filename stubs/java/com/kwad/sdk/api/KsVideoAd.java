// Stand-in for the KS SDK's reward and full-screen video ads: a show plays through (start, end,
// reward for reward ads, dismiss).
package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandInVideo;

public class KsVideoAd extends StandInVideo {
    private final boolean reward;
    private VideoAdInteractionListener listener;

    KsVideoAd(String posId, boolean reward) {
        super("ks", posId);
        this.reward = reward;
    }

    public void setInteractionListener(VideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isAdEnable() {
        return isReady();
    }

    public void show(Activity activity) {
        play(new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayStart();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayEnd();
                if (reward) {
                    listener.onRewardVerify(text("request_id"));
                }
                listener.onPageDismiss();
            }
        });
    }

    /** Stand-in only: the user taps the ad. */
    public void click() {
        listener.onAdClicked();
    }

    public interface VideoAdInteractionListener {
        void onAdClicked();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onRewardVerify(String transId);

        void onPageDismiss();
    }
}
