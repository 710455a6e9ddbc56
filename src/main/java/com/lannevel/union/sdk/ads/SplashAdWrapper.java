/*
 * Wraps one splash ad from any of several ad networks behind UnionSplashAd, and picks the network
 * by the sdkType string. A constructor records the creation time and either the CSJ or KS ad, or
 * only the type; the other network ads, adInfo and the listener arrive later through setters.
 * isValid combines an age limit with the chosen network's own readiness check. render empties the
 * container, wires callbacks that report through AdEventReporter and notify the listener, and then
 * attaches or shows the ad. The CSJ and Liquid adapters capture the listener at render time, so it
 * has to be set before render.
 */
package com.lannevel.union.sdk.ads;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.gdt.GdtAdHelper;
import com.lannevel.union.sdk.gdt.SmbAdLoader;
import com.noah.api.SplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;

import java.util.concurrent.atomic.AtomicInteger;

public final class SplashAdWrapper implements UnionSplashAd {
    private static AtomicInteger sCreateCount = new AtomicInteger(0);
    private static AtomicInteger sRenderCount = new AtomicInteger(0);
    private CSJSplashAd csjAd;
    private SplashAD gdtAd;
    private com.baidu.mobads.sdk.api.SplashAd bdAd;
    private KsSplashScreenAd ksAd;
    private SplashAd noahAd;
    /**
     * This class has no setter for sigmobAd, so the field is public and can be assigned directly.
     */
    public WindSplashAD sigmobAd;
    private LiquidSplashAd liquidAd;
    private UnionSplashAd.InteractionListener listener;
    /**
     * The field is package-private so the listener classes in this package can read it as
     * outer.adInfo. It may be null, and the getters then fall back to "0", "" or null.
     */
    DrawAdInfo adInfo;
    /**
     * isValid compares this with equals, while render uses equalsIgnoreCase.
     */
    private String sdkType;

    private View vivoView;
    /**
     * The creation time in epoch milliseconds, which getCacheTime and isValid use as the ad's age.
     */
    private long startTime = 0;

    /**
     * With this constructor adInfo starts null and the network ad must come from a setter, e.g.
     * setSplashAd for "gdt".
     */
    public SplashAdWrapper(String sdkType) {
        this.startTime = System.currentTimeMillis();
        adInfo = null;
        this.sdkType = sdkType;
    }

    /**
     * CSJ ads are always typed "tt", which matches the render branch that wires CsjSplashListener.
     */
    public SplashAdWrapper(CSJSplashAd csjAd, DrawAdInfo info) {
        this.startTime = System.currentTimeMillis();
        sdkType = "tt";
        this.csjAd = csjAd;
        adInfo = info;
    }

    public SplashAdWrapper(KsSplashScreenAd ksAd, DrawAdInfo info) {
        this.startTime = System.currentTimeMillis();
        sdkType = "ks";
        this.ksAd = ksAd;
        adInfo = info;
    }

    @Override
    public final DrawAdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public final com.baidu.mobads.sdk.api.SplashAd getBdSplashAd() {
        return this.bdAd;
    }

    @Override
    public final String getCacheTime() {
        // Integer division drops the fraction, e.g. an age of 2500 ms returns "2".
        long last = System.currentTimeMillis() - this.startTime;
        return last / 1000L + "";
    }

    @Override
    public final String getCpm() {
        return (this.adInfo != null) ? this.adInfo.cpm : "0";
    }

    @Override
    public final String getId() {
        return (this.adInfo != null) ? this.adInfo.id : "";
    }

    @Override
    public final UnionSplashAd.InteractionListener getInteractionListener() {
        return this.listener;
    }

    @Override
    public final KsSplashScreenAd getKsSplashAd() {
        return ksAd;
    }

    @Override
    public final SplashAd getNoahSplashAd() {
        return this.noahAd;
    }

    @Override
    public final SplashAD getSplashAD() {
        return this.gdtAd;
    }

    @Override
    public final CSJSplashAd getTTSplashAd() {
        return this.csjAd;
    }

    @Override
    public final View getVivoSplashView() {
        return vivoView;
    }

    @Override
    public final String getWfSort() {
        if (this.adInfo == null) {
            return "";
        }
        return this.adInfo.wfSort;
    }

    @Override
    public final boolean isValid() {
        // The limit is adInfo.validTime in ms when positive, else 10 minutes (600000 ms); an age
        // equal to the limit already counts as expired.
        long totalTime = (this.adInfo != null && this.adInfo.validTime > 0L) ? this.adInfo.validTime : 10 * 60 * 1000L;
        BLogger.d("UAD_LOG", "isValid time= " + totalTime);

        if (System.currentTimeMillis() - this.startTime >= totalTime) {
            return false;
        }

        // Once the age check passes, only the matching network's own check decides. A type with no
        // check, such as "tt" or "adx", or a type whose ad is still null, counts as valid.
        if ("gdt".equals(sdkType) && this.gdtAd != null) {
            return this.gdtAd.isValid();
        }

        // The "ssp" type is backed by the Baidu SplashAd stored through setBdSplashAd.
        if ("ssp".equals(sdkType) && this.bdAd != null) {
            return this.bdAd.isReady();
        }

        if ("noah".equals(sdkType) && this.noahAd != null) {
            return this.noahAd.isValid();
        }

        if ("smb".equals(sdkType) && this.sigmobAd != null) {
            return this.sigmobAd.isReady();
        }
        if ("ks".equals(sdkType) && this.ksAd != null) {
            return this.ksAd.isAdEnable();
        }
        return true;
    }

