// Stand-in for the CSJ SDK's TTAdNative: each load answers on the main looper, filling for a
// non-empty code id, else CSJ's no-fill error 20001.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * A class built only through TTAdManager here; in the real SDK TTAdNative is an interface.
 */
public class TTAdNative {
    public static final int NO_FILL = 20001;
    /** The timeout of the last splash request, kept for tests to read. */
    public static int splashTimeout;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private static void answer(final AdSlot slot, final ErrorListener listener, final Runnable fill) {
        // Fill depends only on StandIn.fills for the code id, answered by a post to the main
        // looper, with no network request as the real SDK makes.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.fills(slot.getCodeId())) {
                    fill.run();
                } else {
                    listener.onError(NO_FILL, "no ad fill");
                }
            }
        });
    }

    public void loadSplashAd(final AdSlot slot, final CSJSplashAdListener listener, int timeout) {
        splashTimeout = timeout;
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onSplashRenderSuccess(new CSJSplashAd(context, slot.getCodeId()));
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.getCodeId()));
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot.getCodeId()));
            }
        });
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(slot.getAdCount(), 1); i++) {
                    ads.add(new TTNativeExpressAd(context, slot.getCodeId()));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface CSJSplashAdListener extends ErrorListener {
        void onSplashRenderSuccess(CSJSplashAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
