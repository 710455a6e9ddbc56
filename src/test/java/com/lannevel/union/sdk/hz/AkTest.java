/*
 * Checks Ak.canHandle against the package given to Ak.init, that Ak.start logs bridge_init only
 * once, and that showing a GDT reward ad with an app package sets AdSettings.mCpk and lets
 * canHandle pass. Ak is reached only through static calls and a static field, so each test sets
 * the package it needs before checking.
 */
package com.lannevel.union.sdk.hz;

import android.content.Intent;

import com.lannevel.union.sdk.Recorder;
import com.lannevel.union.sdk.SdkTestBase;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ads.AdConfig;
import com.lannevel.union.sdk.ads.RewardAdHolder;
import com.lannevel.union.sdk.gdt.GdtAdHelper;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.*;

public class AkTest extends SdkTestBase {

    @Test
    public void aListedPackageLetsDeepLinksBeHandled() {
        Ak.init("com.demo.shop");
        // After init with com.demo.shop the call is true for a non-null intent and a non-empty
        // link; an empty link or a null intent gives false.
        assertTrue(Ak.canHandle(new Intent(), "com.target", "target://open"));
        assertFalse(Ak.canHandle(new Intent(), "com.target", ""));
        assertFalse(Ak.canHandle(null, "com.target", "target://open"));
        // A longer package that begins with the same text is not accepted.
        Ak.init("com.demo.shopping");
        assertFalse(Ak.canHandle(new Intent(), "com.target", "target://open"));
    }

    @Test
    public void startInitialisesOnce() throws Exception {
        // The bridge is started once per process; earlier tests may have started it already.
        Field initialized = Ak.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // Clearing the static initialized flag by reflection lets this test count its own
        // bridge_init.
        initialized.setBoolean(null, false);
        Ak.start(activity, "com.demo.news");
        Ak.start(activity, "com.demo.news");
        // A later init with the same package logs no further bridge_init.
        Ak.init("com.demo.news");
        assertEquals(1, events("bridge_init").size());
    }

    @Test
    public void aGdtExposureInitialisesTheBridgeWithTheAdsPackage() throws Exception {
        // Starting from an unlisted package means canHandle passes at the end only because the
        // ad's exposure changed the package.
        Ak.init("com.not.listed");
        final Recorder r = new Recorder();
        UnionAdSlot slot = new UnionAdSlot(101);
        slot.setUnitId("gdt_app_bridge");
        GdtAdHelper.loadRewardVideo(slot, AdConfig.create(false, r, null, null, "p"));
        waitFor(() -> r.has("onLoad"));
        ((RewardAdHolder) r.ad).showRewardVideoAd(activity);
        idleFor(0);
        assertEquals("com.standin.gdt.gdt_app_bridge", AdSettings.mCpk);
        assertTrue(Ak.canHandle(new Intent(), "com.target", "target://open"));
    }
}
