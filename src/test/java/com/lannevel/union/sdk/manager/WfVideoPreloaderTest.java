package com.lannevel.union.sdk.manager;

import com.lannevel.union.sdk.SdkTestBase;
import com.lannevel.union.sdk.ads.DrawAdInfo;

import org.junit.Test;

import static org.junit.Assert.*;

public class WfVideoPreloaderTest extends SdkTestBase {

    private static DrawAdInfo closed(long slotId) {
        DrawAdInfo info = new DrawAdInfo();
        info.slotId = slotId;
        return info;
    }

    @Test
    public void aClosedVideoRunsItsSlotsWaterfallIntoTheCache() throws Exception {
        WfVideoPreloader.preloadWfVideo(closed(213));
        WfVideoPreloader.preloadWfVideo(closed(214));
        waitFor(() -> BiddingCpmUtil.getMaxCpm(213) == 10 && BiddingCpmUtil.getMaxCpm(214) == 10);
        assertTrue(BiddingCpmUtil.hasCache("preload_reward"));
        assertTrue(BiddingCpmUtil.hasCache("preload_full"));
        // The reward slot's empty first layer was a no-fill on the way.
        assertFalse(AdCacheStore.infos(213).get(0).unitId.isEmpty());
    }

    @Test
    public void theRewardRuleAsksForTheVideosLengthUpTo15s() {
        DrawAdInfo info = new DrawAdInfo();
        info.duration = 8000;
        assertFalse(AdValidator.checkReward(info, 7999));
        assertTrue(AdValidator.checkReward(info, 8000));
        info.duration = 60000;
        assertTrue(AdValidator.checkReward(info, 15000));
        info.duration = 0;
        assertFalse(AdValidator.checkReward(info, 14999));
        assertFalse(AdValidator.checkReward(null, 60000));
    }
}
