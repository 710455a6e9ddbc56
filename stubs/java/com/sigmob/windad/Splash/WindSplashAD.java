// Stand-in for the Sigmob SDK's WindSplashAD: loads on the main looper; show(container) adds a
// plain view, shows it and closes it after 5 s.
package com.sigmob.windad.Splash;

import android.view.ViewGroup;

import java.util.Map;

import standin.StandIn;

public class WindSplashAD {
    private final String placementId;
    private final WindSplashADListener listener;
    public Map<String, Object> extra;
    private int ecpm = -1;
    private boolean shown;

    public WindSplashAD(String placementId, WindSplashADListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!StandIn.fills(placementId)) {
                    listener.onSplashAdLoadFail(600100, "no ad fill", placementId);
                    return;
                }
                extra = StandIn.extra("smb", placementId);
                ecpm = StandIn.ecpm;
                listener.onSplashAdLoadSuccess(placementId);
            }
        });
    }

    public String getEcpm() {
        return String.valueOf(ecpm);
    }

    public boolean isReady() {
        return extra != null && !shown;
    }

    public void show(ViewGroup container) {
        shown = true;
        container.addView(StandIn.view(container.getContext(), String.valueOf(extra.get("title"))));
        listener.onSplashAdShow(placementId);
        // This stub closes after a fixed 5 s with no skip; the Sigmob splash can also be skipped
        // by the user.
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdClose(placementId);
            }
        }, 5000L);
    }

    /** Stand-in only: the user taps the splash. */
    public void click() {
        listener.onSplashAdClick(placementId);
    }

    public interface WindSplashADListener {
        void onSplashAdLoadSuccess(String placementId);

        void onSplashAdLoadFail(int code, String msg, String placementId);

        void onSplashAdShow(String placementId);

        void onSplashAdClick(String placementId);

        void onSplashAdClose(String placementId);
    }
}
