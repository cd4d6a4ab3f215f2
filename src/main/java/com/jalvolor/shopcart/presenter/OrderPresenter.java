/*
 * Queries order lists, cancel reasons and receipt edits through CartManager and reports to the
 * OrderListView held by WeakHolder. loadOrders and loadShopOrders differ only in the query used,
 * and both hand the whole ApiResponse to showOrders. cancelOrder reports its outcome as a message
 * through showError. loadCancelReasons returns the reasons with the caller's type and title.
 * updateReceipt ends in reloadOrders or a toast.
 */
package com.jalvolor.shopcart.presenter;

import com.jalvolor.shopcart.bean.MyOrderBean;
import com.jalvolor.shopcart.bean.QueryReasonBean;
import com.jalvolor.shopcart.callback.OrderListView;
import com.jalvolor.shopcart.cart.CartManager;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;

import java.util.ArrayList;

public class OrderPresenter extends WeakHolder<OrderListView> {

    public OrderPresenter(OrderListView view) {
        super(view);
    }

    /**
     * The view gets the full response rather than datas, so it reads the order list and any other
     * response fields itself.
     */
    public void loadOrders(int status, int offset) {
        CartManager.getInstance().queryOrders(status, offset, new ResponseObserver<MyOrderBean>() {
            @Override
            protected void onResponse(ApiResponse<MyOrderBean> response) {
                super.onResponse(response);
                get().showOrders(response);
            }
        });
    }

    /**
     * Same handling as loadOrders; only the CartManager query for shop orders differs.
     */
    public void loadShopOrders(int status, int offset) {
        CartManager.getInstance().queryShopOrders(status, offset, new ResponseObserver<MyOrderBean>() {
            @Override
            protected void onResponse(ApiResponse<MyOrderBean> response) {
                super.onResponse(response);
                get().showOrders(response);
            }
        });
    }

    public void cancelOrder(String orderNo, int typeNo, long id, String reason) {
        CartManager.getInstance().cancelOrder(orderNo, typeNo, id, reason, new ResponseObserver<Object>() {
            @Override
            protected void onResponse(ApiResponse<Object> response) {
                super.onResponse(response);
                // Only an exact match is rewritten. "请求成功" (request succeeded) becomes "取消成功"
                // (cancelled successfully), and any other text passes unchanged. Either way the
                // message goes to showError, which also carries the success notice.
                if ("请求成功".equals(response.message)) {
                    response.message = "取消成功";
                }
                get().showError(response.message);
            }
        });
    }

    /**
     * title is not sent with the request. It is captured, together with type, and returned with
     * the reason list so the view can label what it shows.
     */
    public void loadCancelReasons(int type, String title) {
        CartManager.getInstance().queryCancelReasons(type, new ResponseObserver<ArrayList<QueryReasonBean>>() {
            @Override
            protected void onData(ArrayList<QueryReasonBean> data) {
                super.onData(data);
                get().showCancelReasons(type, title, data);
            }
        });
    }

    public void updateReceipt(String orderNo) {
        CartManager.getInstance().editReceipt(orderNo, new ResponseObserver<Object>() {
            // super.onData is not called and the returned data is ignored; a successful edit only
            // triggers reloadOrders.
            @Override
            protected void onData(Object data) {
                get().reloadOrders();
            }

            // The base handling is replaced by a toast of the raw message, with no null or empty
            // check here.
            @Override
            protected void showMessage(String message) {
                ToastUtil.show(message);
            }
        });
    }
}
