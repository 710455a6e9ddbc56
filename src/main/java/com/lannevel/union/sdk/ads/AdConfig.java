/*
 * Bundles the settings for one reward or full-screen video load: two counters, a buffering flag,
 * the loader, a placement id and the two listeners. The static create method fills a Builder with
 * new zeroed counters and copies it into a fresh AdConfig. build copies references, so the config
 * and its builder share the same counter objects. Every field is public and mutable.
 */
package com.lannevel.union.sdk.ads;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.waterfall.AdLoader;

import java.util.concurrent.atomic.AtomicInteger;

public final class AdConfig {

    public int style;
    public AtomicInteger errorCounter;
    public AtomicInteger fillCounter;
    public boolean isBuff;
    public AdLoader adLoader;
    public String placementId;
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    public String extraInfo;

    /**
     * build copies every Builder field except extraInfo, so extraInfo stays null until someone
     * sets it on the built config.
     */
    public static final class Builder {
        /**
         * create never overrides this default, so every config made through create has style 1.
         */
        public int style = 1;
        public AtomicInteger errorCounter;
        public AtomicInteger fillCounter;
        public boolean isBuff;
        public AdLoader adLoader;
        public String placementId;
        public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
        public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;

        public final AdConfig build() {
            AdConfig config = new AdConfig();
            config.errorCounter = this.errorCounter;
            config.fillCounter = this.fillCounter;
            config.style = this.style;
            config.rewardListener = this.rewardListener;
            config.adLoader = this.adLoader;
            config.placementId = this.placementId;
            config.isBuff = this.isBuff;
            config.fullScreenListener = this.fullScreenListener;
            return config;
        }
    }

    /**
     * Each call makes its own counters starting at 0, so error and fill counts from one load never
     * carry into another config.
     */
    public static AdConfig create(boolean isBuff,
                                  UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener, AdLoader adLoader, String placementId) {
        AdConfig.Builder b = new AdConfig.Builder();
        b.errorCounter = new AtomicInteger(0);
        b.fillCounter = new AtomicInteger(0);
        b.rewardListener = rewardListener;
        b.fullScreenListener = fullScreenListener;
        b.isBuff = isBuff;
        b.adLoader = adLoader;
        b.placementId = placementId;
        return b.build();
    }
}
