/*
 * One test double implements every app-facing listener and the waterfall interface, so the same
 * object can be passed to any ad type and its whole call order checked as one string. Callbacks
 * append their names to a synchronized list, because pool threads may call in while the test
 * thread reads it. The loaded ad sits in a volatile field for the same reason. Waterfall methods
 * only record their calls, hasNext always returns false, and onAdError answers with consumeErrors.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.waterfall.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records, in order, what the SDK calls on an app's listeners and on a waterfall.
 */
public class Recorder implements UnionRewardVideoAd.UnionRewardVideoAdListener,
        UnionFullScreenVideoAd.UnionFullScreenVideoAdListener, UnionSplashAd.UnionSplashAdListener,
        UnionRewardVideoAd.RewardAdInteractionListener, UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener,
        UnionFullScreenVideoAd.RenderListener, UnionSplashAd.InteractionListener, AdLoader {
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Holds the last ad passed to any onLoad or onAdLoaded, replaced on each load.
     */
    public volatile Object ad;
    /** What onAdError answers (false: not consumed, the caller moves on). */
    public boolean consumeErrors;

    /**
     * The match is exact, so entries that carry a code, such as "onError 3", need the full string.
     */
    public boolean has(String call) {
        return calls.contains(call);
    }

    private void add(String call) {
        calls.add(call);
    }

    public void onLoad(UnionRewardVideoAd ad) { this.ad = ad; add("onLoad"); }
    public void onLoad(UnionFullScreenVideoAd ad) { this.ad = ad; add("onLoad"); }
    public void onLoad(UnionSplashAd ad) { this.ad = ad; add("onLoad"); }
    public void onError(int code, String msg) { add("onError " + code); }
    /**
     * Always false, so tests follow the SDK's path for a listener that declines zoom-out.
     */
    public boolean isSupportZoomOut() { return false; }
    public void onZoomOut() { add("onZoomOut"); }
    public void onAdShow() { add("onAdShow"); }
    public void onAdVideoBarClick() { add("onAdVideoBarClick"); }
    public void onAdClose() { add("onAdClose"); }
    public void onVideoComplete() { add("onVideoComplete"); }
    /**
     * The four-argument form also records the reward type, while the three-argument form records
     * only the flag, so tests can tell which overload ran.
     */
    public void onRewardVerify(boolean verify, int type, int amount, String name) { add("onRewardVerify " + verify + " " + type); }
    public void onRewardVerify(boolean verify, int amount, String name) { add("onRewardVerify " + verify); }
    public void onRenderSuccess() { add("onRenderSuccess"); }
    public void onRenderFail(String msg) { add("onRenderFail"); }
    /**
     * Both onAdShow overloads log the same name, so a show is recorded the same way whichever form
     * the ad calls.
     */
    public void onAdShow(View view) { add("onAdShow"); }
    public void onAdClick(View view) { add("onAdClick"); }
    public void onAdSkip() { add("onAdSkip"); }
    public void onAdTimeOver() { add("onAdTimeOver"); }
    public void onAdLoaded(Object ad) { this.ad = ad; add("onAdLoaded"); }
    public void onAdFailed(String message) { add("onAdFailed"); }
    public void onRewardVideoLoaded(List<String> unitIds, UnionRewardVideoAd ad) { add("onRewardVideoLoaded"); }
    public void loadNext(String net) { add("loadNext " + net); }
    public void loadAdFromNetwork(String net, String requestId) { add("loadAdFromNetwork " + net); }
    /**
     * The code is recorded before the answer, so a consumed error still appears in calls.
     */
    public boolean onAdError(int code, String msg) { add("onAdError " + code); return consumeErrors; }
    public boolean hasNext() { return false; }
}
