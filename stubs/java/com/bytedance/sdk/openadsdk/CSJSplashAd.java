// Stand-in for the CSJ SDK's CSJSplashAd: a plain view, shown when attached, closed after 5 s.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.StandIn;

public class CSJSplashAd extends TTStandInAd {
    private final View view;
    private SplashAdListener listener;

    public CSJSplashAd(Context context, String codeId) {
        super(codeId);
        view = StandIn.view(context, text("title"));
        onShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSplashAdShow(CSJSplashAd.this);
                }
                // The close comes with a fixed close type, and no skip or other close exists.
                StandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSplashAdClose(CSJSplashAd.this, 2);
                        }
                    }
                }, 5000L);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /** Stand-in only: the user taps the splash. */
    public void click() {
        listener.onSplashAdClick(this);
        download();
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
