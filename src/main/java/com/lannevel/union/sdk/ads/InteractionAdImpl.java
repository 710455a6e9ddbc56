/*
 * Pairs a GDT interstitial with its info and listener, all set after construction, and tags it
 * with the network name given to the constructor.
 */
package com.lannevel.union.sdk.ads;

import android.app.Activity;

import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * An interaction (interstitial) ad of the given network.
 */
public final class InteractionAdImpl implements UnionInteractionAd {
    final String source;
    private UnifiedInterstitialAD interstitialAD;
    private DrawAdInfo adInfo;
    private InteractionListener listener;

    /**
     * Only the source is fixed here; the ad, info and listener stay null until their setters run.
     */
    public InteractionAdImpl(String source) {
        this.source = source;
    }

    @Override
    public DrawAdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(DrawAdInfo info) {
        this.adInfo = info;
    }

    @Override
    public UnifiedInterstitialAD getUnifiedInterstitialAD() {
        return interstitialAD;
    }

    @Override
    public void setUnifiedInterstitialAD(UnifiedInterstitialAD ad) {
        this.interstitialAD = ad;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return listener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showInteractionAd(Activity activity) {
        // Passes the stored interstitial and its info to GdtAdHelper.showInterstitialDelayed; both
        // come from the setters, so setUnifiedInterstitialAD and setAdInfo must run before
        // showing.
        GdtAdHelper.showInterstitialDelayed(interstitialAD, adInfo, activity);
    }
}
