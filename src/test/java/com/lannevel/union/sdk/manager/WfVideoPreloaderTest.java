/*
 * Checks how AdCacheStore and WfVideoPreloader work with the waterfall: a reward handed to the app
 * is the cached one and its close caches a fresh ad, and a cached ad that pays more than the slot
 * cuts the slot's waterfall until it is polled out. WaterfallTest's runReward and runFullScreen
 * walk the slot's waterfall.
 */
package com.lannevel.union.sdk.manager;

import com.lannevel.union.sdk.Recorder;
import com.lannevel.union.sdk.SdkTestBase;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.FullScreenAdHolder;
import com.lannevel.union.sdk.ads.RewardAdHolder;

import org.junit.Test;

import static com.lannevel.union.sdk.waterfall.WaterfallTest.runFullScreen;
import static com.lannevel.union.sdk.waterfall.WaterfallTest.runReward;
import static org.junit.Assert.*;

public class WfVideoPreloaderTest extends SdkTestBase {

    @Test
    public void aShownVideoLeavesTheCacheAndItsCloseRefillsIt() throws Exception {
        Recorder r = runReward(213);
        final RewardAdHolder shown = (RewardAdHolder) r.ad;
        // The ad handed to the app is the same info object that is first in the cache for slot
        // 213.
        assertSame(shown.getAdInfo(), AdCacheStore.infos(213).get(0));
        playReward(shown, r);
        // The reward slot's empty first layer was a no-fill on the way.
        waitFor(() -> AdCacheStore.infos(213).size() == 1 && AdCacheStore.infos(213).get(0) != shown.getAdInfo());
        // After the play, the single cached info for 213 comes from unit preload_reward.
        assertEquals("preload_reward", AdCacheStore.infos(213).get(0).unitId);
    }

    @Test
    public void anAppTakesACachedAdOutAndTheSlotsNextRequestIsNotCut() throws Exception {
        DrawAdInfo closed = new DrawAdInfo();
        closed.slotId = 215;
        // Preloading from a closed ad's info on slot 215 fills the cache with one ad.
        WfVideoPreloader.preloadWfVideo(closed);
        waitFor(() -> AdCacheStore.infos(215).size() == 1);
        // A cached ad that pays more than the slot's layer cuts the slot's waterfall.
        AdCacheStore.infos(215).get(0).cpm = "20";
        // The waterfall then ends with onError 60007, the same code a buffered GDT load gets for a
        // cached unit.
        assertEquals("[onError 60007]", runFullScreen(215).calls.toString());
        FullScreenAdHolder cached = (FullScreenAdHolder) AdCacheStore.poll(215);
        assertEquals("scene_full", cached.getAdInfo().unitId);
        // poll removes the ad, so a second poll returns null and the next run loads normally.
        assertNull(AdCacheStore.poll(215));
        assertEquals("[onLoad]", runFullScreen(215).calls.toString());
    }
}
