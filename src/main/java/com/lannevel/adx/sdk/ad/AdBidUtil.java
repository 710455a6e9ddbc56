package com.lannevel.adx.sdk.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

public final class AdBidUtil {

    /** A bid can be rendered when it has native content with at least one asset. */
    public static boolean isValidBid(AdItem.Bid bid) {
        return bid != null && bid.getAdmnative() != null && !bid.getAdmnative().getAssets().isEmpty();
    }

    /** A bid can be tracked when it carries its uuid. */
    public static boolean isBidAvailable(AdItem.Bid bid) {
        return bid != null && !TextUtils.isEmpty(bid.getUuid());
    }

    /**
     * Opens what the click asks for through the view's context: the deep link when the bid has
     * one, the download for the download actions (3, 4, 5), else the landing page. pos is 0 for
     * the content button and 1 for the detail button.
     */
    public static void handleClick(View view, AdItem.Bid bid, int pos, LiquidAdDownloadListener downloadListener) {
        if (view == null || !isValidBid(bid)) {
            return;
        }
        Context context = view.getContext();
        boolean download = bid.getAction() >= 3 && bid.getAction() <= 5;
        String url = !TextUtils.isEmpty(bid.getDeepLink()) ? bid.getDeepLink()
                : download ? bid.getDownloadUrl() : bid.getLandingUrl();
        BLogger.d("UAD_ADX_LOG", "adx click pos=" + pos + " action=" + bid.getAction() + " url=" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            BLogger.e("UAD_ADX_LOG", "adx click no handler: " + url);
            return;
        }
        if (download && TextUtils.isEmpty(bid.getDeepLink()) && downloadListener != null) {
            downloadListener.onDownloadStart(url);
        }
    }
}
