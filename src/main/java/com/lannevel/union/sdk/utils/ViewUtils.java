/*
 * Both public methods look up the first view with a given tag in the current activity's window,
 * using the shared activity tracker, and detach that view from its parent.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Removes the tip views laid over an ad (tagged click_tips and full_countdown_tips) from the
 * current activity.
 */
public final class ViewUtils {
    public static final String CLICK_TIPS = "click_tips";
    public static final String FULL_COUNTDOWN_TIPS = "full_countdown_tips";

    private static void removeTagged(String tag) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        View tips = activity.getWindow().getDecorView().findViewWithTag(tag);
        // If there is no current activity, no tagged view or no ViewGroup parent, the call does
        // nothing, so it can be made when no tip is shown.
        if (tips != null && tips.getParent() instanceof ViewGroup) {
            ((ViewGroup) tips.getParent()).removeView(tips);
        }
    }

    public static void removeClickViewTips() {
        removeTagged(CLICK_TIPS);
    }

    public static void removeFullCountdownViewTips() {
        removeTagged(FULL_COUNTDOWN_TIPS);
    }
}
