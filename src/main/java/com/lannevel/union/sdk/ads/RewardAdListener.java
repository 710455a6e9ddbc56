package com.lannevel.union.sdk.ads;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;

/**
 * A GDT reward listener that owns the holder its ad is delivered in, and whether the ad was
 * clicked before (first-click reporting happens once).
 */
public abstract class RewardAdListener implements RewardVideoADListener {
    public final RewardAdHolder holder = new RewardAdHolder();
    protected boolean clicked;
}
