/*
 * Drives a serial splash-ad waterfall. Each loadNext takes the head of the waterfall list, copies
 * its position, valid time and cpm onto the shared slot, and posts a SplashAdTask to the main
 * thread. That task chooses the network SDK and passes this loader along. loadAdFromNetwork is a
 * separate path that picks a unit id by network for a gdt, ks or tt fallback and passes null
 * instead of the loader. hasNext returns true once the list is used up or a required field is
 * missing, so true means no step remains.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.gdt.DownloadReporter;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.KsAdLoader;

import java.util.List;

/**
 * 开屏广告瀑布流串行请求
 */
public final class SplashAdLoader implements AdLoader {
    UnionAdSlot slot;
    UnionSplashAd.UnionSplashAdListener splashListener;
    /**
     * Used as a queue. Each loadNext call takes the head entry and removes it. The list passed
     * to the constructor is modified in place.
     */
    private List<AdSetting.Data.As.Wf.So> waterfallList;
    /**
     * This is created in the constructor, and loadNext only rebuilds it if it has been cleared.
     */
    private Handler mainHandler;
    /**
     * This is set to true in the constructor and is not changed here. It is passed unchanged to
     * every network call.
     */
    boolean firstRequest;

    /**
     * This is passed to the gdt, tt, noah, ssp and smb loads, but not to ks.
     */
    long timeout;

    public SplashAdLoader(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> waterfallList, UnionSplashAd.UnionSplashAdListener splashListener, long timeout) {
        this.slot = slot;
        this.splashListener = splashListener;
        this.waterfallList = waterfallList;
        this.firstRequest = true;
        this.timeout = timeout;
        mainHandler = new Handler(Looper.getMainLooper());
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

    @Override
    public void loadNext(String net) {
        //判断广告位参数、瀑布流列表是否空
        if(slot == null || splashListener == null || waterfallList == null || waterfallList.size() == 0){
            // An empty or missing list ends the waterfall quietly: no task is posted and no
            // listener is called.
            return;
        }
        BLogger.d("UAD_SPLASH_LOG", "开屏瀑布流串行请求列表长度： " + waterfallList.size());
        //取列表第一项，请求后从列表移除
        String network = waterfallList.get(0).getId();
        String unitId = waterfallList.get(0).getSi();
        BLogger.d("UAD_SPLASH_LOG", "瀑布流开屏广告位 " + slot.getSlotId() + " 用 " + network + " 补余 unitId=" + unitId);
        slot.setAdCount(1);
        // The numeric position becomes a string, for example pos 2 becomes "2".
        slot.setWf_sort(waterfallList.get(0).getPos() + "");
        slot.setWf_switch("1");
        slot.setValid_time(waterfallList.get(0).getVt());
        slot.setCpm(waterfallList.get(0).getCpm());
        // The removal comes after every read of entry 0. Moving it earlier would mix the fields of
        // two entries.
        waterfallList.remove(0);
        //开始请求
        if(mainHandler == null){
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // net is passed on as the request id. The SDK call runs on the main
        // thread after this method returns.
        mainHandler.post(new SplashAdTask(this, unitId, network, net));
    }

    @Override
    public void loadAdFromNetwork(String network, String requestId) {
        //判断广告位参数是否空
        if(slot == null || splashListener == null){
            return;
        }
        BLogger.d("UAD_LOG", "开屏广告位 " + slot.getSlotId() + " 用 " + network + " 补余");
        slot.setAdCount(1);
        // These keys carry the "__sdk__" prefix, unlike the plain names used by SplashAdTask.
        if ("__sdk__gdt".equals(network)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            //开始请求
            GdtAdHelper.loadSplashAd(slot, splashListener, null, requestId, timeout, firstRequest);
        }
        else if ("__sdk__ks".equals(network)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdLoader.loadSplashAd(slot, splashListener, null, requestId, firstRequest);
        } else {
            // Any network other than gdt or ks, including null, falls through to tt.
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            //开始请求
            DownloadReporter.loadSplashAd(slot, splashListener, null, requestId, timeout, firstRequest);
        }
    }

    @Override
    public boolean hasNext() {
        //参数为空或瀑布流列表已请求完时返回true
        return slot == null || splashListener == null || waterfallList == null || waterfallList.size() == 0;
    }

    @Override
    public boolean onAdError(int code, String msg) {
        // This always returns false, so no error is handled here.
        return false;
    }
}
