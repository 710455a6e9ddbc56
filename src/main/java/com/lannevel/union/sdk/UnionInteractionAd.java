/*
 * Defines an interstitial ad that carries a GDT UnifiedInterstitialAD set after construction, its
 * info and a listener for show, click, close and render failure; a load delivers a list of them or
 * an error.
 */
package com.lannevel.union.sdk;

import android.app.Activity;
import android.view.View;

import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.List;

public interface UnionInteractionAd {
    DrawAdInfo getAdInfo();
    void setAdInfo(DrawAdInfo info);
    UnifiedInterstitialAD getUnifiedInterstitialAD();
    void setUnifiedInterstitialAD(UnifiedInterstitialAD ad);
    InteractionListener getInteractionListener();
    void setInteractionListener(InteractionListener listener);
    /**
     * InteractionAdImpl shows through GdtAdHelper.showInterstitialDelayed with the stored
     * interstitial and info.
     */
    void showInteractionAd(Activity activity);

    interface InteractionListener {
        void onAdShow(View view);
        void onAdClick(View view);
        void onAdClose();
        void onRenderFail(View view, String msg, int code);
    }

    interface UnionInteractionAdListener {
        void onLoad(List<UnionInteractionAd> ads);
        void onError(int code, String msg);
    }
}
