package com.lannevel.union.sdk.ads;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.Map;

/**
 * What the SDK knows of one loaded ad: where it came from (slot, unit, network), what it reports
 * of itself (title, icon, package, duration in ms, material) and the waterfall and bidding values
 * every report carries.
 */
public final class DrawAdInfo {
    public long slotId;
    public String unitId = "";
    public String id = "";
    public String source = "";
    public String sourceType = "";
    public String placementId = "";
    public String title = "";
    public String appName = "";
    public String iconUrl = "";
    public String packageName = "";
    public String material = "";
    public String reportInfo = "";
    public double duration;
    public int adType;
    public int proType;
    public String cpm = "0";
    public int ecpm;
    public String ecpmLevel = "";
    public String reportCpm = "";
    public String reportSource = "";
    public String wfSort = "";
    public String wfSwitch = "";
    public String appInfo = "";
    public String webInfo = "";
    public long validTime;
    public long fetchCost;
    public String cacheTime = "";
    public int onlineStatus;
    public int reqCount;
    public int retryCount;
    public boolean isForce;
    public boolean firstClickEnabled;
    public int template;
    public float expressWidth;
    public float expressHeight;
    public int screenType;
    /** Key under which a finished download is reported. */
    public String downloadKey = "";

    /**
     * An info for a loaded ad of the given network; extra is what the ad reports of itself
     * (title, desc, icon, pkg, app, mp, duration, request_id). An app ad (one with a package)
     * takes part in first-click and install tracking.
     */
    public static DrawAdInfo of(long slotId, String unitId, String source, Map<String, Object> extra) {
        DrawAdInfo info = new DrawAdInfo();
        info.slotId = slotId;
        info.unitId = unitId == null ? "" : unitId;
        info.source = source;
        info.adType = AdTool.getAdTool().getAdxManager().getAdType(slotId);
        if (extra != null) {
            info.id = text(extra.get("request_id"));
            info.title = text(extra.get("title"));
            info.iconUrl = text(extra.get("icon"));
            info.packageName = text(extra.get("pkg"));
            info.appName = text(extra.get("app"));
            info.material = text(extra.get("mp"));
            Object duration = extra.get("duration");
            info.duration = duration instanceof Number ? ((Number) duration).doubleValue() : 0;
        }
        info.firstClickEnabled = !TextUtils.isEmpty(info.packageName);
        info.downloadKey = info.packageName;
        info.reportInfo = slotId + ":" + info.unitId + ":" + info.id;
        return info;
    }

    private static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    public static DrawAdInfo create(long slotId, String unitId, SplashAD ad) {
        return of(slotId, unitId, "gdt", ad.getExtraInfo());
    }

    public static DrawAdInfo create(long slotId, String unitId, RewardVideoAD ad) {
        DrawAdInfo info = of(slotId, unitId, "gdt", ad.getExtraInfo());
        info.duration = ad.getVideoDuration();
        return info;
    }

    /**
     * withVideo: a full-screen load, whose video duration the reward rule reads.
     */
    public static DrawAdInfo create(long slotId, String unitId, UnifiedInterstitialAD ad, boolean withVideo) {
        DrawAdInfo info = of(slotId, unitId, "gdt", ad.getExtraInfo());
        if (withVideo) {
            info.duration = ad.getVideoDuration();
        }
        return info;
    }

    public static DrawAdInfo create(long slotId, String unitId, UnifiedBannerView ad) {
        return of(slotId, unitId, "gdt", ad.getExtraInfo());
    }

    public static DrawAdInfo create(long slotId, String unitId, NativeUnifiedADData ad) {
        DrawAdInfo info = of(slotId, unitId, "gdt", ad.getExtraInfo());
        info.title = ad.getTitle();
        info.iconUrl = ad.getIconUrl();
        return info;
    }

    public static DrawAdInfo createDraw(long slotId, String unitId, NativeUnifiedADData ad) {
        DrawAdInfo info = create(slotId, unitId, ad);
        info.duration = ad.getVideoDuration();
        return info;
    }

    public static DrawAdInfo create(long slotId, String unitId, NativeExpressADView ad, boolean withVideo) {
        DrawAdInfo info = of(slotId, unitId, "gdt", ad.getExtraInfo());
        if (!withVideo) {
            info.duration = 0;
        }
        return info;
    }

    /**
     * Rebuilt from a rendered express view: the old info's slot and unit with what the view
     * reports now.
     */
    public static DrawAdInfo create(DrawAdInfo old, NativeExpressADView view) {
        return of(old.slotId, old.unitId, "gdt", view.getExtraInfo());
    }
}
