/*
 * Holds one buy-together offer's price, three commission amounts, id, SKU code, usable stock,
 * per-user limit, coupon marker and time window as a mutable record with no logic. Every field has
 * a same-named counterpart in TlpGoodsBean.TlpGoodsVoBean, so a caller can copy values across
 * field by field. Ints read 0 and strings read null until set.
 */
package com.jalvolor.shopdetails.group.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class TlpPriceBean implements Marker {

    /**
     * Price and commissions are strings kept exactly as given, with no parsing or rounding.
     */
    private String tlpPrice;
    private String promoteCommissionAmount;
    private String ownCommissionAmount;
    private String saleCommissionAmount;
    /**
     * A long id, wider than the int tlpId in TlpGoodsVoBean.
     */
    private long tlpId;
    private String skuCode;
    /**
     * Usable stock and per-user limit are plain ints. Neither is capped by the other here.
     */
    private int canUseStock;
    private int userLimitNum;
    private int canUseCoupon;
    /**
     * Start and end times are raw strings, with no format or ordering check.
     */
    private String startTime;
    private String endTime;

    public String getTlpPrice() {
        return tlpPrice;
    }

    public void setTlpPrice(String tlpPrice) {
        this.tlpPrice = tlpPrice;
    }

    public String getPromoteCommissionAmount() {
        return promoteCommissionAmount;
    }

    public void setPromoteCommissionAmount(String promoteCommissionAmount) {
        this.promoteCommissionAmount = promoteCommissionAmount;
    }

    public String getOwnCommissionAmount() {
        return ownCommissionAmount;
    }

    public void setOwnCommissionAmount(String ownCommissionAmount) {
        this.ownCommissionAmount = ownCommissionAmount;
    }

    public String getSaleCommissionAmount() {
        return saleCommissionAmount;
    }

    public void setSaleCommissionAmount(String saleCommissionAmount) {
        this.saleCommissionAmount = saleCommissionAmount;
    }

    /**
     * Returns the id as a long. It reads 0 if never set.
     */
    public long getTlpId() {
        return tlpId;
    }

    public void setTlpId(long tlpId) {
        this.tlpId = tlpId;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public int getCanUseStock() {
        return canUseStock;
    }

    public void setCanUseStock(int canUseStock) {
        this.canUseStock = canUseStock;
    }

    public int getUserLimitNum() {
        return userLimitNum;
    }

    public void setUserLimitNum(int userLimitNum) {
        this.userLimitNum = userLimitNum;
    }

    public int getCanUseCoupon() {
        return canUseCoupon;
    }

    public void setCanUseCoupon(int canUseCoupon) {
        this.canUseCoupon = canUseCoupon;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
