/*
 * Web fragment for navigation-bar pages; it uses its own layout resource and leaves WebFragment's
 * view setup unchanged.
 */
package com.jalvolor.optimize.home.fragments;

import com.jalvolor.optimize.R;
import com.jalvolor.taipulibrary.jsbridge.WebFragment;

/**
 * 导航栏webview选择
* */
public class SortBarWebFragment extends WebFragment {

    @Override
    public int getLayoutId() {
        return R.layout.jalvolor_fragment_web;
    }

    @Override
    public void initView() {
        super.initView();
    }
}
