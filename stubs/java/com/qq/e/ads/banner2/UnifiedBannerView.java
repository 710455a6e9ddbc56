// Stand-in for the GDT SDK's UnifiedBannerView: a plain FrameLayout that loads on the main looper
// and is exposed when it is attached to a window.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import standin.StandIn;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    public final StandInAd ad;

    public UnifiedBannerView(Activity activity, String unitId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        this.ad = new StandInAd(unitId) { };
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        ad.request(new Runnable() {
            @Override
            public void run() {
                addView(StandIn.view(getContext(), String.valueOf(ad.getExtraInfo().get("title"))));
                listener.onADReceive();
            }
        }, new StandInAd.NoFill() {
            @Override
            public void onNoAD(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure();
    }

    /** Stand-in only: the user taps the banner. */
    public void click() {
        listener.onADClicked();
    }

    /** Stand-in only: the user closes the banner. */
    public void close() {
        listener.onADClosed();
    }

    public Map<String, Object> getExtraInfo() {
        return ad.getExtraInfo();
    }

    public int getECPM() {
        return ad.getECPM();
    }

    public String getECPMLevel() {
        return ad.getECPMLevel();
    }

    public void sendWinNotification(int price) {
        ad.sendWinNotification(price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        ad.sendLossNotification(price, reason, adnId);
    }
}
