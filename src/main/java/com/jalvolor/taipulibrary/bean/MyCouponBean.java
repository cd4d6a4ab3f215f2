/*
 * Coupon list item for a multi-type BaseRecyclerViewAdapterHelper adapter, which calls getItemType
 * to pick a layout; this bean reports 2 unless setItemType changes it. It holds coupon and
 * activity ids, a product type, the threshold and discount amounts, and start and end times as
 * strings. The two amount getters return trimmed copies and leave the stored BigDecimals
 * untouched.
 */
package com.jalvolor.taipulibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.math.BigDecimal;

/**
 *      优惠卷bean
 */

public class MyCouponBean implements MultiItemEntity {

    private long couponId;

    private long couponActivityId;

    /**
     * 优惠劵产品类型
     */
    private Integer couponProductType;

    private BigDecimal reachMoneyAmount;

    private BigDecimal reduceMoneyAmount;

    /**
     * 开始时间
     */
    private String startTime ;

    /**
     * 结束时间
     */
    private String endTime ;


    /**
     * Defaults to 2 so plain coupons differ from CouponEmptyBean, whose type is fixed at 0.
     */
    private int itemType = 2;


    public MyCouponBean() {
    }


    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public long getCouponActivityId() {
        return couponActivityId;
    }

    public void setCouponActivityId(long couponActivityId) {
        this.couponActivityId = couponActivityId;
    }

    public Integer getCouponProductType() {
        return couponProductType;
    }

    public void setCouponProductType(Integer couponProductType) {
        this.couponProductType = couponProductType;
    }

    /**
     * Returns null unchanged; otherwise drops trailing zeros, e.g. 20.50 gives 20.5, while 100.00
     * gives 1E+2, which toString prints in exponent form and toPlainString prints as 100.
     */
    public BigDecimal getReachMoneyAmount() {
        if(null != reachMoneyAmount){
            return  reachMoneyAmount.stripTrailingZeros();
        }
        return reachMoneyAmount;
    }

    public void setReachMoneyAmount(BigDecimal reachMoneyAmount) {
        this.reachMoneyAmount = reachMoneyAmount;
    }

    /**
     * Same trimming as getReachMoneyAmount: null passes through, other values lose trailing zeros.
     */
    public BigDecimal getReduceMoneyAmount() {
        if(null != reduceMoneyAmount){
            return  reduceMoneyAmount.stripTrailingZeros();
        }
        return reduceMoneyAmount;
    }

    public void setReduceMoneyAmount(BigDecimal reduceMoneyAmount) {
        this.reduceMoneyAmount = reduceMoneyAmount;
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

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


}
