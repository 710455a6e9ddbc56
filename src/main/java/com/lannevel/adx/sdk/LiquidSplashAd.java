/*
 * A splash ad yields its view and reports show, click, skip and time-over through one listener.
 */
package com.lannevel.adx.sdk;

import android.view.View;

/**
 * A splash ad of the adx exchange.
 */
public interface LiquidSplashAd {
    View getView();

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdSkip();

        void onAdTimeOver();
    }
}
