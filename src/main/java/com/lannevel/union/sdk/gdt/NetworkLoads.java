/*
 * Shared steps that the per-network loaders in this package call. A request is first gated, and a
 * loaded ad becomes a DrawAdInfo built from the slot. That info is cached and reported, and the ad
 * goes either to the waterfall's AdLoader (for buffered requests) or to the reward or full-screen
 * listener; failures take the same two routes. Once delivered, the network's show, click,
 * completion, reward and close callbacks are passed to the holder's interaction listener and to
 * AdEventReporter. The static lastShowTime is shared by every reward and full-screen holder: each
 * show overwrites it and each close measures the watch duration from it.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.FullScreenAdHolder;
import com.lannevel.union.sdk.ads.RewardAdHolder;
import com.lannevel.union.sdk.manager.AdCacheStore;
import com.lannevel.union.sdk.manager.AdValidator;
import com.lannevel.union.sdk.manager.BiddingCpmUtil;
import com.lannevel.union.sdk.manager.WfVideoPreloader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.waterfall.AdLoader;

import java.util.Map;

/**
 * GdtAdHelper's load and show steps for the other networks: the info from the slot, caching and
 * reporting, delivery to the waterfall or the listener, errors passed on the same way, and the
 * reward and full-screen callbacks with their reports.
 */
public final class NetworkLoads {
    /**
     * One timestamp for all holders, so a close is timed from the most recent show of any reward
     * or full-screen ad, not necessarily its own.
     */
    private static long lastShowTime;

    /** An info for a loaded ad of the network, with the slot's waterfall values. */
    public static DrawAdInfo info(UnionAdSlot slot, String net, Map<String, Object> extra, String placementId, int ecpm) {
        // The placement id is the config's placement for reward loads and the request id for
        // splash loads, as the loaders pass them.
        DrawAdInfo info = DrawAdInfo.of(slot.getSlotId(), slot.getUnitId(), net, extra);
        info.placementId = placementId;
        info.appInfo = slot.getAppInfo();
        info.webInfo = slot.getWebInfo();
        // With wf_switch "2" the network's own price is used: ecpm 1234 gives 1234 / 100.0 =
        // "12.34", and a missing price of -1 gives "-0.01". The comma is swapped because
        // String.format uses the default locale, which may write "12,34". Otherwise only the
        // slot's configured cpm is set and info.ecpm is left untouched.
        if ("2".equals(slot.getWf_switch())) {
            info.ecpm = ecpm;
            info.cpm = String.format("%.2f", ecpm / 100.0F).replace(",", ".");
        } else {
            info.cpm = slot.getCpm();
        }
        info.wfSort = slot.getWf_sort();
        info.wfSwitch = slot.getWf_switch();
        info.validTime = slot.getValid_time();
        info.onlineStatus = slot.getAd_online_staus();
        // Time since the slot started fetching; loaded and splashLoaded zero it right after
        // cacheAd, so reports made later (including reportLoadSuccess) see 0.
        info.fetchCost = System.currentTimeMillis() - slot.getStartFetchTime();
        info.reqCount = slot.getReq_count();
        info.retryCount = slot.getRty_cn();
        info.isForce = slot.isIs_force();
        return info;
    }

