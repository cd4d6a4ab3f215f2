/*
 * Screen routed as "order_details" that only supplies its layout; presenter creation, view setup
 * and data loading are all left empty.
 */
package com.jalvolor.shopcart.order.info;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopcart.R;
import com.jalvolor.taipulibrary.base.BaseActivity;

@Router(value = "order_details")
public class OrderDetailsActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
