/*
 * Exercises GdtAdHelper for each GDT format: SDK start, reward video, splash, full-screen splash,
 * interstitial, feed video, banner, info and express feed, interaction and draw video, plus error
 * routing and install events. Each test loads through the helper with a Recorder or an inline
 * listener, waits for the load, then shows or renders and compares the exact ordered list of
 * recorded callbacks and the count of logged events. In AdConfig.create, the first argument is the
 * buffered flag, the reward loads pass their recorder second, and the full-screen, interstitial
 * and feed-video loads pass theirs third. The static slot builder is also imported by BiddingTest.
 */
package com.lannevel.union.sdk.gdt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.Recorder;
import com.lannevel.union.sdk.SdkTestBase;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.DrawVideoAdImpl;
import com.lannevel.union.sdk.ads.FullScreenAdHolder;
import com.lannevel.union.sdk.ads.RewardAdHolder;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.setting.GlobalSetting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class GdtAdHelperTest extends SdkTestBase {

    /**
     * Builds a slot with only an id and a unit id; an empty unit id is how these tests force a
     * 5004 load failure.
     */
    static UnionAdSlot slot(long slotId, String unitId) {
        UnionAdSlot slot = new UnionAdSlot(slotId);
        slot.setUnitId(unitId);
        return slot;
    }

    /**
     * Makes a fresh FrameLayout the activity's content, so shows that need an attached view have
     * one, and returns it for views the test adds itself.
     */
    private FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void initSdkStartsUnderTheAppIdRule() throws Exception {
        // The start tracks the app's activity and has started GDT with the settings' app id.
        assertSame(activity, UnionActivityUtils.getInstance().getCurrentNotAdActivity());
        // Counts sdk_init only after pending work has run, so starts made during setup are already
        // included in the baseline.
        idleFor(0);
        int started = events("sdk_init").size();
        GdtAdHelper.initSdk(RuntimeEnvironment.getApplication(), "gdt-app-a");
        idleFor(0);
        // A second start with the same app id logs no new sdk_init.
        GdtAdHelper.initSdk(RuntimeEnvironment.getApplication(), "gdt-app-a");
        idleFor(0);
        assertEquals(started + 1, events("sdk_init").size());
        assertTrue(events("sdk_init").get(started).contains("result=1"));
        // A different app id starts the SDK again and logs a second event.
        GdtAdHelper.initSdk(RuntimeEnvironment.getApplication(), "gdt-app-b");
        idleFor(0);
        assertEquals(started + 2, events("sdk_init").size());
        // The start also sets the privacy and install-status globals of GlobalSetting.
        assertEquals(Boolean.TRUE, GlobalSetting.privacyInfo.get("android_id"));
        assertTrue(GlobalSetting.collectInstallStatus);
    }

    @Test
    public void rewardVideoPlaysThroughOnceAndEmptyUnitFails() throws Exception {
        final Recorder r = new Recorder();
        GdtAdHelper.loadRewardVideo(slot(101, "gdt_reward_a"), AdConfig.create(false, r, null, null, "p"));
        waitFor(() -> r.has("onLoad"));
        RewardAdHolder holder = (RewardAdHolder) r.ad;
        assertEquals(101, holder.getAdInfo().slotId);
        playReward(holder, r);
        // The ad_reward event carries the ad info's id as trans_id and the slot id.
        String reward = events("ad_reward").get(0);
        assertTrue(reward, reward.contains("trans_id=" + holder.getAdInfo().id));
        assertTrue(reward.contains("slot_id=101"));
        // A fresh ad showed with no no-show; the played one does not show again and says so.
        assertEquals(0, events("ad_no_show").size());
        // Showing the played holder again logs one ad_no_show and adds no callback, so the
        // recorder keeps its five calls.
        holder.showRewardVideoAd(activity);
        idleFor(15000);
        assertEquals(1, events("ad_no_show").size());
        assertEquals(5, r.calls.size());
        Recorder failed = new Recorder();
        // An empty unit id fails through onError with code 5004.
        GdtAdHelper.loadRewardVideo(slot(101, ""), AdConfig.create(false, failed, null, null, "p"));
        waitFor(() -> failed.has("onError 5004"));
    }

    @Test
    public void acceptingTheOfferPlaysTheSlotsNextVideoToTheSameListener() throws Exception {
        final Recorder r = new Recorder();
        GdtAdHelper.loadRewardVideo(slot(101, "gdt_reward_again"), AdConfig.create(false, r, null, null, "p"));
        waitFor(() -> r.has("onLoad"));
        RewardAdHolder holder = (RewardAdHolder) r.ad;
        // The same recorder is the interaction listener, so both plays' callbacks land in one
        // list.
        holder.setAdInteractionListener(r);
        holder.showRewardVideoAd(activity);
        // After the first play a dialog offers another video, and its positive button is pressed
        // next.
        idleFor(15000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The fifth call is the second onAdShow, so the offered video has started.
        waitFor(() -> r.calls.size() == 5);
        idleFor(15000);
        // Dismissing the next offer dialog ends the run with a single onAdClose.
        ShadowDialog.getLatestDialog().dismiss();
        idleFor(0);
        assertEquals("[onLoad, onAdShow, onVideoComplete, onRewardVerify true 1, onAdShow, onVideoComplete, onRewardVerify true 1, onAdClose]",
                r.calls.toString());
        assertEquals(2, events("ad_reward").size());
        // The second ad_request reloads the same unit for the offered video.
        assertTrue(events("ad_request").get(1).contains("unit_id=gdt_reward_again"));
        // After another network's reward the offer asks GDT with the slot's gdt unit.
        final Recorder ks = new Recorder();
        KsAdLoader.load(slot(101, "ks_rw_again"), AdConfig.create(false, ks, null, null, "p"));
        waitFor(() -> ks.has("onLoad"));
        ((RewardAdHolder) ks.ad).setAdInteractionListener(ks);
        ((RewardAdHolder) ks.ad).showRewardVideoAd(activity);
        idleFor(15000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Requests so far are the two gdt plays, the ks load, and a fourth from accepting the ks
        // offer.
        waitFor(() -> events("ad_request").size() == 4);
        String reload = events("ad_request").get(3);
        assertTrue(reload, reload.contains("source=gdt") && reload.contains("unit_id=gdt_reward_101"));
    }

    @Test
    public void nullSlotGives60001ToEveryListener() {
        Recorder r = new Recorder();
        // Each loader reports onError 60001 for a null slot, whichever AdConfig position holds the
        // recorder; the splash loader takes the recorder directly.
        GdtAdHelper.loadRewardVideo(null, AdConfig.create(false, r, null, null, "p"));
        GdtAdHelper.loadFullScreenSplash(null, AdConfig.create(false, null, r, null, "p"));
        GdtAdHelper.loadFullScreenInterstitial(null, AdConfig.create(false, null, r, null, "p"));
        GdtAdHelper.loadFeedVideo(null, AdConfig.create(false, null, r, null, "p"));
        GdtAdHelper.loadSplashAd(null, r, null, "p", 3000, false);
        // No wait comes before this check, so all five errors were reported synchronously.
        assertEquals(5, r.calls.size());
        for (String call : r.calls) {
            assertEquals("onError 60001", call);
        }
    }

    @Test
    public void sdkErrorGoesToTheWaterfallOrElseTheListener() throws Exception {
        final Recorder listener = new Recorder();
        final Recorder waterfall = new Recorder();
        // A buffered load with a waterfall sends its 5004 error to the waterfall and then moves on
        // with loadNext gdt.
        GdtAdHelper.loadRewardVideo(slot(101, ""), AdConfig.create(true, listener, null, waterfall, "p"));
        waitFor(() -> waterfall.has("loadNext gdt"));
        assertEquals("[onAdError 5004, loadNext gdt]", waterfall.calls.toString());
        final Recorder consuming = new Recorder();
        // With consumeErrors set, the waterfall keeps the error, so no loadNext follows and the
        // listener hears nothing.
        consuming.consumeErrors = true;
        GdtAdHelper.loadFullScreenInterstitial(slot(102, ""), AdConfig.create(true, null, listener, consuming, "p"));
        waitFor(() -> consuming.has("onAdError 5004"));
        // Lets pending work run, so a late loadNext or listener call would show up in the checks.
        idleFor(0);
        assertEquals("[onAdError 5004]", consuming.calls.toString());
        assertTrue(listener.calls.isEmpty());
    }

    @Test
    public void splashLoadsRendersAndReports() throws Exception {
        final Recorder r = new Recorder();
        GdtAdHelper.loadSplashAd(slot(103, "gdt_splash"), r, null, "p", 3000, false);
        waitFor(() -> r.has("onLoad"));
        SplashAdWrapper splash = (SplashAdWrapper) r.ad;
        assertTrue(splash.isValid());
        long validTime = splash.getAdInfo().validTime;
        // A validTime of 1 with a 5 ms sleep makes the splash expire; the saved value is restored
        // before rendering.
        splash.getAdInfo().validTime = 1;
        Thread.sleep(5);
        assertFalse(splash.isValid());
        splash.getAdInfo().validTime = validTime;
        splash.setInteractionListener(r);
        FrameLayout container = container();
        // render attaches one child view to the container.
        assertTrue(splash.render(container));
        assertEquals(1, container.getChildCount());
        ((SplashAD) splash.getSplashAD()).click();
        // Running for SplashAD.SHOW_MS lets the splash reach onAdTimeOver after the click.
        idleFor(SplashAD.SHOW_MS);
        assertEquals("[onLoad, onAdShow, onAdClick, onAdTimeOver]", r.calls.toString());
        assertEquals(1, events("ad_render").size());
        assertEquals(1, events("ad_expose").size());
        assertEquals(1, events("ad_show_end").size());
        // A splash that has been shown through is no longer valid.
        assertFalse(splash.isValid());
        // Showing the used SplashAD again logs ad_no_show.
        GdtAdHelper.showSplash(container, splash.getSplashAD());
        assertEquals(1, events("ad_no_show").size());
    }

    @Test
    public void fullScreenSplashGoesToListenerOrWaterfallAndRewardsOnClose() throws Exception {
        final Recorder r = new Recorder();
        GdtAdHelper.loadFullScreenSplash(slot(104, "gdt_full_splash"), AdConfig.create(false, null, r, null, "p"));
        waitFor(() -> r.has("onLoad"));
        FullScreenAdHolder holder = (FullScreenAdHolder) r.ad;
        holder.setAdInteractionListener(r);
        holder.setRenderListener(r);
        container();
        holder.showFullScreenVideoAd(activity);
        // The full-screen splash reports onAdClose, then a positive reward verification, then
        // onRenderFail.
        idleFor(SplashAD.SHOW_MS);
        assertEquals("[onLoad, onAdShow, onAdClose, onRewardVerify true, onRenderFail]", r.calls.toString());
        // The dismissed splash left the content as the app had it.
        assertContentIsTheAppsOwn("full-screen splash");

        final Recorder waterfall = new Recorder();
        // Loaded buffered with a waterfall, the holder goes to the waterfall's onAdLoaded instead
        // of the listener.
        GdtAdHelper.loadFullScreenSplash(slot(104, "gdt_full_splash_2"), AdConfig.create(true, null, r, waterfall, "p"));
        waitFor(() -> waterfall.has("onAdLoaded"));
        assertTrue(waterfall.ad instanceof FullScreenAdHolder);
    }

    @Test
    public void interstitialShowsAndAsksTheRewardRuleOnClose() throws Exception {
        final Recorder r = new Recorder();
        GdtAdHelper.loadFullScreenInterstitial(slot(105, "gdt_interstitial"), AdConfig.create(false, null, r, null, "p"));
        waitFor(() -> r.has("onLoad"));
        FullScreenAdHolder holder = (FullScreenAdHolder) r.ad;
        holder.setAdInteractionListener(r);
        holder.showFullScreenVideoAd(activity);
        idleFor(15000);
        // The stand-in's video closes at once in real time, short of the rule's watch.
        assertEquals("[onLoad, onAdShow, onVideoComplete, onRewardVerify false, onAdClose]", r.calls.toString());
        // A false reward verification logs no ad_reward_reached event.
        assertEquals(0, events("ad_reward_reached").size());
        // A played interstitial does not play again, not even on the delayed retry.
        GdtAdHelper.showInterstitialDelayed(holder.interstitialAd, holder.getAdInfo(), activity);
        idleFor(15000);
        assertEquals(5, r.calls.size());
    }

    @Test
    public void feedVideoRendersThroughItsHolder() throws Exception {
        final Recorder r = new Recorder();
        GdtAdHelper.loadFeedVideo(slot(106, "gdt_feed_video"), AdConfig.create(false, null, r, null, "p"));
        waitFor(() -> r.has("onLoad"));
        FullScreenAdHolder holder = (FullScreenAdHolder) r.ad;
        holder.setAdInteractionListener(r);
        holder.setRenderListener(r);
        container();
        holder.showFullScreenVideoAd(activity);
        // Showing a feed video reports the render before the show and records a non-zero showTime.
        idleFor(0);
        assertEquals("[onLoad, onRenderSuccess, onAdShow]", r.calls.toString());
        assertTrue(holder.showTime > 0);
        // Closing the express view calls onAdClose and detaches the view from the window.
        holder.expressView.close();
        idleFor(0);
        assertEquals("[onLoad, onRenderSuccess, onAdShow, onAdClose]", r.calls.toString());
        assertFalse(holder.expressView.isAttachedToWindow());
    }

    @Test
    public void bannerLoadsAndShows() throws Exception {
        final List<UnionBannerAd> banners = new ArrayList<>();
        final Recorder r = new Recorder();
        GdtAdHelper.loadBanner(slot(107, "gdt_banner"), new UnionBannerAd.UnionBannerAdListener() {
            public void onLoad(List<UnionBannerAd> ads) { banners.addAll(ads); }
            // Errors are forwarded to the recorder, so a failed load would show in the call list.
            public void onError(int code, String msg) { r.onError(code, msg); }
        }, null, "p", false);
        waitFor(() -> !banners.isEmpty());
        banners.get(0).setInteractionListener(new UnionBannerAd.BannerInteractionListener() {
            public void onAdShow() { r.onAdShow(); }
            public void onAdClick() { r.onAdClick(null); }
            public void onAdClose() { r.onAdClose(); }
        });
        // Attaching the banner view to the content is what triggers onAdShow.
        container().addView(banners.get(0).getBannerView());
        idleFor(0);
        assertEquals("[onAdShow]", r.calls.toString());
        assertEquals("gdt", banners.get(0).getAdInfo().source);
    }

    @Test
    public void feedAndExpressFeedLoadAndShow() throws Exception {
        final List<UnionFeedAd> feeds = new ArrayList<>();
        final Recorder r = new Recorder();
        UnionFeedAd.UnionFeedAdListener listener = new UnionFeedAd.UnionFeedAdListener() {
            public void onLoad(List<UnionFeedAd> ads) { feeds.addAll(ads); }
            public void onError(int code, String msg) { r.onError(code, msg); }
        };
        UnionAdSlot slot = slot(108, "gdt_feed");
        // Asking for two ads yields two feed ads, each titled after the unit id.
        slot.setAdCount(2);
        GdtAdHelper.loadInfoFeed(slot, listener, null, "p");
        waitFor(() -> feeds.size() == 2);
        assertEquals("gdt ad gdt_feed", feeds.get(0).getAdInfo().title);
        feeds.clear();
        GdtAdHelper.loadExpressFeed(slot(108, "gdt_express"), listener, null, "p", false);
        waitFor(() -> feeds.size() == 1);
        feeds.get(0).setInteractionListener(new UnionFeedAd.FeedInteractionListener() {
            public void onAdShow(android.view.View view) { r.onAdShow(view); }
            public void onAdClick(android.view.View view) { r.onAdClick(view); }
        });
        // The express feed is rendered before its view is attached, and attaching it gives
        // onAdShow.
        feeds.get(0).render();
        container().addView(feeds.get(0).getGdtExpressFeedAd());
        idleFor(0);
        assertEquals("[onAdShow]", r.calls.toString());
        // Both loads together log a single ad_load_success event.
        assertEquals(1, events("ad_load_success").size());
    }

    @Test
    public void interactionAdLoadsOnRenderAndShows() throws Exception {
        final List<UnionInteractionAd> ads = new ArrayList<>();
        final Recorder r = new Recorder();
        GdtAdHelper.loadInteractionAd(slot(109, "gdt_interaction"), new UnionInteractionAd.UnionInteractionAdListener() {
            public void onLoad(List<UnionInteractionAd> list) { ads.addAll(list); }
            public void onError(int code, String msg) { r.onError(code, msg); }
        }, null, "p", false);
        waitFor(() -> !ads.isEmpty());
        ads.get(0).setInteractionListener(new UnionInteractionAd.InteractionListener() {
            public void onAdShow(android.view.View view) { r.onAdShow(view); }
            public void onAdClick(android.view.View view) { r.onAdClick(view); }
            public void onAdClose() { r.onAdClose(); }
            public void onRenderFail(android.view.View view, String msg, int code) { r.onRenderFail(msg); }
        });
        // Showing the interaction ad and running 5 s gives a show and then a close, with no click
        // or render failure.
        ads.get(0).showInteractionAd(activity);
        idleFor(5000);
        assertEquals("[onAdShow, onAdClose]", r.calls.toString());
    }

    @Test
    public void drawVideoLoadsIntoDrawAds() throws Exception {
        final List<UnionDrawVideoAd> ads = new ArrayList<>();
        final Recorder r = new Recorder();
        GdtAdHelper.loadDrawVideo(slot(110, "gdt_draw"), null, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            public void onLoad(List<UnionDrawVideoAd> list) { ads.addAll(list); }
            public void onError(int code, String msg) { r.onError(code, msg); }
        }, "p", false);
        waitFor(() -> !ads.isEmpty());
        assertTrue(ads.get(0) instanceof DrawVideoAdImpl);
        assertEquals("gdt", ads.get(0).getSource());
        // The draw ad reports source gdt and a 15-second video duration.
        assertEquals(15.0, ads.get(0).getVideoDuration(), 0.001);
    }

    @Test
    public void anInstallFiresOncePerRegisteredClick() throws Exception {
        final Recorder r = new Recorder();
        GdtAdHelper.loadRewardVideo(slot(111, "gdt_app_reward"), AdConfig.create(false, r, null, null, "p"));
        waitFor(() -> r.has("onLoad"));
        RewardAdHolder holder = (RewardAdHolder) r.ad;
        String pkg = holder.getAdInfo().packageName;
        assertFalse(pkg.isEmpty());
        // Two clicks log two ad_click events but only one ad_first_click.
        holder.rewardVideoAd.click();
        holder.rewardVideoAd.click();
        assertEquals(1, events("ad_first_click").size());
        assertEquals(2, events("ad_click").size());
        // An install for the ad's package fires once; a second call for the same package returns
        // false and logs nothing more.
        assertTrue(GdtAdHelper.fireInstallEvent(pkg));
        assertFalse(GdtAdHelper.fireInstallEvent(pkg));
        assertEquals(1, events("ad_install").size());
    }
}
