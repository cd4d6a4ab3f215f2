/*
 * Read-only claimable coupon campaign that is also a row in a multi-type list. It always reports
 * item type 1, so a mixed adapter can tell it apart from rows of other types.
 */
package com.jalvolor.taipulibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalvolor.taipulibrary.base.Marker;

import java.math.BigDecimal;

/**
 * 优惠券活动bean(可领取的优惠券)
 */
public class CouponActivityBean implements Marker, MultiItemEntity {

    /**
     * 优惠券活动ID
     */
    private long id;

    /**
     * 领取截止时间(毫秒)
     */
    private long endTime;

    /**
     * 优惠劵产品类型
     */
    private Integer couponProductType;

    /**
     * Amounts are kept as BigDecimal so they compare and print without floating-point rounding;
     * both are null if no value was ever set.
     */
    private BigDecimal reachMoneyAmount;

    private BigDecimal reduceMoneyAmount;

    /**
     * 剩余库存
     */
    private int stockAvailable;

    public long getId() {
        return id;
    }

    public long getEndTime() {
        return endTime;
    }

    public Integer getCouponProductType() {
        return couponProductType;
    }

    public BigDecimal getReachMoneyAmount() {
        return reachMoneyAmount;
    }

    public BigDecimal getReduceMoneyAmount() {
        return reduceMoneyAmount;
    }

    public int getStockAvailable() {
        return stockAvailable;
    }

    /**
     * Always 1 (GoodsCouponAdapter.ITEM_TYPE_ACTIVITY).
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
