package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.FullScreenAdHolder;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The one dialog the SDK shows over the app: the "watch again" offer after a reward video, or a
 * feed video, closed again when the feed ad closes.
 */
public final class FeedDialogUtils {
    private static Dialog dialog;

    /**
     * Offers another video on the app's current activity. Accepting loads the slot's reward video
     * again and shows it with the same listener; declining, or a load that fails, tells the
     * listener of the close. Without a live activity the close is told at once.
     */
    public static void showAgainDialog(final UnionRewardVideoAd.RewardAdInteractionListener listener, final DrawAdInfo info) {
        if (listener == null) {
            return;
        }
        Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
        if (info == null || activity == null || activity.isFinishing()) {
            listener.onAdClose();
            return;
        }
        dismissFeedDialog();
        final boolean[] again = new boolean[1];
        dialog = new AlertDialog.Builder(activity).setMessage("再看一个视频？")
                .setPositiveButton("再看一个", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        again[0] = true;
                    }
                }).setNegativeButton("关闭", null).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (again[0]) {
                    watchAgain(listener, info);
                } else {
                    listener.onAdClose();
                }
            }
        });
        dialog.show();
    }

    private static void watchAgain(final UnionRewardVideoAd.RewardAdInteractionListener listener, DrawAdInfo info) {
        UnionAdSlot slot = new UnionAdSlot(info.slotId);
        // The reload goes to GDT: with the GDT ad's own unit, else with the slot's gdt unit.
        slot.setUnitId("gdt".equals(info.source) ? info.unitId : AdTool.getAdTool().getAdxManager().getAdUnitId(info.slotId, "gdt"));
        GdtAdHelper.loadRewardVideo(slot, AdConfig.create(false, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                ad.setAdInteractionListener(listener);
                ad.showRewardVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity());
            }

            @Override
            public void onError(int code, String msg) {
                listener.onAdClose();
            }
        }, null, null, info.placementId));
    }

    /** Shows a feed video's view in the dialog; its dismissal tells the holder's listener of the close. */
    public static void showFeedDialog(Activity activity, View view, final FullScreenAdHolder holder) {
        dismissFeedDialog();
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (holder.getAdInteractionListener() != null) {
                    holder.getAdInteractionListener().onAdClose();
                }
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
