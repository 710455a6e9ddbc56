package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

/**
 * SDK logger over android.util.Log. The two-argument forms log only in debug mode; the
 * three-argument forms log whenever force is true, even with debug off.
 */
public final class BLogger {
    public static boolean debug;

    public static void d(String tag, String msg) {
        d(tag, msg, false);
    }

    public static void d(String tag, String msg, boolean force) {
        if (debug || force) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, false);
    }

    public static void e(String tag, String msg, boolean force) {
        if (debug || force) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
