/*
 * One payment channel offered for an order.
 */
package com.jalvolor.shopcart.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * A payment channel of api/v1/pay/queryChannel: its id (sent back as payId), icon and name.
 */
public class QueryChannelBean implements Marker {
    /**
     * CashierDeskActivity sends this id with the pay request for the selected channel.
     */
    private int id;
    private String ico;
    private String payName;

    public int getId() {
        return id;
    }

    public String getIco() {
        return ico;
    }

    public String getPayName() {
        return payName;
    }
}
