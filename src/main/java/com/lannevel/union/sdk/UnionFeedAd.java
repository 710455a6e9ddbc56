/*
 * Defines a feed ad that hands out a GDT express view or GDT native data, whichever it was built
 * with, plus its info, a show and click listener and a dislike callback that gets the chosen
 * position, its value and an enforce flag; loads arrive as a list or an error.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

public interface UnionFeedAd {
    DrawAdInfo getAdInfo();
    void setAdInfo(DrawAdInfo info);
    NativeExpressADView getGdtExpressFeedAd();
    NativeUnifiedADData getGdtNativeAd();
    FeedInteractionListener getInteractionListener();
    void setInteractionListener(FeedInteractionListener listener);
    DislikeCallback getDislikeCallback();
    void setDislikeCallback(DislikeCallback callback);
    void render();

    interface FeedInteractionListener {
        void onAdShow(View view);
        void onAdClick(View view);
    }

    interface DislikeCallback {
        void onSelected(int position, String value, boolean enforce);
    }

    interface UnionFeedAdListener {
        void onLoad(List<UnionFeedAd> ads);
        void onError(int code, String msg);
    }
}
