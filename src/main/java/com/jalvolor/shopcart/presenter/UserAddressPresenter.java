/*
 * Loads the user's saved addresses and runs address operations through ApiRequests, reporting to
 * the UserAddressView held by WeakHolder. The address list goes to showUserAddresses. An
 * operation's full response goes to showResult, and messages are left to the base observer.
 */
package com.jalvolor.shopcart.presenter;

import com.jalvolor.shopcart.callback.UserAddressView;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.UserAddressBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import java.util.ArrayList;

public class UserAddressPresenter extends WeakHolder<UserAddressView> {

    public UserAddressPresenter(UserAddressView view) {
        super(view);
    }

    public void loadUserAddresses() {
        // The list arrives through the onData hook and is passed on after the base onData has run.
        ApiRequests.getInstance().getUserAddresses(new ResponseObserver<ArrayList<UserAddressBean>>() {
            @Override
            protected void onData(ArrayList<UserAddressBean> data) {
                super.onData(data);
                get().showUserAddresses(data);
            }
        });
    }

    public void operateAddress(String operateType, UserAddressBean addressVO) {
        // Same request as AddressListPresenter.operateAddress, but showMessage is not overridden,
        // so error text stays with the base observer and never reaches this view.
        ApiRequests.getInstance().operateAddress(operateType, addressVO, new ResponseObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse<ApiResponse> response) {
                super.onResponse(response);
                get().showResult(response);
            }
        });
    }
}
