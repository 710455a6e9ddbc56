/*
 * Exercises the waterfall loaders for reward, full-screen, splash and banner ads, plus the
 * exchange (adx) reward path. runReward and runFullScreen build an AdConfig with the Recorder as
 * its listener, point the config back at the waterfall, start the walk and wait for the first
 * callback; TtNetworkTest reuses their public overloads. The tests check which unit fills, that a
 * list with no fill ends in one 5004 error, that walks without a barrier leave few threads behind,
 * the CPM cut-off against a cached ad, and each network's app id on the slot.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.Recorder;
import com.lannevel.union.sdk.SdkTestBase;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.FullScreenAdHolder;
import com.lannevel.union.sdk.ads.RewardAdHolder;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.gdt.AdxLoader;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.manager.AdCacheStore;

import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;

import org.junit.Test;

import cn.jzvd.Jzvd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

import static org.junit.Assert.*;

public class WaterfallTest extends SdkTestBase {

    /**
     * A CyclicBarrier with one party trips as soon as a single thread awaits, so the walk never
     * waits on another.
     */
    public static Recorder runReward(long slotId) throws Exception {
        return runReward(slotId, new CyclicBarrier(1));
    }

    static Recorder runReward(long slotId, CyclicBarrier barrier) throws Exception {
        Recorder r = new Recorder();
        // The recorder goes in the second position here and in the third in runFullScreen,
        // matching the ad kind the waterfall loads.
        AdConfig config = AdConfig.create(true, r, null, null, "p");
        WaterfallRewardVideoBackup waterfall = new WaterfallRewardVideoBackup(new UnionAdSlot(slotId), config,
                AdTool.getAdTool().getAdxManager().getWfList(slotId), barrier, null);
        // Set before loadNext so the config already refers to its waterfall when the walk starts.
        config.adLoader = waterfall;
        waterfall.loadNext("p");
        waitFor(() -> !r.calls.isEmpty());
        // The short sleep and idle pass let any late callback land, so tests that compare the
        // exact call list would see a second callback.
        Thread.sleep(100);
        idleFor(0);
        return r;
    }

    public static Recorder runFullScreen(long slotId) throws Exception {
        return runFullScreen(slotId, new CyclicBarrier(1));
    }

    static Recorder runFullScreen(long slotId, CyclicBarrier barrier) throws Exception {
        Recorder r = new Recorder();
        AdConfig config = AdConfig.create(true, null, r, null, "p");
        List<com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.So> list = AdTool.getAdTool().getAdxManager().getWfList(slotId);
        WaterFullScreenVideoAdBackup waterfall = new WaterFullScreenVideoAdBackup(new UnionAdSlot(slotId), config, list,
                barrier, null);
        config.adLoader = waterfall;
        waterfall.loadNext("p");
        waitFor(() -> !r.calls.isEmpty());
        Thread.sleep(100);
        idleFor(0);
        return r;
    }

    @Test
    public void rewardWaterfallFallsThroughToTheFillingLayerOrFailsOnce() throws Exception {
        Recorder r = runReward(201);
        assertEquals("[onLoad]", r.calls.toString());
        assertEquals("wf_reward_ok", ((RewardAdHolder) r.ad).getAdInfo().unitId);
        // For 201 the filling entry is wf_reward_ok, whose wfSort is 2; for 202 the only callback
        // is error 5004.
        assertEquals("2", ((RewardAdHolder) r.ad).getAdInfo().wfSort);
        assertEquals("[onError 5004]", runReward(202).calls.toString());
    }

    @Test
    public void adxLayersLoadFromTheExchangeAndPlayToTheReward() throws Exception {
        Recorder r = runReward(207);
        assertEquals("[onLoad]", r.calls.toString());
        RewardAdHolder holder = (RewardAdHolder) r.ad;
        // Source ctest marks an ad that came from the exchange rather than a network.
        assertEquals("ctest", holder.getAdInfo().source);
        activity.setContentView(new android.widget.FrameLayout(activity));
        // The hook runs while the ad is showing: the player must still be preparing, and
        // onStateAutoComplete forces the video's end so the reward follows.
        playReward(holder, r, () -> {
            DrawVideoPlayer player = activity.findViewById(com.lannevel.adx.sdk.R.id.player);
            assertEquals(Jzvd.STATE_PREPARING, player.state);
            player.onStateAutoComplete();
        });
        assertTrue(events("ad_reward").get(0).contains("trans_id=" + holder.getAdInfo().id));
        // After the reward play the player view is gone from the activity.
        assertNull(activity.findViewById(com.lannevel.adx.sdk.R.id.player));
        // The destroyed ad's pending end-sequence steps do nothing.
        idleFor(10000);
    }

    @Test
    public void anAdxRewardClickReachesTheListenerAndIsReported() throws Exception {
        Recorder r = new Recorder();
        UnionAdSlot slot = new UnionAdSlot(207);
        slot.setUnitId("adx_click");
        // Loads straight from the adx_click unit, outside any waterfall list.
        AdxLoader.load(slot, "adx", r, null, false);
        waitFor(() -> r.has("onLoad"));
        RewardAdHolder holder = (RewardAdHolder) r.ad;
        holder.setAdInteractionListener(r);
        activity.setContentView(new android.widget.FrameLayout(activity));
        holder.showRewardVideoAd(activity);
        // performClick runs synchronously, so the call list can be checked at once with no idle
        // step.
        activity.findViewById(com.lannevel.adx.sdk.R.id.actionView).performClick();
        assertEquals("[onLoad, onAdShow, onAdVideoBarClick]", r.calls.toString());
        assertEquals(1, events("ad_click").size());
        // Releases the video player this show started, since the test never plays it to the end.
        Jzvd.releaseAllVideos();
    }

    @Test
    public void fullScreenWaterfallFallsThroughOrFailsOnce() throws Exception {
        Recorder r = runFullScreen(203);
        assertEquals("[onLoad]", r.calls.toString());
        assertEquals("wf_full_ok", ((FullScreenAdHolder) r.ad).getAdInfo().unitId);
        assertEquals("[onError 5004]", runFullScreen(204).calls.toString());
    }

    @Test
    public void withNeitherBarrierNorPoolTheWaterfallsStillAnswerOnThreadsThatDoNotPileUp() throws Exception {
        // Threads counted by name prefix before any walk, so only threads the walks add are
        // measured.
        long before = poolThreads();
        // An ad another walk cached would make the same material a duplicate (60007).
        while (AdCacheStore.poll(201) != null) {
        }
        assertEquals("[onLoad]", runReward(201, null).calls.toString());
        assertEquals("[onLoad]", runFullScreen(203, null).calls.toString());
        // Six walks in all, two filling and four failing; at most four new union_ad- threads may
        // remain.
        for (int i = 0; i < 2; i++) {
            assertEquals("[onError 5004]", runReward(202, null).calls.toString());
            assertEquals("[onError 5004]", runFullScreen(204, null).calls.toString());
        }
        long added = poolThreads() - before;
        assertTrue("union_ad threads added: " + added, added <= 4);
    }

    private static long poolThreads() {
        // getAllStackTraces lists only live threads, so finished threads drop out of the count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("union_ad-")).count();
    }

    @Test
    public void aHigherCachedCpmCutsTheWaterfall() throws Exception {
        UnionAdSlot slot = new UnionAdSlot(102);
        // With nothing cached for 102 yet, a slot at cpm 10 is not outbid.
        slot.setCpm("10");
        assertFalse(WaterFullScreenVideoAdBackup.isOutbiddenByFullScene(slot));
        Recorder cached = new Recorder();
        UnionAdSlot unit = new UnionAdSlot(102);
        unit.setUnitId("wf_cached_20");
        GdtAdHelper.loadFullScreenInterstitial(unit, AdConfig.create(false, null, cached, null, "p"));
        waitFor(() -> cached.ad != null);
        ((FullScreenAdHolder) cached.ad).getAdInfo().cpm = "20";
        AdCacheStore.put(102, cached.ad);
        assertTrue(WaterFullScreenVideoAdBackup.isOutbiddenByFullScene(slot));
        slot.setCpm("30");
        assertFalse(WaterFullScreenVideoAdBackup.isOutbiddenByFullScene(slot));
        // With a negative full bidding slot id the bidding cut-off is off.
        slot.setCpm("1");
        assertFalse(WaterFullScreenVideoAdBackup.isOutbiddenByBidding(slot));
    }

    @Test
    public void splashWalkTakesEachEntryUntilOneFills() throws Exception {
        Recorder r = new Recorder();
        UnionAdSlot slot = new UnionAdSlot(205);
        new SplashAdLoader(slot, AdTool.getAdTool().getAdxManager().getWfList(205), r, 3000).loadNext("");
        waitFor(() -> !r.calls.isEmpty());
        assertEquals("[onLoad]", r.calls.toString());
        assertEquals("wf_splash_ok", ((SplashAdWrapper) r.ad).getAdInfo().unitId);
        // The walk also writes the filling network's app id into the slot.
        assertEquals("gdt-app", slot.getAppId());

        Recorder failed = new Recorder();
        // Slot 206's list yields only error 5004.
        new SplashAdLoader(new UnionAdSlot(206), AdTool.getAdTool().getAdxManager().getWfList(206), failed, 3000).loadNext("");
        waitFor(() -> !failed.calls.isEmpty());
        assertEquals("[onError 5004]", failed.calls.toString());
    }

    @Test
    public void splashTaskSetsEachNetworksOwnAppId() throws Exception {
        for (String net : new String[]{"gdt", "tt", "ks", "noah", "ssp", "smb"}) {
            UnionAdSlot slot = new UnionAdSlot(206);
            SplashAdLoader loader = new SplashAdLoader(slot, new ArrayList<>(), new Recorder(), 3000);
            // run() is called on the test thread with an empty list, so the slot's app id can be
            // checked as soon as it returns.
            new SplashAdTask(loader, "", net, "").run();
            assertEquals(net + "-app", slot.getAppId());
        }
    }

    @Test
    public void bannerFallbackRunsOnce() throws Exception {
        final List<UnionBannerAd> banners = new ArrayList<>();
        UnionAdSlot slot = new UnionAdSlot(102);
        BannerAdLoader loader = new BannerAdLoader(slot, new UnionBannerAd.UnionBannerAdListener() {
            public void onLoad(List<UnionBannerAd> ads) { banners.addAll(ads); }
            public void onError(int code, String msg) { }
        });
        // A fresh loader reports no next step; after one fallback call it does.
        assertFalse(loader.hasNext());
        loader.loadNext("tt");
        assertTrue(loader.hasNext());
        waitFor(() -> banners.size() == 1);
        // Falling back from tt gives the gdt unit gdt_full_102 with source gdt.
        assertEquals("gdt_full_102", banners.get(0).getAdInfo().unitId);
        assertEquals("gdt", banners.get(0).getAdInfo().source);
    }
}
