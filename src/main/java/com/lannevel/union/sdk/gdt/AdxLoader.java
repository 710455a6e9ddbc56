package com.lannevel.union.sdk.gdt;

import android.view.ViewGroup;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.waterfall.AdLoader;

public final class AdxLoader {
    public static void load(UnionAdSlot slot, String waterfallId, UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener, AdLoader loader, boolean skippable) {
    }
}
