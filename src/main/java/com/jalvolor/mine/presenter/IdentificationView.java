/*
 * Callbacks for the identification screen: user profile, identification list, server messages and
 * a generic error state.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.bean.IdentificationBean;
import com.jalvolor.taipulibrary.bean.UserBean;

import java.util.List;

public interface IdentificationView {

    void showUserInfo(UserBean userInfo);

    void showMessage(String msg);

    void showIdentification(List<IdentificationBean> identificationBean);

    void showError();
}
