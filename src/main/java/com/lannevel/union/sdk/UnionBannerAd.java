/*
 * Defines a loaded banner: its info, the view the app places, and the listener that hears show,
 * click and close; UnionBannerAdListener receives the loaded banners as a list, or an error code
 * and message.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ads.DrawAdInfo;

import java.util.List;

public interface UnionBannerAd {
    DrawAdInfo getAdInfo();
    void setAdInfo(DrawAdInfo info);
    View getBannerView();
    BannerInteractionListener getInteractionListener();
    void setInteractionListener(BannerInteractionListener listener);

    interface BannerInteractionListener {
        void onAdShow();
        void onAdClick();
        void onAdClose();
    }

    interface UnionBannerAdListener {
        void onLoad(List<UnionBannerAd> ads);
        void onError(int code, String msg);
    }
}
