/*
 * Fragment that only supplies its layout resource; its view setup, data loading and listener hooks
 * do nothing.
 */
package com.jalvolor.search.result;

import com.jalvolor.search.R;
import com.jalvolor.taipulibrary.base.BaseFragment;

public class FilterMenuFragment extends BaseFragment<BaseFragment> {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_filter_menu;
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
