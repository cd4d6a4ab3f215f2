/*
 * Paged product list opened through the global_list route; its two string route parameters become
 * the content type and sub type sent with every request. initListener starts the first load, and
 * each push-to-load-more gesture loads the next page. Every response appends its items, advances
 * pageIndex and enables load-more only while the server reports a next page. Pull-to-refresh is
 * switched off, so pages only accumulate in the adapter.
 */
package com.jalvolor.optimize.global;

import android.support.v7.widget.RecyclerView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.api.OptimizeRepository;
import com.jalvolor.optimize.bean.CategoryResultBean;
import com.jalvolor.optimize.bean.ChannelProductsBean;
import com.jalvolor.optimize.global.adapter.GlobalItemAdapter;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.view.CommonToolBar;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

@Router(value = "global_list", stringParams = {"belongContentType", "belongSubType"})
public class GlobalListActivity extends BaseActivity {

    private CommonToolBar toolBar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GlobalItemAdapter itemAdapter;
    private String contentType;
    private String subType;
    // Next page to request; starts at 1 and is raised only inside onData, so a load-more that got
    // no data asks for the same page again.
    private int pageIndex = 1;

    private List<CategoryResultBean.PageBean.ListBean> resultList = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_globallist;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        contentType = getIntent().getStringExtra("belongContentType");
        subType = getIntent().getStringExtra("belongSubType");
        toolBar = findViewById(R.id.personal_tool_bar);
        refreshLayout = findViewById(R.id.global_refresh);
        refreshLayout.setDefaultView(true);
        refreshLayout.setTargetScrollWithLayout(true);
        // Refresh is off; load-more is controlled in loadProducts by setCanLoadMore, which follows
        // the server's hasNextPage flag.
        refreshLayout.setCanRefresh(false);


        itemAdapter = new GlobalItemAdapter(new ArrayList(), this);
        recyclerView = this.<RecyclerView>findViewById(R.id.global_recy_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(itemAdapter);
    }

    @Override
    public void initListener() {
        showLoading();
        loadProducts();
        refreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                showLoading();
                loadProducts();
            }
        });
    }

    private void loadProducts() {
        // The -1 argument is the same for every page; contentType and subType are null when the
        // route omitted them, since getStringExtra returns null for absent extras.
        OptimizeRepository.getInstance().loadWarefareByArea(contentType, subType, pageIndex, -1, new ResponseObserver<ChannelProductsBean>() {
            @Override
            protected void onData(ChannelProductsBean data) {
                dismissLoading();
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoadMore(false);
                // Raised before the items are added so the next load-more requests the following
                // page; after page 1 arrives, pageIndex becomes 2.
                pageIndex++;
                itemAdapter.addData(data.getWarefareDetailList());
                refreshLayout.setCanLoadMore(data.isHasNextPage());
            }
        });
    }
}
