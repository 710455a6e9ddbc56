// Stand-in: common part of the CSJ SDK stand-in ads (what the ad reports, shows, clicks, downloads).
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.Map;

import standin.StandIn;

public abstract class TTStandInAd {
    protected final String codeId;
    protected final Map<String, Object> extra;
    private final int ecpm = StandIn.ecpm;
    protected TTAppDownloadListener downloadListener;
    public boolean destroyed;

    protected TTStandInAd(String codeId) {
        this.codeId = codeId;
        this.extra = StandIn.extra("tt", codeId);
    }

    protected String text(String key) {
        return String.valueOf(extra.get(key));
    }

    /** An app ad downloads on click; any other ad opens a landing page. */
    public int getInteractionType() {
        return "".equals(extra.get("pkg")) ? TTAdConstant.INTERACTION_TYPE_LANDING_PAGE : TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return extra;
    }

    public int getEcpm() {
        return ecpm;
    }

    /** A click on a download ad downloads it: progress twice, then finished. */
    protected void download() {
        if (downloadListener == null || getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        String file = text("pkg") + ".apk";
        downloadListener.onDownloadActive(100, 10, file, text("app"));
        downloadListener.onDownloadActive(100, 60, file, text("app"));
        downloadListener.onDownloadFinished(100, file, text("app"));
    }

    /** Runs r the next time v is attached to a window. */
    protected static void onShown(View v, final Runnable r) {
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                r.run();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
