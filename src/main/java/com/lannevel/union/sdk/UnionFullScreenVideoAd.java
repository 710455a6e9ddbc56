/*
 * Defines a full-screen video ad that the host shows on an activity after setting listeners for
 * show, bar click, close, video completion and reward verification; unlike banner and feed loads,
 * a load delivers one ad, not a list.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.ads.DrawAdInfo;

public interface UnionFullScreenVideoAd {
    DrawAdInfo getAdInfo();
    FullScreenVideoAdInteractionListener getAdInteractionListener();
    void setAdInteractionListener(FullScreenVideoAdInteractionListener listener);
    void setRenderListener(RenderListener listener);
    void showFullScreenVideoAd(Activity activity);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onRewardVerify(boolean verify, int amount, String name);
    }

    /**
     * FullScreenAdHolder keeps this listener, and the ks draw load calls onRenderSuccess once its
     * feed dialog is up.
     */
    interface RenderListener {
        void onRenderSuccess();
        void onRenderFail(String msg);
    }

    interface UnionFullScreenVideoAdListener {
        void onLoad(UnionFullScreenVideoAd ad);
        void onError(int code, String msg);
    }
}
