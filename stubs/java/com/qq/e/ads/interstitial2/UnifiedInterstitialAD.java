// Stand-in for the GDT SDK's UnifiedInterstitialAD: loads on the main looper; a show opens,
// exposes and closes after the video (full screen) or 5 s.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

import standin.StandIn;

public class UnifiedInterstitialAD extends StandInAd {
    private final UnifiedInterstitialADListener listener;
    private boolean shown;

    public UnifiedInterstitialAD(Context context, String unitId, UnifiedInterstitialADListener listener) {
        super(unitId);
        this.listener = listener;
    }

    /**
     * Ignores the option, where the SDK applies it to the ad's video.
     */
    public void setVideoOption(VideoOption option) {
    }

    private void load(final boolean render) {
        request(new Runnable() {
            @Override
            public void run() {
                listener.onADReceive();
                listener.onVideoCached();
                if (render) {
                    listener.onRenderSuccess();
                }
            }
        }, new NoFill() {
            @Override
            public void onNoAD(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    public void loadAD() {
        load(true);
    }

    public void loadFullScreenAD() {
        load(false);
    }

    @Override
    public boolean isValid() {
        return super.isValid() && !shown;
    }

    private void play(long ms) {
        if (!isValid()) {
            return;
        }
        shown = true;
        listener.onADOpened();
        listener.onADExposure();
        // Closes by itself after ms, where in the SDK the ad stays open until the user closes it.
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        }, ms);
    }

    public void show(Activity activity) {
        play(5000L);
    }

    public void showFullScreenAD(Activity activity) {
        play(getVideoDuration());
    }

    /** Stand-in only: the user taps the ad. */
    public void click() {
        listener.onADClicked();
    }
}
