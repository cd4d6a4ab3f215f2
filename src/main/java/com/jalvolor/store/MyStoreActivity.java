/*
 * Routed to as "store", this activity shows the store layout and leaves the view, data and
 * listener setup hooks of its base activity empty.
 */
package com.jalvolor.store;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.taipulibrary.base.BaseActivity;

/**
 * @description 店铺
 */
@Router("store")
public class MyStoreActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

}
