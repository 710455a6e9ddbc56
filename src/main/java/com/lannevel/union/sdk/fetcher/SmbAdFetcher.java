/*
 * Loads smb splash and full-screen video ads for the full-screen waterfall and wraps each one in a
 * FullScreenAdHolder. Each load first asks NetworkLoads.canRequest and stops if it returns false.
 * Otherwise it builds the SDK ad with a listener and starts loadAd. On success it stores a show
 * action in holder.networkShow and then passes the holder, the ad's extra map and its price to
 * NetworkLoads.loaded. Later SDK callbacks send show, click and close to NetworkLoads for the same
 * holder, and a load error goes to NetworkLoads.failed with the SDK's code and message.
 */
package com.lannevel.union.sdk.fetcher;

import android.app.Activity;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.FullScreenAdHolder;
import com.lannevel.union.sdk.gdt.NetworkLoads;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindVideoAd;

import java.util.function.Consumer;

/**
 * The smb (Sigmob) network's full-screen loads for the full-screen waterfall: a splash and a
 * full-screen video, each in a FullScreenAdHolder.
 */
public final class SmbAdFetcher {

    public static void loadSplashAd(final UnionAdSlot slot, final AdConfig config) {
        if (!NetworkLoads.canRequest(slot, config, "smb")) {
            return;
        }
        final FullScreenAdHolder holder = new FullScreenAdHolder(null, "smb");
        // A one-element array is used because the listener is built inside the same constructor
        // call that creates the ad, so it cannot refer to a local variable that has no value yet.
        // By the time any callback runs, ad[0] holds the ad.
        final WindSplashAD[] ad = new WindSplashAD[1];
        ad[0] = new WindSplashAD(slot.getUnitId(), new WindSplashAD.WindSplashADListener() {
            public void onSplashAdLoadSuccess(String placementId) {
                // networkShow is set before loaded is called, so the holder can be shown as soon
                // as it is delivered.
                holder.networkShow = new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        // Each show gets a fresh layer: it goes to NetworkLoads.showInContent
                        // first, and only then does the splash draw into it.
                        FrameLayout layer = new FrameLayout(activity);
                        NetworkLoads.showInContent(activity, layer, holder);
                        ad[0].show(layer);
                    }
                };
                NetworkLoads.loaded(slot, config, "smb", holder, ad[0].extra, NetworkLoads.ecpm(ad[0].getEcpm()));
            }

            public void onSplashAdLoadFail(int code, String msg, String placementId) {
                NetworkLoads.failed(slot, config, "smb", code, msg);
            }

            public void onSplashAdShow(String placementId) {
                NetworkLoads.shown(holder);
            }

            public void onSplashAdClick(String placementId) {
                NetworkLoads.clicked(holder);
            }

            public void onSplashAdClose(String placementId) {
                NetworkLoads.closed(holder);
            }
        });
        ad[0].loadAd();
    }

    public static void loadFullScreenVideoAd(final UnionAdSlot slot, final AdConfig config) {
        if (!NetworkLoads.canRequest(slot, config, "smb")) {
            return;
        }
        final FullScreenAdHolder holder = new FullScreenAdHolder(null, "smb");
        final WindVideoAd[] ad = new WindVideoAd[1];
        ad[0] = new WindVideoAd(slot.getUnitId(), false, new WindVideoAd.WindVideoAdListener() {
            public void onAdLoadSuccess(String placementId) {
                holder.networkShow = new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        ad[0].show(activity);
                    }
                };
                NetworkLoads.loaded(slot, config, "smb", holder, ad[0].extra, NetworkLoads.ecpm(ad[0].getEcpm()));
            }

            public void onAdLoadError(int code, String msg, String placementId) {
                NetworkLoads.failed(slot, config, "smb", code, msg);
            }

            public void onAdPlayStart(String placementId) {
                NetworkLoads.shown(holder);
            }

            public void onAdClicked(String placementId) {
                NetworkLoads.clicked(holder);
            }

            // Play end and reward are left empty because this full-screen holder reports only
            // show, click and close.
            public void onAdPlayEnd(String placementId) {
            }

            public void onAdRewarded(String transId, String placementId) {
            }

            public void onAdClosed(String placementId) {
                NetworkLoads.closed(holder);
            }
        });
        ad[0].loadAd();
    }
}
