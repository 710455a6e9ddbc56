// Stand-in for the Baidu SDK's SplashAd: loads on the main looper; show(container) adds a plain
// view, presents and exposes it, and dismisses it after 5 s.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

import standin.StandIn;

public class SplashAd {
    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;
    public Map<String, Object> extra;
    private int ecpm = -1;
    private boolean shown;

    public SplashAd(Context context, String adPlaceId, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                // Fill depends only on StandIn.fills for the place id; no request goes out, unlike
                // the real SDK.
                if (!StandIn.fills(adPlaceId)) {
                    listener.onAdFailed("no ad fill, code 200000");
                    return;
                }
                extra = StandIn.extra("ssp", adPlaceId);
                ecpm = StandIn.ecpm;
                listener.onADLoaded();
            }
        });
    }

    public String getECPMLevel() {
        return ecpm < 0 ? "" : String.valueOf(ecpm);
    }

    public boolean isReady() {
        return extra != null && !shown;
    }

    public void show(ViewGroup container) {
        shown = true;
        container.addView(StandIn.view(container.getContext(), String.valueOf(extra.get("title"))));
        listener.onAdPresent();
        listener.onAdExposed();
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        }, 5000L);
    }

    /** Stand-in only: the user taps the splash. */
    public void click() {
        listener.onAdClick();
    }

    public interface SplashInteractionListener {
        void onADLoaded();

        void onAdFailed(String reason);

        void onAdPresent();

        void onAdExposed();

        void onAdClick();

        void onAdDismissed();
    }
}
