/*
 * Holds the promotion data attached to a normal product as a mutable record with no logic, read
 * and written only through plain getters and setters. Pictures, topic, ids, label, prices,
 * commission and start and end times are strings. Status, stock, coupon, type and gift markers are
 * ints that read 0 until set, and no field is checked against another.
 */
package com.jalvolor.shopdetails.group.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class PromInfoVoBean implements Marker {

    private String activityPic; //活动图片
    private String activityTagPic;//活动标签图片
    private String preheatTopic;//预热主题

    /**
     * Commission during the promotion, kept as an unparsed string.
     */
    private String promSaleCommissionAmount;
    /**
     * SKU code of the promoted item. Nothing here ties it to a product's sku or skuList.
     */
    private String skuCode;

    private String promId;
    private String promLabel;
    //活动状态
    private int promStatus;
    /**
     * promHasStock is an int marker separate from promStatus. Each is set on its own.
     */
    private int promHasStock;
    /**
     * Promotion price as a string. It is not compared with any original price here.
     */
    private String promSalePrice;
    private int canUseCoupon;
    //活动类型
    private int promType;
    private int hasGift;

    /**
     * Start and end are raw strings: no format is parsed and nothing checks that the start comes
     * before the end.
     */
    private String promStartTime;
    private String promEndTime;

    public String getActivityPic() {
        return activityPic;
    }

    public void setActivityPic(String activityPic) {
        this.activityPic = activityPic;
    }

    public String getActivityTagPic() {
        return activityTagPic;
    }

    public void setActivityTagPic(String activityTagPic) {
        this.activityTagPic = activityTagPic;
    }

    public String getPreheatTopic() {
        return preheatTopic;
    }

    public void setPreheatTopic(String preheatTopic) {
        this.preheatTopic = preheatTopic;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    /**
     * Returns the promotion type exactly as set, or 0 when never set.
     */
    public int getPromType() {
        return promType;
    }

    public void setPromType(int promType) {
        this.promType = promType;
    }

    public String getPromId() {
        return promId;
    }

    public void setPromId(String promId) {
        this.promId = promId;
    }

    public String getPromLabel() {
        return promLabel;
    }

    public void setPromLabel(String promLabel) {
        this.promLabel = promLabel;
    }

    /**
     * Status value as stored. No state change is worked out here from promStartTime or
     * promEndTime.
     */
    public int getPromStatus() {
        return promStatus;
    }

    public void setPromStatus(int promStatus) {
        this.promStatus = promStatus;
    }

    public int getPromHasStock() {
        return promHasStock;
    }

    public void setPromHasStock(int promHasStock) {
        this.promHasStock = promHasStock;
    }

    public String getPromSalePrice() {
        return promSalePrice;
    }

    public void setPromSalePrice(String promSalePrice) {
        this.promSalePrice = promSalePrice;
    }

    public String getPromSaleCommissionAmount() {
        return promSaleCommissionAmount;
    }

    public void setPromSaleCommissionAmount(String promSaleCommissionAmount) {
        this.promSaleCommissionAmount = promSaleCommissionAmount;
    }

    public int getCanUseCoupon() {
        return canUseCoupon;
    }

    public void setCanUseCoupon(int canUseCoupon) {
        this.canUseCoupon = canUseCoupon;
    }

    public int getHasGift() {
        return hasGift;
    }

    public void setHasGift(int hasGift) {
        this.hasGift = hasGift;
    }

    public String getPromStartTime() {
        return promStartTime;
    }

    public void setPromStartTime(String promStartTime) {
        this.promStartTime = promStartTime;
    }

    public String getPromEndTime() {
        return promEndTime;
    }

    public void setPromEndTime(String promEndTime) {
        this.promEndTime = promEndTime;
    }
}
