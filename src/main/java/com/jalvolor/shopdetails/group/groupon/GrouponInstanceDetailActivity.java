package com.jalvolor.shopdetails.group.groupon;

import com.github.mzule.activityrouter.a.c_2;
import com.jalvolor.shopdetails.R;
import com.jalvolor.taipulibrary.base.BaseActivity;

/**
 * Routed as "groupon_instance_detail" with an "activityId" parameter. The screen only inflates its
 * layout.
 */
@c_2(a = "groupon_instance_detail", b = {"activityId"})
public class GrouponInstanceDetailActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_groupon_detail_info;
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
