/*
 * Callbacks that StoreInfoPresenter calls with a token, store info, save results or errors.
 */
package com.jalvolor.store.mvp;

import com.jalvolor.store.bean.FcTokenBean;
import com.jalvolor.taipulibrary.bean.StoreInfoBean;

public interface StoreInfoView {
    void showToken(FcTokenBean token);

    void showStoreInfo(StoreInfoBean bean);

    void showResult(String result);

    void showError(String message);
}
