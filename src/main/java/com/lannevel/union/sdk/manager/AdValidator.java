package com.lannevel.union.sdk.manager;

import android.text.TextUtils;

import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.Map;

public final class AdValidator {
    /** The longest watch a reward asks for. */
    static final long MAX_REWARD_WATCH_MS = 15000L;

    private static String materialOf(Object ad) {
        if (ad instanceof DrawAdInfo) {
            return ((DrawAdInfo) ad).material;
        }
        Map<String, Object> extra = null;
        if (ad instanceof SplashAD) {
            extra = ((SplashAD) ad).getExtraInfo();
        } else if (ad instanceof UnifiedInterstitialAD) {
            extra = ((UnifiedInterstitialAD) ad).getExtraInfo();
        } else if (ad instanceof RewardVideoAD) {
            extra = ((RewardVideoAD) ad).getExtraInfo();
        } else if (ad instanceof NativeExpressADView) {
            extra = ((NativeExpressADView) ad).getExtraInfo();
        }
        return extra == null || extra.get("mp") == null ? "" : String.valueOf(extra.get("mp"));
    }

    /** Whether the slot already caches an ad with the same material (video) as this ad or info. */
    public static boolean hasSameMaterial(long slotId, Object ad) {
        String material = materialOf(ad);
        if (TextUtils.isEmpty(material)) {
            return false;
        }
        for (DrawAdInfo info : AdCacheStore.infos(slotId)) {
            if (material.equals(info.material)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasSameRewardMaterial(long slotId, RewardVideoAD ad) {
        return hasSameMaterial(slotId, ad);
    }

    /**
     * A watch earns the reward once it lasted the video's length, or 15 s for longer or unknown
     * videos.
     */
    public static boolean checkReward(DrawAdInfo info, long watchMs) {
        if (info == null) {
            return false;
        }
        long needed = info.duration > 0 ? Math.min((long) info.duration, MAX_REWARD_WATCH_MS) : MAX_REWARD_WATCH_MS;
        return watchMs >= needed;
    }
}
