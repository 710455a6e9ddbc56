/*
 * Answers from one parsed AdSetting. Global values come straight from its data; per-slot values go
 * through slot, which finds the slot's entry by id. AdTool replaces the whole manager on init, so
 * a reference fetched before init keeps answering from the empty settings.
 */
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers the SDK's questions from the settings it was initialised with. An unknown slot gets
 * the empty answer (no unit, cpm 0, no waterfall).
 */
public final class AdxManager {
    private final AdSetting setting;

    public AdxManager(AdSetting setting) {
        this.setting = setting;
    }

    /**
     * Linear scan over the slot list. With duplicate slot ids the first one wins. Null means
     * unknown, and every caller turns that into its empty answer.
     */
    private AdSetting.Data.As slot(long slotId) {
        for (AdSetting.Data.As as : setting.data.as) {
            if (as.slotId == slotId) {
                return as;
            }
        }
        return null;
    }

    public String getAppId(String net) {
        String id = setting.data.appIds.get(net);
        // A network missing from app_ids yields "", never null.
        return id == null ? "" : id;
    }

    public String getBp() {
        return setting.data.bp;
    }

    public String getAdUnitId(long slotId, String net) {
        AdSetting.Data.As as = slot(slotId);
        String unit = as == null ? null : as.units.get(net);
        // Covers both an unknown slot and a slot whose units map lacks the network.
        return unit == null ? "" : unit;
    }

    public long getSplashTimeout() {
        return setting.data.splashTimeout;
    }

    public int getLowestCpm(long slotId) {
        AdSetting.Data.As as = slot(slotId);
        return as == null ? 0 : as.lowestCpm;
    }

    public double getAvgCpm(long slotId) {
        AdSetting.Data.As as = slot(slotId);
        return as == null ? 0 : as.avgCpm;
    }

    public double getDefaultCpm() {
        return setting.data.defaultCpm;
    }

    public int getAdType(long slotId) {
        AdSetting.Data.As as = slot(slotId);
        return as == null ? 0 : as.type;
    }

    public boolean isForbidPerm() {
        return setting.data.forbidPerm;
    }

    public boolean isFullScene(long slotId) {
        AdSetting.Data.As as = slot(slotId);
        // Short-circuits on null, so an unknown slot is never full scene.
        return as != null && as.fullScene;
    }

    public long getFullBiddingSlotId() {
        return setting.data.fullBiddingSlotId;
    }

    public long getSplashBiddingSlotId() {
        return setting.data.splashBiddingSlotId;
    }

    public List<Long> getSlotIdBuff() {
        return setting.data.slotIdBuff;
    }

    /**
     * A fresh copy of the slot's waterfall, since every waterfall consumes its list.
     */
    public List<AdSetting.Data.As.Wf.So> getWfList(long slotId) {
        AdSetting.Data.As as = slot(slotId);
        // A new ArrayList over the same So objects: removing layers from it leaves the settings'
        // list intact, but the layer objects themselves are shared.
        return as == null ? new ArrayList<AdSetting.Data.As.Wf.So>() : new ArrayList<>(as.wf.so);
    }
}