    /** A network's eCPM given as text; -1 (none) when it is not a number. */
    public static int ecpm(String ecpm) {
        // Integer.parseInt also throws NumberFormatException for null, empty or decimal text such
        // as "12.5", so all of these give -1.
        try {
            return Integer.parseInt(ecpm);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** False for a null config; a null slot gives the listener 60001. */
    public static boolean canRequest(UnionAdSlot slot, AdConfig config, String net) {
        // With no config there is no listener to tell, so nothing is reported.
        if (config == null) {
            return false;
        }
        // A null slot is reported with slot id 0, but only for non-buffered requests; error()
        // still tells a listener if one is set.
        if (slot == null) {
            error(config, 60001, "请求" + net + "广告错误");
            if (!config.isBuff) {
                AdEventReporter.reportLoadError(0L, net, 60001, "");
            }
            return false;
        }
        // A buffered request for a unit that already has a cached ad is turned away.
        if (config.isBuff && BiddingCpmUtil.hasCache(slot.getUnitId())) {
            // When onAdError returns false, the waterfall is asked to load its next network
            // instead.
            if (config.adLoader != null && !config.adLoader.onAdError(60007, slot.getUnitId() + "广告位已经存在缓存")) {
                config.adLoader.loadNext(net);
            }
            return false;
        }
        // Only requests that pass every gate are counted as requests.
        AdEventReporter.reportRequest(slot, net, config.isBuff);
        BLogger.d("UAD_LOG", "请求" + net + "广告 unitId=" + slot.getUnitId(), !config.isBuff);
        return true;
    }

    /**
     * The reward listener takes precedence; with neither listener set, the error is dropped.
     */
    private static void error(AdConfig config, int code, String msg) {
        if (config.rewardListener != null) {
            config.rewardListener.onError(code, msg);
        } else if (config.fullScreenListener != null) {
            config.fullScreenListener.onError(code, msg);
        }
    }

    /** A reward or full-screen holder loaded: a duplicate material moves on, else it is delivered. */
    public static void loaded(UnionAdSlot slot, AdConfig config, String net, Object holder, DrawAdInfo info) {
        // The duplicate-material check runs only for buffered loads; a duplicate is neither cached
        // nor delivered.
        if (config.isBuff && AdValidator.hasSameMaterial(slot.getSlotId(), info)) {
            AdEventReporter.reportDuplicate(info);
            if (config.adLoader != null && !config.adLoader.onAdError(60007, "请求" + net + "广告成功、存在相同的物料，不做缓存")) {
                config.adLoader.loadNext(net);
            }
            return;
        }
        // Every non-duplicate ad is cached before it is delivered.
        AdEventReporter.cacheAd(info);
        info.fetchCost = 0L;
        if (!config.isBuff) {
            AdEventReporter.reportLoadSuccess(info);
        }
        BLogger.d("UAD_LOG", "请求" + net + "广告成功 cpm=" + info.cpm, !config.isBuff);
        // A buffered load with a waterfall goes to the loader; otherwise the holder's type picks
        // the listener. A buffered config without an adLoader therefore falls through to the
        // listeners, and a holder matching neither type with a set listener is not delivered.
        if (config.adLoader != null && config.isBuff) {
            config.adLoader.onAdLoaded(holder);
        } else if (holder instanceof UnionRewardVideoAd && config.rewardListener != null) {
            config.rewardListener.onLoad((UnionRewardVideoAd) holder);
        } else if (holder instanceof UnionFullScreenVideoAd && config.fullScreenListener != null) {
            config.fullScreenListener.onLoad((UnionFullScreenVideoAd) holder);
        }
    }

    /** A full-screen holder loaded with what its ad reports of itself. */
    public static void loaded(UnionAdSlot slot, AdConfig config, String net, FullScreenAdHolder holder, Map<String, Object> extra, int ecpm) {
        // The info is set on the holder first, so the holder already carries it when it is
        // delivered.
        DrawAdInfo info = info(slot, net, extra, config.placementId, ecpm);
        holder.setAdInfo(info);
        loaded(slot, config, net, holder, info);
    }

    /** Shows a view over the activity's content; the holder's close takes it out again. */
    public static void showInContent(Activity activity, View view, FullScreenAdHolder holder) {
        // ViewGroup.addView throws if the view still has a parent, so it is detached first.
        removeFromParent(view);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        // Kept so that closed(FullScreenAdHolder) can take the view out of the content again.
        holder.contentView = view;
    }

    static void removeFromParent(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The network's error goes to the waterfall (which may move on) or else to the listener. */
    public static void failed(UnionAdSlot slot, AdConfig config, String net, int code, String msg) {
        BLogger.e("UAD_LOG", "请求" + net + "广告失败 " + code + " : " + msg + " unitId:" + slot.getUnitId());
        if (!config.isBuff) {
            // The load error is reported as 60007 with the network's code and message joined, e.g.
            // code 5004 and "no fill" become "5004:no fill".
            AdEventReporter.reportLoadError(slot, net, 60007, code + ":" + msg);
        }
        // With a waterfall loader the listener is never told of the error; without one, error()
        // chooses the listener.
        if (config.adLoader != null) {
            if (!config.adLoader.onAdError(code, msg)) {
                config.adLoader.loadNext(net);
            }
        } else {
            error(config, code, msg);
        }
    }

    /** A splash request may go out; a null slot gives the listener 60001. */
    public static boolean canRequestSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, String net) {
        // Unlike canRequest, the null-slot error is reported whatever the buffer state, and the
        // listener is optional.
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求" + net + "开屏广告错误");
            }
            AdEventReporter.reportLoadError(0L, net, 60001, "");
            return false;
        }
        AdEventReporter.reportRequestStart(slot, net);
        return true;
    }

