/*
 * Goods base-info fragment whose initView just runs GoodsBaseInfoFragment's, so the screen it
 * builds is the parent's.
 */
package com.jalvolor.optimize.details;

import android.support.v7.widget.RecyclerView;

import com.jalvolor.shopdetails.group.fragments.GoodsBaseInfoFragment;

public class JalvolorGoodsBaseInfoFragment extends GoodsBaseInfoFragment {

    private
    RecyclerView recyclerView;
    private HotGoodsAdapter hotGoodsAdapter;

    @Override
    public void initView() {
        super.initView();
    }
}
