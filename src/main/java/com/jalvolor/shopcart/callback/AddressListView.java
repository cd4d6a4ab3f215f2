/*
 * Callbacks that deliver an address list, a raw API response, or an error message.
 */
package com.jalvolor.shopcart.callback;

import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.bean.AddrBean;

import java.util.ArrayList;

public interface AddressListView {
     void showAddresses(ArrayList<AddrBean> datas);

     void showResult(ApiResponse result);

     void showError(String message);
}
