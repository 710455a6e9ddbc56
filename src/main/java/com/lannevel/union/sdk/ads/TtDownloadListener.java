/*
 * Reports app-download progress for a download-type CSJ splash ad. The first active callback and
 * the first finished callback are each reported once, and the finished one also goes to
 * DownloadReporter. SplashAdWrapper.render attaches a new instance each time it renders such an
 * ad. Idle, failed, paused and installed events are ignored.
 */
package com.lannevel.union.sdk.ads;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.gdt.DownloadReporter;

final class TtDownloadListener implements TTAppDownloadListener {

    final SplashAdWrapper outer;

    /**
     * These flags belong to each instance, so each report fires once per listener even though
     * onDownloadActive can arrive many times as progress updates.
     */
    private boolean downloadActive = false;
    private boolean downloadFinished = false;

    TtDownloadListener(SplashAdWrapper outer) {
        this.outer = outer;
    }

    @Override
    public void onIdle() {}

    @Override
    public void onDownloadActive(long totalSize, long currSize, String fileName, String appName) {
        if (!downloadActive) {
            // The report runs before the flag is set, and adInfo is passed even when it is null.
            AdEventReporter.reportDownloadActive(outer.adInfo);
            this.downloadActive = true;
        }
    }

    @Override
    public void onDownloadFailed(long totalSize, long currSize, String fileName, String appName) {}

    @Override
    public void onDownloadFinished(long totalSize, String fileName, String appName) {
        // A repeated finished callback is ignored once the flag is set.
        if (!downloadFinished) {
            AdEventReporter.reportDownloadFinished(outer.adInfo);
            // DownloadReporter needs adInfo.downloadKey, so it is skipped without adInfo, while
            // reportDownloadFinished still runs.
            if (outer.adInfo != null) {
                DownloadReporter.reportDownload(outer.adInfo.downloadKey, outer.adInfo);
            }
            this.downloadFinished = true;
        }
    }

    @Override
    public void onDownloadPaused(long totalSize, long currSize, String fileName, String appName) {}

    @Override
    public void onInstalled(String fileName, String appName) {}
}
