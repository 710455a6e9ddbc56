/*
 * Loads noah splash and reward ads. Each request is gated through NetworkLoads, the loaded ad's
 * extra map and price become a DrawAdInfo, and every noah callback is forwarded to the matching
 * NetworkLoads step. The splash path works on a clone of the slot, while the reward path uses the
 * slot as given and reaches its listeners through the AdConfig.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.RewardAdHolder;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.waterfall.AdLoader;
import com.noah.api.RewardedVideoAd;
import com.noah.api.SplashAd;

import java.util.function.Consumer;

/**
 * The noah network's splash and reward loads, following GdtAdHelper's method for the same ad type.
 */
public final class NoahAdLoader {

    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoader loader, final String requestId, long timeout, final boolean firstRequest) {
        // The clone keeps the splash's info and error reports on a copy of the slot; a null slot
        // stays null, so canRequestSplash reports 60001.
        final UnionAdSlot slotCopy = slot == null ? null : slot.clone();
        if (!NetworkLoads.canRequestSplash(slotCopy, listener, "noah")) {
            return;
        }
        final SplashAdWrapper splash = new SplashAdWrapper("noah");
        SplashAd.getAd(slotCopy.getUnitId(), new SplashAd.SplashAdListener() {
            @Override
            public void onAdLoaded(SplashAd ad) {
                splash.setNoahSplashAd(ad);
                // The int cast drops any fraction of the price, so 1234.9 becomes 1234; the
                // request id serves as the placement id.
                DrawAdInfo info = NetworkLoads.info(slotCopy, "noah", ad.extra, requestId, (int) ad.getPrice());
                NetworkLoads.splashLoaded(listener, splash, info);
            }

            @Override
            public void onAdError(int code, String msg) {
                // firstRequest goes in as splashFailed's isBuff, so the load error is reported
                // only when it is false.
                NetworkLoads.splashFailed(slotCopy, listener, loader, "noah", firstRequest, code, msg);
            }

            @Override
            public void onAdShown() {
                NetworkLoads.splashShown(splash);
            }

            @Override
            public void onAdClicked() {
                NetworkLoads.splashClicked(splash);
            }

            @Override
            public void onAdClosed() {
                NetworkLoads.splashClosed(splash);
            }
        });
    }

    public static void load(final UnionAdSlot slot, final AdConfig config) {
        if (!NetworkLoads.canRequest(slot, config, "noah")) {
            return;
        }
        final RewardAdHolder holder = new RewardAdHolder();
        // The holder is created before the request so that every callback below reports against
        // the same holder and info.
        RewardedVideoAd.getAd(slot.getUnitId(), new RewardedVideoAd.RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(final RewardedVideoAd ad) {
                DrawAdInfo info = NetworkLoads.info(slot, "noah", ad.extra, config.placementId, (int) ad.getPrice());
                holder.setAdInfo(info);
                // noah's show takes no activity, so the one given to networkShow is not used.
                holder.networkShow = new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        ad.show();
                    }
                };
                // Delivery goes through the shared loaded step, which applies the duplicate check
                // and caching first.
                NetworkLoads.loaded(slot, config, "noah", holder, info);
            }

            @Override
            public void onAdError(int code, String msg) {
                NetworkLoads.failed(slot, config, "noah", code, msg);
            }

            @Override
            public void onAdShown() {
                NetworkLoads.shown(holder);
            }

            @Override
            public void onAdClicked() {
                NetworkLoads.clicked(holder);
            }

            @Override
            public void onVideoEnd() {
                NetworkLoads.completed(holder);
            }

            @Override
            public void onRewarded(String transId) {
                NetworkLoads.rewarded(holder, transId);
            }

            @Override
            public void onAdClosed() {
                NetworkLoads.closed(holder);
            }
        });
    }
}
