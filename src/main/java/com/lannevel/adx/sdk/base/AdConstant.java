package com.lannevel.adx.sdk.base;

/**
 * Layout flags the app may set before loading express ads: full width sends -1 and automatic
 * height sends -2 to the network instead of the slot's size.
 */
public final class AdConstant {
    public static boolean isAdFullWidth;
    public static boolean isAdAutoHeight;
}
