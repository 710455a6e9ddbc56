package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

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
     * Offers another video on the app's current activity and tells the listener of the close once
     * the offer is dismissed; without a live activity the close is told at once.
     */
    public static void showAgainDialog(final UnionRewardVideoAd.RewardAdInteractionListener listener, DrawAdInfo info) {
        if (listener == null) {
            return;
        }
        Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
        if (info == null || activity == null || activity.isFinishing()) {
            listener.onAdClose();
            return;
        }
        dismissFeedDialog();
        dialog = new AlertDialog.Builder(activity).setMessage("再看一个视频？")
                .setPositiveButton("再看一个", null).setNegativeButton("关闭", null).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClose();
            }
        });
        dialog.show();
    }

    public static void dismissFeedDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
