package com.lannevel.adx.sdk.base;

import android.content.Context;
import android.provider.Settings;

public final class GlobalConfig {

    /**
     * The device's ANDROID_ID, or "" without a context or when the system gives none.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
