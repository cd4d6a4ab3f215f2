/*
 * Shows the user's orders in four status tabs, with page-number paging, per-order payment
 * countdowns and a bottom popup for choosing a cancel reason. OrderPresenter loads pages and calls
 * back showOrders, showCancelReasons, showError or reloadOrders. orderStatus (the selected tab
 * index) and pageNum hold the paging state, and each reload goes through reloadOrders2, which
 * restarts at page 1. An EventBus subscription, registered in initView and dropped in onDestroy,
 * lets other code request a reload.
 */
package com.jalvolor.shopcart.order.info;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopcart.R;
import com.jalvolor.shopcart.adapter.MyOrderAdapter;
import com.jalvolor.shopcart.bean.MyOrderBean;
import com.jalvolor.shopcart.bean.QueryReasonBean;
import com.jalvolor.shopcart.callback.OrderListView;
import com.jalvolor.shopcart.presenter.OrderPresenter;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.TrackerBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.GridItemDeccoration;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.WrapContentGridLayoutManager;
import com.jalvolor.taipulibrary.view.wheelview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的订单
 */
@Router(value = "my_order", intParams = "order_status")
public class MyOrderInfoActivity extends BaseActivity<OrderPresenter> implements OrderListView {
    public TabLayout tabLayout;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public MyOrderAdapter adapter;
    /**
     * Index i is the orderStatus sent to loadOrders, and it also picks the tracker page type in
     * initData.
     */
    public String[] tabTitles = {"全部", "待付款", "待发货", "待收货"};
    /**
     * Next page to request; showOrders replaces the list when it is 1 and appends otherwise, then
     * increments it.
     */
    public int pageNum = 1;
    public int orderStatus = 0;
    public SimpleDateFormat dateFormat;
    public CountDownTimer countDownTimer;
    public PopupWindow popupWindow;
    /**
     * Read once, when the adapter is built in initView; as a primitive it is passed by value, so
     * later changes do not reach the adapter.
     */
    protected boolean cancelEnabled = false;
    /**
     * Created along with the activity on the main thread, so delayed reloads posted to it run
     * there.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initPresenter() {
        presenter = new OrderPresenter(this);
    }

    @Override
    public void initView() {
        tabLayout = (TabLayout) findViewById(R.id.order_tab_layout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.order_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.order_list);
        emptyLayout = (LinearLayout) findViewById(R.id.order_ll_no);

        adapter = new MyOrderAdapter(null, presenter, cancelEnabled, Glide.with(this));
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        GridItemDeccoration itemDecoration = new GridItemDeccoration(0, 1);
        itemDecoration.spacing = DensityUtil.dp2px(10.0F);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(null);
        adapter.bindToRecyclerView(recyclerView);
        // Registered here and unregistered in onDestroy; onEventMainThread receives events in
        // between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // The tab to open first comes from the "order_status" route parameter, and is 0 when
        // absent.
        orderStatus = getIntent().getIntExtra("order_status", 0);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The listener is added before the tabs, so adding the tab marked selected below fires
        // onTabSelected and makes the first load; an orderStatus outside 0..3 selects no tab and
        // starts no load.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab switches the status and reloads from page 1.
                orderStatus = tab.getPosition();
                reloadOrders2();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]), i == orderStatus ? true : false);
        }

        refreshLayout.setCanRefresh(false);
        refreshLayout.setDefaultView(true);
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more asks for the page after the last one received, for the current status.
                presenter.loadOrders(orderStatus, pageNum);
            }
        });
        TrackerBean trackerBean = new TrackerBean();
        trackerBean.setLogEvent("3");
        trackerBean.setTrackerCode("per_order");
        trackerBean.setReferrer("home_bottom_005");
        String pageType = "";
        // Statuses 0 to 3 each map to their own page code; any other value reports an empty page
        // type.
        if (orderStatus == 0) {
            pageType = "per_order_001";
        } else if (orderStatus == 1) {
            pageType = "per_order_002";
        } else if (orderStatus == 2) {
            pageType = "per_order_003";
        } else if (orderStatus == 3) {
            pageType = "per_order_004";
        }
        trackerBean.setPageType(pageType);
        trackerBean.setHref(pageType);
        UserManager.getInstance().reportTracker(trackerBean);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent only reaches super here; it does not change orderStatus or reload.
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showOrders(ApiResponse<MyOrderBean> response) {
        // Only one countdown runs, because each response cancels the previous timer before maybe
        // starting another.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // With no data object, the empty view is shown and the load-more state is left as it was.
        if (response.datas == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            return;
        }

        if (response.datas.list != null && response.datas.list.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            long now = System.currentTimeMillis();
            try {
                // Server time is preferred; device time is kept only when parsing fails.
                now = dateFormat.parse(response.timestamp).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            adapter.setTimestamp(now);
            // Page 1 replaces the rows, which is how reloadOrders2 clears the previous tab's
            // orders without emptying the adapter first.
            if (pageNum == 1)
                adapter.setNewData(response.datas.list);
            else
                adapter.addData((Collection) response.datas.list);
            pageNum++;
            // Ticks every second until it is cancelled, since Integer.MAX_VALUE ms is about 24.8
            // days.
            countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        MyOrderBean.ListBean bean = adapter.getData().get(i);

                        // Only orders with payOpr set count down; for example, an expectCancleTime
                        // of 60000 falls to 59000 after one tick, and only that row is redrawn.
                        if (bean == null || !bean.payOpr) {
                            continue;
                        }

                        bean.expectCancleTime -= 1000;

                        adapter.notifyItemChanged(i);
                    }
                }

                @Override
                public void onFinish() {


                }
            };
            countDownTimer.start();
        }

        // A total page count of 0 forces the empty view, whatever the list above held.
        if (response.datas.totalPageNum == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }

        // Load more stays enabled only while the server reports another page.
        refreshLayout.setCanLoadMore(response.datas.hasNextPage);
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(message);
        // After the message is shown, the list is reloaded from page 1.
        reloadOrders2();

    }

    private void reloadOrders2() {
        // Resetting pageNum makes the next showOrders call replace the rows rather than append to
        // them.
        showLoading();
        pageNum = 1;
        presenter.loadOrders(orderStatus, pageNum);
    }


    @Override
    public void showCancelReasons(final int position, final String orderNo, final ArrayList<QueryReasonBean> reasons) {
        // Without reasons, no popup is shown.
        if (reasons == null || reasons.size() == 0)
            return;
        ArrayList<String> reasonText = new ArrayList<>();
        for (QueryReasonBean reason : reasons) {
            reasonText.add(reason.getReason());
        }
        View cancelOrderView = LayoutInflater.from(this).inflate(R.layout.popup_order_cancel_reason, null);
        final WheelView wheelView = (WheelView) cancelOrderView.findViewById(R.id.reason_wheel_view);
        // The wheel items are the reason texts in the same order as reasons, so the selected
        // position indexes straight back into that list.
        wheelView.setItems(reasonText, 1);
        cancelOrderView.findViewById(R.id.reason_tv_finish).setOnClickListener(view -> {
            popupWindow.dismiss();
            QueryReasonBean cancelReason = reasons.get(wheelView.getSelectedPosition());
            // The chosen reason's id is sent with the order number and the row position that came
            // with the request.
            presenter.cancelOrder(orderNo, position, cancelReason.getId(), "");
        });
        // While a popup is already showing, a second request is dropped and the view inflated
        // above is discarded.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = DialogUtils.showBottomPopup(this, cancelOrderView, Gravity.BOTTOM);
        cancelOrderView.findViewById(R.id.outsize_view).setOnClickListener(view -> popupWindow.dismiss());
    }


    @Override
    public void reloadOrders() {
        reloadOrders2();
    }


    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {
        // Only MY_ORDERS_RELOAD is handled. With no threadMode, @Subscribe delivers on the posting
        // thread, but the reload still runs 200 ms later through the main-thread handler.
        if (eventMessage.code == EventCodes.MY_ORDERS_RELOAD)
            handler.postDelayed(() -> reloadOrders2(), 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes from events and stops the timer so it no longer updates the adapter.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
