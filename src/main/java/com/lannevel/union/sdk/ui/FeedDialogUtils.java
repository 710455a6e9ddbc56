package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The one dialog the SDK shows over the app after an ad: the "watch again" offer after a reward
 * video, closed again when a feed ad closes.
 */
public final class FeedDialogUtils {
    private static Dialog dialog;

    /**
     * Offers another video on the app's current activity, when the app listens to the reward ad
     * and that activity is alive.
     */
    public static void showAgainDialog(UnionRewardVideoAd.RewardAdInteractionListener listener, DrawAdInfo info) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
        if (listener == null || info == null || activity == null || activity.isFinishing()) {
            return;
        }
        dismissFeedDialog();
        dialog = new AlertDialog.Builder(activity).setMessage("再看一个视频？").setPositiveButton("好的", null).create();
        dialog.show();
    }

    public static void dismissFeedDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
