/*
 * Fetches one page of aftersales records by page number and hands it to an AftersalesInfoView,
 * sending null instead when the request errors.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.bean.AftersalesBean;
import com.jalvolor.mine.network.AftersalesRepository;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

public class AftersalesInfoPresenter extends WeakHolder<AftersalesInfoView> {

    public AftersalesInfoPresenter(AftersalesInfoView t) {
        super(t);
    }

    public void loadAftersales(int pageNum) {
        AftersalesRepository.getInstance().loadAftersalesPage(pageNum, new ResponseObserver<AftersalesBean>() {
            @Override
            protected void onData(AftersalesBean bean) {
                get().showAftersales(bean);
            }

            // Null is the view's only signal that this page failed to load.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                get().showAftersales(null);
            }
        });
    }
}
