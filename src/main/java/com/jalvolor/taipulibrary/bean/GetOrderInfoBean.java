/*
 * Holds an order id, the amount still to pay and two long time values, with plain getters and
 * setters and no checks or derived values.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class GetOrderInfoBean implements Marker {

    private String orderId;
    private double needPayAmount;
    /**
     * Neither time field is converted or compared here, so its unit is whatever the caller stores.
     */
    private long expectCancleTime;
    private long currentTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getNeedPayAmount() {
        return needPayAmount;
    }

    public void setNeedPayAmount(int needPayAmount) {
        this.needPayAmount = needPayAmount;
    }

    public long getExpectCancleTime() {
        return expectCancleTime;
    }

    public void setExpectCancleTime(long expectCancleTime) {
        this.expectCancleTime = expectCancleTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
