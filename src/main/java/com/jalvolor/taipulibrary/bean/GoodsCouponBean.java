/*
 * Groups a product's coupons into two read-only lists: coupons already held and campaigns still
 * claimable. Nothing here initializes either list, so either can be null.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 商品优惠券:可领取的优惠券活动和已领取的优惠券
 */
public class GoodsCouponBean implements Marker {

    /**
     * 已领取的优惠券
     */
    private List<MyCouponBean> myCoupons;

    /**
     * 可领取的优惠券活动
     */
    private List<CouponActivityBean> couponActivityList;

    public List<MyCouponBean> getMyCoupons() {
        return myCoupons;
    }

    public List<CouponActivityBean> getCouponActivityList() {
        return couponActivityList;
    }
}
