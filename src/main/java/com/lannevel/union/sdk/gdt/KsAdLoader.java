/*
 * Loads ks splash and reward video ads, and scene builds the KsScene for both from the slot's unit
 * id. The splash path clones the slot and is gated by NetworkLoads.canRequestSplash. It sends
 * failures to splashFailed, and it wraps a loaded ad with its DrawAdInfo in a SplashAdWrapper and
 * passes that to splashLoaded. The reward path is gated by canRequest and builds a RewardAdHolder
 * whose play start, click, play end, reward verify and page dismiss callbacks map to NetworkLoads
 * shown, clicked, completed, rewarded and closed. Its networkShow shows the ad on the given
 * activity.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.RewardAdHolder;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.waterfall.AdLoader;

import java.util.List;
import java.util.function.Consumer;

/**
 * The ks network's splash and reward loads, following GdtAdHelper's method for the same ad type.
 */
public final class KsAdLoader {

    public static KsScene scene(UnionAdSlot slot) {
        // getUnitId is called directly, so the slot must not be null by the time a load reaches
        // this point after its request check.
        return new KsScene.Builder(slot.getUnitId()).build();
    }

    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoader loader, final String requestId, final boolean firstRequest) {
        final UnionAdSlot slotCopy = slot == null ? null : slot.clone();
        if (!NetworkLoads.canRequestSplash(slotCopy, listener, "ks")) {
            return;
        }
        KsLoadManager.get().loadSplashScreenAd(scene(slotCopy), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                NetworkLoads.splashFailed(slotCopy, listener, loader, "ks", firstRequest, code, msg);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                // The info uses the caller's request id, while the reward path below uses
                // config.placementId.
                DrawAdInfo info = NetworkLoads.info(slotCopy, "ks", ad.extra, requestId, ad.getECPM());
                NetworkLoads.splashLoaded(listener, new SplashAdWrapper(ad, info), info);
            }
        });
    }

    public static void load(final UnionAdSlot slot, final AdConfig config) {
        if (!NetworkLoads.canRequest(slot, config, "ks")) {
            return;
        }
        KsLoadManager.get().loadVideoAd(scene(slot), true, new KsLoadManager.VideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                NetworkLoads.failed(slot, config, "ks", code, msg);
            }

            @Override
            public void onVideoAdLoad(List<KsVideoAd> ads) {
                // Only the first ad in the list is used.
                final KsVideoAd ad = ads.get(0);
                final RewardAdHolder holder = new RewardAdHolder();
                DrawAdInfo info = NetworkLoads.info(slot, "ks", ad.extra, config.placementId, ad.getECPM());
                holder.setAdInfo(info);
                ad.setInteractionListener(new KsVideoAd.VideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        NetworkLoads.clicked(holder);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        NetworkLoads.shown(holder);
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        NetworkLoads.completed(holder);
                    }

                    @Override
                    public void onRewardVerify(String transId) {
                        // Unlike the tt reward path, the reward is passed on with no validity flag
                        // to check.
                        NetworkLoads.rewarded(holder, transId);
                    }

                    @Override
                    public void onPageDismiss() {
                        NetworkLoads.closed(holder);
                    }
                });
                // networkShow is set before loaded is called, so the holder can be shown as soon
                // as it is delivered.
                holder.networkShow = new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        ad.show(activity);
                    }
                };
                NetworkLoads.loaded(slot, config, "ks", holder, info);
            }
        });
    }
}
