/*
 * Lists the creators the user recommended in a RecyclerView, with a divider line between rows.
 * initView only looks up the views. initData sets the layout manager, adapter and divider, so
 * initView has to run before initData or listView is still null. The adapter is built on a new
 * empty list and nothing fills it here, so no rows show.
 */
package com.jalvolor.mine.create.myteam;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.adapter.CreaterAdapter;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.view.DividerLine;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;

/**
 * 我推荐的创建者
 */
@Router(value = "my_recommend_create")
public class MyRecommendCreatActivity extends BaseActivity {

    private RecyclerView listView;
    private View emptyView;
    private Button inviteButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_recommend_creater;
    }

    @Override
    public void initView() {
        listView = (RecyclerView) findViewById(R.id.my_creater_list);
        emptyView = findViewById(R.id.creater_ll_no);
        inviteButton = (Button) findViewById(R.id.creater_btn_invite);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        // A wrap-content layout manager lets the list size itself to its rows.
        listView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The adapter gets a fresh empty ArrayList and this activity as its context.
        listView.setAdapter(new CreaterAdapter(new ArrayList<>(),this));
        // The divider is set to the main background colour at size 2. The meaning of the
        // constructor argument 1 lies inside DividerLine and is not shown here.
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setColor(this.getResources().getColor(R.color.main_bg));
        dividerLine.setSize(2);
        listView.addItemDecoration(dividerLine);
    }
}
