// Stand-in for the GDT SDK's NativeExpressADView: a plain FrameLayout that renders its title and
// is exposed when attached to a window.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.StandInAd;

import java.util.Map;

import standin.StandIn;

public class NativeExpressADView extends FrameLayout {
    final StandInAd ad;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String unitId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        this.ad = new StandInAd(unitId) {
        };
    }

    void fill() {
        ad.fill();
    }

    public void render() {
        removeAllViews();
        addView(StandIn.view(getContext(), String.valueOf(ad.getExtraInfo().get("title"))));
        // This stub renders at once and never fails; the GDT SDK can call onRenderFail instead.
        listener.onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }

    /** Stand-in only: the user taps the ad. */
    public void click() {
        listener.onADClicked(this);
    }

    /** Stand-in only: the user closes the ad. */
    public void close() {
        listener.onADClosed(this);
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

    public Object getWinNotice() {
        return ad.winNotice;
    }

    public void sendWinNotification(int price) {
        // Here the notice is only kept for tests; the GDT SDK reports it.
        ad.sendWinNotification(price);
    }

    public void sendWinNotification(Map<String, Object> map) {
        ad.sendWinNotification(map);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        ad.sendLossNotification(price, reason, adnId);
    }

    public void sendLossNotification(Map<String, Object> map) {
        ad.sendLossNotification(map);
    }
}
