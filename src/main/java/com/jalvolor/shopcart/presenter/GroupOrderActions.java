/*
 * Loads the user's group orders and acts on one group instance through CartManager, then reports
 * to the GroupOrderView held by WeakHolder. A successful load passes the data and the response
 * timestamp to showGroupOrders, and a message clears the list with null. A successful operateGroup
 * asks the view to refreshList, and a failure is shown as a toast.
 */
package com.jalvolor.shopcart.presenter;

import com.jalvolor.shopcart.bean.MyGroupOrderBean;
import com.jalvolor.shopcart.callback.GroupOrderView;
import com.jalvolor.shopcart.cart.CartManager;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;

public class GroupOrderActions extends WeakHolder<GroupOrderView> {

    public GroupOrderActions(GroupOrderView view) {
        super(view);
    }

    public void loadGroupOrders(int status, int offset, String type) {
        // status, offset and type are forwarded as they are. The timestamp string travels with the
        // data so the view gets the server's time of the reply.
        CartManager.getInstance().queryGroupInstances(status, offset, type, new ResponseObserver<MyGroupOrderBean>() {
            @Override
            protected void onResponse(ApiResponse<MyGroupOrderBean> response) {
                super.onResponse(response);
                get().showGroupOrders(response.datas, response.timestamp);
            }

            // The base showMessage is skipped. The view gets a null list and an empty timestamp,
            // so it must accept null in showGroupOrders.
            @Override
            protected void showMessage(String message) {
                get().showGroupOrders(null, "");
            }
        });
    }
    public void operateGroup(String groupNo){
        CartManager.getInstance().operateGroupInstance(groupNo, new ResponseObserver<Object>() {
            @Override
            protected void onResponse(ApiResponse<Object> response) {
                super.onResponse(response);
                get().refreshList();
            }

            // Only onFailure is extended, so the fail text is toasted after the base handling.
            // showMessage is left to the base observer.
            @Override
            protected void onFailure(String state, String fail) {
                super.onFailure(state, fail);
                ToastUtil.show(fail);
            }
        });
    }
}
