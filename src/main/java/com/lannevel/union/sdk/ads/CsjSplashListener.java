/*
 * Bridges CSJ splash callbacks to a UnionSplashAd.InteractionListener. Each event is first
 * reported with the wrapper's adInfo and then forwarded, but only if a listener was given.
 * SplashAdWrapper.render installs one when it shows a "tt" ad.
 */
package com.lannevel.union.sdk.ads;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.report.AdEventReporter;

final class CsjSplashListener implements CSJSplashAd.SplashAdListener {

    final SplashAdWrapper outer;

    final UnionSplashAd.InteractionListener listener;

    CsjSplashListener(SplashAdWrapper outer, UnionSplashAd.InteractionListener l) {
        this.outer = outer;
        this.listener = l;
    }

    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
        // outer.adInfo is read when the callback fires, so a setAdInfo call made after render is
        // still reported.
        AdEventReporter.reportShow(outer.adInfo);
        if (this.listener != null) {
            this.listener.onAdShow(csjSplashAd.getSplashView());
        }
    }

    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
        AdEventReporter.reportClick(outer.adInfo);
        if (this.listener != null) {
            this.listener.onAdClick(csjSplashAd.getSplashView());
        }
    }

    /**
     * closeType is ignored: every close is reported as a dismiss and forwarded as onAdTimeOver,
     * with no separate skip.
     */
    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
        AdEventReporter.reportSplashDismiss(outer.adInfo);
        if (this.listener != null) {
            this.listener.onAdTimeOver();
        }
    }
}
