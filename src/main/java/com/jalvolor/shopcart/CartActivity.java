/*
 * Opens the cart as a standalone screen through the router, carrying an optional last page id.
 * initData creates a TpCartFragment, passes that id in its arguments, marks it embedded, and adds
 * it to the full-screen container unless it is already added.
 */
package com.jalvolor.shopcart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.taipulibrary.base.BaseActivity;

@Router(value = {"shop_cart"},stringParams = {"last_page_id"})
public class CartActivity extends BaseActivity{

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        CartFragment cartFragment = new TpCartFragment();
        Bundle arg = new Bundle();
        arg.putString("last_page_id",getIntent().getStringExtra("last_page_id"));
        cartFragment.setArguments(arg);
        // Called before the fragment has views, so only the embedded flag is stored here; the
        // fragment's initListener shows the back button later.
        cartFragment.setEmbedded();
        addFragment(cartFragment);
    }

    @Override
    public void initListener() {

    }

    public void addFragment(Fragment fragment){
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if(!fragment.isAdded()){
            // commitAllowingStateLoss does not throw if the activity state was already saved, but
            // the add may then be lost on restore.
            supportFragmentManager.beginTransaction().add(R.id.layout_full_web, fragment)
                    .commitAllowingStateLoss();
        }
    }


}
