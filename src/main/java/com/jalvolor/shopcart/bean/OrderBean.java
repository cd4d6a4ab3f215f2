/*
 * Result of joining a group: only the code of the order created.
 */
package com.jalvolor.shopcart.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * The order made by joining a group (api/v1/groupon/joinInstance).
 */
public class OrderBean implements Marker {
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }
}
