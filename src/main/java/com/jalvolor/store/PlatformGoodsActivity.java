/*
 * Shows platform goods in a two-column grid with pull-to-refresh and push-to-load-more paging, and
 * is reached by the route "platform_goods". initView creates the presenter, and initData finds the
 * views, builds the adapter and requests page 1. A refresh clears the list and requests page 1
 * again, while load-more requests the current pageIndex. The presenter answers through
 * showPlatGoods, which stops both spinners, replaces or appends the page, and advances pageIndex
 * only when rows arrived. Whether more pages can be loaded comes from the response's next-page
 * flag.
 */
package com.jalvolor.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.store.adapter.PlatformGoodsAdapter;
import com.jalvolor.store.bean.PlatGoodsBean;
import com.jalvolor.store.mvp.PlatGoodsPresenter;
import com.jalvolor.store.mvp.PlatGoodsView;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.view.GridItemDeccoration;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.WrapContentGridLayoutManager;

import java.util.Collection;
import java.util.List;

@Router("platform_goods")
public class PlatformGoodsActivity extends BaseActivity<PlatGoodsPresenter> implements View.OnClickListener, PlatGoodsView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView goodsList;
    private TextView bottomButton;
    private PlatformGoodsAdapter goodsAdapter;
    /**
     * Next page to request, starting at 1; only showPlatGoods moves it forward, so an empty
     * response makes the next load ask for the same page again.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_platform_goods;
    }

    @Override
    public void initView() {
        presenter = new PlatGoodsPresenter(this);
    }

    @Override
    public void initData() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.platform_goods_refresh);
        goodsList = (RecyclerView) findViewById(R.id.rv_platform_goods);
        GridItemDeccoration decoration = new GridItemDeccoration(DensityUtil.dp2px(10.0F));
        goodsList.addItemDecoration(decoration);
        bottomButton = (TextView) findViewById(R.id.tv_bottom_btn);
        bottomButton.setOnClickListener(this);

        refreshLayout.setDefaultView(true);
        refreshLayout.setTargetScrollWithLayout(true);

        goodsList.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        goodsAdapter = new PlatformGoodsAdapter(Glide.with(this), null);
        goodsList.setAdapter(goodsAdapter);


        presenter.loadPlatGoods(pageIndex);

    }

    @Override
    public void initListener() {
        refreshLayout.setOnPullRefreshListener(new SwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptied right away because showPlatGoods leaves the adapter untouched when page
                // 1 returns no rows, so stale rows cannot survive an empty refresh.
                goodsAdapter.setNewData((List) null);
                pageIndex = 1;
                presenter.loadPlatGoods(pageIndex);
            }
        });
        refreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadPlatGoods(pageIndex);
            }
        });
    }

    @Override
    public void showPlatGoods(PlatGoodsBean data) {
        refreshLayout.setRefreshing(false); //刷新完成
        refreshLayout.setLoadMore(false);

        if (data != null && data.getWarefareDetailList() != null && data.getWarefareDetailList().size() > 0) {
            // Example: after a refresh pageIndex is 1, so the rows replace the list and pageIndex
            // becomes 2; the next load-more appends page 2 and moves it to 3.
            if (pageIndex == 1) {
                goodsAdapter.setNewData(data.getWarefareDetailList());
            } else {
                goodsAdapter.addData((Collection) data.getWarefareDetailList());
            }
            pageIndex++;
        }
        // A null response leaves the load-more flag as it was.
        if (data != null) {
            refreshLayout.setCanLoadMore(data.isHasNextPage());
        }

    }

    @Override
    public void onClick(View view) {
    }
}
