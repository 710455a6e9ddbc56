/*
 * Defines a reward video ad: its info, a show call taking the activity and a listener for show,
 * bar click, close, completion and reward verification; a load delivers one ad or an error.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.ads.DrawAdInfo;

public interface UnionRewardVideoAd {
    DrawAdInfo getAdInfo();
    RewardAdInteractionListener getAdInteractionListener();
    void setAdInteractionListener(RewardAdInteractionListener listener);
    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        /**
         * Carries a verifyType beside the amount and name, which the full-screen variant's
         * callback lacks.
         */
        void onRewardVerify(boolean verify, int verifyType, int amount, String name);
    }

    interface UnionRewardVideoAdListener {
        void onLoad(UnionRewardVideoAd ad);
        void onError(int code, String msg);
    }
}
