/*
 * Static notice screen for the "invoice_notice" route, opened from InvoiceActivity's toolbar; it
 * only supplies its layout and leaves every init hook empty.
 */
package com.jalvolor.shopcart.order.invoice;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopcart.R;
import com.jalvolor.taipulibrary.base.BaseActivity;

@Router(value = "invoice_notice")
public class InvoiceNoticeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_notice;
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
