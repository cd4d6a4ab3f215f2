/*
 * Displays a creator's profile screen: a picture, nickname, open time, total earnings, recommended
 * price, sale price and a remark field, all bound from the layout in initView. The presenter and
 * data hooks are empty, so every view keeps whatever the layout gives it. Only the remark view
 * takes taps, and it routes to the page registered as "set_remark".
 */
package com.jalvolor.mine.create.myteam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

/**
 * 创建人信息
 */
@Router(value = "creater_user_info")
public class CreaterUserInfoActivity extends BaseActivity implements View.OnClickListener{

    private ImageView picView;
    private TextView nickNameView;
    private TextView openTimeView;
    private TextView totalEarnView;
    private TextView recommendPriceView;
    private TextView salePriceView;
    private TextView remarkView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_creater_user_info;
    }

    @Override
    public void initView() {
        picView = (ImageView) findViewById(R.id.creater_iv_pic);
        remarkView = (TextView) findViewById(R.id.creater_tv_remark);
        nickNameView = (TextView) findViewById(R.id.creater_tv_nick_name);
        openTimeView = (TextView) findViewById(R.id.creater_tv_open_time);
        totalEarnView = (TextView) findViewById(R.id.creater_tv_total_earn);
        recommendPriceView = (TextView) findViewById(R.id.creater_recommend_price);
        salePriceView = (TextView) findViewById(R.id.creater_sale_price);
        // The activity is its own click listener. Only the remark view is registered, so onClick
        // sees no other view from this screen.
        remarkView.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Views are told apart by resource id. Any other id is ignored.
        if(view.getId() == R.id.creater_tv_remark){
            // The route name must match the @Router value on SetRemarkActivity, or no page opens.
            JalvolorRouter.openPage("set_remark");
        }
    }
}
