/*
 * Runs a three-step "become maker" flow on a pager that is not scrolled by the user, since pages
 * change only through setCurrentItem calls. Page 0 registers, page 1 gathers the invite choice,
 * and page 2 shows the result. The step fragments and this activity talk over EventBus.
 * MAKER_REGISTERED moves to page 1. MAKER_APPLY fills makerData and calls presenter.becomeMaker.
 * The presenter's success callback moves to page 2 and posts MAKER_APPLIED and
 * MAKER_RELOAD_USER_INFO. This activity handles the reload event itself by asking the presenter to
 * load the current user. A step indicator of three icons and two connecting lines follows the
 * selected page.
 */
package com.jalvolor.optimize.store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.store.maker.BecomeMakerPresenter;
import com.jalvolor.optimize.store.maker.BecomeMakerView;
import com.jalvolor.store.bean.BecomeMakerDataBean;
import com.jalvolor.store.bean.BecomeMakerRespBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.view.CommonToolBar;
import com.jalvolor.taipulibrary.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Router(value = "toMaker")
public class BecomeMakerActivity extends BaseActivity<BecomeMakerPresenter> implements BecomeMakerView {

    private View stepLine1;
    private View stepLine2;
    private ImageView stepIcon1;
    private ImageView stepIcon2;
    private ImageView stepIcon3;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;

    /**
     * Holds the data being built for the application: a blank bean until MAKER_REGISTERED replaces
     * it with the posted one, and then MAKER_APPLY sets fields on it.
     */
    private BecomeMakerDataBean makerData;//创客的数据
    private CommonToolBar toolBar;

    @Override
    public void initPresenter() {
        presenter = new BecomeMakerPresenter(this);
    }

    @Override
    public void initView() {
        // Registration here is paired with unregister in onDestroy; events posted while the
        // activity is alive reach onEventMainThread.
        EventBus.getDefault().register(this);
        makerData = new BecomeMakerDataBean();
        stepIcon1 = findViewById(R.id.iv_step_1);
        stepIcon2 = findViewById(R.id.iv_step_2);
        stepIcon3 = findViewById(R.id.iv_step_3);

        stepLine1 = findViewById(R.id.view_step1);
        stepLine2 = findViewById(R.id.view_step2);

        viewPager = findViewById(R.id.vp_become_maker);

        toolBar = findViewById(R.id.tb_bacome_maker);


        // The list order fixes the page indexes (0, 1, 2) that setCurrentItem calls, onBackPressed
        // and updateStepIndicator depend on.
        fragments = new ArrayList<>();

        Step1Fragment fragment1 = new Step1Fragment();
        Step2Fragment fragment2 = new Step2Fragment();
        Step3Fragment fragment3 = new Step3Fragment();

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        FragmentManager fragmentManager = getSupportFragmentManager();
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateStepIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The toolbar back arrow goes through onBackPressed, so it follows the same exit prompt
        // rule as the system back key.
        toolBar.setLeftListener((View.OnClickListener) view -> onBackPressed());

    }


