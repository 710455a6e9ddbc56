/*
 * Defines a loaded splash ad with one accessor per network's splash object (Bd, Ks, Noah, GDT, TT
 * and a Vivo view), of which only some have setters, plus its cpm, waterfall sort, cache time and
 * validity. The host places it with render into a container and hears show, click, skip and
 * time-over through InteractionListener.
 */
package com.lannevel.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.noah.api.SplashAd;
import com.qq.e.ads.splash.SplashAD;

public interface UnionSplashAd {
    DrawAdInfo getAdInfo();
    void setAdInfo(DrawAdInfo info);
    com.baidu.mobads.sdk.api.SplashAd getBdSplashAd();
    void setBdSplashAd(com.baidu.mobads.sdk.api.SplashAd ad);
    String getCacheTime();
    String getCpm();
    String getId();
    InteractionListener getInteractionListener();
    void setInteractionListener(InteractionListener listener);
    KsSplashScreenAd getKsSplashAd();
    SplashAd getNoahSplashAd();
    void setNoahSplashAd(SplashAd ad);
    SplashAD getSplashAD();
    void setSplashAd(SplashAD ad);
    CSJSplashAd getTTSplashAd();
    View getVivoSplashView();
    void setVivoSplashAdView(View view);
    String getWfSort();
    boolean isValid();
    boolean render(ViewGroup container);
    String source();

    interface InteractionListener {
        void onAdShow(View view);
        void onAdClick(View view);
        void onAdSkip();
        void onAdTimeOver();
    }

    /**
     * Besides the load result, this listener answers whether it supports zoom-out and receives
     * onZoomOut.
     */
    interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);
        void onError(int code, String msg);
        boolean isSupportZoomOut();
        void onZoomOut();
    }
}
