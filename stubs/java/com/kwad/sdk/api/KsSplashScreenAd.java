// Stand-in for the KS SDK's KsSplashScreenAd: getView builds a plain view that, once attached,
// shows for 5 s through the interaction listener.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.Map;

import standin.StandIn;

public class KsSplashScreenAd {
    public final Map<String, Object> extra;
    private final int ecpm = StandIn.ecpm;
    private SplashScreenAdInteractionListener listener;
    private boolean shown;

    public KsSplashScreenAd(String posId) {
        extra = StandIn.extra("ks", posId);
    }

    public int getECPM() {
        return ecpm;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public View getView(Context context, SplashScreenAdInteractionListener l) {
        this.listener = l;
        View view = StandIn.view(context, String.valueOf(extra.get("title")));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown = true;
                listener.onAdShowStart();
                StandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShowEnd();
                    }
                }, 5000L);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    /** Stand-in only: the user taps the splash. */
    public void click() {
        listener.onAdClicked();
    }

    /** Stand-in only: the user skips the splash. */
    public void skip() {
        listener.onSkippedAd();
    }

    /** Stand-in only: the splash fails to show. */
    public void showError(int code, String extra) {
        listener.onAdShowError(code, extra);
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
