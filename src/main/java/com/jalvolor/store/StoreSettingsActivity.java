/*
 * Entry screen for store settings with two rows, one opening the store info settings route and one
 * opening the goods management route.
 */
package com.jalvolor.store;

import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ViewUtils;

@Router("store_settings")
public class StoreSettingsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_settings;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        findViewById(R.id.rl_store_info_set).setOnClickListener(this);
        findViewById(R.id.rl_store_goods_manage).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row is debounced before it navigates, and a view id matches at most one of the two
        // branches.
        if (v.getId() == R.id.rl_store_info_set) {
            ViewUtils.debounceClick(findViewById(R.id.rl_store_info_set));
            JalvolorRouter.openPage("store_info_settings");
        }
        if (v.getId() == R.id.rl_store_goods_manage) {
            ViewUtils.debounceClick(findViewById(R.id.rl_store_goods_manage));
            JalvolorRouter.openPage("store_goods_manage");
        }
    }
}
