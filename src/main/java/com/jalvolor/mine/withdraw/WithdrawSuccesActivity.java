/*
 * Shows the submitted amount and the receiving account with its method label, and closes on the
 * done button.
 */
package com.jalvolor.mine.withdraw;

import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.taipulibrary.base.BaseActivity;

/**
 * 会员提现申请已提交：金额、收款账号和方式（"101" 微信，"100" 支付宝）；关闭后提现页重新加载
 */
@Router(value = "withdraw_success", stringParams = {"amt", "number", "type"})
public class WithdrawSuccesActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_success;
    }

    @Override
    protected void initView() {
        // Only "100" maps to the Alipay label; "101" and any other or missing type fall back to
        // the WeChat label, and a missing number is shown as the text null.
        String type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.tv_success_amt)).setText(getString(R.string.common_price) + getIntent().getStringExtra("amt"));
        ((TextView) findViewById(R.id.tv_success_account)).setText(
                ("100".equals(type) ? getString(R.string.withdraw_tab_alipay) : getString(R.string.withdraw_tab_wechat))
                        + " " + getIntent().getStringExtra("number"));
        findViewById(R.id.tv_success_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
