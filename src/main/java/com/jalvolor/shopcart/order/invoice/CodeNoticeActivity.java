/*
 * Shows a notice screen for the "code_notice" route. It inflates the invoice notice layout, binds
 * the toolbar and content text view, and titles the toolbar with the code notice string.
 */
package com.jalvolor.shopcart.order.invoice;

import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopcart.R;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.view.CommonToolBar;

@Router(value = "code_notice")
public class CodeNoticeActivity extends BaseActivity {

    private CommonToolBar toolBar;
    private TextView contentText;

    @Override
    public int getLayoutId() {
        // Same layout as InvoiceNoticeActivity; the toolbar title set in initView is what sets
        // this screen apart.
        return R.layout.activity_invoice_notice;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        toolBar = (CommonToolBar) findViewById(R.id.notice_tool_bar);
        contentText = (TextView) findViewById(R.id.notice_tv_content);
        toolBar.setMidTitle(getResources().getString(R.string.code_notice));
    }

    @Override
    public void initData() {

    }
}
