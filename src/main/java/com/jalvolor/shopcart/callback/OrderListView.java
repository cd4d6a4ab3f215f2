/*
 * Callbacks for an order list: a page response, cancel reasons tied to a row position and order
 * number, an error message, or a reload request.
 */
package com.jalvolor.shopcart.callback;

import com.jalvolor.shopcart.bean.MyOrderBean;
import com.jalvolor.shopcart.bean.QueryReasonBean;
import com.jalvolor.taipulibrary.base.ApiResponse;

import java.util.ArrayList;

public interface OrderListView {
     void showOrders(ApiResponse<MyOrderBean> response);

     void showCancelReasons(int position, String orderNo, ArrayList<QueryReasonBean> reasons);

     void showError(String message);

     void reloadOrders();
}