    @Override
    public void onBackPressed() {
        // Pages 0 and 1 show the confirm dialog. Only page 2, after a successful application,
        // closes at once.
        if (viewPager.getCurrentItem() < 2) {
            //申请界面后退需要提示放弃申请
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 退出二次确认
     */
    private void showExitDialog() {
        // Cancel only dismisses the dialog; confirm finishes the activity without calling
        // super.onBackPressed.
        DialogUtils.showTwoButtonDialog(this, "成为会员后享受更多优惠福利，确认退出吗", getString(R.string.common_confirm), getString(R.string.cancel), new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm() {

                BecomeMakerActivity.this.finish();
            }
        });
    }

    /**
     * Each branch sets all five views, so the indicator is right whichever page came before. For
     * example, position 1 marks icon 1 done with a c_ff1700 first line, icon 2 in progress, and
     * the second line and icon 3 grey. Any position of 2 or more takes the last branch.
     */
    private void updateStepIndicator(int position) {
        if (position == 0) {
            stepIcon1.setImageResource(R.drawable.become_underway);
            stepLine1.setBackgroundColor(ContextCompat.getColor(this, R.color.c_d8d8d8));
            stepIcon2.setImageResource(R.drawable.become_gray);
            stepLine2.setBackgroundColor(ContextCompat.getColor(this, R.color.c_d8d8d8));
            stepIcon3.setImageResource(R.drawable.become_gray);

        } else if (position == 1) {
            stepIcon1.setImageResource(R.drawable.become_achiieved_check02);
            stepLine1.setBackgroundColor(ContextCompat.getColor(this, R.color.c_ff1700));
            stepIcon2.setImageResource(R.drawable.become_underway);
            stepLine2.setBackgroundColor(ContextCompat.getColor(this, R.color.c_d8d8d8));
            stepIcon3.setImageResource(R.drawable.become_gray);
        } else {
            stepIcon1.setImageResource(R.drawable.become_achiieved_check02);
            stepLine1.setBackgroundColor(ContextCompat.getColor(this, R.color.c_ff1700));
            stepIcon2.setImageResource(R.drawable.become_achiieved_check02);
            stepLine2.setBackgroundColor(ContextCompat.getColor(this, R.color.c_ff1700));
            stepIcon3.setImageResource(R.drawable.become_underway);
        }
    }

    @Override
    public void initData() {
        viewPager.setCurrentItem(0);
    }

    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        if (msg.code == EventCodes.MAKER_REGISTERED) {
            //注册完成获取注册信息
            makerData = (BecomeMakerDataBean) msg.params;
            viewPager.setCurrentItem(1);
        }

        if (msg.code == EventCodes.MAKER_RELOAD_USER_INFO) {
            //下一步 获取选择会员

            List<String> ids = new ArrayList<>();
            // The list always holds one id, the current user's. After onBecomeMakerSuccess this is
            // the id that saveUser stored just before.
            String id = UserManager.getInstance().getUserId();
            ids.add(id);
            presenter.loadUsers(ids);
        }

        //第二步填写完信息，开始正式申请
        if (msg.code == EventCodes.MAKER_APPLY) {
            //申请
            makerData.setInviteType(msg.target);
            //判断是否是会员
            if(isVip()){
                // changeType is "1" when isVip() is true and "2" otherwise.
                makerData.setChangeType("1");
            }else {
                makerData.setChangeType("2");
            }

            // msg.target picks the invite type: "1" means params is an invite code, "2" means
            // params is the chosen member's user id. Any other value sets neither field before
            // applying.
            if (msg.target.equals("1")) {
                //输入了会员码
                makerData.setInviteCode((String) msg.params);
            }


            if (msg.target.equals("2")) {
                //选择了创客
                makerData.setBelongUserId((String) msg.params);
            }

            //开始申请
            presenter.becomeMaker(makerData);

        }
    }


    @Override
    public void onBecomeMakerSuccess(BecomeMakerRespBean respData) {
        // The pager moves to the final step before the events go out, so back presses from here on
        // close normally.
        viewPager.setCurrentItem(2);
        EventMessage msg = new EventMessage();
        msg.params = respData;
        msg.code = EventCodes.MAKER_APPLIED;
        EventBus.getDefault().post(msg);

        // saveUser runs before the reload event is posted, so the handler's getUserId call sees
        // the saved id.
        UserManager.getInstance().saveUser(respData.getAccessToken(), respData.getUserId(), respData.getUserLevel());
        // 重新读取用户信息（已有店铺）
        EventMessage usersMsg = new EventMessage();
        usersMsg.code = EventCodes.MAKER_RELOAD_USER_INFO;
        // This activity is subscribed as well, so this post reaches its own MAKER_RELOAD_USER_INFO
        // branch and calls presenter.loadUsers.
        EventBus.getDefault().post(usersMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_become_maker;
    }

    /**
     * Serves the fragments from the list it is given. getCount follows that list's size, so the
     * pager has three pages here.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private FragmentManager fragmentManager;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentManager = fm;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
