package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.ads.DrawAdInfo;

import java.util.List;

/**
 * Cpm questions answered from the ad cache.
 */
public final class BiddingCpmUtil {

    static double cpmOf(DrawAdInfo info) {
        try {
            return Double.parseDouble(info.cpm);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The cpm of the slot's next cached ad (the oldest still valid), 0 without one. */
    public static double getCpm(long slotId) {
        List<DrawAdInfo> infos = AdCacheStore.infos(slotId);
        return infos.isEmpty() ? 0 : cpmOf(infos.get(0));
    }

    /** The highest cpm among the slot's cached ads, 0 without one. */
    public static double getMaxCpm(long slotId) {
        double max = 0;
        for (DrawAdInfo info : AdCacheStore.infos(slotId)) {
            max = Math.max(max, cpmOf(info));
        }
        return max;
    }

    /** Whether a valid ad of this unit is cached in any slot. */
    public static boolean hasCache(String unitId) {
        for (DrawAdInfo info : AdCacheStore.allInfos()) {
            if (info.unitId.equals(unitId)) {
                return true;
            }
        }
        return false;
    }

    public static double getDefaultCpm() {
        return AdTool.getAdTool().getAdxManager().getDefaultCpm();
    }
}
