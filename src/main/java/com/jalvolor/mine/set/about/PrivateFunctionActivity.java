/*
 * Routed screen registered as "private_function" that only inflates the activity_private_function
 * layout; its data, view and listener hooks do nothing, so all content comes from that layout.
 */
package com.jalvolor.mine.set.about;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.taipulibrary.base.BaseActivity;

@Router(value = "private_function")
public class PrivateFunctionActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_private_function;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }
}
