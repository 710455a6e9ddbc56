package com.lannevel.union.sdk.ads;

import android.app.Activity;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.function.Consumer;

/**
 * A loaded reward video (GDT's, or another network's with its own show) with its info and
 * the app's interaction listener.
 */
public final class RewardAdHolder implements UnionRewardVideoAd {
    public RewardVideoAD rewardVideoAd;
    /** How another network's reward ad is shown; GDT's is shown through GdtAdHelper. */
    public Consumer<Activity> networkShow;
    private final long loadTime = System.currentTimeMillis();
    private DrawAdInfo adInfo;
    private RewardAdInteractionListener listener;

    @Override
    public DrawAdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(DrawAdInfo info) {
        this.adInfo = info;
    }

    @Override
    public RewardAdInteractionListener getAdInteractionListener() {
        return listener;
    }

    @Override
    public void setAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Whole seconds since the load. */
    public String getCacheTime() {
        return (System.currentTimeMillis() - loadTime) / 1000L + "";
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        if (networkShow != null) {
            networkShow.accept(activity);
            return;
        }
        GdtAdHelper.showRewardVideo(rewardVideoAd, adInfo);
    }
}
