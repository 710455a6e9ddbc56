/*
 * Each test drives slots whose waterfalls lead to one network per index, using runReward,
 * runFullScreen and TtNetworkTest.walkSplash, then shows the result and checks the recorded
 * callbacks and events. Reward slots start at 220, splash slots at 230, and the full-screen slots
 * run from 240 to 262. NETS[i] names the network expected at index i and labels failing
 * assertions.
 */
package com.lannevel.union.sdk.networks;

import android.widget.FrameLayout;

import com.lannevel.union.sdk.Recorder;
import com.lannevel.union.sdk.SdkTestBase;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.FullScreenAdHolder;
import com.lannevel.union.sdk.ads.RewardAdHolder;
import com.lannevel.union.sdk.ads.SplashAdWrapper;

import com.lannevel.union.sdk.fetcher.SmbAdFetcher;
import com.lannevel.union.sdk.fetcher.SspAdFetcher;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import standin.StandIn;

import static com.lannevel.union.sdk.networks.TtNetworkTest.walkSplash;
import static com.lannevel.union.sdk.waterfall.WaterfallTest.runFullScreen;
import static com.lannevel.union.sdk.waterfall.WaterfallTest.runReward;
import static org.junit.Assert.*;

/** The ks, ssp, smb, noah and op networks, each reached through the waterfall that calls it. */
public class OtherNetworksTest extends SdkTestBase {

    private FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void rewardLayersFallThroughTheEmptyUnitAndPlayToTheReward() throws Exception {
        // Slot 220 + i should fall through its empty unit and land on the i-th network's reward_ok
        // unit.
        for (int i = 0; i < NETS.length; i++) {
            Recorder r = runReward(220 + i);
            assertEquals(NETS[i], "[onLoad]", r.calls.toString());
            RewardAdHolder holder = (RewardAdHolder) r.ad;
            assertEquals(NETS[i], holder.getAdInfo().source);
            assertEquals(NETS[i] + "_reward_ok", holder.getAdInfo().unitId);
            playReward(holder, r);
        }
        // Each network's played reward logs one ad_reward.
        assertEquals(NETS.length, events("ad_reward").size());
    }

    @Test
    public void splashesFallThroughRenderAndAnswerTheirReadiness() throws Exception {
        // This loop covers only the first four entries of NETS, slots 230 to 233.
        for (int i = 0; i < 4; i++) {
            Recorder r = walkSplash(230 + i);
            assertEquals(NETS[i], "[onLoad]", r.calls.toString());
            SplashAdWrapper splash = (SplashAdWrapper) r.ad;
            assertEquals(NETS[i], splash.getAdInfo().source);
            assertTrue(NETS[i], splash.isValid());
            splash.setInteractionListener(r);
            assertTrue(splash.render(container()));
            // Running 5 s lets each splash time out, after which it is no longer valid.
            idleFor(5000);
            assertEquals(NETS[i], "[onLoad, onAdShow, onAdTimeOver]", r.calls.toString());
            assertFalse(NETS[i], splash.isValid());
        }
        assertEquals(4, events("ad_render").size());
        assertEquals(4, events("ad_show_end").size());
    }

    @Test
    public void ksSplashClicksSkipsAndShowErrorsReachTheListener() throws Exception {
        // Slot 230 gives the ks splash, driven through getKsSplashAd.
        Recorder r = walkSplash(230);
        SplashAdWrapper splash = (SplashAdWrapper) r.ad;
        splash.setInteractionListener(r);
        splash.render(container());
        splash.getKsSplashAd().click();
        splash.getKsSplashAd().skip();
        splash.getKsSplashAd().showError(5, "broken");
        // The show error reaches the listener as a second onAdSkip, but only the real skip logs
        // ad_skip, and the error logs ad_show_error with its code.
        assertEquals("[onLoad, onAdShow, onAdClick, onAdSkip, onAdSkip]", r.calls.toString());
        assertEquals(1, events("ad_skip").size());
        assertTrue(events("ad_show_error").get(0).contains("code=5"));
    }

    @Test
    public void fullScreenLayersOfKsSspAndSmbLoadAndShow() throws Exception {
        // The 240s, 250s and 260s are full-screen slots that lead to ks, ssp and smb, as the test
        // name has it.
        long[] slots = {240, 241, 242, 250, 251, 260, 261, 262};
        for (long slotId : slots) {
            Recorder r = runFullScreen(slotId);
            assertEquals(slotId + "", "[onLoad]", r.calls.toString());
            FullScreenAdHolder holder = (FullScreenAdHolder) r.ad;
            holder.setAdInteractionListener(r);
            container();
            holder.showFullScreenVideoAd(activity);
            idleFor(15000);
            assertTrue(slotId + " " + r.calls, r.has("onAdShow"));
            // Slot 250 must have its dialog closed through closeFeedDialog before the content
            // check.
            if (slotId == 250) {
                closeFeedDialog(r);
            }
            // A closed ad leaves only the app's own view in the content.
            assertContentIsTheAppsOwn(slotId + "");
        }
        // Each full-screen slot logs one ad_expose.
        assertEquals(slots.length, events("ad_expose").size());
    }

    @Test
    public void sspAndSmbLoadsOnABiddingSlotCarryTheAdsCpm() throws Exception {
        // Each fetcher method is called directly as a (slot, config) consumer.
        List<BiConsumer<UnionAdSlot, AdConfig>> loads = Arrays.asList(SspAdFetcher::loadSplashAd,
                SspAdFetcher::loadFullScreenVideoAd, SmbAdFetcher::loadSplashAd, SmbAdFetcher::loadFullScreenVideoAd);
        // With StandIn.ecpm at 1234, each load is expected to carry cpm "12.34", which is the ecpm
        // divided by 100.
        StandIn.ecpm = 1234;
        try {
            for (BiConsumer<UnionAdSlot, AdConfig> load : loads) {
                Recorder r = new Recorder();
                UnionAdSlot slot = new UnionAdSlot(260);
                slot.setUnitId("bidding_unit");
                // A wf_switch of "2" makes this a bidding slot, as the test name has it.
                slot.setWf_switch("2");
                load.accept(slot, AdConfig.create(false, null, r, null, "p"));
                waitFor(() -> r.has("onLoad"));
                assertEquals("12.34", ((FullScreenAdHolder) r.ad).getAdInfo().cpm);
            }
        } finally {
            // Reset in finally so later tests do not inherit 1234, even when an assertion fails.
            StandIn.ecpm = -1;
        }
    }
}
