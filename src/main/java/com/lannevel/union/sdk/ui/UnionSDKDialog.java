/*
 * Builds the confirm dialog shown before an app ad downloads, and reports the user's choice
 * through a two-method listener.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

public final class UnionSDKDialog {

    /**
     * One method per button: onDownload for the positive button, onCancel for the negative one.
     */
    public interface OnDownloadDialogBtnClickListener {
        void onDownload();

        void onCancel();
    }

    /**
     * A confirm dialog before an app ad downloads, built on the current activity when there is
     * one (a window needs it); the caller shows it.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, DrawAdInfo info) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        // A null info leaves the app name empty, so the message is shown with no name.
        String app = info == null ? "" : info.appName;
        // Dismissing with back or an outside touch calls neither listener method; only a button
        // press does.
        return new AlertDialog.Builder(activity != null ? activity : context)
                .setTitle("下载确认")
                .setMessage("确定下载 " + app + " 吗？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes itself after either button, so the listener need not
                        // dismiss it.
                        listener.onDownload();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .create();
    }
}
