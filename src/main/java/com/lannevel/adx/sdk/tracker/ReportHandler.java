package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.Map;
import java.util.TreeMap;

/**
 * Event sink of the SDK. The collection server is not contacted: every event is written with its
 * parameters, sorted by key, under the UAD_REPORT tag, whether or not debug is on.
 */
public final class ReportHandler {
    public static final String TAG = "UAD_REPORT";

    public static void onEvent(String name, Map<String, String> params) {
        BLogger.d(TAG, name + " " + (params == null ? "{}" : new TreeMap<>(params).toString()), true);
    }
}
