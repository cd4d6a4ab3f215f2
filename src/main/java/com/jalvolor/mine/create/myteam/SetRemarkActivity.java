/*
 * Opened through the "set_remark" route; it inflates the remark layout and looks up its single
 * cell. No input is read, saved or returned, because the presenter and data hooks are empty.
 */
package com.jalvolor.mine.create.myteam;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.view.SimpleCellLinearLayout;

/**
 * 设置备注
 */
@Router(value = "set_remark")
public class SetRemarkActivity extends BaseActivity {

    private SimpleCellLinearLayout remarkCell;
    @Override
    public int getLayoutId() {
        return R.layout.activity_set_remark;
    }

    @Override
    public void initView() {
        // The cell is looked up but not used again in this class.
        remarkCell = (SimpleCellLinearLayout) findViewById(R.id.remark_cell);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }
}
