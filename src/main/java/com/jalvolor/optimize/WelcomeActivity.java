/*
 * Launch screen that shows its layout, opens the main page through the shared router and then
 * finishes itself, so pressing back on the main page does not return here.
 */
package com.jalvolor.optimize;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

/**
 * 启动页：打开首页后关闭
 */
@Router(value = "welcome")
public class WelcomeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {
        JalvolorRouter.openRoute(this, JalvolorRouter.MAIN_PAGE);
        finish();
    }
}
