/*
 * Turns ad lifecycle events into named tracking events for ReportHandler. Events about a loaded or
 * shown ad start from buildEventParams on its info. Events about a request or a failure start from
 * slot parameters: slot id and source, plus unit and waterfall order when a slot object is given.
 * Error events add a code and a message through error. Every entry point builds a fresh map, so no
 * two calls share parameters.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ads.DrawAdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One static method per ad event. Each builds its parameters from the ad's info (a null info
 * gives an event with no ad parameters) and hands them to ReportHandler.
 */
public final class AdEventReporter {

    /** The parameters every ad event carries; empty for a null info. */
    public static Map<String, String> buildEventParams(DrawAdInfo info) {
        // A fresh map per call, because callers add their own keys to it.
        Map<String, String> params = new HashMap<>();
        if (info == null) {
            return params;
        }
        // Fields are copied as they are, so a null field becomes a null value rather than a
        // missing key.
        params.put("slot_id", String.valueOf(info.slotId));
        params.put("unit_id", info.unitId);
        params.put("source", info.source);
        params.put("ad_id", info.id);
        params.put("cpm", info.cpm);
        params.put("wf_sort", info.wfSort);
        params.put("wf_switch", info.wfSwitch);
        params.put("placement_id", info.placementId);
        // A fetch cost of 0 or below adds no key.
        if (info.fetchCost > 0) {
            params.put("fetch_cost", String.valueOf(info.fetchCost));
        }
        // Null and empty cache times both add no key.
        if (info.cacheTime != null && !info.cacheTime.isEmpty()) {
            params.put("cache_time", info.cacheTime);
        }
        return params;
    }

    /**
     * Shared body of the events that carry nothing but the ad's own parameters.
     */
    private static void event(String name, DrawAdInfo info) {
        ReportHandler.onEvent(name, buildEventParams(info));
    }

    /**
     * Base parameters for events tied to a slot id rather than to a loaded ad.
     */
    private static Map<String, String> slotParams(long slotId, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("slot_id", String.valueOf(slotId));
        params.put("source", source);
        return params;
    }

    private static Map<String, String> slotParams(UnionAdSlot slot, String source) {
        // A null slot reports slot_id 0 and no unit or waterfall order, so the event is still
        // sent.
        Map<String, String> params = slotParams(slot == null ? 0L : slot.getSlotId(), source);
        if (slot != null) {
            params.put("unit_id", slot.getUnitId());
            params.put("wf_sort", slot.getWf_sort());
        }
        return params;
    }

    /**
     * Writes code and message into the given map, so callers must pass a map they own. A code of
     * -1 becomes "-1", and a null msg stays null.
     */
    private static void error(String name, Map<String, String> params, int code, String msg) {
        params.put("code", String.valueOf(code));
        params.put("msg", msg);
        ReportHandler.onEvent(name, params);
    }

    /**
     * Uses the same event name as reportRequestStart and is told apart only by the extra is_buff
     * key.
     */
    public static void reportRequest(UnionAdSlot slot, String source, boolean isBuff) {
        Map<String, String> params = slotParams(slot, source);
        params.put("is_buff", String.valueOf(isBuff));
        ReportHandler.onEvent("ad_request", params);
    }

    public static void reportRequestStart(UnionAdSlot slot, String source) {
        ReportHandler.onEvent("ad_request", slotParams(slot, source));
    }

    /**
     * This id-only form sends no unit_id or wf_sort keys.
     */
    public static void reportLoadError(long slotId, String source, int code, String msg) {
        error("ad_load_error", slotParams(slotId, source), code, msg);
    }

    public static void reportLoadError(UnionAdSlot slot, String source, int code, String msg) {
        error("ad_load_error", slotParams(slot, source), code, msg);
    }

    public static void reportAdError(UnionAdSlot slot, String source, int code, String msg) {
        error("ad_sdk_error", slotParams(slot, source), code, msg);
    }

    /**
     * Reported under ad_show_error with only the slot id and the source.
     */
    public static void reportError(long slotId, String source, int code, String msg) {
        error("ad_show_error", slotParams(slotId, source), code, msg);
    }

