package com.lannevel.adx.sdk.entity;

/**
 * What a bidding notice reports instead of the computed price: the network whose price is
 * reported and that price (cpm). An empty source means the computed price stands.
 */
public final class BiddingReportData {
    private final String source;
    private final double reportCpm;

    public BiddingReportData(String source, double reportCpm) {
        this.source = source;
        this.reportCpm = reportCpm;
    }

    public String getSource() {
        return source;
    }

    public double getReportCpm() {
        return reportCpm;
    }
}
