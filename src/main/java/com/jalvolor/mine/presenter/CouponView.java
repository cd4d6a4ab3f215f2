/*
 * Receives coupons for a status tab and a request to hide loading.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.bean.MyCoupon;

public interface CouponView {

    void showCoupons(int page,MyCoupon coupon);

    void hideLoading();
}
