// Stand-in for the Sigmob SDK's reward and full-screen video ads: loads on the main looper (no fill
// for an empty placement id); a show plays through (start, end, reward for reward ads, close).
package com.sigmob.windad;

import android.app.Activity;

import standin.StandInVideo;

public class WindVideoAd extends StandInVideo {
    private final boolean reward;
    private final WindVideoAdListener listener;

    public WindVideoAd(String placementId, boolean reward, WindVideoAdListener listener) {
        super("smb", placementId);
        this.reward = reward;
        this.listener = listener;
    }

    public void loadAd() {
        request(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadSuccess(unitId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadError(600100, "no ad fill", unitId);
            }
        });
    }

    public String getEcpm() {
        return String.valueOf(ecpm);
    }

    public void show(Activity activity) {
        play(new Runnable() {
            @Override
            public void run() {
                listener.onAdPlayStart(unitId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdPlayEnd(unitId);
                if (reward) {
                    listener.onAdRewarded(text("request_id"), unitId);
                }
                listener.onAdClosed(unitId);
            }
        });
    }

    /** Stand-in only: the user taps the ad. */
    public void click() {
        listener.onAdClicked(unitId);
    }

    public interface WindVideoAdListener {
        void onAdLoadSuccess(String placementId);

        void onAdLoadError(int code, String msg, String placementId);

        void onAdPlayStart(String placementId);

        void onAdClicked(String placementId);

        void onAdPlayEnd(String placementId);

        void onAdRewarded(String transId, String placementId);

        void onAdClosed(String placementId);
    }
}
