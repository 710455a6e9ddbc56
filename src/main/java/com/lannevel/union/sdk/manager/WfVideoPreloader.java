/*
 * Refills a slot's cache after one of its videos closes. It drops the shown ad from the cache,
 * fetches the slot's waterfall list, and starts a reward or full-screen waterfall loader on the
 * shared two-thread pool. The slot type picks the loader and its listener, and the closed ad's
 * placement id carries into the new load. Nothing loads when the info is null or the slot has no
 * waterfall entries.
 */
package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.utils.NamedThreadFactory;
import com.lannevel.union.sdk.waterfall.AdLoader;
import com.lannevel.union.sdk.waterfall.WaterFullScreenVideoAdBackup;
import com.lannevel.union.sdk.waterfall.WaterfallRewardVideoBackup;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * After a video closes, runs the slot's waterfall once more so that its next video is cached.
 */
public final class WfVideoPreloader {
    /** The slot type (settings "type") of reward video slots; the others are full-screen. */
    public static final int TYPE_REWARD = 1;
    /** The one pool that all the preloads' waterfalls run on. */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, new NamedThreadFactory("union_preload"));

    public static void preloadWfVideo(DrawAdInfo info) {
        if (info == null) {
            return;
        }
        final long slotId = info.slotId;
        // The closed ad was shown: it leaves the cache before its slot is refilled.
        AdCacheStore.remove(info);
        List<AdSetting.Data.As.Wf.So> list = AdTool.getAdTool().getAdxManager().getWfList(slotId);
        // With no waterfall entries there is nothing to load, and the removal above still stands.
        if (list.isEmpty()) {
            return;
        }
        UnionAdSlot slot = new UnionAdSlot(slotId);
        // A barrier of one party is tripped by a single waiter, so this lone load never waits on
        // another loader.
        CyclicBarrier barrier = new CyclicBarrier(1);
        AdConfig config;
        AdLoader waterfall;
        // Only TYPE_REWARD builds a reward loader; every other type, unknown ones included, takes
        // the full-screen path.
        if (AdTool.getAdTool().getAdxManager().getAdType(slotId) == TYPE_REWARD) {
            config = AdConfig.create(true, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                @Override
                public void onLoad(UnionRewardVideoAd ad) {
                    // A loaded reward video is only logged here.
                    BLogger.d("UAD_LOG", slotId + " 瀑布流激励视频预加载成功");
                }

                @Override
                public void onError(int code, String msg) {
                    BLogger.d("UAD_LOG", slotId + " 瀑布流激励视频预加载失败 " + code + ":" + msg);
                }
            }, null, null, info.placementId);
            waterfall = new WaterfallRewardVideoBackup(slot, config, list, barrier, POOL);
        } else {
            config = AdConfig.create(true, null, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                @Override
                public void onLoad(UnionFullScreenVideoAd ad) {
                    // A loaded full-screen ad goes straight into the slot's cache.
                    AdCacheStore.put(slotId, ad);
                }

                @Override
                public void onError(int code, String msg) {
                    BLogger.d("UAD_FULL_LOG", slotId + " 瀑布流全屏视频预加载失败 " + code + ":" + msg);
                }
            }, null, info.placementId);
            waterfall = new WaterFullScreenVideoAdBackup(slot, config, list, barrier, POOL);
        }
        // Set before loadNext, so the loader can be reached through the config once loading
        // starts.
        config.adLoader = waterfall;
        waterfall.loadNext(info.placementId);
    }
}
