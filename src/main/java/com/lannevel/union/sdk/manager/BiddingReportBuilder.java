package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ads.DrawAdInfo;

/**
 * Which price a bidding notice reports when the other ad came from another network. A network
 * competing with itself reports nothing (empty source) and the computed price stands.
 */
public final class BiddingReportBuilder {

    private static DrawAdInfo infoOf(UnionRewardVideoAd ad) {
        return ad == null ? null : ad.getAdInfo();
    }

    /**
     * The winner pays second price: the loser's cpm plus 0.01, reported under the loser's network.
     */
    public static BiddingReportData buildWinReport(String net, UnionRewardVideoAd winner, UnionRewardVideoAd loser) {
        DrawAdInfo info = infoOf(loser);
        if (info == null || net.equals(info.source)) {
            return new BiddingReportData("", 0);
        }
        return new BiddingReportData(info.source, Math.round((BiddingCpmUtil.cpmOf(info) + 0.01) * 100) / 100.0);
    }

    /** The loser is told the winner's cpm, under the winner's network. */
    public static BiddingReportData buildLossReport(String net, UnionRewardVideoAd winner, UnionRewardVideoAd loser) {
        DrawAdInfo info = infoOf(winner);
        if (info == null || net.equals(info.source)) {
            return new BiddingReportData("", 0);
        }
        return new BiddingReportData(info.source, BiddingCpmUtil.cpmOf(info));
    }
}
