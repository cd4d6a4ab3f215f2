/*
 * One order cancellation reason: its id and the text shown to the user.
 */
package com.jalvolor.shopcart.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * A reason to cancel an order (api/oms/so/backend/queryCancelReason).
 */
public class QueryReasonBean implements Marker {
    private long id;
    private String reason;

    public long getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }
}
