/*
 * Loads op reward videos. After canRequest passes, an OpRewardAd is built with a listener that
 * forwards each op callback to NetworkLoads, and the load starts only once the ad and its listener
 * are in place.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.RewardAdHolder;
import com.op.ad.OpRewardAd;

import java.util.function.Consumer;

/**
 * The op network's reward load, following GdtAdHelper's method for reward videos.
 */
public final class OpLoader {

    public static void load(final UnionAdSlot slot, final AdConfig config) {
        if (!NetworkLoads.canRequest(slot, config, "op")) {
            return;
        }
        final RewardAdHolder holder = new RewardAdHolder();
        // The one-element array lets the anonymous listener reach the ad, which is assigned only
        // after its constructor returns; callbacks follow ad[0].load() below, by which time ad[0]
        // is set.
        final OpRewardAd[] ad = new OpRewardAd[1];
        ad[0] = new OpRewardAd(slot.getUnitId(), new OpRewardAd.Listener() {
            @Override
            public void onLoaded() {
                // getECPM is passed as it comes, with no text parsing.
                DrawAdInfo info = NetworkLoads.info(slot, "op", ad[0].extra, config.placementId, ad[0].getECPM());
                holder.setAdInfo(info);
                holder.networkShow = new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        ad[0].show(activity);
                    }
                };
                NetworkLoads.loaded(slot, config, "op", holder, info);
            }

            @Override
            public void onFailed(int code, String msg) {
                NetworkLoads.failed(slot, config, "op", code, msg);
            }

            @Override
            public void onShow() {
                NetworkLoads.shown(holder);
            }

            @Override
            public void onClick() {
                NetworkLoads.clicked(holder);
            }

            @Override
            public void onReward(String transId) {
                // Completion is reported before the reward, so the listener gets onVideoComplete
                // ahead of onRewardVerify.
                NetworkLoads.completed(holder);
                NetworkLoads.rewarded(holder, transId);
            }

            @Override
            public void onClose() {
                NetworkLoads.closed(holder);
            }
        });
        // Started last, after the listener and the array are in place.
        ad[0].load();
    }
}
