/*
 * Wraps one GDT feed ad, holding native data or an express view depending on which constructor
 * built it, with its info, interaction listener and dislike callback kept as plain fields; render
 * acts only on the express case.
 */
package com.lannevel.union.sdk.ads;

import com.lannevel.union.sdk.UnionFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * A GDT feed ad: either self-rendered native data or an express view that renders itself.
 */
public final class FeedAdImpl implements UnionFeedAd {
    private NativeUnifiedADData nativeAd;
    private NativeExpressADView expressView;
    private DrawAdInfo adInfo;
    private FeedInteractionListener listener;
    private DislikeCallback dislikeCallback;

    /**
     * Native data arrives with its info already built; expressView stays null, so render does
     * nothing for this ad.
     */
    public FeedAdImpl(NativeUnifiedADData ad, DrawAdInfo info) {
        this.nativeAd = ad;
        this.adInfo = info;
    }

    /**
     * The express constructor leaves adInfo null until setAdInfo runs, so getAdInfo can return
     * null for such an ad.
     */
    public FeedAdImpl(NativeExpressADView view) {
        this.expressView = view;
    }

    @Override
    public DrawAdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(DrawAdInfo info) {
        this.adInfo = info;
    }

    @Override
    public NativeExpressADView getGdtExpressFeedAd() {
        return expressView;
    }

    @Override
    public NativeUnifiedADData getGdtNativeAd() {
        return nativeAd;
    }

    @Override
    public FeedInteractionListener getInteractionListener() {
        return listener;
    }

    @Override
    public void setInteractionListener(FeedInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public DislikeCallback getDislikeCallback() {
        return dislikeCallback;
    }

    @Override
    public void setDislikeCallback(DislikeCallback callback) {
        this.dislikeCallback = callback;
    }

    /** Express views render themselves; native data is bound by the app. */
    @Override
    public void render() {
        if (expressView != null) {
            expressView.render();
        }
    }

    @Override
    public String toString() {
        // Tolerates a null info, as an express ad may not have one yet, printing the title or an
        // empty name.
        return "FeedAdImpl{" + (adInfo == null ? "" : adInfo.title) + "}";
    }
}
