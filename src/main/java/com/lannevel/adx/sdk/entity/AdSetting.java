/*
 * Parses the settings JSON into public mutable fields that AdxManager reads. parse fills a fresh
 * AdSetting whose field initialisers already hold the defaults, so a missing key and a missing
 * data object end with the same values. Each as entry becomes a slot with its units map and its
 * waterfall layers, kept in array order; pos is stored but not used for sorting here.
 */
package com.lannevel.adx.sdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings the SDK is initialised with, as the settings server answers them:
 * {"debug":..,"data":{"app_ids":{net:id},"bp":..,"forbid_perm":..,"splash_timeout":..,
 * "default_cpm":..,"full_bidding_slot_id":..,"splash_bidding_slot_id":..,"slot_id_buff":[..],
 * "as":[{"slot_id":..,"type":..,"lowest_cpm":..,"avg_cpm":..,"full_scene":..,"units":{net:unit},
 * "wf":{"so":[{"id","si","pi","pos","vt","cpm","rpm","vat"}]}}]}}.
 */
public final class AdSetting {
    public boolean debug;
    public Data data = new Data();

    public static AdSetting parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        AdSetting setting = new AdSetting();
        // debug is read before data, so it applies even when data is missing.
        setting.debug = root.optBoolean("debug");
        JSONObject d = root.optJSONObject("data");
        // A missing or non-object data returns the defaults: no slots, empty maps, timeout 3000
        // and both bidding slot ids -1.
        if (d == null) {
            return setting;
        }
        Data data = setting.data;
        data.appIds = toMap(d.optJSONObject("app_ids"));
        data.bp = d.optString("bp");
        data.forbidPerm = d.optBoolean("forbid_perm");
        // The fallbacks repeat the field initialisers below, so a data object without these keys
        // changes nothing.
        data.splashTimeout = d.optLong("splash_timeout", 3000L);
        data.defaultCpm = d.optDouble("default_cpm", 0);
        data.fullBiddingSlotId = d.optLong("full_bidding_slot_id", -1L);
        data.splashBiddingSlotId = d.optLong("splash_bidding_slot_id", -1L);
        JSONArray buff = d.optJSONArray("slot_id_buff");
        for (int i = 0; buff != null && i < buff.length(); i++) {
            // getLong throws for an entry that is not a number, failing the whole parse.
            data.slotIdBuff.add(buff.getLong(i));
        }
        JSONArray as = d.optJSONArray("as");
        for (int i = 0; as != null && i < as.length(); i++) {
            JSONObject a = as.getJSONObject(i);
            Data.As slot = new Data.As();
            // slot_id is the one required key: getLong throws when it is missing, so one bad slot
            // fails the whole settings.
            slot.slotId = a.getLong("slot_id");
            slot.type = a.optInt("type");
            slot.lowestCpm = a.optInt("lowest_cpm");
            slot.avgCpm = a.optDouble("avg_cpm", 0);
            slot.fullScene = a.optBoolean("full_scene");
            slot.units = toMap(a.optJSONObject("units"));
            JSONObject wf = a.optJSONObject("wf");
            // A slot without wf or so keeps an empty layer list, which getWfList then copies as
            // empty.
            JSONArray so = wf == null ? null : wf.optJSONArray("so");
            for (int j = 0; so != null && j < so.length(); j++) {
                JSONObject s = so.getJSONObject(j);
                Data.As.Wf.So layer = new Data.As.Wf.So();
                layer.id = s.optString("id");
                layer.si = s.optString("si");
                layer.pi = s.optString("pi");
                layer.pos = s.optInt("pos");
                layer.vt = s.optLong("vt");
                // cpm falls back to "0" while the other string fields fall back to "", so a layer
                // without cpm still holds a numeric string.
                layer.cpm = s.optString("cpm", "0");
                layer.rpm = s.optString("rpm");
                layer.vat = s.optString("vat");
                slot.wf.so.add(layer);
            }
            data.as.add(slot);
        }
        return setting;
    }

    /**
     * Copies one JSON object into a String map. optString turns number or boolean values into
     * their text, and names() gives null for an empty object, which the loop condition covers.
     */
    private static Map<String, String> toMap(JSONObject o) {
        Map<String, String> map = new HashMap<>();
        if (o != null) {
            JSONArray names = o.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                map.put(names.optString(i), o.optString(names.optString(i)));
            }
        }
        return map;
    }

    public static final class Data {
        public Map<String, String> appIds = new HashMap<>();
        public String bp = "";
        public boolean forbidPerm;
        /**
         * Used when the settings omit splash_timeout or data; parse uses the same fallback.
         */
        public long splashTimeout = 3000L;
        public double defaultCpm;
        public long fullBiddingSlotId = -1L;
        public long splashBiddingSlotId = -1L;
        public List<Long> slotIdBuff = new ArrayList<>();
        public List<As> as = new ArrayList<>();

        public static final class As {
            public long slotId;
            public int type;
            public int lowestCpm;
            public double avgCpm;
            public boolean fullScene;
            public Map<String, String> units = new HashMap<>();
            public Wf wf = new Wf();

            public static final class Wf {
                public List<So> so = new ArrayList<>();

                /**
                 * One waterfall layer: network id, unit id (si), placement id (pi), sort position,
                 * valid time in ms (vt), cpm, rpm and the video ad type (vat).
                 */
                public static final class So {
                    /**
                     * Package-private, so only parse in this package fills them; other code reads
                     * them through the getters.
                     */
                    String id;
                    String si;
                    String pi;
                    int pos;
                    long vt;
                    String cpm;
                    String rpm;
                    String vat;

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public String getPi() {
                        return pi;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }

                    public String getRpm() {
                        return rpm;
                    }

                    public String getVat() {
                        return vat;
                    }
                }
            }
        }
    }
}
