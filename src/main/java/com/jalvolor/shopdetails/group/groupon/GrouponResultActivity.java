/*
 * Shows the outcome screen after a group-buy is opened, driven by one '@'-separated string extra
 * whose first field is the status. initView splits the string, keeps the parts in instanceParts
 * and fills the texts through showInstanceState. onClick later reads fields 1, 4, 6 and 7 from the
 * same array. Only status "0" fills the texts and gives the four buttons an action: sharing, two
 * ways to open the group-buy info page, and the group list.
 */
package com.jalvolor.shopdetails.group.groupon;

import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopdetails.R;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.CommonToolBar;

@Router(value = "groupon_result", stringParams = "instanceInfo" )
public class GrouponResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView statusText, subtitleText;
    private TextView button1, button2, button3, button4;
    private CommonToolBar toolBar;
    private String[] instanceParts;
    private String status = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_groupon_result;
    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.cb_groupon_detail);
        statusText = findViewById(R.id.tv_groupon_status);
        subtitleText = findViewById(R.id.tv_groupon_state_subtitle);

        button1 = findViewById(R.id.tv_state_btn_1);

        button2 = findViewById(R.id.tv_state_btn_2);

        button3 = findViewById(R.id.tv_state_btn_3);

        button4 = findViewById(R.id.tv_state_btn_4);

        findViewById(R.id.ll_state_btn_1).setOnClickListener(this);
        findViewById(R.id.ll_state_btn_2).setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);

        // Indices 0, 1, 3, 4, 6 and 7 are read later, so a string with fewer than eight fields
        // fails when the screen is shown or a button is clicked. Without the extra (two goods
        // pages open this screen so) the status is empty: no state is shown and the buttons do nothing.
        String instanceInfo = getIntent().getStringExtra("instanceInfo");
        // The limit of -1 keeps trailing empty fields, so "0@12@@" splits into four parts ("0",
        // "12", "", "") and does not drop the blanks.
        instanceParts = instanceInfo == null ? new String[]{""} : instanceInfo.split("@", -1);
        status = instanceParts[0];

        showInstanceState();

    }


    private void showInstanceState(){

        // Only status "0" is handled, so any other status leaves the title, texts and button
        // labels as the layout defines them.
        if (status.equals("0")) {
            // 状态为开团成功
            toolBar.setMidTitle(getString(R.string.open_instance_succ));
            statusText.setText(getString(R.string.open_instance_succ));
            // Field 3 fills the placeholder of the formatted subtitle string.
            subtitleText.setText(String.format(getString(R.string.groupon_result_sub_title_2), instanceParts[3]));

            button1.setText(R.string.share_now);
            // Clearing the compound drawables removes any icon the layout puts on these two
            // labels, so only the new text shows.
            button1.setCompoundDrawables(null, null, null, null);

            button2.setText(getString(R.string.join_instance));
            button2.setCompoundDrawables(null, null, null, null);

            button3.setText(getString(R.string.groupon_detail));

            button4.setText(getString(R.string.more_groupon));

        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Every click branch also checks for status "0", so clicks under any other status do
        // nothing. The ids of buttons 1 and 2 are those of their wrapping layouts, because those
        // layouts hold the listeners.
        if(v.getId() == R.id.ll_state_btn_1 && "0".equals(status)) {

            String shareUrl = "https://m.shop.example/group/info?id=" + instanceParts[1];
            String title = "拼团！" + instanceParts[6];
            String sub = getString(R.string.share_subtitle);
            String url = instanceParts[4];
            String popupTitle;
            String popupContent;
            if (UserManager.getInstance().isLogin()) {
                popupTitle = "开团赚 " + getString(R.string.common_price) + instanceParts[7];
                popupContent = String.format("只要你的好友通过你的链接购买了此商品并且拼团成功，你就能赚到至少%s元利润哦~", instanceParts[7]);
            } else {
                popupTitle = "立即分享";
                popupContent = "赶紧交小伙伴们来加入吧，可以更快成团哦~";
            }
            // The popup wording depends on UserManager's login state, while the shop id is only
            // added when isLogin() is true and the id is positive. For example, shop id 5 gives
            // "...info?id=<field 1>&shopid=5".
            if (isLogin() && UserManager.userInfo != null
                    && UserManager.userInfo.getShopId() != null
                    && UserManager.userInfo.getShopId() > 0) {
                shareUrl = shareUrl + "&shopid=" + UserManager.userInfo.getShopId();
            }

            DialogUtils.createSharePopup(this, shareUrl, title, sub, url, 0,popupTitle,popupContent);
        }

        if(v.getId() == R.id.ll_state_btn_2 && "0".equals(status)) {
            JalvolorRouter.openPage("https://m.shop.example/group/info?id=" +instanceParts[1]);
            // The activity closes after routing, so going back does not return to this result
            // screen.
            finish();
        }

        if(v.getId() == R.id.tv_state_btn_3 && "0".equals(status)) {
            JalvolorRouter.openPage("https://m.shop.example/group/info?id=" +instanceParts[1]);
            finish();
        }

        if(v.getId() == R.id.tv_state_btn_4 && "0".equals(status)) {
            JalvolorRouter.openRoute(this,"https://m.shop.example/group");
            finish();
        }


    }
}
