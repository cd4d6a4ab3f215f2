/*
 * List entry marking an empty coupon list; getItemType always returns 0, unlike MyCouponBean's
 * default 2.
 */
package com.jalvolor.taipulibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 *      优惠卷空数量标记bean
 */
public class CouponEmptyBean implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 0;
    }
}
