/*
 * Loads and saves store info and fetches a token for the weakly held StoreInfoView. Each request
 * overrides onResponse and forwards the response's datas field.
 */
package com.jalvolor.store.mvp;

import com.jalvolor.store.api.StoreApiManager;
import com.jalvolor.store.bean.FcTokenBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.StoreInfoBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;

public class StoreInfoPresenter extends WeakHolder<StoreInfoView> {
    public StoreInfoPresenter(StoreInfoView viewObject) {
        super(viewObject);
    }

    public void loadStoreInfo() {
        StoreApiManager.getInstance().queryStore(new ResponseObserver<StoreInfoBean>() {
            protected void onResponse(ApiResponse<StoreInfoBean> response) {
                StoreInfoPresenter.this.get().showStoreInfo(response.datas);
            }
        });
    }

    /**
     * On success the String in datas goes to showResult. A failure message goes to showError,
     * without the default showMessage handling.
     */
    public void submitStoreInfo(StoreInfoBean params) {
        StoreApiManager.getInstance().editStore(params, new ResponseObserver<String>() {
            protected void onResponse(ApiResponse<String> response) {
                StoreInfoPresenter.this.get().showResult(response.datas);
            }

            protected void showMessage(String message) {
                StoreInfoPresenter.this.get().showError(message);
            }
        });
    }

    /**
     * Only success is handled here. The token bean is passed on unchanged.
     */
    public void loadToken() {
        StoreApiManager.getInstance().fetchFcToken(new ResponseObserver<FcTokenBean>() {
            protected void onResponse(ApiResponse<FcTokenBean> response) {
                StoreInfoPresenter.this.get().showToken(response.datas);
            }
        });
    }
}
