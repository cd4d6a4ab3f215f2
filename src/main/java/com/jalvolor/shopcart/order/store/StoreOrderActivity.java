/*
 * Lists shop orders by status in tabs, reusing the order screen it extends and overriding setup,
 * error handling, reload and layout. A tab's position is passed straight to
 * presenter.loadShopOrders as the order status. Every time the list is cleared, pageNum is reset
 * to 1 and page one is requested again.
 */
package com.jalvolor.shopcart.order.store;

import android.support.design.widget.TabLayout;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopcart.R;
import com.jalvolor.shopcart.order.info.MyOrderInfoActivity;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.List;

@Router(value = "store_order")
public class StoreOrderActivity extends MyOrderInfoActivity {

    @Override
    public void initView() {
        // Set before super.initView() so it is already true while the inherited setup runs.
        this.cancelEnabled = true;
        super.initView();
    }

    @Override
    public void initData() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Tabs are added before the listener is attached, so the first tab becoming selected here
        // starts no load.
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                adapter.setNewData((List) null);
                orderStatus = tab.getPosition();
                pageNum = 1;
                presenter.loadShopOrders(orderStatus, pageNum);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        // Pull-to-refresh is off; only pushing at the bottom loads more, using the current
        // pageNum.
        refreshLayout.setCanRefresh(false);
        refreshLayout.setDefaultView(true);
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadShopOrders(orderStatus, pageNum);
            }
        });
        orderStatus = getIntent().getIntExtra("order_status", 0);
        // The order_status extra must be a valid tab index, or getTabAt returns null. Selecting
        // tab 0 again only calls onTabReselected, so status 0 needs the explicit load below.
        // Status 2, for example, goes through onTabSelected, which clears the list and loads page
        // 1.
        tabLayout.getTabAt(orderStatus).select();
        if (orderStatus == 0) {
            presenter.loadShopOrders(orderStatus, pageNum);
        }
    }

    @Override
    public void showError(String result) {
        // After the error toast, the list is cleared and page 1 of the same status is requested
        // again.
        ToastUtil.show(result);
        adapter.setNewData((List) null);
        pageNum = 1;
        presenter.loadShopOrders(orderStatus, pageNum);
    }

    @Override
    public void reloadOrders() {
        adapter.setNewData((List) null);
        pageNum = 1;
        presenter.loadShopOrders(orderStatus, pageNum);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_order;
    }
}
