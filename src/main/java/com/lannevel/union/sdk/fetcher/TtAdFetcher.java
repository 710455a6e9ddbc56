/*
 * Loads tt feed video, splash and full-screen video ads through the TTAdNative and AdSlot built by
 * DownloadReporter, and wraps each in a FullScreenAdHolder tagged "tt". Every load must first pass
 * NetworkLoads.canRequest, and SDK errors go to NetworkLoads.failed with the SDK's code and
 * message. On success the holder is created and the ad's interaction listener forwards show, click
 * and close to NetworkLoads for that holder. The holder then goes to NetworkLoads.loaded with the
 * media extra info and the ECPM exactly as the SDK returns it. The feed video and splash set
 * holder.networkShow as their show action, while the full-screen video passes the ad object to the
 * holder's constructor instead.
 */
package com.lannevel.union.sdk.fetcher;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.FullScreenAdHolder;
import com.lannevel.union.sdk.gdt.DownloadReporter;
import com.lannevel.union.sdk.gdt.NetworkLoads;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

import java.util.List;
import java.util.function.Consumer;

/**
 * The tt (CSJ) network's full-screen loads for the full-screen waterfall: a feed video, a splash
 * and a full-screen video, each in a FullScreenAdHolder.
 */
public final class TtAdFetcher {

    public static void loadFeedVideoAd(final UnionAdSlot slot, final AdConfig config) {
        if (!NetworkLoads.canRequest(slot, config, "tt")) {
            return;
        }
        DownloadReporter.adNative().loadNativeExpressAd(DownloadReporter.adSlot(slot), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                NetworkLoads.failed(slot, config, "tt", code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // DownloadReporter.adSlot requests a single ad, so only the first entry in the
                // list is used.
                final TTNativeExpressAd ad = ads.get(0);
                final FullScreenAdHolder holder = new FullScreenAdHolder(null, "tt");
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        NetworkLoads.clicked(holder);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        NetworkLoads.shown(holder);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Render results are forwarded only when the holder has a renderListener
                        // attached; if none is attached, a render failure or success is dropped.
                        if (holder.renderListener != null) {
                            holder.renderListener.onRenderFail(msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (holder.renderListener != null) {
                            holder.renderListener.onRenderSuccess();
                        }
                    }
                });
                // Rendering waits until show time: render() runs first, then the express view is
                // placed in a feed dialog with the holder. The render outcome reaches the holder's
                // renderListener through the callbacks above.
                holder.networkShow = new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        ad.render();
                        FeedDialogUtils.showFeedDialog(activity, ad.getExpressAdView(), holder);
                    }
                };
                NetworkLoads.loaded(slot, config, "tt", holder, ad.getMediaExtraInfo(), ad.getEcpm());
            }
        });
    }

    public static void loadSplashAd(final UnionAdSlot slot, final AdConfig config) {
        if (!NetworkLoads.canRequest(slot, config, "tt")) {
            return;
        }
        DownloadReporter.adNative().loadSplashAd(DownloadReporter.adSlot(slot), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onError(int code, String message) {
                NetworkLoads.failed(slot, config, "tt", code, message);
            }

            // The splash is delivered from the render-success callback, so its holder is created
            // only after the SDK reports that the splash has rendered.
            @Override
            public void onSplashRenderSuccess(final CSJSplashAd ad) {
                final FullScreenAdHolder holder = new FullScreenAdHolder(null, "tt");
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        NetworkLoads.shown(holder);
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        NetworkLoads.clicked(holder);
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        NetworkLoads.closed(holder);
                    }
                });
                holder.networkShow = new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        // NetworkLoads.showInContent places the already rendered splash view into
                        // the activity's content for this holder.
                        NetworkLoads.showInContent(activity, ad.getSplashView(), holder);
                    }
                };
                NetworkLoads.loaded(slot, config, "tt", holder, ad.getMediaExtraInfo(), ad.getEcpm());
            }
        }, (int) AdTool.getAdTool().getAdxManager().getSplashTimeout());
    }

    public static void loadFullScreenVideoAd(final UnionAdSlot slot, final AdConfig config) {
        if (!NetworkLoads.canRequest(slot, config, "tt")) {
            return;
        }
        DownloadReporter.adNative().loadFullScreenVideoAd(DownloadReporter.adSlot(slot), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                NetworkLoads.failed(slot, config, "tt", code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Unlike the other loads here, this one gives the ad to the holder and sets no
                // networkShow, so showing depends on how the holder handles that ad.
                final FullScreenAdHolder holder = new FullScreenAdHolder(ad, "tt");
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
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

                    // Completion and skip are ignored because a full-screen video reports no
                    // reward.
                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                NetworkLoads.loaded(slot, config, "tt", holder, ad.getMediaExtraInfo(), ad.getEcpm());
            }
        });
    }
}
