/*
 * Lists the user's coupons under three status tabs, with pull-to-refresh and paged load-more. Tab
 * positions 0 to 2 map to status 1 to 3, kept in currentStatus. A tab click, a refresh or a
 * restart clears the list and asks the presenter for page 1, while load-more asks for curPageNo +
 * 1. The presenter answers through showCoupons, which appends the page, stores the page number and
 * whether more pages exist, and writes the item count into the selected tab's title. hideLoading
 * stops both indicators. Reflection reaches TabLayout's private fields to attach click handling
 * and to space the indicator.
 */
package com.jalvolor.mine.common;

import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.adapter.MyCouponAdapter;
import com.jalvolor.mine.bean.MyCoupon;
import com.jalvolor.mine.presenter.CouponPresenter;
import com.jalvolor.mine.presenter.CouponView;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@Router(value = "my_coupons")
public class MyCouponActivity extends BaseActivity<CouponPresenter> implements CouponView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TabLayout tabLayout;

    private MyCouponAdapter adapter;
    /**
     * Page number of the last page received, as reported by the response; load-more requests the
     * one after it.
     */
    private int curPageNo;
    /**
     * Status sent to the presenter, equal to the tab position plus one; it starts at 1 to match
     * the first tab, which is selected.
     */
    private int currentStatus = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void initPresenter() {
        presenter = new CouponPresenter(this);
    }

    @Override
    public void initView() {
        initTabs();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.my_coupon_refresh);
        refreshLayout.setDefaultView(true);
        refreshLayout.setTargetScrollWithLayout(true);
        initRefresh();
        recyclerView = (RecyclerView) findViewById(R.id.rv_my_coupon);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(MyCouponActivity.this));
        adapter = new MyCouponAdapter(new ArrayList<MyCoupon.CouponInfo>(),this,presenter);
        recyclerView.setAdapter(adapter);
        // Loads status 1 page 1 to match the tab selected in initTabs, with the spinner on until
        // hideLoading.
        refreshLayout.setRefreshing(true);
        presenter.loadCoupons(1, 1);
    }
    public void initRefresh() {
        refreshLayout.setOnPullRefreshListener(new SwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied first because showCoupons appends to it rather than
                // replacing it.
                adapter.setDatas(new ArrayList<MyCoupon.CouponInfo>());
                presenter.loadCoupons(currentStatus, 1);
            }
        });

        refreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Continues from the last page received, in the same status.
                presenter.loadCoupons(currentStatus, curPageNo + 1);
            }
        });
    }

    public void initTabs() {
        tabLayout = (TabLayout) findViewById(R.id.coupon_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("未使用"), true);
        tabLayout.addTab(tabLayout.newTab().setText("已使用"));
        tabLayout.addTab(tabLayout.newTab().setText("已失效"));
        setTabIndicatorPadding(tabLayout, 18,18);
        // Reads each Tab's private field "view" by reflection to attach a click listener. If that
        // lookup throws, the exception is printed and that tab gets no listener.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            /*(1)→拿到Tab*/
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // return, not continue: a null tab or view stops the loop for all remaining tabs.
            if (tab == null) {
                return;
            }
            /*(2)→拿到Tab的mView*/
            Class tabClass = tab.getClass();
            Field tabView = null;
            try {
                tabView = tabClass.getDeclaredField("view");
                tabView.setAccessible(true);
                final View view = (View) tabView.get(tab);
                if (view == null) {
                    return;
                }
                // The tag holds the tab position so the listener can work out the status; for
                // example, position 2 gives status 3.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.clear();
                        MyCouponActivity.this.currentStatus = ((int) view.getTag())+1;
                        presenter.loadCoupons(currentStatus,1);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
         // Reloads the selected tab's status after a 300 ms delay, so the selected tab matches the
         // data shown.
         new Handler().postDelayed(new Runnable() {
             @Override
             public void run() {
                 adapter.clear();
                 presenter.loadCoupons(currentStatus,1);
             }
         }, 300);
    }

    @Override
    public void showCoupons(int status, MyCoupon coupons) {
        // A null response changes nothing, not even the page number.
        if (coupons != null) {
            curPageNo = coupons.getCurPageNo();
            List<MyCoupon.CouponInfo> infos = coupons.getList();
            refreshLayout.setCanLoadMore(coupons.isHasNextPage());
            for (MyCoupon.CouponInfo info : infos) {
                // Items loaded for status 3 are marked with useStatus 4 before they reach the
                // adapter.
                if (status == 3) {
                    info.setUseStatus(4);
                }
            }
            adapter.addData(infos);
            int curTab = tabLayout.getSelectedTabPosition();
            int count = adapter.getItemCount();
            String countNum = String.valueOf(count);
            // The count covers every item loaded so far across pages, not the server total. 99 or
            // more shows "99+", for example 98 gives "98" and 99 gives "99+". Only the selected
            // tab's title is updated.
            if (count >= 99){
                 countNum = "99+";
            }
            if (curTab == 0){
                tabLayout.getTabAt(0).setText("未使用("+countNum+")");
            }else if (curTab == 1){
                tabLayout.getTabAt(1).setText("已使用("+countNum+")");
            }else if (curTab == 2){
                tabLayout.getTabAt(2).setText("已失效("+countNum+")");
            }
        }
    }

    public void onEmpty() {

    }

    @Override
    public void hideLoading() {
        // Stops both the refresh and the load-more indicators, whichever request has just ended.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadMore(false);
    }

    /**
     * 设置tab的前后间距
     */

    public void setTabIndicatorPadding(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts dp to px by density, truncating. For example, 18 dp at density 3.0 gives 54 px,
        // and at density 1.5 gives 27 px.
        int left = (int) (getResources().getDisplayMetrics().density * leftDip);
        int right = (int) (getResources().getDisplayMetrics().density * rightDip);
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 shares the strip equally among the tabs, and the margins set
            // the gap on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
