package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * A waterfall that network loads report back to. hasNext() answers true when nothing is left to
 * try; onAdError returns false when the error is not consumed and the caller should call loadNext.
 */
public interface AdLoader {
    void onAdLoaded(Object ad);

    void onAdFailed(String message);

    void onAdShow();

    void onRewardVideoLoaded(List<String> unitIds, UnionRewardVideoAd ad);

    void loadNext(String net);

    void loadAdFromNetwork(String net, String requestId);

    boolean onAdError(int code, String msg);

    boolean hasNext();
}
