/*
 * Each public method builds its parameter map and passes it to track. track adds the bid's uuid
 * and ad_system and forwards the event to ReportHandler, which writes it to the log.
 */
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.entity.AdItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks an adx bid's show, impression, completion and exposure time as events.
 */
public final class LiquidAdTracker {

    /**
     * A null bid drops the event without logging. uuid and ad_system overwrite any caller keys of
     * the same name.
     */
    private static void track(String event, AdItem.Bid bid, Map<String, String> params) {
        if (bid == null) {
            return;
        }
        params.put("uuid", bid.getUuid());
        params.put("ad_system", bid.getAdSystem());
        ReportHandler.onEvent(event, params);
    }

    public static void show(AdItem.Bid bid) {
        track("adx_show", bid, new HashMap<String, String>());
    }

    public static void impress(AdItem.Bid bid) {
        track("adx_impress", bid, new HashMap<String, String>());
    }

    public static void complete(AdItem.Bid bid) {
        track("adx_complete", bid, new HashMap<String, String>());
    }

    public static void exposure(AdItem.Bid bid, long durationMs) {
        Map<String, String> params = new HashMap<>();
        // The duration is sent as decimal text, so 1500 becomes "1500".
        params.put("duration", String.valueOf(durationMs));
        track("adx_exposure", bid, params);
    }
}
