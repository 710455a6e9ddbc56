// Stand-in: common part of the GDT SDK stand-in ads (eCPM, bidding notices, what the ad reports).
package com.qq.e.comm;

import com.qq.e.comm.util.AdError;

import java.util.Map;

import standin.StandIn;

public abstract class StandInAd {
    public static final int NO_FILL = 5004;
    protected final String unitId;
    protected Map<String, Object> extra;
    private int ecpm = -1;
    /** The last win and loss notices sent, kept for tests to read. */
    public Object winNotice;
    public Object lossNotice;

    protected StandInAd(String unitId) {
        this.unitId = unitId;
    }

    /** Fills on the main looper for a non-empty unit id, else answers GDT's no-fill error. */
    public void request(final Runnable onFill, final NoFill onNoFill) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!StandIn.fills(unitId)) {
                    onNoFill.onNoAD(new AdError(NO_FILL, "没有匹配的广告"));
                    return;
                }
                fill();
                onFill.run();
            }
        });
    }

    /** Takes what an ad of the unit reports of itself and the eCPM a test set. */
    public void fill() {
        if (extra == null) {
            extra = StandIn.extra("gdt", unitId);
            ecpm = StandIn.ecpm;
        }
    }

    public interface NoFill {
        void onNoAD(AdError error);
    }

    public Map<String, Object> getExtraInfo() {
        return extra;
    }

    public int getECPM() {
        return ecpm;
    }

    public String getECPMLevel() {
        return ecpm < 0 ? "" : "A" + (ecpm / 100);
    }

    public int getVideoDuration() {
        return extra == null ? 0 : ((Number) extra.get("duration")).intValue();
    }

    public boolean isValid() {
        return extra != null;
    }

    public void sendWinNotification(int price) {
        winNotice = price;
    }

    public void sendWinNotification(Map<String, Object> map) {
        winNotice = map;
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lossNotice = price + "," + reason + "," + adnId;
    }

    public void sendLossNotification(Map<String, Object> map) {
        lossNotice = map;
    }
}
