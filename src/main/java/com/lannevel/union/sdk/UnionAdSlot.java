/*
 * Carries the parameters of one ad request as mutable fields behind getters and setters, fixed to
 * one slot id at construction. Strings start empty except cpm, which starts as "0", and adCount
 * and req_count start at 1, so a fresh slot hands out no null string until a setter stores one.
 * Because every field is a primitive or a String, the shallow copy from clone shares nothing
 * mutable with its source, so a clone can be rewritten without touching the original.
 */
package com.lannevel.union.sdk;

/**
 * One ad request's parameters. Waterfalls share and rewrite one slot per layer, and the splash
 * load works on a clone.
 */
public class UnionAdSlot implements Cloneable {
    /**
     * Set only by the constructor, since there is no setter, so every clone keeps the slot id of
     * the slot it was copied from.
     */
    private long slotId;
    private String unitId = "";
    private String appId = "";
    private String placementId = "";
    private int adCount = 1;
    private String wf_sort = "";
    private String wf_switch = "";
    private long valid_time;
    private String cpm = "0";
    private String rpm = "";
    private int req_count = 1;
    private int rty_cn;
    private boolean otherAD;
    private boolean bidding;
    private boolean high;
    private String appInfo = "";
    private String webInfo = "";
    /**
     * Stamped when the slot is constructed, not when a load starts; clone copies the stamp, so a
     * cloned slot reports the original's start time until setStartFetchTime is called on it.
     */
    private long startFetchTime = System.currentTimeMillis();
    private int ad_online_staus;
    private boolean is_force;
    private float expressViewWidth;
    private float expressViewHeight;
    private int template;
    private int screenType;
    private int scene;

    public UnionAdSlot(long slotId) {
        this.slotId = slotId;
    }

    @Override
    public UnionAdSlot clone() {
        try {
            return (UnionAdSlot) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable, since the class implements Cloneable; the AssertionError keeps the
            // public clone free of a checked throws clause.
            throw new AssertionError(e);
        }
    }

    public long getSlotId() { return slotId; }
    public String getUnitId() { return unitId; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getPlacementId() { return placementId; }
    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public int getAdCount() { return adCount; }
    public void setAdCount(int adCount) { this.adCount = adCount; }
    public String getWf_sort() { return wf_sort; }
    public void setWf_sort(String wf_sort) { this.wf_sort = wf_sort; }
    public String getWf_switch() { return wf_switch; }
    public void setWf_switch(String wf_switch) { this.wf_switch = wf_switch; }
    public long getValid_time() { return valid_time; }
    public void setValid_time(long valid_time) { this.valid_time = valid_time; }
    public String getCpm() { return cpm; }
    public void setCpm(String cpm) { this.cpm = cpm; }
    public String getRpm() { return rpm; }
    public void setRpm(String rpm) { this.rpm = rpm; }
    public int getReq_count() { return req_count; }
    public void setReq_count(int req_count) { this.req_count = req_count; }
    public int getRty_cn() { return rty_cn; }
    public void setRty_cn(int rty_cn) { this.rty_cn = rty_cn; }
    public boolean isOtherAD() { return otherAD; }
    public void setOtherAD(boolean otherAD) { this.otherAD = otherAD; }
    public boolean isBidding() { return bidding; }
    public void setBidding(boolean bidding) { this.bidding = bidding; }
    public boolean isHigh() { return high; }
    public void setHigh(boolean high) { this.high = high; }
    public String getAppInfo() { return appInfo; }
    public void setAppInfo(String appInfo) { this.appInfo = appInfo; }
    public String getWebInfo() { return webInfo; }
    public void setWebInfo(String webInfo) { this.webInfo = webInfo; }
    public long getStartFetchTime() { return startFetchTime; }
    public void setStartFetchTime(long startFetchTime) { this.startFetchTime = startFetchTime; }
    public int getAd_online_staus() { return ad_online_staus; }
    public void setAd_online_staus(int ad_online_staus) { this.ad_online_staus = ad_online_staus; }
    public boolean isIs_force() { return is_force; }
    public void setIs_force(boolean is_force) { this.is_force = is_force; }
    public float getExpressViewWidth() { return expressViewWidth; }
    public float getExpressViewHeight() { return expressViewHeight; }
    /**
     * Width and height change only together, through this one setter, and both stay 0 until it is
     * called.
     */
    public void setExpressViewSize(float width, float height) { this.expressViewWidth = width; this.expressViewHeight = height; }
    public int getTemplate() { return template; }
    public void setTemplate(int template) { this.template = template; }
    public int getScreenType() { return screenType; }
    public void setScreenType(int screenType) { this.screenType = screenType; }
    public int getScene() { return scene; }
    public void setScene(int scene) { this.scene = scene; }
}
