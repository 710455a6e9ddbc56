package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionAdSlot;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExtraParamsUtils {

    /**
     * The custom data sent for server-side reward verification: app id, slot, unit and placement
     * as JSON.
     */
    public static String getExtraParams(String appId, UnionAdSlot slot) {
        try {
            return new JSONObject().put("app_id", appId).put("slot_id", slot.getSlotId())
                    .put("unit_id", slot.getUnitId()).put("placement_id", slot.getPlacementId()).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