    @Override
    public final boolean render(ViewGroup viewGroup) {
        // A null container renders nothing, reports nothing and returns false.
        if (viewGroup == null) {
            return false;
        }

        // This branch reports no render, and the adapter it installs reports no show or click
        // either.
        if ("adx".equalsIgnoreCase(this.sdkType) && this.liquidAd != null) {
                this.liquidAd.setInteractionListener(new LiquidInteractionAdapter(this, this.listener));
                viewGroup.removeAllViews();
                viewGroup.addView(this.liquidAd.getView());
                return true;

        }

        // CsjSplashListener receives the listener now, so calling setInteractionListener after
        // render does not reach CSJ callbacks.
        if ("tt".equalsIgnoreCase(this.sdkType) && this.csjAd != null) {
                AdEventReporter.reportRender(adInfo);
                this.csjAd.setSplashAdListener(new CsjSplashListener(this, this.listener));
                // Only a download ad gets a download listener.
                if (this.csjAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    this.csjAd.setDownloadListener(new TtDownloadListener(this));
                }
                viewGroup.removeAllViews();
                viewGroup.addView(this.csjAd.getSplashView());
                return true;
        }

        // Here the emptied container goes to GdtAdHelper.showSplashWithReport together with
        // adInfo, instead of this code adding a view.
        if ("gdt".equalsIgnoreCase(this.sdkType) && this.gdtAd != null) {
                AdEventReporter.reportRender(adInfo);
                viewGroup.removeAllViews();
                GdtAdHelper.showSplashWithReport(viewGroup, this.gdtAd, adInfo);
                return true;
        }

        if ("ssp".equalsIgnoreCase(this.sdkType) && this.bdAd != null) {
                AdEventReporter.reportRender(adInfo);
                viewGroup.removeAllViews();
                this.bdAd.show(viewGroup);
                return true;
        }

        if ("smb".equalsIgnoreCase(this.sdkType) && this.sigmobAd != null) {
                AdEventReporter.reportRender(adInfo);
                viewGroup.removeAllViews();
                SmbAdLoader.show(this.sigmobAd, viewGroup);
                return true;
        }
        // The KS view is built against the current activity from UnionActivityUtils. Its inline
        // callbacks read the listener field when they fire, so a listener set after render is
        // still used.
        if ("ks".equalsIgnoreCase(this.sdkType) && this.ksAd != null) {
                AdEventReporter.reportRender(adInfo);
            viewGroup.removeAllViews();
            View ksview = ksAd.getView(UnionActivityUtils.getInstance().getCurrentActivity(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdEventReporter.reportClick(adInfo);
                    if (listener != null) {
                        // KS callbacks supply no view, so the listener gets null in onAdClick and
                        // onAdShow.
                        listener.onAdClick(null);
                    }
                }

                @Override
                public void onAdShowEnd() {
                    AdEventReporter.reportSplashDismiss(adInfo);
                    if (listener != null) {
                        listener.onAdTimeOver();
                    }
                }

                @Override
                public void onAdShowError(int code, String extra) {
                    // Show errors are reported under adInfo.slotId with the type "ks", and the
                    // listener sees them as a skip.
                    AdEventReporter.reportError(adInfo.slotId,"ks",code,extra);
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                }

                @Override
                public void onAdShowStart() {
                    AdEventReporter.reportShow(adInfo);

                    if (listener != null) {
                        listener.onAdShow(null);
                    }
                }

                // The three download-tip dialog callbacks are deliberately left empty.
                @Override
                public void onDownloadTipsDialogCancel() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onSkippedAd() {
                    AdEventReporter.reportSkip(adInfo);
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                }
            });
            // The KS view fills the container in both directions.
            ksview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewGroup.addView(ksview);
            return true;
        }

        if ("noah".equalsIgnoreCase(this.sdkType) && this.noahAd != null) {
                AdEventReporter.reportRender(adInfo);
                viewGroup.removeAllViews();
                BLogger.d("UAD_LOG", "noah show...");
                this.noahAd.showSplashAd(viewGroup);
                return true;
        }

        // Reached for an unknown type or a type whose ad is null. A view stored through
        // setVivoSplashAdView is never attached by render.
        return false;
    }

    @Override
    public final void setAdInfo(DrawAdInfo info) {
        this.adInfo = info;
    }

    @Override
    public final void setBdSplashAd(com.baidu.mobads.sdk.api.SplashAd ssp) {
        this.bdAd = ssp;
    }

    @Override
    public final void setInteractionListener(UnionSplashAd.InteractionListener interactionListener) {
        this.listener = interactionListener;
    }

    @Override
    public final void setNoahSplashAd(SplashAd noahSplashAd) {
        this.noahAd = noahSplashAd;
    }

    @Override
    public final void setSplashAd(SplashAD splashAD) {
        this.gdtAd = splashAD;
    }

    @Override
    public final void setVivoSplashAdView(View view) {
        vivoView = view;
    }

    @Override
    public final String source() {
        // Returns null when adInfo is null, whereas getId returns "" and getCpm returns "0".
        return (this.adInfo != null) ? this.adInfo.source : null;
    }
}
