/*
 * Drives the payment screen through ApiRequests and CartManager and reports to the PaymentView
 * held by WeakHolder. loadOrderInfo stamps the order with the server's reply time before showing
 * it. loadPayChannels lists the channels, and pay passes the payment data to showPayment.
 * checkStock ends in onPayCancelled on success, or in a toast of the trimmed message.
 */
package com.jalvolor.shopcart.presenter;

import com.jalvolor.shopcart.bean.PayMentBean;
import com.jalvolor.shopcart.bean.QueryChannelBean;
import com.jalvolor.shopcart.callback.PaymentView;
import com.jalvolor.shopcart.cart.CartManager;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.GetOrderInfoBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PaymentPresenter extends WeakHolder<PaymentView> {

    public PaymentPresenter(PaymentView view) {
        super(view);
    }

    public void loadOrderInfo(String orderNo) {
        ApiRequests.getInstance().getSimpleOrderInfo(orderNo, new ResponseObserver<GetOrderInfoBean>() {
            @Override
            protected void onResponse(ApiResponse<GetOrderInfoBean> response) {
                super.onResponse(response);
                GetOrderInfoBean orderInfoBean = response.datas;
                // The reply timestamp must use this pattern, and it is read in the device's
                // default time zone when converted to epoch milliseconds. A new formatter is made
                // for each response, so no instance is shared between callbacks.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // If the text does not match the pattern, ParseException is caught and
                    // printed. The bean's current time is not set, but showOrderInfo still runs.
                    Date timeStamp = sdf.parse(response.timestamp);
                    orderInfoBean.setCurrentTime(timeStamp.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                get().showOrderInfo(orderInfoBean);
            }
        });
    }

    public void loadPayChannels(boolean sdkSupport, String terminalType) {
        // sdkSupport and terminalType go to queryPayChannel as given, and the channel list from
        // onData goes to showChannels.
        CartManager.getInstance().queryPayChannel(sdkSupport, terminalType, new ResponseObserver<ArrayList<QueryChannelBean>>() {
            @Override
            protected void onData(ArrayList<QueryChannelBean> data) {
                super.onData(data);
                get().showChannels(data);
            }
        });
    }

    public void pay(Double orderAmount, String orderNo, int payType, String terminalType) {
        // orderAmount is a boxed Double and is forwarded unchanged; the PayMentBean from onData
        // goes to showPayment.
        CartManager.getInstance().payMent(orderAmount, orderNo, payType, terminalType, new ResponseObserver<PayMentBean>() {

            @Override
            protected void onData(PayMentBean data) {
                super.onData(data);
                get().showPayment(data);
            }
        });

    }
    public void checkStock(String orderId){
        // A successful stock check ends in onPayCancelled on the view.
        CartManager.getInstance().checkStockForPay(orderId, new ResponseObserver<Object>() {
            @Override
            protected void onResponse(ApiResponse<Object> response) {
                super.onResponse(response);
                get().onPayCancelled();
            }

            @Override
            protected void showMessage(String message) {
                super.showMessage(message);
                // The message is checked for null before trimming. After trimming, " " shows
                // nothing, while " sold out " is toasted as "sold out".
                if( null == message ){
                    return;
                }
                message = message.trim();
                if( message.length() > 0 ){
                    ToastUtil.show(message);
                }
            }
        });
    }
}
