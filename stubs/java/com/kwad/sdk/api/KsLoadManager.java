// Stand-in for the KS SDK's load manager: each load answers on the main looper, filling for a
// non-empty position id, else KS's no-fill error 40003.
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

import standin.StandIn;

public class KsLoadManager {
    public static final int NO_FILL = 40003;
    private static final KsLoadManager INSTANCE = new KsLoadManager();

    public static KsLoadManager get() {
        return INSTANCE;
    }

    private interface Fill {
        void run(String posId);
    }

    private static void answer(final KsScene scene, final ErrorListener listener, final Fill fill) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.fills(scene.posId)) {
                    fill.run(scene.posId);
                } else {
                    listener.onError(NO_FILL, "no ad");
                }
            }
        });
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        answer(scene, listener, new Fill() {
            @Override
            public void run(String posId) {
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(posId));
            }
        });
    }

    /** reward: a reward video, else a full-screen video; filled once its video is ready. */
    public void loadVideoAd(KsScene scene, final boolean reward, final VideoAdListener listener) {
        // The SDK has separate reward and full-screen video load calls with their own listener
        // types, while this stub folds both into this one call.
        answer(scene, listener, new Fill() {
            @Override
            public void run(String posId) {
                final KsVideoAd ad = new KsVideoAd(posId, reward);
                ad.request(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoAdLoad(Collections.singletonList(ad));
                    }
                }, null);
            }
        });
    }

    public void loadDrawAd(KsScene scene, final DrawAdListener listener) {
        answer(scene, listener, new Fill() {
            @Override
            public void run(String posId) {
                listener.onDrawAdLoad(Collections.singletonList(new KsDrawAd(posId)));
            }
        });
    }

    public interface ErrorListener {
        void onError(int code, String msg);
    }

    public interface SplashScreenAdListener extends ErrorListener {
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface VideoAdListener extends ErrorListener {
        void onVideoAdLoad(List<KsVideoAd> ads);
    }

    public interface DrawAdListener extends ErrorListener {
        void onDrawAdLoad(List<KsDrawAd> ads);
    }
}
