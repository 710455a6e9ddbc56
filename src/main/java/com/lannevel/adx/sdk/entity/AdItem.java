/*
 * Turns the exchange's JSON answer into plain objects: parse walks the bids array, Bid.parse fills
 * each bid and its optional native part, and the nested classes expose what was read. Missing
 * fields fall back to org.json's defaults rather than failing. A malformed document or a
 * non-object bid entry throws JSONException, and no partial AdItem is returned.
 */
package com.lannevel.adx.sdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The exchange's answer to one request: its bids, parsed from
 * {"bids":[{"uuid","ad_system","action","extra_info","price","landing_url","download_url",
 * "deep_link","admnative":{"ad_id","assets":[{"title","data","duration","logo_url","video_url"}]}}]}.
 */
public final class AdItem {
    /**
     * Returned as is by getBids, so callers share this mutable list. It is empty, never null, when
     * the answer had no bids.
     */
    private final List<Bid> bids = new ArrayList<>();

    public static AdItem parse(String json) throws JSONException {
        AdItem item = new AdItem();
        // optJSONArray gives null when bids is absent or not an array. The loop condition then
        // ends at once, leaving an empty item.
        JSONArray bids = new JSONObject(json).optJSONArray("bids");
        for (int i = 0; bids != null && i < bids.length(); i++) {
            item.bids.add(Bid.parse(bids.getJSONObject(i)));
        }
        return item;
    }

    public List<Bid> getBids() {
        return bids;
    }

    public static final class Bid {
        private String uuid;
        private String adSystem;
        private int action;
        private String extraInfo;
        private double price;
        private String landingUrl;
        private String downloadUrl;
        private String deepLink;
        private Admnative admnative;

        static Bid parse(JSONObject o) {
            Bid bid = new Bid();
            // optString yields "" for a missing key, so these string fields are empty rather than
            // null. action falls back to 0 and price to 0 when absent.
            bid.uuid = o.optString("uuid");
            bid.adSystem = o.optString("ad_system");
            bid.action = o.optInt("action");
            bid.extraInfo = o.optString("extra_info");
            bid.price = o.optDouble("price", 0);
            bid.landingUrl = o.optString("landing_url");
            bid.downloadUrl = o.optString("download_url");
            bid.deepLink = o.optString("deep_link");
            // Without an admnative object the bid keeps a null admnative, which
            // AdBidUtil.isValidBid treats as not renderable.
            JSONObject n = o.optJSONObject("admnative");
            if (n != null) {
                bid.admnative = new Admnative();
                // ad_id falls back to 0 when absent.
                bid.admnative.adId = n.optLong("ad_id");
                JSONArray assets = n.optJSONArray("assets");
                for (int i = 0; assets != null && i < assets.length(); i++) {
                    JSONObject a = assets.optJSONObject(i);
                    Admnative.Asset asset = new Admnative.Asset();
                    asset.title = a.optString("title");
                    asset.data = a.optString("data");
                    // Like price, duration falls back to 0 when missing, so callers cannot tell an
                    // absent duration from a zero one.
                    asset.duration = a.optDouble("duration", 0);
                    asset.logoUrl = a.optString("logo_url");
                    asset.videoUrl = a.optString("video_url");
                    bid.admnative.assets.add(asset);
                }
            }
            return bid;
        }

        public String getUuid() {
            return uuid;
        }

        public String getAdSystem() {
            return adSystem;
        }

        public int getAction() {
            return action;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public double getPrice() {
            return price;
        }

        public String getLandingUrl() {
            return landingUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public Admnative getAdmnative() {
            return admnative;
        }

        public static final class Admnative {
            private long adId;
            /**
             * Never null; it is empty when assets is missing, and isValidBid rejects that case
             * too.
             */
            private final List<Asset> assets = new ArrayList<>();

            public long getAdId() {
                return adId;
            }

            public List<Asset> getAssets() {
                return assets;
            }

            public static final class Asset {
                private String title;
                private String data;
                private double duration;
                private String logoUrl;
                private String videoUrl;

                public String getTitle() {
                    return title;
                }

                public String getData() {
                    return data;
                }

                public double getDuration() {
                    return duration;
                }

                public String getLogoUrl() {
                    return logoUrl;
                }

                public String getVideoUrl() {
                    return videoUrl;
                }
            }
        }
    }
}
