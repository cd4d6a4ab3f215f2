/*
 * Callbacks for a payment screen: payment data, order info, a list of payment channels, and notice
 * that payment was cancelled.
 */
package com.jalvolor.shopcart.callback;

import com.jalvolor.shopcart.bean.PayMentBean;
import com.jalvolor.shopcart.bean.QueryChannelBean;
import com.jalvolor.taipulibrary.bean.GetOrderInfoBean;

import java.util.ArrayList;

public interface PaymentView {
     void showPayment(PayMentBean payMentBean);

     void showOrderInfo(GetOrderInfoBean getOrderInfoBean);

     void showChannels(ArrayList<QueryChannelBean> beans);


     void onPayCancelled();
}
