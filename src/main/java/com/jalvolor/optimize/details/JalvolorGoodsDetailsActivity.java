package com.jalvolor.optimize.details;

import android.support.v4.app.Fragment;

import com.jalvolor.shopdetails.group.GoodsDetailsActivity;

/**
 * Goods details screen that plugs in the Jalvolor base info fragment.
 */
public class JalvolorGoodsDetailsActivity extends GoodsDetailsActivity {

    @Override
    public Fragment createBaseInfoFragment() {
        return new JalvolorGoodsBaseInfoFragment();
    }
}
