package com.lannevel.union.sdk.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.NetworkLoads;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;

import java.util.function.Consumer;

/**
 * A full-screen ad of one network: a tt full-screen video, or for gdt an interstitial, an express
 * feed view or a full-screen splash, whichever the load set.
 */
public final class FullScreenAdHolder implements UnionFullScreenVideoAd {
    public final TTFullScreenVideoAd ttAd;
    /** How another network's full-screen ad is shown. */
    public Consumer<Activity> networkShow;
    public final String source;
    public UnifiedInterstitialAD interstitialAd;
    public NativeExpressADView expressView;
    public SplashAD splashAd;
    /** The view a network's show put over the activity's content; the close takes it out. */
    public View contentView;
    public long showTime;
    public UnionFullScreenVideoAd.RenderListener renderListener;
    private final long loadTime = System.currentTimeMillis();
    private DrawAdInfo adInfo;
    private FullScreenVideoAdInteractionListener listener;

    public FullScreenAdHolder(TTFullScreenVideoAd ttAd, String source) {
        this.ttAd = ttAd;
        this.source = source;
    }

    @Override
    public DrawAdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(DrawAdInfo info) {
        this.adInfo = info;
    }

    @Override
    public FullScreenVideoAdInteractionListener getAdInteractionListener() {
        return listener;
    }

    @Override
    public void setAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    /** Whole seconds since the load. */
    public String getCacheTime() {
        return (System.currentTimeMillis() - loadTime) / 1000L + "";
    }

    /**
     * Shows the ad the holder carries: the interstitial full screen, the express view in the feed
     * dialog or the splash in a layer over the activity's content, which its dismissal takes out.
     */
    @Override
    public void showFullScreenVideoAd(Activity activity) {
        if (networkShow != null) {
            networkShow.accept(activity);
        } else if (ttAd != null) {
            ttAd.showFullScreenVideoAd(activity);
        } else if (interstitialAd != null) {
            GdtAdHelper.showInterstitial(interstitialAd, activity);
        } else if (expressView != null) {
            expressView.render();
            FeedDialogUtils.showFeedDialog(activity, expressView, this);
        } else {
            FrameLayout layer = new FrameLayout(activity);
            NetworkLoads.showInContent(activity, layer, this);
            GdtAdHelper.showSplash(layer, splashAd);
        }
    }
}
