// Stand-in for the "op" network's reward video SDK. The project's files name no SDK for op: this
// is a minimal one (load, show, a listener). Loads answer on the main looper (no fill for an
// empty unit id); a show plays through (show, reward, close).
package com.op.ad;

import android.app.Activity;

import standin.StandInVideo;

public class OpRewardAd extends StandInVideo {
    private final Listener listener;

    public OpRewardAd(String unitId, Listener listener) {
        super("op", unitId);
        this.listener = listener;
    }

    public void load() {
        request(new Runnable() {
            @Override
            public void run() {
                listener.onLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFailed(3001, "no fill");
            }
        });
    }

    public void show(Activity activity) {
        play(new Runnable() {
            @Override
            public void run() {
                listener.onShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onReward(text("request_id"));
                listener.onClose();
            }
        });
    }

    /** Stand-in only: the user taps the ad. */
    public void click() {
        listener.onClick();
    }

    public interface Listener {
        void onLoaded();

        void onFailed(int code, String msg);

        void onShow();

        void onClick();

        void onReward(String transId);

        void onClose();
    }
}