    /**
     * Splash loads skip the duplicate check and the waterfall: the splash is cached and always
     * handed to the listener, if one is set.
     */
    public static void splashLoaded(UnionSplashAd.UnionSplashAdListener listener, UnionSplashAd splash, DrawAdInfo info) {
        splash.setAdInfo(info);
        AdEventReporter.cacheAd(info);
        info.fetchCost = 0L;
        if (listener != null) {
            listener.onLoad(splash);
        }
    }

    /** A splash no-fill moves the splash waterfall on, or else reaches the listener. */
    public static void splashFailed(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdLoader loader, String net,
                             boolean isBuff, int code, String msg) {
        // The loaders pass their firstRequest flag as isBuff, so the error is reported only when
        // that flag is false.
        if (!isBuff) {
            AdEventReporter.reportLoadError(slot, net, 60007, code + ":" + msg);
        }
        BLogger.e("UAD_LOG", "请求" + net + "开屏广告失败 " + code + " : " + msg, true);
        // The loader's loadNext runs only when a loader exists and hasNext() returns false; in
        // every other case, including a null loader, the listener gets the error with the network
        // name prefixed.
        if (loader != null && !loader.hasNext()) {
            loader.loadNext(net);
        } else if (listener != null) {
            listener.onError(code, "请求" + net + "开屏广告失败 " + msg);
        }
    }

    /**
     * The listener's onAdShow is given null, since no view is passed on here.
     */
    public static void splashShown(UnionSplashAd splash) {
        AdEventReporter.reportShow(splash.getAdInfo());
        if (splash.getInteractionListener() != null) {
            splash.getInteractionListener().onAdShow(null);
        }
    }

    public static void splashClicked(UnionSplashAd splash) {
        AdEventReporter.reportClick(splash.getAdInfo());
        if (splash.getInteractionListener() != null) {
            splash.getInteractionListener().onAdClick(null);
        }
    }

    /**
     * A splash close is reported as a dismiss and reaches the listener as onAdTimeOver, whatever
     * ended it.
     */
    public static void splashClosed(UnionSplashAd splash) {
        AdEventReporter.reportSplashDismiss(splash.getAdInfo());
        if (splash.getInteractionListener() != null) {
            splash.getInteractionListener().onAdTimeOver();
        }
    }

    public static void shown(RewardAdHolder holder) {
        // Set before the listener runs, so closed() measures from this show.
        lastShowTime = System.currentTimeMillis();
        if (holder.getAdInteractionListener() != null) {
            holder.getAdInteractionListener().onAdShow();
        }
        AdEventReporter.reportExpose(holder.getAdInfo());
    }

