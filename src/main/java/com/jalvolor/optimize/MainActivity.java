/*
 * Hosts five bottom tabs, each backed by a fragment in a parallel array, and shows one at a time
 * by hiding the others in a single transaction. The store-window tab holds either the user's store
 * or the become-maker page, and is swapped whenever shop ownership changes; this is checked on
 * selecting that tab, on resume and after user info loads. Tabs are chosen from the intent extra,
 * by taps and by events, and every switch posts an event carrying the previous index.
 */
package com.jalvolor.optimize;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.optimize.home.fragments.CategoryFragment;
import com.jalvolor.optimize.home.fragments.HomeFragment;
import com.jalvolor.mine.MineFragment;
import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.optimize.store.BecomeMakerFragment;
import com.jalvolor.store.MyStoreFragment;
import com.jalvolor.shopcart.CartFragment;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.UpgradeBean;
import com.jalvolor.taipulibrary.bean.UserBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.AppConstants;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.utils.libupdater.Updater;
import com.jalvolor.utils.libupdater.model.UpdateInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

/**
 * 首页：底部栏 首页/分类/售货窗/购物车/个人，切换时显示对应的页面
 */
@Router(value = "main", intParams = "main_index")
public class MainActivity extends BaseActivity {
    private static final int TAB_HOME = 0;
    private static final int TAB_CATEGORY = 1;
    private static final int TAB_CHUANG = 2;
    private static final int TAB_BASKET = 3;
    private static final int TAB_PERSONAL = 4;
    /**
     * The titles, tracker codes, fragments and tabs are parallel arrays indexed by the TAB_
     * constants, so adding a tab means extending all of them in the same order.
     */
    private static final int[] TAB_TITLES = {R.string.main_tab_home, R.string.main_tab_category,
            R.string.main_tab_chuang, R.string.main_tab_basket, R.string.main_tab_personal};
    private static final String[] TAB_TRACKER_CODES = {AppConstants.HOME_NAV_HOMEPAGE,
            AppConstants.HOME_NAV_CATEGORY, AppConstants.HOME_NAV_CHUANG, AppConstants.HOME_NAV_BASKET,
            AppConstants.HOME_NAV_PERSONAL};

