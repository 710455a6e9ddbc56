/*
 * Loads Sigmob splash and reward ads. Each request is gated through NetworkLoads and the ad's text
 * eCPM is parsed with NetworkLoads.ecpm. Both ads are created, kept in a one-element array so
 * their listeners can read them, and only then started with loadAd. A loaded splash keeps its
 * WindSplashAD on the SplashAdWrapper so it can later be shown into a container.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.RewardAdHolder;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.waterfall.AdLoader;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindVideoAd;

import java.util.function.Consumer;

/**
 * The smb (Sigmob) network's splash and reward loads, following GdtAdHelper's method for the same
 * ad type, and the splash show that SplashAdWrapper.render calls.
 */
public final class SmbAdLoader {

    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoader loader, final String requestId, long timeout, final boolean firstRequest) {
        // Cloned so reports use a copy; a null slot stays null and is turned away by
        // canRequestSplash.
        final UnionAdSlot slotCopy = slot == null ? null : slot.clone();
        if (!NetworkLoads.canRequestSplash(slotCopy, listener, "smb")) {
            return;
        }
        final SplashAdWrapper splash = new SplashAdWrapper("smb");
        // The array holds the ad, which is assigned only after its constructor returns; callbacks
        // come after loadAd, when it is set.
        final WindSplashAD[] ad = new WindSplashAD[1];
        ad[0] = new WindSplashAD(slotCopy.getUnitId(), new WindSplashAD.WindSplashADListener() {
            @Override
            public void onSplashAdLoadSuccess(String placementId) {
                // Storing the ad on the wrapper is what lets it later reach show(ad, container).
                splash.sigmobAd = ad[0];
                // getEcpm is text, so a value that is not a number becomes -1 and, under wf_switch
                // "2", a cpm of "-0.01".
                DrawAdInfo info = NetworkLoads.info(slotCopy, "smb", ad[0].extra, requestId, NetworkLoads.ecpm(ad[0].getEcpm()));
                NetworkLoads.splashLoaded(listener, splash, info);
            }

            @Override
            public void onSplashAdLoadFail(int code, String msg, String placementId) {
                // firstRequest goes in as isBuff, so the error is reported only when it is false.
                NetworkLoads.splashFailed(slotCopy, listener, loader, "smb", firstRequest, code, msg);
            }

            @Override
            public void onSplashAdShow(String placementId) {
                NetworkLoads.splashShown(splash);
            }

            @Override
            public void onSplashAdClick(String placementId) {
                NetworkLoads.splashClicked(splash);
            }

            @Override
            public void onSplashAdClose(String placementId) {
                NetworkLoads.splashClosed(splash);
            }
        });
        // The load starts only after the array holds the ad.
        ad[0].loadAd();
    }

    public static void show(WindSplashAD ad, ViewGroup container) {
        ad.show(container);
    }

    public static void load(final UnionAdSlot slot, final AdConfig config) {
        if (!NetworkLoads.canRequest(slot, config, "smb")) {
            return;
        }
        final RewardAdHolder holder = new RewardAdHolder();
        final WindVideoAd[] ad = new WindVideoAd[1];
        // Same pattern as the splash: the array lets the listener reach the ad before loadAd runs.
        ad[0] = new WindVideoAd(slot.getUnitId(), true, new WindVideoAd.WindVideoAdListener() {
            @Override
            public void onAdLoadSuccess(String placementId) {
                // Reward loads use the config's placement id, not a request id.
                DrawAdInfo info = NetworkLoads.info(slot, "smb", ad[0].extra, config.placementId, NetworkLoads.ecpm(ad[0].getEcpm()));
                holder.setAdInfo(info);
                holder.networkShow = new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        ad[0].show(activity);
                    }
                };
                NetworkLoads.loaded(slot, config, "smb", holder, info);
            }

            @Override
            public void onAdLoadError(int code, String msg, String placementId) {
                NetworkLoads.failed(slot, config, "smb", code, msg);
            }

            @Override
            public void onAdPlayStart(String placementId) {
                // Play start counts as the show, so it sets the shared lastShowTime used by the
                // close.
                NetworkLoads.shown(holder);
            }

            @Override
            public void onAdClicked(String placementId) {
                NetworkLoads.clicked(holder);
            }

            @Override
            public void onAdPlayEnd(String placementId) {
                NetworkLoads.completed(holder);
            }

            @Override
            public void onAdRewarded(String transId, String placementId) {
                // Sigmob's transId goes into the reward report; a null or empty value is sent as
                // empty.
                NetworkLoads.rewarded(holder, transId);
            }

            @Override
            public void onAdClosed(String placementId) {
                NetworkLoads.closed(holder);
            }
        });
        // Started only after the listener and the array are in place.
        ad[0].loadAd();
    }
}
