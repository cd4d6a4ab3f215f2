/*
 * Receives the user's saved addresses as a list, or a raw API response after an action.
 */
package com.jalvolor.shopcart.callback;

import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.bean.UserAddressBean;

import java.util.ArrayList;

public interface UserAddressView {
     void showUserAddresses(ArrayList<UserAddressBean> datas);

     void showResult(ApiResponse result);
}
