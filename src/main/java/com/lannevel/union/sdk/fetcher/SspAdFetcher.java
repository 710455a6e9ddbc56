package com.lannevel.union.sdk.fetcher;

import android.view.ViewGroup;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.waterfall.AdLoader;

public final class SspAdFetcher {
    public static void loadFeedVideoAd(UnionAdSlot slot, AdConfig config) {
    }

    public static void loadSplashAd(UnionAdSlot slot, AdConfig config) {
    }

    public static void loadFullScreenVideoAd(UnionAdSlot slot, AdConfig config) {
    }
}
