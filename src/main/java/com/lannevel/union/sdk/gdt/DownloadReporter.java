/*
 * Loads tt banner, splash and reward video ads, and reports finished downloads. adNative and
 * adSlot give every load a fresh TTAdNative on the app context and a one-ad request for the slot's
 * unit id. The banner path works with its listener and AdEventReporter directly, and the splash
 * path goes through NetworkLoads' splash helpers. The reward path builds a RewardAdHolder whose
 * events all go through NetworkLoads. Each path builds a DrawAdInfo with NetworkLoads.info from
 * the ad's media extra info, a request or placement id, and the ECPM.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.ExpressBannerAd;
import com.lannevel.union.sdk.ads.RewardAdHolder;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.manager.AdCacheStore;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The tt (CSJ) network's banner, splash and reward loads, following GdtAdHelper's method for the
 * same ad type, and the report of a finished download.
 */
public final class DownloadReporter {

    /**
     * A new TTAdNative is created on every call, using the context held by AdUnionTool.
     */
    public static TTAdNative adNative() {
        return TTAdSdk.getAdManager().createAdNative(AdUnionTool.getAdTool().getContext());
    }

    public static AdSlot adSlot(UnionAdSlot slot) {
        // Each request asks for exactly one ad, which is why the list callbacks read only index 0.
        return new AdSlot.Builder().setCodeId(slot.getUnitId()).setAdCount(1).build();
    }

    public static void loadBanner(final UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener listener, final AdLoader loader, final String requestId, final boolean isBuff) {
        // A null slot fails immediately with 60001. The listener, if there is one, gets the error,
        // and the load error is reported with slot id 0 and an empty detail, with no request-start
        // event.
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求TT banner广告错误");
            }
            AdEventReporter.reportLoadError(0L, "tt", 60001, "");
            return;
        }
        AdEventReporter.reportRequestStart(slot, "tt");
        adNative().loadBannerExpressAd(adSlot(slot), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (loader != null && !loader.hasNext()) {
                    loader.loadNext("tt");
                } else if (listener != null) {
                    listener.onError(code, message);
                }
                // Every error, including a render failure routed here, is reported as 60007 with
                // the SDK code and message joined by a colon, so code 5 with message x becomes
                // 5:x.
                AdEventReporter.reportLoadError(slot, "tt", 60007, code + ":" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                final TTNativeExpressAd ad = ads.get(0);
                final ExpressBannerAd bannerAd = new ExpressBannerAd(slot);
                bannerAd.ttBannerAd = ad;
                // The click, show and render callbacks below all share this info, so each of their
                // reports refers to the same ad.
                final DrawAdInfo info = NetworkLoads.info(slot, "tt", ad.getMediaExtraInfo(), requestId, ad.getEcpm());
                bannerAd.setAdInfo(info);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        AdEventReporter.reportClick(info);
                        if (bannerAd.getInteractionListener() != null) {
                            bannerAd.getInteractionListener().onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (bannerAd.getInteractionListener() != null) {
                            bannerAd.getInteractionListener().onAdShow();
                        }
                        AdEventReporter.reportExpose(info);
                        // Each exposure asks AdCacheStore to preload the banner waterfall for this
                        // slot, after the show report.
                        AdCacheStore.getInstance().preloadBannerWf(slot);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // This call resolves to the enclosing NativeExpressAdListener's onError,
                        // so a render failure takes the same path and produces the same 60007
                        // report as a load error.
                        onError(code, msg);
                    }

                    // A tt banner is delivered once it has rendered.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        AdEventReporter.cacheAd(info);
                        // cacheAd runs with the existing fetchCost. The success report, which is
                        // sent only when isBuff is false, sees 0.
                        info.fetchCost = 0L;
                        if (!isBuff) {
                            AdEventReporter.reportLoadSuccess(info);
                        }
                        if (listener != null) {
                            List<UnionBannerAd> list = new ArrayList<>();
                            list.add(bannerAd);
                            listener.onLoad(list);
                        }
                    }
                });
                // Rendering starts right after the listener is attached, and the render callbacks
                // above decide whether the banner is delivered.
                ad.render();
            }
        });
    }

    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoader loader, final String requestId, long timeout, final boolean firstRequest) {
        // The callbacks below use only slotCopy. A null slot stays null and is left for
        // canRequestSplash to judge.
        final UnionAdSlot slotCopy = slot == null ? null : slot.clone();
        if (!NetworkLoads.canRequestSplash(slotCopy, listener, "tt")) {
            return;
        }
        adNative().loadSplashAd(adSlot(slotCopy), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onError(int code, String message) {
                NetworkLoads.splashFailed(slotCopy, listener, loader, "tt", firstRequest, code, message);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                DrawAdInfo info = NetworkLoads.info(slotCopy, "tt", ad.getMediaExtraInfo(), requestId, ad.getEcpm());
                NetworkLoads.splashLoaded(listener, new SplashAdWrapper(ad, info), info);
            }
        }, (int) timeout);
    }

    /** A tt reward video, delivered and shown like GDT's. */
    public static void load(final UnionAdSlot slot, final AdConfig config) {
        if (!NetworkLoads.canRequest(slot, config, "tt")) {
            return;
        }
        adNative().loadRewardVideoAd(adSlot(slot), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                NetworkLoads.failed(slot, config, "tt", code, message);
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                final RewardAdHolder holder = new RewardAdHolder();
                DrawAdInfo info = NetworkLoads.info(slot, "tt", ad.getMediaExtraInfo(), config.placementId, ad.getEcpm());
                holder.setAdInfo(info);
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        NetworkLoads.shown(holder);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        NetworkLoads.clicked(holder);
                    }

                    @Override
                    public void onAdClose() {
                        NetworkLoads.closed(holder);
                    }

                    @Override
                    public void onVideoComplete() {
                        NetworkLoads.completed(holder);
                    }

                    @Override
                    public void onRewardVerify(boolean valid, String transId) {
                        // The reward is passed on only when the SDK marks it valid; an invalid
                        // verification reports nothing.
                        if (valid) {
                            NetworkLoads.rewarded(holder, transId);
                        }
                    }
                });
                holder.networkShow = new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        ad.showRewardVideoAd(activity);
                    }
                };
                NetworkLoads.loaded(slot, config, "tt", holder, info);
            }
        });
    }

    /** A finished download, reported under its key. */
    public static void reportDownload(String downloadKey, DrawAdInfo info) {
        // The report carries the info's event params plus download_key and is sent as the
        // ad_download_report event.
        Map<String, String> params = AdEventReporter.buildEventParams(info);
        params.put("download_key", downloadKey);
        BLogger.d("UAD_LOG", "下载完成上报 " + downloadKey);
        ReportHandler.onEvent("ad_download_report", params);
    }

}
