/*
 * Forwards Liquid splash interaction events unchanged to the union listener, and drops them when
 * that listener is null. Unlike the CSJ and KS paths, it reports nothing to AdEventReporter, and
 * it never reads the outer reference.
 */
package com.lannevel.union.sdk.ads;

import android.view.View;

import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.union.sdk.UnionSplashAd;

final class LiquidInteractionAdapter implements LiquidSplashAd.InteractionListener {

    final SplashAdWrapper outer;

    final UnionSplashAd.InteractionListener listener;

    LiquidInteractionAdapter(SplashAdWrapper outer, UnionSplashAd.InteractionListener l) {
        this.outer = outer;
        this.listener = l;
    }

    @Override
    public void onAdShow(View view) {
        if (listener != null) {
            listener.onAdShow(view);
        }
    }

    @Override
    public void onAdClick(View view) {
        if (this.listener != null) {
            this.listener.onAdClick(view);
        }
    }

    /**
     * Skip and time-over stay separate here, whereas the CSJ close callback maps every close to
     * onAdTimeOver.
     */
    @Override
    public void onAdSkip() {
        if (this.listener != null) {
            this.listener.onAdSkip();
        }
    }

    @Override
    public void onAdTimeOver() {
        if (this.listener != null) {
            this.listener.onAdTimeOver();
        }
    }
}
