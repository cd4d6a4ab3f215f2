/*
 * Presenter that only holds its view weakly; it makes no requests.
 */
package com.jalvolor.optimize.store.maker;

import com.jalvolor.taipulibrary.base.WeakHolder;

/**
 * 成为会员第三步（结果页）；结果由事件送来，不需要请求
 */
public class StorePresenter extends WeakHolder<StoreView> {

    public StorePresenter(StoreView view) {
        super(view);
    }
}
