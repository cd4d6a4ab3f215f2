/*
 * Shown after a payment completes, offering the order list or the home page.
 */
package com.jalvolor.shopcart.pay;

import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopcart.R;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

/**
 * 支付成功：查看订单或回首页
 */
@Router("pay_success")
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initListener() {
        findViewById(R.id.pay_success_tv_order).setOnClickListener(this);
        findViewById(R.id.pay_success_tv_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The order button opens my_order with order_status=2, and any other click goes to main.
        // Both paths finish this page, so Back doesn't return to it.
        if (v.getId() == R.id.pay_success_tv_order) {
            JalvolorRouter.openRouteWithQuery("my_order", "order_status=2");
        } else {
            JalvolorRouter.openPage("main");
        }
        finish();
    }
}