    /**
     * 每个底部按钮的页面；为空的按钮不显示
     */
    private final Fragment[] fragments = new Fragment[TAB_TITLES.length];
    private final TextView[] tabs = new TextView[TAB_TITLES.length];
    private TextView cartBadge;
    /**
     * -1 means no tab has been shown yet, so the first selectTab never returns early.
     */
    private int currentIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
        cartBadge = (TextView) findViewById(R.id.main_cart_badge);
        fragments[TAB_HOME] = new HomeFragment();
        fragments[TAB_CATEGORY] = new CategoryFragment();
        // 售货窗：有店铺的用户看到自己的店铺，还没有店铺的用户看到成为创客的入口
        fragments[TAB_CHUANG] = UserManager.getInstance().hasShop() ? new MyStoreFragment() : new BecomeMakerFragment();
        fragments[TAB_BASKET] = new CartFragment();
        fragments[TAB_PERSONAL] = new MineFragment();
        // A tab view is made only for a non-null fragment, so tabs[i] is null exactly where
        // fragments[i] is.
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                continue;
            }
            final int index = i;
            tabs[i] = new TextView(this);
            tabs[i].setText(TAB_TITLES[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TrackerEvent.Builder().setLogEvent("2").setTrackerCode(TAB_TRACKER_CODES[index]).build().send();
                    selectTab(index);
                }
            });
            // Width 0 with weight 1 splits the bar evenly among the tabs that exist.
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        selectTab(getIntent().getIntExtra(JalvolorRouter.MAIN_INDEX_PAGE, 0));
        // 检查新版本
        ApiRequests.getInstance().checkAppVersion(new ResponseObserver<UpgradeBean>() {
            @Override
            protected void onData(UpgradeBean data) {
                UpdateInfo info = new UpdateInfo();
                info.content = data.getContent();
                info.url = data.getUrl();
                info.versionname = data.getVersionName();
                info.force = data.isForce();
                Updater.checkUpdate(MainActivity.this, info, false);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Without the extra the current index is passed, so selectTab returns at once and the
        // shown tab stays.
        selectTab(intent.getIntExtra(JalvolorRouter.MAIN_INDEX_PAGE, currentIndex));
    }

    private void selectTab(int index) {
        // Out-of-range or empty indexes fall back to the first tab: asking for 7 shows tab 0.
        if (index < 0 || index >= fragments.length || fragments[index] == null) {
            index = firstTab();
        }
        // -1 here means there is no tab at all; selecting the tab already shown does nothing and
        // posts no event.
        if (index < 0 || index == currentIndex) {
            return;
        }
        // At this point currentIndex is not TAB_CHUANG, so updateStoreWindow only replaces the
        // array slot, and the loop below adds and shows the new fragment.
        if (index == TAB_CHUANG) {
            updateStoreWindow();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (fragment == null) {
                continue;
            }
            if (i == index) {
                // Fragments are added on first selection and then only shown or hidden, so each
                // keeps its state across switches.
                if (!fragment.isAdded()) {
                    transaction.add(R.id.main_container, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            tabs[i].setSelected(i == index);
        }
        // Unlike commit, this does not throw when the activity state has already been saved,
        // though the change can be lost on restore.
        transaction.commitAllowingStateLoss();
        // 告诉页面用户是从哪个按钮切换过来的
        EventMessage message = new EventMessage();
        message.code = EventCodes.MAIN_TAB_SWITCHED;
        // The previous index is read before currentIndex is updated, so the first switch sends
        // "-1".
        message.target = String.valueOf(currentIndex);
        currentIndex = index;
        EventBus.getDefault().post(message);
    }

    @Override
    protected void onPageResume() {
        // 有没有店铺看用户信息；登录后还没读取时先读取
        if (UserManager.getInstance().isLogin() && UserManager.userInfo == null) {
            // Only the current user id is requested; the store window is updated only when data
            // comes back.
            MemberRepository.getInstance().queryUsersInfo(Collections.singletonList(UserManager.getInstance().getUserId()), "1", new ResponseObserver<UserBean>() {
                @Override
                protected void onData(UserBean user) {
                    UserManager.userInfo = user;
                    updateStoreWindow();
                }
            });
        } else {
            updateStoreWindow();
        }
    }

    /**
     * 售货窗的页面和用户有没有店铺不符时（登录、退出、开店以后）换成相符的页面
     */
    private void updateStoreWindow() {
        boolean hasShop = UserManager.getInstance().hasShop();
        // isFinishing also keeps a late user-info reply from starting a transaction on an activity
        // that is closing.
        if ((fragments[TAB_CHUANG] instanceof MyStoreFragment) == hasShop || isFinishing()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragments[TAB_CHUANG].isAdded()) {
            transaction.remove(fragments[TAB_CHUANG]);
        }
        fragments[TAB_CHUANG] = hasShop ? new MyStoreFragment() : new BecomeMakerFragment();
        // The new fragment is added only while its tab is shown; otherwise selectTab adds it on
        // the next switch, since it is not yet added.
        if (currentIndex == TAB_CHUANG) {
            transaction.add(R.id.main_container, fragments[TAB_CHUANG]);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns the lowest index that has a fragment, or -1 when every slot is empty.
     */
    private int firstTab() {
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                return i;
            }
        }
        return -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        if (message.code == EventCodes.CART_COUNT_CHANGED) {
            // 购物车数量，为空或为0时不显示
            cartBadge.setText(message.target);
            // The badge text is set even when hidden; the badge also stays hidden if no basket tab
            // was created.
            cartBadge.setVisibility(TextUtils.isEmpty(message.target) || "0".equals(message.target) || tabs[TAB_BASKET] == null ? View.GONE : View.VISIBLE);
        } else if (message.code == EventCodes.LOGGED_OUT || message.code == EventCodes.ORDER_SUBMITTED) {
            // 退出登录、下单后回到首页；个人页再显示时重新加载用户
            ((MineFragment) fragments[TAB_PERSONAL]).markRefreshLogin();
            // Selecting 0 while tab 0 is already shown changes nothing.
            selectTab(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initData; unregistering first stops events from reaching
        // an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
