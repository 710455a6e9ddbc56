package com.lannevel.adx.sdk;

/**
 * Told when a click on an adx ad starts the download of its app.
 */
public interface LiquidAdDownloadListener {
    void onDownloadStart(String url);
}
