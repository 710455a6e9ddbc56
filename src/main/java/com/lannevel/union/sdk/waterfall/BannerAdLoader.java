/*
 * Runs one fallback banner request on a second ad network. loadNext picks the network opposite to
 * the one passed in and hands the original value on as the request id. loadAdFromNetwork then
 * fills the shared slot with that network's unit id, plus the app id for gdt, and starts the load
 * with the constructor's listener. The callback methods are empty, so this loader keeps no state
 * about results.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.gdt.DownloadReporter;
import com.lannevel.union.sdk.gdt.GdtAdHelper;

import java.util.List;

/**
 * banner广告补余请求
 */
public final class BannerAdLoader implements AdLoader {
    private UnionAdSlot slot;

    /**
     * Set on the first loadNext call and never reset. After one attempt, hasNext always
     * returns true, so a banner gets one fallback only.
     */
    private boolean requesting;

    private UnionBannerAd.UnionBannerAdListener bannerListener;
    public BannerAdLoader(UnionAdSlot slot, UnionBannerAd.UnionBannerAdListener bannerListener) {
        this.slot = slot;
        this.bannerListener = bannerListener;
    }

    @Override
    public void onAdLoaded(Object adResponse) {
    }

    @Override
    public void onAdFailed(String message) {
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onRewardVideoLoaded(List<String> mUnitIdList, UnionRewardVideoAd rewardVideoAd) {

    }

    /**
     * 传入tt时改用gdt补余，否则用tt
     */
    @Override
    public void loadNext(String net) {
        requesting = true;
        // The match ignores case, so "TT" also picks gdt, while null, "gdt" or any other value
        // picks tt.
        loadAdFromNetwork("tt".equalsIgnoreCase(net) ? "__sdk__gdt" : "__sdk__tt", net);
    }

    @Override
    public void loadAdFromNetwork(String network, String requestId) {
        //判断是否有广告位参数
        if(slot == null || bannerListener == null){
            // With no slot or listener, nothing is requested, though loadNext has already marked
            // the attempt.
            return;
        }
        // The slot is modified in place, so the caller's slot object keeps the fallback unit id
        // afterwards.
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(network)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            //开始请求
            GdtAdHelper.loadBanner(slot, bannerListener, null, "", false);
        } else {
            // The tt branch leaves the slot's app id unchanged.
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            //开始请求
            DownloadReporter.loadBanner(slot, bannerListener, null, requestId, false);
        }
    }

    @Override
    public boolean onAdError(int code, String msg) {
        return false;
    }

    @Override
    public boolean hasNext() {
        // This is false before the first loadNext.
        return requesting;
    }
}
