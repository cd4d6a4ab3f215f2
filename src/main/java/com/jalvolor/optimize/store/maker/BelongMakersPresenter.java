/*
 * Presenter that loads one page of members to belong to, using the given start and size strings.
 * It hands the result straight to the weakly held view and shows the server message as a toast on
 * failure.
 */
package com.jalvolor.optimize.store.maker;

import com.jalvolor.store.api.StoreApiManager;
import com.jalvolor.store.bean.BelongtoMakersBean;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;

/**
 * 成为会员第二步：分页读取可以归属的会员
 */
public class BelongMakersPresenter extends WeakHolder<BelongMakersView> {

    public BelongMakersPresenter(BelongMakersView view) {
        super(view);
    }

    /**
     * start and size pass through unchanged as strings; the caller decides the paging.
     */
    public void loadBelongMakers(String start, String size) {
        StoreApiManager.getInstance().queryBelongtoMakers(start, size, new ResponseObserver<BelongtoMakersBean>() {
            // There is no null check here, so showMakers can receive null data.
            @Override
            protected void onData(BelongtoMakersBean data) {
                get().showMakers(data);
            }

            @Override
            protected void onFailure(String code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }
}
