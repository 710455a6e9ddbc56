// Stand-in for the GDT SDK's GDTAdSdk: start answers on the main looper, failing for an empty app id.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import standin.StandIn;

public class GDTAdSdk {
    private static String appId;

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    public static void start(final OnStartListener listener) {
        final String id = appId;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(id)) {
                    listener.onStartFailed(new IllegalStateException("appId is empty"));
                } else {
                    listener.onStartSuccess();
                }
            }
        });
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}
