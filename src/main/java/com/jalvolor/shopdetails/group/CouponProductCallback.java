/*
 * Single-method listener that hands a loaded CouponProductBean to its implementer.
 */
package com.jalvolor.shopdetails.group;

import com.jalvolor.shopdetails.group.bean.CouponProductBean;

public interface CouponProductCallback {
    void onCouponProductLoaded(CouponProductBean bean);
}
