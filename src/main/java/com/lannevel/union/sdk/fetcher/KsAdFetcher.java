/*
 * Runs the ks network's three full-screen loads, each along the same path. NetworkLoads.canRequest
 * gates the request, KsLoadManager loads for the slot's scene, and a failure goes to
 * NetworkLoads.failed. A success wraps the ad in a FullScreenAdHolder with no tt ad and source ks,
 * routes the ad's click, show and close events to NetworkLoads with that holder, stores the
 * network's own show in networkShow, and then hands the holder to NetworkLoads.loaded with the
 * ad's extra data and price.
 */
package com.lannevel.union.sdk.fetcher;

import android.app.Activity;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.FullScreenAdHolder;
import com.lannevel.union.sdk.gdt.KsAdLoader;
import com.lannevel.union.sdk.gdt.NetworkLoads;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

import java.util.List;
import java.util.function.Consumer;

/**
 * The ks network's full-screen loads for the full-screen waterfall: a draw (feed) video, a splash
 * and a full-screen video, each in a FullScreenAdHolder.
 */
public final class KsAdFetcher {

    public static void loadFeedVideoAd(final UnionAdSlot slot, final AdConfig config) {
        // Nothing is requested when canRequest refuses, and this method then makes no further
        // NetworkLoads call.
        if (!NetworkLoads.canRequest(slot, config, "ks")) {
            return;
        }
        KsLoadManager.get().loadDrawAd(KsAdLoader.scene(slot), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                NetworkLoads.failed(slot, config, "ks", code, msg);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> ads) {
                // Only the first ad of the returned list is wrapped; the list is taken to hold at
                // least one.
                final KsDrawAd ad = ads.get(0);
                // A null tt ad plus the networkShow set below make
                // FullScreenAdHolder.showFullScreenVideoAd take its networkShow branch.
                final FullScreenAdHolder holder = new FullScreenAdHolder(null, "ks");
                ad.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                    public void onAdClicked() {
                        NetworkLoads.clicked(holder);
                    }

                    public void onAdShow() {
                        NetworkLoads.shown(holder);
                    }

                    // Playback events are not reported; show and click are the only draw events
                    // passed on, and no close is reported from this listener.
                    public void onVideoPlayStart() {
                    }

                    public void onVideoPlayPause() {
                    }

                    public void onVideoPlayResume() {
                    }

                    public void onVideoPlayEnd() {
                    }

                    public void onVideoPlayError() {
                    }
                });
                holder.networkShow = new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        // The draw view is built for the showing activity at show time and placed
                        // in the feed dialog with the holder; the render listener, if one was set,
                        // then hears success.
                        FeedDialogUtils.showFeedDialog(activity, ad.getDrawView(activity), holder);
                        if (holder.renderListener != null) {
                            holder.renderListener.onRenderSuccess();
                        }
                    }
                };
                // Reports -1 as the price, where the splash and full-screen loads pass
                // ad.getECPM(); networkShow is set first so the holder is showable when delivered.
                NetworkLoads.loaded(slot, config, "ks", holder, ad.extra, -1);
            }
        });
    }

    public static void loadSplashAd(final UnionAdSlot slot, final AdConfig config) {
        if (!NetworkLoads.canRequest(slot, config, "ks")) {
            return;
        }
        KsLoadManager.get().loadSplashScreenAd(KsAdLoader.scene(slot), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                NetworkLoads.failed(slot, config, "ks", code, msg);
            }

            @Override
            public void onSplashScreenAdLoad(final KsSplashScreenAd ad) {
                final FullScreenAdHolder holder = new FullScreenAdHolder(null, "ks");
                // Built once per load and handed to getView at show time; a show error, the end of
                // the show and a skip all report closed, while the download tips dialog events are
                // dropped.
                final KsSplashScreenAd.SplashScreenAdInteractionListener listener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    public void onAdClicked() {
                        NetworkLoads.clicked(holder);
                    }

                    public void onAdShowError(int code, String extra) {
                        NetworkLoads.closed(holder);
                    }

                    public void onAdShowEnd() {
                        NetworkLoads.closed(holder);
                    }

                    public void onAdShowStart() {
                        NetworkLoads.shown(holder);
                    }

                    public void onSkippedAd() {
                        NetworkLoads.closed(holder);
                    }

                    public void onDownloadTipsDialogShow() {
                    }

                    public void onDownloadTipsDialogDismiss() {
                    }

                    public void onDownloadTipsDialogCancel() {
                    }
                };
                holder.networkShow = new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        // The splash view is made at show time and put over the activity's content
                        // by NetworkLoads.showInContent; the holder's contentView is the field the
                        // close uses to take it out.
                        NetworkLoads.showInContent(activity, ad.getView(activity, listener), holder);
                    }
                };
                NetworkLoads.loaded(slot, config, "ks", holder, ad.extra, ad.getECPM());
            }
        });
    }

    public static void loadFullScreenVideoAd(final UnionAdSlot slot, final AdConfig config) {
        if (!NetworkLoads.canRequest(slot, config, "ks")) {
            return;
        }
        KsLoadManager.get().loadVideoAd(KsAdLoader.scene(slot), false, new KsLoadManager.VideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                NetworkLoads.failed(slot, config, "ks", code, msg);
            }

            @Override
            public void onVideoAdLoad(List<KsVideoAd> ads) {
                final KsVideoAd ad = ads.get(0);
                final FullScreenAdHolder holder = new FullScreenAdHolder(null, "ks");
                ad.setInteractionListener(new KsVideoAd.VideoAdInteractionListener() {
                    public void onAdClicked() {
                        NetworkLoads.clicked(holder);
                    }

                    // Show is reported at video play start; play end and reward verification are
                    // not reported.
                    public void onVideoPlayStart() {
                        NetworkLoads.shown(holder);
                    }

                    public void onVideoPlayEnd() {
                    }

                    public void onRewardVerify(String transId) {
                    }

                    // Dismissing the video page is the only close reported for this load.
                    public void onPageDismiss() {
                        NetworkLoads.closed(holder);
                    }
                });
                holder.networkShow = new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        // The ks video shows itself on the activity, and no render listener is
                        // called here.
                        ad.show(activity);
                    }
                };
                NetworkLoads.loaded(slot, config, "ks", holder, ad.extra, ad.getECPM());
            }
        });
    }
}
