/*
 * Receives a page of group orders with a timestamp, or a refresh request.
 */
package com.jalvolor.shopcart.callback;

import com.jalvolor.shopcart.bean.MyGroupOrderBean;

public interface GroupOrderView {

     void showGroupOrders(MyGroupOrderBean myOrderBean, String timestamp);

     void refreshList();
}
