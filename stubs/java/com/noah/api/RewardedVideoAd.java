// Stand-in for the Noah SDK's RewardedVideoAd: answers on the main looper (no fill for an empty
// slot key); a show plays through (shown, video end, rewarded, closed).
package com.noah.api;

import standin.StandInVideo;

public class RewardedVideoAd extends StandInVideo {
    private final RewardedVideoAdListener listener;

    private RewardedVideoAd(String slotKey, RewardedVideoAdListener listener) {
        super("noah", slotKey);
        this.listener = listener;
    }

    public static void getAd(String slotKey, final RewardedVideoAdListener listener) {
        final RewardedVideoAd ad = new RewardedVideoAd(slotKey, listener);
        ad.request(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(ad);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdError(1001, "no fill");
            }
        });
    }

    public double getPrice() {
        return ecpm;
    }

    public void show() {
        play(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoEnd();
                listener.onRewarded(text("request_id"));
                listener.onAdClosed();
            }
        });
    }

    /** Stand-in only: the user taps the ad. */
    public void click() {
        listener.onAdClicked();
    }

    public interface RewardedVideoAdListener {
        void onAdLoaded(RewardedVideoAd ad);

        void onAdError(int code, String msg);

        void onAdShown();

        void onAdClicked();

        void onVideoEnd();

        void onRewarded(String transId);

        void onAdClosed();
    }
}