    public static void clicked(RewardAdHolder holder) {
        if (holder.getAdInteractionListener() != null) {
            holder.getAdInteractionListener().onAdVideoBarClick();
        }
        AdEventReporter.reportClick(holder.getAdInfo());
    }

    public static void completed(RewardAdHolder holder) {
        if (holder.getAdInteractionListener() != null) {
            holder.getAdInteractionListener().onVideoComplete();
        }
        AdEventReporter.reportVideoComplete(holder.getAdInfo());
    }

    /** The reward: verified to the listener and reported as ad_reward with its trans_id. */
    public static void rewarded(RewardAdHolder holder, String transId) {
        // The listener always gets a verified reward, with verify type 2 when
        // AdCacheStore.serverVerified is set and 1 otherwise.
        if (holder.getAdInteractionListener() != null) {
            holder.getAdInteractionListener().onRewardVerify(true, AdCacheStore.serverVerified ? 2 : 1, 0, "");
        }
        // Set even when no listener is attached.
        AdCacheStore.rewardGranted = true;
        Map<String, String> params = AdEventReporter.buildEventParams(holder.getAdInfo());
        // A null or empty transId is sent as an empty trans_id.
        params.put("trans_id", TextUtils.isEmpty(transId) ? "" : transId);
        ReportHandler.onEvent("ad_reward", params);
    }

    public static void closed(RewardAdHolder holder) {
        // The again-dialog comes first, then the reports. The watch duration runs from the shared
        // lastShowTime: shown at 10000 and closed at 25000 gives 15000 ms.
        FeedDialogUtils.showAgainDialog(holder.getAdInteractionListener(), holder.getAdInfo());
        AdEventReporter.reportClose(holder.getAdInfo());
        AdEventReporter.reportWatchDuration(holder.getAdInfo(), System.currentTimeMillis() - lastShowTime);
        // Every close starts a preload of the next waterfall video for this info.
        WfVideoPreloader.preloadWfVideo(holder.getAdInfo());
    }

    public static void shown(FullScreenAdHolder holder) {
        lastShowTime = System.currentTimeMillis();
        // The holder keeps its own show time, but closed() measures from the shared lastShowTime.
        holder.showTime = lastShowTime;
        if (holder.getAdInteractionListener() != null) {
            holder.getAdInteractionListener().onAdShow();
        }
        AdEventReporter.reportExpose(holder.getAdInfo());
    }

    public static void clicked(FullScreenAdHolder holder) {
        if (holder.getAdInteractionListener() != null) {
            holder.getAdInteractionListener().onAdVideoBarClick();
        }
        AdEventReporter.reportClick(holder.getAdInfo());
    }

    /** Like GdtAdHelper's interstitial close: the reward rule decides onRewardVerify. */
    public static void closed(FullScreenAdHolder holder) {
        // contentView may be null when showInContent was not used; removeFromParent then does
        // nothing.
        removeFromParent(holder.contentView);
        long duration = System.currentTimeMillis() - lastShowTime;
        // Completion is reported on every close, however long the ad was watched.
        AdEventReporter.reportVideoComplete(holder.getAdInfo());
        AdEventReporter.reportWatchDuration(holder.getAdInfo(), duration);
        AdEventReporter.reportClose(holder.getAdInfo());
        // Whether the reward is earned depends on AdValidator's rule for this info and the
        // measured duration.
        boolean rewarded = AdValidator.checkReward(holder.getAdInfo(), duration);
        if (rewarded) {
            AdEventReporter.reportRewardReached(holder.getAdInfo());
        }
        // The listener gets completion, the reward verdict and then the close, in that order.
        if (holder.getAdInteractionListener() != null) {
            holder.getAdInteractionListener().onVideoComplete();
            holder.getAdInteractionListener().onRewardVerify(rewarded, 0, "");
            holder.getAdInteractionListener().onAdClose();
        }
        WfVideoPreloader.preloadWfVideo(holder.getAdInfo());
    }
}
