/*
 * Registers a routed screen named "groupon_instance_detail" with an activityId parameter; it only
 * inflates its layout, and its init hooks are empty, so activityId is never read.
 */
package com.jalvolor.shopdetails.group.groupon;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopdetails.R;
import com.jalvolor.taipulibrary.base.BaseActivity;

@Router(value = "groupon_instance_detail", stringParams = {"activityId"})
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
