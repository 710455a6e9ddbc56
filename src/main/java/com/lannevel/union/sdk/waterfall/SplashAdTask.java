/*
 * Performs one waterfall step on the main thread for SplashAdLoader.loadNext. It sets the captured
 * unit id on the loader's slot, looks up the app id for the named network, and calls that
 * network's splash loader with the SplashAdLoader itself as the third argument. The listener,
 * timeout and firstRequest are read from the loader when run executes, not when the task is
 * posted.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.gdt.DownloadReporter;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.KsAdLoader;
import com.lannevel.union.sdk.gdt.NoahAdLoader;
import com.lannevel.union.sdk.gdt.SmbAdLoader;
import com.lannevel.union.sdk.gdt.SspAdLoader;

final class SplashAdTask implements Runnable {
    final SplashAdLoader loader;
    final String unitId;

    final String network;

    final String requestId;

    /**
     * The values are fixed when loadNext posts the task, so later changes to the waterfall list do
     * not affect them.
     */
    SplashAdTask(SplashAdLoader loader, String unitId, String network, String requestId) {
        this.loader = loader;
        this.unitId = unitId;
        this.network = network;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // This runs before the network check, so the slot's unit id changes even when no branch
        // matches.
        loader.slot.setUnitId(unitId);
        // Names are matched exactly and case-sensitively. For an unknown name or null, no request
        // is made and no callback is made.
        if ("gdt".equals(network)) {
            loader.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            //开始请求
            GdtAdHelper.loadSplashAd(loader.slot, loader.splashListener, loader, requestId, loader.timeout, loader.firstRequest);
        } else if ("tt".equals(network)) {
            loader.slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            //开始请求
            DownloadReporter.loadSplashAd(loader.slot, loader.splashListener, loader, requestId, loader.timeout, loader.firstRequest);
        } else if ("ks".equals(network)) {
            loader.slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            //开始请求
            KsAdLoader.loadSplashAd(loader.slot, loader.splashListener, loader, requestId, loader.firstRequest);
        }else if ("noah".equals(network)) {
            loader.slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
            //开始请求
            NoahAdLoader.loadSplashAd(loader.slot, loader.splashListener, loader, requestId, loader.timeout, loader.firstRequest);
        }else if ("ssp".equals(network)) {
            loader.slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            //开始请求
            SspAdLoader.loadSplashAd(loader.slot, loader.splashListener, loader, requestId, loader.timeout, loader.firstRequest);
        }else if ("smb".equals(network)) {
            loader.slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
            //开始请求
            SmbAdLoader.loadSplashAd(loader.slot, loader.splashListener, loader, requestId, loader.timeout, loader.firstRequest);
        }
    }
}
