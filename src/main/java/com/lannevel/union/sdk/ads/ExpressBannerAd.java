/*
 * Holds a loaded banner from either network in one of two public fields, set by the loader after
 * construction, together with the info and listener the app sets.
 */
package com.lannevel.union.sdk.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * A GDT or tt banner: its view is what the app adds to its layout.
 */
public final class ExpressBannerAd implements UnionBannerAd {
    public UnifiedBannerView gdtBannerView;
    public TTNativeExpressAd ttBannerAd;
    final UnionAdSlot slot;
    private DrawAdInfo adInfo;
    private BannerInteractionListener listener;

    public ExpressBannerAd(UnionAdSlot slot) {
        this.slot = slot;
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
    public View getBannerView() {
        // The tt ad wins when both fields are set, and its view is fetched anew on each call; with
        // neither set this returns null.
        return ttBannerAd != null ? ttBannerAd.getExpressAdView() : gdtBannerView;
    }

    @Override
    public BannerInteractionListener getInteractionListener() {
        return listener;
    }

    @Override
    public void setInteractionListener(BannerInteractionListener listener) {
        this.listener = listener;
    }
}
