/*
 * Drives the SDK's tt paths against the stub ad networks: a splash walk, a splash loaded straight
 * from a single unit, the reward and full-screen waterfalls reused from WaterfallTest, and a
 * banner fallback from gdt. Each test hands a Recorder to a loader as its listener, waits for the
 * first callback, then works the returned holder. It then compares the recorder's whole call list
 * and counts reported events by name. The slot ids select waterfall lists from the adx manager's
 * settings, and events add up within a test, so the full-screen loop expects three exposes at its
 * end.
 */
package com.lannevel.union.sdk.networks;

import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.Recorder;
import com.lannevel.union.sdk.SdkTestBase;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.ads.FullScreenAdHolder;
import com.lannevel.union.sdk.ads.RewardAdHolder;
import com.lannevel.union.sdk.ads.SplashAdWrapper;
import com.lannevel.union.sdk.gdt.DownloadReporter;
import com.lannevel.union.sdk.waterfall.BannerAdLoader;
import com.lannevel.union.sdk.waterfall.SplashAdLoader;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.lannevel.union.sdk.waterfall.WaterfallTest.runFullScreen;
import static com.lannevel.union.sdk.waterfall.WaterfallTest.runReward;
import static org.junit.Assert.*;

public class TtNetworkTest extends SdkTestBase {

    /**
     * Returns as soon as the recorder holds any callback, load or error, so callers must check
     * which one it was.
     */
    static Recorder walkSplash(long slotId) throws Exception {
        Recorder r = new Recorder();
        new SplashAdLoader(new UnionAdSlot(slotId), AdTool.getAdTool().getAdxManager().getWfList(slotId), r, 3000).loadNext("");
        waitFor(() -> !r.calls.isEmpty());
        return r;
    }

    @Test
    public void splashFallsThroughRendersAndReportsShowClickAndClose() throws Exception {
        // The walk must end in exactly one callback, a load from the tt_splash_ok unit.
        Recorder r = walkSplash(208);
        assertEquals("[onLoad]", r.calls.toString());
        SplashAdWrapper splash = (SplashAdWrapper) r.ad;
        assertEquals("tt_splash_ok", splash.getAdInfo().unitId);
        // The listener must be set before render, or the show, click and close callbacks would not
        // reach the recorder.
        splash.setInteractionListener(r);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        assertTrue(splash.render(container));
        splash.getTTSplashAd().click();
        // 5000 ms covers the stub splash's 5 s close delay, which produces the onAdTimeOver entry.
        idleFor(5000);
        assertEquals("[onLoad, onAdShow, onAdClick, onAdTimeOver]", r.calls.toString());
        assertEquals(1, events("ad_show").size());
        assertEquals(1, events("ad_show_end").size());
    }

    @Test
    public void aDownloadSplashReportsStartAndFinishOnce() throws Exception {
        Recorder r = new Recorder();
        UnionAdSlot slot = new UnionAdSlot(208);
        slot.setUnitId("tt_app_splash");
        // Loads from the tt_app_splash unit alone, with no waterfall list behind it.
        DownloadReporter.loadSplashAd(slot, r, null, "p", 3000, false);
        waitFor(() -> r.has("onLoad"));
        SplashAdWrapper splash = (SplashAdWrapper) r.ad;
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.render(container);
        CSJSplashAd ad = splash.getTTSplashAd();
        // Two clicks, yet each download event must be counted once for this ad.
        ad.click();
        ad.click();
        assertEquals(1, events("ad_download_start").size());
        assertEquals(1, events("ad_download_finish").size());
        assertEquals(1, events("ad_download_report").size());
        // The report's download key ends in the unit id.
        assertTrue(events("ad_download_report").get(0).contains("download_key=com.standin.tt.tt_app_splash"));
    }

    @Test
    public void rewardLayerFallsThroughAndPlaysToTheReward() throws Exception {
        Recorder r = runReward(209);
        assertEquals("[onLoad]", r.calls.toString());
        RewardAdHolder holder = (RewardAdHolder) r.ad;
        assertEquals("tt", holder.getAdInfo().source);
        playReward(holder, r);
        // The reward event's trans_id must equal the loaded ad's own id.
        assertTrue(events("ad_reward").get(0).contains("trans_id=" + holder.getAdInfo().id));
    }

    @Test
    public void fullScreenLayersLoadTheirKindAndShow() throws Exception {
        // Slots 210 to 212 each load a different full-screen kind; only 211 needs its feed dialog
        // closed by hand.
        for (long slotId : new long[]{210, 211, 212}) {
            Recorder r = runFullScreen(slotId);
            assertEquals("[onLoad]", r.calls.toString());
            FullScreenAdHolder holder = (FullScreenAdHolder) r.ad;
            holder.setAdInteractionListener(r);
            holder.setRenderListener(r);
            activity.setContentView(new FrameLayout(activity));
            holder.showFullScreenVideoAd(activity);
            idleFor(15000);
            assertTrue(slotId + " " + r.calls, r.has("onAdShow"));
            if (slotId == 211) {
                closeFeedDialog(r);
            }
            // The splash was asked for with the settings' timeout; each close took its view out.
            assertEquals(4000, TTAdNative.splashTimeout);
            assertContentIsTheAppsOwn(slotId + "");
        }
        // One expose for each of the three slots, counted across the whole loop.
        assertEquals(3, events("ad_expose").size());
    }

    @Test
    public void bannerFallbackFromGdtLoadsATtBanner() throws Exception {
        final List<UnionBannerAd> banners = new ArrayList<>();
        final Recorder r = new Recorder();
        BannerAdLoader loader = new BannerAdLoader(new UnionAdSlot(102), new UnionBannerAd.UnionBannerAdListener() {
            public void onLoad(List<UnionBannerAd> ads) { banners.addAll(ads); }
            public void onError(int code, String msg) { r.onError(code, msg); }
        });
        // The argument names the network to fall back from: gdt here gives the tt banner, while
        // WaterfallTest's tt gives a gdt one.
        loader.loadNext("gdt");
        waitFor(() -> banners.size() == 1);
        assertEquals("tt_banner_102", banners.get(0).getAdInfo().unitId);
        activity.setContentView(banners.get(0).getBannerView());
        // Attaching the banner view and one idle pass are enough for a single expose event.
        idleFor(0);
        assertEquals(1, events("ad_expose").size());
    }
}
