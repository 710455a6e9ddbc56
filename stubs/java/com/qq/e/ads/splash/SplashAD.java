// Stand-in for the GDT SDK's SplashAD: fetches on the main looper, shows a plain view for 5 s.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class SplashAD extends StandInAd {
    public static final long SHOW_MS = 5000L;
    private final SplashADListener listener;
    private boolean shown;

    /**
     * The timeout is ignored here; the GDT SDK gives up a fetch that takes longer than it.
     */
    public SplashAD(Context context, String unitId, SplashADListener listener, int timeout) {
        super(unitId);
        this.listener = listener;
    }

    public void fetchAdOnly() {
        request(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            }
        }, new NoFill() {
            @Override
            public void onNoAD(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    public void fetchFullScreenAdOnly() {
        fetchAdOnly();
    }

    @Override
    public boolean isValid() {
        return super.isValid() && !shown;
    }

    public void showAd(ViewGroup container) {
        if (!isValid()) {
            return;
        }
        shown = true;
        container.addView(StandIn.view(container.getContext(), String.valueOf(extra.get("title"))));
        listener.onADPresent();
        listener.onADExposure();
        // Called once in this stub; the GDT SDK ticks repeatedly as the splash counts down.
        listener.onADTick(SHOW_MS);
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        }, SHOW_MS);
    }

    public void showFullScreenAd(ViewGroup container) {
        showAd(container);
    }

    /** Stand-in only: the user taps the splash. */
    public void click() {
        listener.onADClicked();
    }
}
