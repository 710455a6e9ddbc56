package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

/**
 * Entry of the adx layer: holds the app's context, the debug flag and the AdxManager built from
 * the settings JSON. Until init runs, the manager answers from empty settings.
 */
public final class AdTool {
    private static final AdTool INSTANCE = new AdTool();
    private Context context;
    private boolean debug;
    private AdxManager adxManager = new AdxManager(new AdSetting());

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context, String settingJson) throws org.json.JSONException {
        AdSetting setting = AdSetting.parse(settingJson);
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.debug = setting.debug;
        BLogger.debug = setting.debug;
        this.adxManager = new AdxManager(setting);
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
