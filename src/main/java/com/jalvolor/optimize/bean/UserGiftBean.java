/*
 * Single-field holder read through its getter. The amount stays formatted text, so no arithmetic
 * is done on it.
 */
package com.jalvolor.optimize.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 新人礼包（api/v1/coupon/newusergift/queryNewUserGiftInfo）；totalAmountStr 是礼包总金额的展示文本
 */
public class UserGiftBean implements Marker {

    private String totalAmountStr;

    public String getTotalAmountStr() {
        return totalAmountStr;
    }
}
