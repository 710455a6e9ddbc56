// Stand-in for the Noah SDK's SplashAd: loads on the main looper; showSplashAd(container) adds a
// plain view, shows it and closes it after 5 s.
package com.noah.api;

import android.view.ViewGroup;

import java.util.Map;

import standin.StandIn;

public class SplashAd {
    public final Map<String, Object> extra;
    private final int ecpm = StandIn.ecpm;
    private SplashAdListener listener;
    private boolean shown;

    private SplashAd(String slotKey, SplashAdListener listener) {
        this.extra = StandIn.extra("noah", slotKey);
        this.listener = listener;
    }

    public static void getAd(final String slotKey, final SplashAdListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!StandIn.fills(slotKey)) {
                    listener.onAdError(1001, "no fill");
                    return;
                }
                listener.onAdLoaded(new SplashAd(slotKey, listener));
            }
        });
    }

    public double getPrice() {
        return ecpm;
    }

    public boolean isValid() {
        return !shown;
    }

    public void showSplashAd(ViewGroup container) {
        shown = true;
        // This stub adds only a plain view showing the title, where Noah's SDK renders the ad's
        // own image or video.
        container.addView(StandIn.view(container.getContext(), String.valueOf(extra.get("title"))));
        listener.onAdShown();
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        }, 5000L);
    }

    /** Stand-in only: the user taps the splash. */
    public void click() {
        listener.onAdClicked();
    }

    public interface SplashAdListener {
        void onAdLoaded(SplashAd ad);

        void onAdError(int code, String msg);

        void onAdShown();

        void onAdClicked();

        void onAdClosed();
    }
}
