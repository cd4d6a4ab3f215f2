/*
 * Loads the progress entries for an aftersales code and passes the list to a ProgressView.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.bean.AftersalesProgressBean;
import com.jalvolor.mine.network.AftersalesRepository;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import java.util.List;

public class ProgressPresenter extends WeakHolder<ProgressView> {

    public ProgressPresenter(ProgressView t) {
        super(t);
    }

    //获取售后记录
    public void loadProgress(String code) {
        AftersalesRepository.getInstance().loadAftersalesProgress(code, new ResponseObserver<List<AftersalesProgressBean>>() {
            @Override
            protected void onData(List<AftersalesProgressBean> progressBeen) {
                super.onData(progressBeen);
                get().showProgress(progressBeen);
            }

            // The error path only runs the base handler, so the view receives no callback on
            // error.
            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        });
    }
}
