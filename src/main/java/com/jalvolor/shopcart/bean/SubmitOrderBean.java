/*
 * Carries two public String fields, orderId and orderNo, with no accessors.
 */
package com.jalvolor.shopcart.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class SubmitOrderBean implements Marker {
    public String orderId;
    public String orderNo;
}
