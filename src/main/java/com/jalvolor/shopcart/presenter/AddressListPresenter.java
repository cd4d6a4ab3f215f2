/*
 * Sends two address requests through ApiRequests and reports the results to the AddressListView
 * held by WeakHolder. Each method returns as soon as its request is started, and the view is
 * updated later from the ResponseObserver callbacks. loadAddrInfo passes the AddrBean list to
 * showAddresses. operateAddress sends either the full response to showResult or the message to
 * showError.
 */
package com.jalvolor.shopcart.presenter;

import com.jalvolor.shopcart.callback.AddressListView;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.AddrBean;
import com.jalvolor.taipulibrary.bean.UserAddressBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import java.util.ArrayList;

public class AddressListPresenter extends WeakHolder<AddressListView> {

    public AddressListPresenter(AddressListView view) {
        super(view);
    }

    /**
     * Both arguments go to getAddrInfo unchanged, and the list arrives through the onData hook.
     */
    public void loadAddrInfo(String exportDeliveryId, String expectDeliveryTime) {
        ApiRequests.getInstance().getAddrInfo(exportDeliveryId, expectDeliveryTime, new ResponseObserver<ArrayList<AddrBean>>() {
            @Override
            protected void onData(ArrayList<AddrBean> data) {
                super.onData(data);
                get().showAddresses(data);
            }
        });
    }

    public void operateAddress(String operateType, UserAddressBean addressVO) {
        ApiRequests.getInstance().operateAddress(operateType, addressVO, new ResponseObserver<ApiResponse>() {
            // No super.showMessage call here, so the base observer's message handling is replaced
            // by showError on the view.
            @Override
            protected void showMessage(String message) {
                get().showError(message);
            }

            @Override
            protected void onResponse(ApiResponse<ApiResponse> response) {
                super.onResponse(response);
                get().showResult(response);
            }
        });
    }
}