    /**
     * String.valueOf turns a null message into "null", so the msg key always holds a string.
     */
    public static void reportError(String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("msg", String.valueOf(msg));
        ReportHandler.onEvent("ad_sdk_exception", params);
    }

    /**
     * Carries the caller's report string instead of slot or ad parameters.
     */
    public static void reportVideoError(String reportInfo, String source, int code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("report_info", reportInfo);
        params.put("source", source);
        error("ad_video_error", params, code, msg);
    }

    /**
     * The given source replaces the info's own source, and it is still set when info is null.
     */
    public static void reportNoAdToShow(DrawAdInfo info, String source) {
        Map<String, String> params = buildEventParams(info);
        params.put("source", source);
        ReportHandler.onEvent("ad_no_show", params);
    }

    public static void reportInit(String packageName) {
        Map<String, String> params = new HashMap<>();
        params.put("cpk", packageName);
        ReportHandler.onEvent("bridge_init", params);
    }

    public static void reportInitResult(String source, int result, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("result", String.valueOf(result));
        params.put("msg", msg);
        ReportHandler.onEvent("sdk_init", params);
    }

    /**
     * Adds the bidding network and slot under their own keys, so the ad's own slot_id and source
     * stay intact.
     */
    public static void reportBiddingEvent(String source, long slotId, DrawAdInfo info, Object other, String event) {
        Map<String, String> params = buildEventParams(info);
        params.put("bidding_source", source);
        params.put("bidding_slot_id", String.valueOf(slotId));
        ReportHandler.onEvent(event, params);
    }

    /**
     * The bidding event's name goes into the event key, while every such failure is sent as
     * bidding_error.
     */
    public static void reportBiddingError(String source, long slotId, String event, String msg) {
        Map<String, String> params = slotParams(slotId, source);
        params.put("event", event);
        params.put("msg", String.valueOf(msg));
        ReportHandler.onEvent("bidding_error", params);
    }

    /**
     * duration holds the watch time in milliseconds.
     */
    public static void reportWatchDuration(DrawAdInfo info, long durationMs) {
        Map<String, String> params = buildEventParams(info);
        params.put("duration", String.valueOf(durationMs));
        ReportHandler.onEvent("ad_watch_duration", params);
    }

    /**
     * Uses the same duration key as a watch report, here holding the time played before the pause.
     */
    public static void reportPlayPause(DrawAdInfo info, long playedMs) {
        Map<String, String> params = buildEventParams(info);
        params.put("duration", String.valueOf(playedMs));
        ReportHandler.onEvent("ad_play_pause", params);
    }

    public static void cacheAd(DrawAdInfo info) {
        event("ad_cache", info);
    }

    public static void reportLoadSuccess(DrawAdInfo info) {
        event("ad_load_success", info);
    }

    public static void reportDuplicate(DrawAdInfo info) {
        event("ad_duplicate", info);
    }

    public static void reportRender(DrawAdInfo info) {
        event("ad_render", info);
    }

    public static void reportShow(DrawAdInfo info) {
        event("ad_show", info);
    }

    public static void reportExpose(DrawAdInfo info) {
        event("ad_expose", info);
    }

    public static void reportClick(DrawAdInfo info) {
        event("ad_click", info);
    }

    public static void reportFirstClick(DrawAdInfo info) {
        event("ad_first_click", info);
    }

    public static void reportClose(DrawAdInfo info) {
        event("ad_close", info);
    }

    public static void reportSkip(DrawAdInfo info) {
        event("ad_skip", info);
    }

    /**
     * A splash dismissal is sent as ad_show_end.
     */
    public static void reportSplashDismiss(DrawAdInfo info) {
        event("ad_show_end", info);
    }

    public static void reportVideoComplete(DrawAdInfo info) {
        event("ad_video_complete", info);
    }

    public static void reportRewardReached(DrawAdInfo info) {
        event("ad_reward_reached", info);
    }

    /**
     * Event names here differ from the method names: an active download is sent as
     * ad_download_start.
     */
    public static void reportDownloadActive(DrawAdInfo info) {
        event("ad_download_start", info);
    }

    public static void reportDownloadFinished(DrawAdInfo info) {
        event("ad_download_finish", info);
    }

    public static void reportInstall(DrawAdInfo info) {
        event("ad_install", info);
    }
}
