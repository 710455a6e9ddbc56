// Stand-in for the GDT SDK's GlobalSetting: keeps what it is told.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static boolean collectInstallStatus;
    public static Map<String, Boolean> privacyInfo;

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        collectInstallStatus = enable;
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> map) {
        privacyInfo = map;
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> map) {
    }
}
