/*
 * Loads one aftersales record's details and revokes a request, passing the outcomes to an
 * AftersalesDetailView. Each call runs independently through the repository singleton. The error
 * paths are turned into view callbacks, so the screen hears about a transport error as well as
 * about success.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.bean.AftersalesDetailBean;
import com.jalvolor.mine.network.AftersalesRepository;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

public class AftersalesDetailPresenter extends WeakHolder<AftersalesDetailView> {

    public AftersalesDetailPresenter(AftersalesDetailView t) {
        super(t);
    }

    //根据 returnCode (售后服务编号)，获取退款退货信息
    public void loadDetail(String code) {
        AftersalesRepository.getInstance().loadAftersalesDetail(code, new ResponseObserver<AftersalesDetailBean>() {
            @Override
            protected void onData(AftersalesDetailBean detailBean) {
                get().showDetail(detailBean);
            }

            // On error the view gets null instead of a bean, so showDetail must treat null as the
            // failure case.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                get().showDetail(null);
            }
        });
    }

    //撤销售后服务申请
    public void confirm(String orderCode) {
        AftersalesRepository.getInstance().revokeAftersales(orderCode, new ResponseObserver<Object>() {
            @Override
            protected void onData(Object o) {
                get().onSuccess();
            }

            // The base error handling runs first, then the view is moved to its failure state.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                get().onFailure();
            }
        });
    }
}
