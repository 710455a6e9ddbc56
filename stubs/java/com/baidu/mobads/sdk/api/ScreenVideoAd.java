// Stand-in for the Baidu SDK's reward and full-screen video ads: loads on the main looper (no fill
// for an empty ad place id); a show plays through (show, completion, reward for reward ads, close).
package com.baidu.mobads.sdk.api;

import android.content.Context;

import standin.StandInVideo;

public class ScreenVideoAd extends StandInVideo {
    private final boolean reward;
    private final ScreenVideoAdListener listener;

    public ScreenVideoAd(Context context, String adPlaceId, boolean reward, ScreenVideoAdListener listener) {
        super("ssp", adPlaceId);
        this.reward = reward;
        this.listener = listener;
    }

    public void load() {
        request(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad fill, code 200000");
            }
        });
    }

    public String getECPMLevel() {
        return ecpm < 0 ? "" : String.valueOf(ecpm);
    }

    public void show() {
        play(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onPlayCompletion();
                if (reward) {
                    listener.onRewardVerify(true);
                }
                listener.onAdClose(1f);
            }
        });
    }

    /** Stand-in only: the user taps the ad. */
    public void click() {
        listener.onAdClick();
    }

    public interface ScreenVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String reason);

        void onAdShow();

        void onAdClick();

        void onPlayCompletion();

        void onRewardVerify(boolean verify);

        void onAdClose(float playScale);
    }
}
