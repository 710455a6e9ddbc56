// Stand-in for the maker's adx exchange server (not contacted here): answers a bid request with
// the bid JSON the exchange would send, built from the request.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdxExchange {

    /**
     * request: {"slot_id","unit_id","source","rpm"}. No fill (no bids) for an empty unit id; else
     * one bid: a download (action 3) when the unit names "app", else a landing page (action 1),
     * priced at the request's rpm.
     */
    public static String bid(String request) throws JSONException {
        JSONObject req = new JSONObject(request);
        String unit = req.optString("unit_id");
        JSONArray bids = new JSONArray();
        if (!unit.isEmpty()) {
            String key = unit.replaceAll("[^A-Za-z0-9_]", "_");
            String base = "https://adx.standin.invalid/" + key;
            JSONObject asset = new JSONObject().put("title", "adx ad " + unit).put("data", "an ad of unit " + unit)
                    .put("duration", 15).put("logo_url", base + "/logo.png").put("video_url", base + "/video.mp4");
            bids.put(new JSONObject().put("uuid", req.optString("source") + "-" + key + "-" + System.nanoTime())
                    .put("ad_system", req.optString("source")).put("action", unit.contains("app") ? 3 : 1)
                    .put("extra_info", "slot=" + req.optLong("slot_id")).put("price", req.optDouble("rpm", 0))
                    .put("landing_url", base + "/landing").put("download_url", base + "/app.apk")
                    .put("admnative", new JSONObject().put("ad_id", Math.abs(key.hashCode()))
                            .put("assets", new JSONArray().put(asset))));
        }
        return new JSONObject().put("bids", bids).toString();
    }
}
