package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.waterfall.BannerAdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The loaded ads of each slot, in load order, and the preloads that refill it. An ad whose info
 * has a valid time drops out once that time has passed since it was stored; an app takes a slot's
 * ad out with poll before it loads one.
 */
public final class AdCacheStore {
    private static final AdCacheStore INSTANCE = new AdCacheStore();
    /** Whether reward videos are verified by the server (verify type 2, else 1). */
    public static boolean serverVerified;
    /** Set once any reward video granted its reward. */
    public static boolean rewardGranted;
    private static final Map<Long, List<Entry>> STORE = new HashMap<>();

    private static final class Entry {
        final Object ad;
        final DrawAdInfo info;
        final long time = System.currentTimeMillis();

        Entry(Object ad, DrawAdInfo info) {
            this.ad = ad;
            this.info = info;
        }

        boolean valid() {
            return info.validTime <= 0 || System.currentTimeMillis() - time < info.validTime;
        }
    }

    public static AdCacheStore getInstance() {
        return INSTANCE;
    }

    /** The info of any union ad, or null for anything else. */
    static DrawAdInfo infoOf(Object ad) {
        if (ad instanceof UnionRewardVideoAd) return ((UnionRewardVideoAd) ad).getAdInfo();
        if (ad instanceof UnionFullScreenVideoAd) return ((UnionFullScreenVideoAd) ad).getAdInfo();
        if (ad instanceof UnionSplashAd) return ((UnionSplashAd) ad).getAdInfo();
        if (ad instanceof UnionBannerAd) return ((UnionBannerAd) ad).getAdInfo();
        if (ad instanceof UnionFeedAd) return ((UnionFeedAd) ad).getAdInfo();
        if (ad instanceof UnionInteractionAd) return ((UnionInteractionAd) ad).getAdInfo();
        if (ad instanceof UnionDrawVideoAd) return ((UnionDrawVideoAd) ad).getAdInfo();
        return null;
    }

    public static synchronized void put(long slotId, Object ad) {
        DrawAdInfo info = infoOf(ad);
        if (info == null) {
            return;
        }
        List<Entry> list = STORE.get(slotId);
        if (list == null) {
            list = new ArrayList<>();
            STORE.put(slotId, list);
        }
        list.add(new Entry(ad, info));
        BLogger.d("UAD_CACHE_LOG", slotId + " 缓存广告 " + info.source + " unitId=" + info.unitId + " size=" + list.size());
    }

    /** Hands out the slot's oldest valid ad and takes it out of the cache; null without one. */
    public static synchronized Object poll(long slotId) {
        List<Entry> list = STORE.get(slotId);
        while (list != null && !list.isEmpty()) {
            Entry entry = list.remove(0);
            if (entry.valid()) {
                return entry.ad;
            }
        }
        return null;
    }

    /** Takes a shown ad, by its info, out of its slot's ads. */
    static synchronized void remove(DrawAdInfo info) {
        List<Entry> list = STORE.get(info.slotId);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).info == info) {
                list.remove(i);
                return;
            }
        }
    }

    /** The infos of the slot's ads that are still valid, oldest first. */
    static synchronized List<DrawAdInfo> infos(long slotId) {
        List<DrawAdInfo> infos = new ArrayList<>();
        List<Entry> list = STORE.get(slotId);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).valid()) {
                infos.add(list.get(i).info);
            }
        }
        return infos;
    }

    /** The infos of every slot's valid ads. */
    static synchronized List<DrawAdInfo> allInfos() {
        List<DrawAdInfo> infos = new ArrayList<>();
        for (Long slotId : STORE.keySet()) {
            infos.addAll(infos(slotId));
        }
        return infos;
    }

    /** Preloads the slot's next banner through the banner fallback (a gdt banner). */
    public void preloadBannerWf(final UnionAdSlot slot) {
        if (slot == null) {
            return;
        }
        new BannerAdLoader(slot.clone(), new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onLoad(List<UnionBannerAd> ads) {
                for (UnionBannerAd ad : ads) {
                    put(slot.getSlotId(), ad);
                }
            }

            @Override
            public void onError(int code, String msg) {
                BLogger.d("UAD_BANNER_LOG", slot.getSlotId() + " banner预加载失败 " + code + ":" + msg);
            }
        }).loadNext("tt");
    }

    public void preloadFeedWf(final UnionAdSlot slot) {
        if (slot == null) {
            return;
        }
        GdtAdHelper.loadExpressFeed(slot.clone(), new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> ads) {
                for (UnionFeedAd ad : ads) {
                    put(slot.getSlotId(), ad);
                }
            }

            @Override
            public void onError(int code, String msg) {
                BLogger.d("UAD_FEED_LOG", slot.getSlotId() + " 信息流预加载失败 " + code + ":" + msg);
            }
        }, null, slot.getPlacementId(), true);
    }

    public void preloadInteractionAdWf(final UnionAdSlot slot) {
        if (slot == null) {
            return;
        }
        GdtAdHelper.loadInteractionAd(slot.clone(), new UnionInteractionAd.UnionInteractionAdListener() {
            @Override
            public void onLoad(List<UnionInteractionAd> ads) {
                for (UnionInteractionAd ad : ads) {
                    put(slot.getSlotId(), ad);
                }
            }

            @Override
            public void onError(int code, String msg) {
                BLogger.d("UAD_LOG", slot.getSlotId() + " 插屏预加载失败 " + code + ":" + msg);
            }
        }, null, slot.getPlacementId(), true);
    }

    /** Preloads the slot's next draw ad from GDT, with the slot's gdt unit. */
    public void preloadDrawAdWf(final UnionAdSlot slot) {
        if (slot == null) {
            return;
        }
        UnionAdSlot gdtSlot = slot.clone();
        gdtSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
        GdtAdHelper.loadDrawVideo(gdtSlot, null, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onLoad(List<UnionDrawVideoAd> ads) {
                for (UnionDrawVideoAd ad : ads) {
                    put(slot.getSlotId(), ad);
                }
            }

            @Override
            public void onError(int code, String msg) {
                BLogger.d("UAD_LOG", slot.getSlotId() + " draw预加载失败 " + code + ":" + msg);
            }
        }, slot.getPlacementId(), true);
    }
}
