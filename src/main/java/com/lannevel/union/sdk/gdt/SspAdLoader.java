/*
 * Loads Baidu splash and reward ads. Both ads are built with the application context from
 * AdUnionTool, and the text eCPM level is parsed with NetworkLoads.ecpm. Baidu's callbacks are
 * forwarded to NetworkLoads, and a failure carries a reason only, so it is passed on with code -1.
 * A reward reaches the listener only when Baidu reports it as verified.
 */
package com.lannevel.union.sdk.gdt;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ScreenVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.RewardAdHolder;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdLoader;

import java.util.function.Consumer;

/**
 * The ssp (Baidu) network's splash and reward loads, following GdtAdHelper's method for the same
 * ad type. Baidu answers a failure with a reason only: it is passed on with code -1.
 */
public final class SspAdLoader {

    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoader loader, final String requestId, long timeout, final boolean firstRequest) {
        final UnionAdSlot slotCopy = slot == null ? null : slot.clone();
        if (!NetworkLoads.canRequestSplash(slotCopy, listener, "ssp")) {
            return;
        }
        final SplashAdWrapper splash = new SplashAdWrapper("ssp");
        final SplashAd[] ad = new SplashAd[1];
        // Built with the tool's context rather than an activity, since no activity is known at
        // load time.
        ad[0] = new SplashAd(AdUnionTool.getAdTool().getContext(), slotCopy.getUnitId(), new SplashAd.SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                splash.setBdSplashAd(ad[0]);
                // The eCPM level is text: "350" gives 350, while anything that is not a number
                // gives -1.
                DrawAdInfo info = NetworkLoads.info(slotCopy, "ssp", ad[0].extra, requestId, NetworkLoads.ecpm(ad[0].getECPMLevel()));
                NetworkLoads.splashLoaded(listener, splash, info);
            }

            @Override
            public void onAdFailed(String reason) {
                NetworkLoads.splashFailed(slotCopy, listener, loader, "ssp", firstRequest, -1, reason);
            }

            @Override
            public void onAdPresent() {
                // Presenting the splash reports the show and notifies the listener; exposure below
                // is reported separately, with no listener call.
                NetworkLoads.splashShown(splash);
            }

            @Override
            public void onAdExposed() {
                // Reports only the expose; the listener hears nothing of it.
                AdEventReporter.reportExpose(splash.getAdInfo());
            }

            @Override
            public void onAdClick() {
                NetworkLoads.splashClicked(splash);
            }

            @Override
            public void onAdDismissed() {
                NetworkLoads.splashClosed(splash);
            }
        });
        ad[0].load();
    }

    public static void load(final UnionAdSlot slot, final AdConfig config) {
        if (!NetworkLoads.canRequest(slot, config, "ssp")) {
            return;
        }
        final RewardAdHolder holder = new RewardAdHolder();
        final ScreenVideoAd[] ad = new ScreenVideoAd[1];
        ad[0] = new ScreenVideoAd(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), true, new ScreenVideoAd.ScreenVideoAdListener() {
            @Override
            public void onAdLoaded() {
                DrawAdInfo info = NetworkLoads.info(slot, "ssp", ad[0].extra, config.placementId, NetworkLoads.ecpm(ad[0].getECPMLevel()));
                holder.setAdInfo(info);
                holder.networkShow = new Consumer<Activity>() {
                    @Override
                    public void accept(Activity activity) {
                        // Baidu's show takes no activity, so the one given is not used.
                        ad[0].show();
                    }
                };
                NetworkLoads.loaded(slot, config, "ssp", holder, info);
            }

            @Override
            public void onAdFailed(String reason) {
                NetworkLoads.failed(slot, config, "ssp", -1, reason);
            }

            @Override
            public void onAdShow() {
                NetworkLoads.shown(holder);
            }

            @Override
            public void onAdClick() {
                NetworkLoads.clicked(holder);
            }

            @Override
            public void onPlayCompletion() {
                NetworkLoads.completed(holder);
            }

            @Override
            public void onRewardVerify(boolean verify) {
                // Only a verified reward is passed on, using the info's id as trans_id; an
                // unverified one reports nothing.
                if (verify) {
                    NetworkLoads.rewarded(holder, holder.getAdInfo().id);
                }
            }

            @Override
            public void onAdClose(float playScale) {
                // playScale is not used; each close goes through the same shared close step.
                NetworkLoads.closed(holder);
            }
        });
        ad[0].load();
    }
}
