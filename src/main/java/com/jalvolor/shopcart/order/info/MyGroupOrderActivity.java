/*
 * Shows the user's group-buy orders in four status tabs, with cursor-based paging and live
 * countdowns. GroupOrderActions loads pages and calls back showGroupOrders or refreshList. The
 * activity keeps pageNum and lastTime as the paging state and resets both whenever the tab changes
 * or a refresh is requested. Each received page restarts a one-second CountDownTimer that advances
 * the adapter's timestamp, starting from the server's time, and redraws the list.
 */
package com.jalvolor.shopcart.order.info;

import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopcart.R;
import com.jalvolor.shopcart.adapter.MyGroupOrderAdapter;
import com.jalvolor.shopcart.bean.MyGroupOrderBean;
import com.jalvolor.shopcart.callback.GroupOrderView;
import com.jalvolor.shopcart.presenter.GroupOrderActions;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.TrackerBean;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.view.CommonToolBar;
import com.jalvolor.taipulibrary.view.GridItemDeccoration;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.WrapContentGridLayoutManager;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 我的拼团
 */
@Router(value = "my_group_order")
public class MyGroupOrderActivity extends BaseActivity<GroupOrderActions> implements GroupOrderView {
    private TabLayout tabLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private MyGroupOrderAdapter adapter;
    private CommonToolBar toolBar;
    /**
     * Position i here is the tabIndex passed to loadGroupOrders, so reordering these changes which
     * status each tab requests.
     */
    private Integer[] tabTitles = {R.string.all, R.string.wait_group, R.string.group_ing, R.string.group_fail};
    /**
     * Next page to request; starts at 1 and is incremented only after a non-empty page arrives.
     */
    private int pageNum = 1;
    private int tabIndex = 0;
    /**
     * createTime of the last loaded order, sent with each request as a paging cursor; null on the
     * first load and "" after a reset.
     */
    private String lastTime;
    private ArrayList<MyGroupOrderBean.ListBean> dataList = new ArrayList<>();
    /**
     * Parses the server timestamp in showGroupOrders; it is created in initData, so it is not
     * ready before that method runs.
     */
    private SimpleDateFormat dateFormat;
    /**
     * At most one live timer: each new page cancels the previous one before a new one may start.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initPresenter() {
        // The page view is reported with fixed tracker codes before the presenter is created.
        TrackerBean trackerBean = new TrackerBean();
        trackerBean.setLogEvent("3");
        trackerBean.setTrackerCode("per_order");
        trackerBean.setReferrer("home_bottom_005");
        trackerBean.setPageType("per_grpprd");
        trackerBean.setHref("per_grpprd");
        UserManager.getInstance().reportTracker(trackerBean);
        presenter = new GroupOrderActions(this);
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.order_refresh);
        tabLayout = (TabLayout) findViewById(R.id.order_tab_layout);
        recyclerView = (RecyclerView) findViewById(R.id.order_list);
        emptyLayout = (LinearLayout) findViewById(R.id.order_ll_no);
        toolBar = (CommonToolBar) findViewById(R.id.order_tool_bar);
        toolBar.setMidTitle(getResources().getString(R.string.my_group));

        // presenter is read here, so it has to be created before this method runs.
        adapter = new MyGroupOrderAdapter(dataList, this, presenter);
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        GridItemDeccoration itemDecoration = new GridItemDeccoration(0, 1);
        itemDecoration.spacing = DensityUtil.dp2px(10.0F);
        recyclerView.addItemDecoration(itemDecoration);
        // With no item animator, the full notifyDataSetChanged fired every second by the countdown
        // redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Tabs are added before the listener is attached, so the automatic selection of the first
        // tab triggers no load; the explicit call at the end of initData does the first load
        // instead.
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(getString(tabTitles[i])));
        }
        adjustTabWidths();
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The shown rows are emptied first so the previous tab's orders disappear at once;
                // paging then restarts from page 1 with an empty cursor.
                dataList.clear();
                adapter.notifyDataSetChanged();
                tabIndex = tab.getPosition();
                pageNum = 1;
                lastTime = "";
                presenter.loadGroupOrders(tabIndex, pageNum, lastTime);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Pull-to-refresh is off; only pushing at the bottom loads more, reusing the current
        // pageNum and lastTime.
        refreshLayout.setCanRefresh(false);
        refreshLayout.setDefaultView(true);
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadGroupOrders(tabIndex, pageNum, lastTime);
            }
        });

        // First load: tab 0, page 1, with lastTime still null.
        presenter.loadGroupOrders(tabIndex, pageNum, lastTime);
    }

    /**
     * 调整TabLayout中tab的宽度
     */
    private void adjustTabWidths() {
        try {
            // The tab strip is taken as the TabLayout's first child, and each of its children is
            // one tab view.
            LinearLayout stripLayout = (LinearLayout) tabLayout.getChildAt(0);
            int count = stripLayout.getChildCount();
            int rightLeftMargin = DensityUtil.dp2px(this, 20.0F);
            LinearLayout.LayoutParams params;
            for (int i = 0; i < count; i++) {
                View tab = stripLayout.getChildAt(i);
                Class<?> c = tab.getClass();
                // Reads the tab view's private mTextView field by reflection; if it is missing,
                // the exception ends the loop and the remaining tabs keep their default sizes.
                Field mTextViewField = c.getDeclaredField("mTextView");
                mTextViewField.setAccessible(true);
                TextView mTextView = (TextView) mTextViewField.get(tab);
                tab.setPadding(0, 0, 0, 0);
                int textWidth = mTextView.getWidth();
                // Before layout the text view has width 0, so measure(0, 0), which is UNSPECIFIED
                // in both directions, yields its natural text width instead.
                if (textWidth == 0) {
                    mTextView.measure(0, 0);
                    textWidth = mTextView.getMeasuredWidth();
                }
                params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                // Each tab becomes exactly as wide as its text, with 20dp margins on each side in
                // place of the padding cleared above.
                params.width = textWidth;
                params.leftMargin = rightLeftMargin;
                params.rightMargin = rightLeftMargin;
                tab.setLayoutParams(params);
                tab.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showGroupOrders(MyGroupOrderBean myGroupOrderBean, String timestamp) {
        // The old timer is stopped first; otherwise two timers would each add 1000 ms per second.
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (myGroupOrderBean != null && myGroupOrderBean.getList().size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // Device time is used only as a fallback when the server timestamp does not parse.
            long now = System.currentTimeMillis();
            try {
                now = dateFormat.parse(timestamp).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            adapter.setTimestamp(now);
            // Integer.MAX_VALUE ms is about 24.8 days, so in practice the timer ticks every second
            // until it is cancelled; each tick moves the adapter's clock on by 1000 ms and redraws
            // every row.
            countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                @Override
                public void onTick(long l) {
                    adapter.setTimestamp(adapter.getTimestamp() + 1000);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFinish() {
                }
            };
            countDownTimer.start();
            // Pages are appended here; callers reset the list by clearing dataList first.
            adapter.addData(myGroupOrderBean.getList());
            pageNum++;
            refreshLayout.setCanLoadMore(myGroupOrderBean.isHasNextPage());
            // Example: a page of 10 orders moves pageNum from 1 to 2 and sets lastTime to the 10th
            // order's createTime, which the next load-more request sends.
            lastTime = myGroupOrderBean.getList().get(myGroupOrderBean.getList().size() - 1).createTime;
        } else if (adapter.getData().size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void refreshList() {
        // Same reset as selecting a tab, but it reloads the current tabIndex.
        dataList.clear();
        adapter.notifyDataSetChanged();
        pageNum = 1;
        lastTime = "";
        presenter.loadGroupOrders(tabIndex, pageNum, lastTime);

    }

    @Override
    protected void onDestroy() {
        // The timer is stopped so its ticks no longer touch the adapter after the activity is
        // gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }
}
