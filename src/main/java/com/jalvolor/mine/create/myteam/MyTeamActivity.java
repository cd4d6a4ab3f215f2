/*
 * Shows the user's team screen: invite code, picture, nickname and a "my recommended creators"
 * cell. Tapping that cell routes to the "my_recommend_create" page, which is
 * MyRecommendCreatActivity. The presenter and data hooks are empty, so the text and image views
 * keep their layout content.
 */
package com.jalvolor.mine.create.myteam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.TextArrowRightCell;

/**
 * 我的团队
 */
@Router(value = "my-team/member-list")
public class MyTeamActivity extends BaseActivity implements View.OnClickListener{

    private TextView inviteCodeView;
    private ImageView picView;
    private TextView nickNameView;
    private TextArrowRightCell myRecommendCell;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_team;
    }

    @Override
    public void initView() {
        inviteCodeView = (TextView) findViewById(R.id.team_tv_invite_code);
        myRecommendCell = (TextArrowRightCell) findViewById(R.id.team_my_recommend_creat);
        picView = (ImageView) findViewById(R.id.team_iv_pic);
        nickNameView = (TextView) findViewById(R.id.team_tv_nick_name);
        // Only the recommend cell is wired to this listener. onClick checks for its id alone.
        myRecommendCell.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.team_my_recommend_creat){
            // The route name matches the @Router value declared on MyRecommendCreatActivity.
            JalvolorRouter.openPage("my_recommend_create");
        }
    }
}
