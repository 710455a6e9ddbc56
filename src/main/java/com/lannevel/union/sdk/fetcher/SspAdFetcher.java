/*
 * Loads ssp splash and full-screen video ads into FullScreenAdHolders, and serves the feed video
 * layer with the same full-screen video load. Each load is gated by NetworkLoads.canRequest,
 * creates the SDK ad with AdUnionTool's context and a listener, then calls load. A successful load
 * stores a show action in holder.networkShow and hands the holder to NetworkLoads.loaded, along
 * with the ad's extra map and its ECPM level passed through NetworkLoads.ecpm. The show, click and
 * dismiss or close callbacks go to NetworkLoads for that holder.
 */
package com.lannevel.union.sdk.fetcher;

import android.app.Activity;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.ScreenVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.FullScreenAdHolder;
import com.lannevel.union.sdk.gdt.NetworkLoads;

import java.util.function.Consumer;

/**
 * The ssp (Baidu) network's full-screen loads for the full-screen waterfall: a splash, and a
 * full-screen video for both the feed video and the full-screen layers.
 */
public final class SspAdFetcher {

    /**
     * A feed video request is answered with a full-screen video, so both waterfall layers share
     * one load path and the network name "ssp".
     */
    public static void loadFeedVideoAd(UnionAdSlot slot, AdConfig config) {
        loadFullScreenVideoAd(slot, config);
    }

    public static void loadSplashAd(final UnionAdSlot slot, final AdConfig config) {
        if (!NetworkLoads.canRequest(slot, config, "ssp")) {
            return;
        }
        final FullScreenAdHolder holder = new FullScreenAdHolder(null, "ssp");
        // The ad is held in an array so the listener, which is built inside the constructor call,
        // can reach the ad once it exists.
        final SplashAd[] ad = new SplashAd[1];
        ad[0] = new SplashAd(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), new SplashAd.SplashInteractionListener() {
            public void onADLoaded() {
                holder.networkShow = new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        FrameLayout layer = new FrameLayout(activity);
                        NetworkLoads.showInContent(activity, layer, holder);
                        ad[0].show(layer);
                    }
                };
                NetworkLoads.loaded(slot, config, "ssp", holder, ad[0].extra, NetworkLoads.ecpm(ad[0].getECPMLevel()));
            }

            public void onAdFailed(String reason) {
                // This failure callback carries no code, so NetworkLoads.failed gets -1 together
                // with the reason text.
                NetworkLoads.failed(slot, config, "ssp", -1, reason);
            }

            public void onAdPresent() {
                NetworkLoads.shown(holder);
            }

            // The show is reported from onAdPresent only, and this callback does nothing.
            public void onAdExposed() {
            }

            public void onAdClick() {
                NetworkLoads.clicked(holder);
            }

            public void onAdDismissed() {
                NetworkLoads.closed(holder);
            }
        });
        ad[0].load();
    }

    public static void loadFullScreenVideoAd(final UnionAdSlot slot, final AdConfig config) {
        if (!NetworkLoads.canRequest(slot, config, "ssp")) {
            return;
        }
        final FullScreenAdHolder holder = new FullScreenAdHolder(null, "ssp");
        final ScreenVideoAd[] ad = new ScreenVideoAd[1];
        ad[0] = new ScreenVideoAd(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), false, new ScreenVideoAd.ScreenVideoAdListener() {
            public void onAdLoaded() {
                holder.networkShow = new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        ad[0].show();
                    }
                };
                NetworkLoads.loaded(slot, config, "ssp", holder, ad[0].extra, NetworkLoads.ecpm(ad[0].getECPMLevel()));
            }

            public void onAdFailed(String reason) {
                NetworkLoads.failed(slot, config, "ssp", -1, reason);
            }

            public void onAdShow() {
                NetworkLoads.shown(holder);
            }

            public void onAdClick() {
                NetworkLoads.clicked(holder);
            }

            // Completion and reward verification are ignored because the full-screen holder
            // reports only show, click and close.
            public void onPlayCompletion() {
            }

            public void onRewardVerify(boolean verify) {
            }

            public void onAdClose(float playScale) {
                NetworkLoads.closed(holder);
            }
        });
        ad[0].load();
    }
}
