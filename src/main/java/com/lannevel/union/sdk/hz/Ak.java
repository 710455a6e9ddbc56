/*
 * Gates a native library. init and start both read a list string from the ADX manager and store
 * it, together with the given package name, in AdSettings. Both do nothing more when either value
 * is empty. init runs the native validation on every call and runs native setup once while valid;
 * start runs activity-bound setup once. canHandle requires both settings, the native intent check
 * and the most recent validation result.
 */
package com.lannevel.union.sdk.hz;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.report.AdEventReporter;

public class Ak {
    /**
     * Both init and start share this flag, so whichever setup succeeds first stops the other from
     * running its own. A false result leaves it unset, so setup can be tried again.
     */
    private static boolean initialized;
    private static boolean valid;

    static {
        // Loading in the static initializer binds the natives before any method runs; if the
        // library cannot load, class initialisation fails.
        System.loadLibrary("ency");
    }

    // Native initialisation; the result marks the bridge as initialised.
    private static native boolean g(String list, String mCpk);

    // Native check whether the intent may be handled.
    private static native boolean f(Intent intent, String appPackage, String dst_deep_link);

    // Native initialisation bound to the given activity.
    private static native boolean b(Activity activity, String list, String mCpk);

    // Native validation of the current list and package.
    private static native boolean h(String list, String mCpk);

    /**
     * Evaluation short-circuits: the native f runs only when both settings are non-empty, and
     * valid is checked last, so f still runs when the last validation failed.
     */
    public static boolean canHandle(Intent intent, String cpk, String dst_deep_link) {
        return !TextUtils.isEmpty(AdSettings.list) && !TextUtils.isEmpty(AdSettings.mCpk)
                && f(intent, cpk, dst_deep_link) && valid;
    }

    public static void init(String mCpk) {
        // valid is cleared first, so an early return on empty settings leaves canHandle returning
        // false.
        valid = false;
        AdSettings.list = AdTool.getAdTool().getAdxManager().getBp();
        AdSettings.mCpk = mCpk;
        if (TextUtils.isEmpty(AdSettings.list) || TextUtils.isEmpty(AdSettings.mCpk)) {
            return;
        }
        valid = h(AdSettings.list, AdSettings.mCpk);
        if (!initialized && valid) {
            // The report comes before the native setup, so it fires even when g returns false, and
            // fires again on the next init.
            AdEventReporter.reportInit(mCpk);
            initialized = g(AdSettings.list, AdSettings.mCpk);
        }
    }

    public static void start(Activity activity, String mCpk) {
        AdSettings.list = AdTool.getAdTool().getAdxManager().getBp();
        AdSettings.mCpk = mCpk;
        if (TextUtils.isEmpty(AdSettings.list) || TextUtils.isEmpty(AdSettings.mCpk)) {
            return;
        }
        // start neither checks nor sets valid, so start alone never lets canHandle return true.
        if (!initialized) {
            AdEventReporter.reportInit(AdSettings.mCpk);
            initialized = b(activity, AdSettings.list, AdSettings.mCpk);
        }
    }
}
