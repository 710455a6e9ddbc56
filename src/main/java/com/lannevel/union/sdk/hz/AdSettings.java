package com.lannevel.union.sdk.hz;

/**
 * What the native bridge was last initialised with: the package list from the settings and the
 * app's package.
 */
public final class AdSettings {
    public static String list;
    public static String mCpk;
}
