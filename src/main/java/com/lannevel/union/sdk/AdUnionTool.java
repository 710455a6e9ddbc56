package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The SDK's entry: an app calls init once with its Application and its settings JSON. No server
 * is contacted; the settings come in whole.
 */
public final class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    public void init(Application app, String settingJson) throws org.json.JSONException {
        AdTool.getAdTool().init(app, settingJson);
        app.registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
        GdtAdHelper.initSdk(app, getAppId("gdt"));
    }

    public Context getContext() {
        return AdTool.getAdTool().getContext();
    }

    public String getAppId(String net) {
        return AdTool.getAdTool().getAdxManager().getAppId(net);
    }
}
