/*
 * Entry screen for the maker flow: the only action is a tap on the iv_be_maker view, which opens
 * the "toMaker" route, where BecomeMakerActivity is registered. initView and initData are left
 * empty because the screen has nothing to load.
 */
package com.jalvolor.optimize.store;

import android.view.View;

import com.jalvolor.optimize.R;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.CommonToolBar;

public class BecomeMakerFragment extends BaseFragment<WeakHolder> {
    private CommonToolBar toolBar;

    @Override
    public int getLayoutId() {
        // The flag is set inside getLayoutId, so it is in place before the base class uses the
        // layout id.
        hideStatusSpacer = true;
        return R.layout.fragment_become_maker;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        findView(R.id.iv_be_maker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Routes by name rather than by class, matching BecomeMakerActivity's @Router
                // value.
                JalvolorRouter.openPage("toMaker");

            }
        });

    }
}
