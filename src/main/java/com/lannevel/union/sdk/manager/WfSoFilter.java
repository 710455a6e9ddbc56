/*
 * Counts no-fill results per slot and network, and logs each new count with the failure's code and
 * message.
 */
package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the no-fills of each network per slot, for the waterfall filter.
 */
public final class WfSoFilter {
    static final Map<String, Integer> NO_FILLS = new HashMap<>();

    public static synchronized void recordNoFill(UnionAdSlot slot, int code, String msg, String net) {
        // Slot 7 on gdt gives the key 7:gdt, so each network of a slot is counted apart.
        String key = slot.getSlotId() + ":" + net;
        Integer count = NO_FILLS.get(key);
        NO_FILLS.put(key, count == null ? 1 : count + 1);
        BLogger.d("UAD_FEED_LOG_DWF", key + " 无填充次数=" + NO_FILLS.get(key) + " " + code + ":" + msg);
    }
}
