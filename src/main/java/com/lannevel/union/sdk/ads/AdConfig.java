package com.lannevel.union.sdk.ads;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.waterfall.AdLoader;

import java.util.concurrent.atomic.AtomicInteger;

public final class AdConfig {

    public int style;
    public AtomicInteger clickCounter;
    public AtomicInteger showCounter;
    public boolean skippable;
    public AdLoader adInfo;
    public String placementId;
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    public String extraInfo;

    /**
     * Fields are set directly; style defaults to 1, everything else to Java defaults.
     */
    public static final class Builder {
        public int style = 1;
        public AtomicInteger clickCounter;
        public AtomicInteger showCounter;
        public boolean skippable;
        public AdLoader adInfo;
        public String placementId;
        public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
        public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;

        /**
         * References are copied as-is, so counters are shared between the builder and every config
         * it builds.
         */
        public final AdConfig build() {
            AdConfig config = new AdConfig();
            config.clickCounter = this.clickCounter;
            config.showCounter = this.showCounter;
            config.style = this.style;
            config.rewardListener = this.rewardListener;
            config.adInfo = this.adInfo;
            config.placementId = this.placementId;
            config.skippable = this.skippable;
            config.fullScreenListener = this.fullScreenListener;
            return config;
        }
    }

    /**
     * Each config gets its own counters starting at 0, so counts are never shared between configs;
     * style stays at the default 1.
     */
    public static AdConfig create(boolean skippable,
                                  UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener, AdLoader adInfo, String placementId) {
        AdConfig.Builder b = new AdConfig.Builder();
        b.clickCounter = new AtomicInteger(0);
        b.showCounter = new AtomicInteger(0);
        b.rewardListener = rewardListener;
        b.fullScreenListener = fullScreenListener;
        b.skippable = skippable;
        b.adInfo = adInfo;
        b.placementId = placementId;
        return b.build();
    }
}
