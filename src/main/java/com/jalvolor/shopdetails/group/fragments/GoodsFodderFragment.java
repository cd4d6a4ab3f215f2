/*
 * Shows the paged list of comments for a product, with pull-to-refresh and push-to-load-more. The
 * product's spu code is read from whichever of three detail activities hosts the fragment, and the
 * first page is requested as soon as the views are ready. The listeners and onCommentsLoaded share
 * pageNum: requests send its current value, and only a non-empty response advances it.
 */
package com.jalvolor.shopdetails.group.fragments;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.jalvolor.shopdetails.R;
import com.jalvolor.shopdetails.group.GoodsDetailsActivity;
import com.jalvolor.shopdetails.group.CommentsCallback;
import com.jalvolor.shopdetails.group.adapter.FodderItemAdapter;
import com.jalvolor.shopdetails.group.presenter.CommentsPresenter;
import com.jalvolor.shopdetails.group.bean.CommentsBean;
import com.jalvolor.shopdetails.group.bean.GrouponActivityDetailBean;
import com.jalvolor.shopdetails.group.bean.NormalGoodsBean;
import com.jalvolor.shopdetails.group.bean.TlpGoodsBean;
import com.jalvolor.shopdetails.group.groupon.GrouponGoodsDetailsActivity;
import com.jalvolor.shopdetails.group.timelimited.TlpGoodsDetailsActivity;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.Collection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品详情-评论列表
 */
public class GoodsFodderFragment extends BaseFragment<CommentsPresenter> implements CommentsCallback {
    private RecyclerView fodderList;
    private FodderItemAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a non-empty page,
     * so an empty or failed load leaves it unchanged and the same page is requested again.
     */
    private int pageNum = 1;
    private String spuCode;

    @Override
    public int getLayoutId() {
        hideStatusSpacer = true;
        return R.layout.fragment_goods_fodder;
    }

    @Override
    public void initView() {
        // The presenter is stored in the inherited field data, and initData and the listeners call
        // it through that field.
        data = new CommentsPresenter(this);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.material_refresh);
        refreshLayout.setDefaultView(true);
        refreshLayout.setTargetScrollWithLayout(true);

        fodderList = (RecyclerView) findView(R.id.fodder_list);
        fodderList.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        adapter = new FodderItemAdapter(Glide.with(this), 2, activity);
        fodderList.setAdapter(adapter);

        // With no spu code yet, no request is made and the list stays empty until a pull refresh
        // tries to resolve the code again.
        if (resolveSpuCode())
            data.loadComments(pageNum, spuCode);
    }

    /**
     * Keeps a code that is already known; otherwise reads the bean of the hosting activity, which
     * may still be null if that activity has not loaded it. Returns true only for a non-empty
     * code.
     */
    private boolean resolveSpuCode() {
        if (TextUtils.isEmpty(spuCode)) {
            if (activity instanceof GoodsDetailsActivity) {
                NormalGoodsBean goodsBean = ((GoodsDetailsActivity) activity).goodsBean;
                if (goodsBean != null) {
                    spuCode = goodsBean.getSpuCode();
                }
            } else if (activity instanceof GrouponGoodsDetailsActivity) {
                GrouponActivityDetailBean goodsBean = ((GrouponGoodsDetailsActivity) activity).detailBean;
                if (goodsBean != null) {
                    spuCode = goodsBean.getSpuCode();
                }
            } else if (activity instanceof TlpGoodsDetailsActivity) {
                TlpGoodsBean goodsBean = ((TlpGoodsDetailsActivity) activity).goodsBean;
                if (goodsBean != null) {
                    spuCode = goodsBean.getSpuCode();
                }
            }
        }
        return !TextUtils.isEmpty(spuCode);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnPullRefreshListener(new SwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                // The result is ignored here, so the request is sent even when the code is still
                // empty.
                resolveSpuCode();
                data.loadComments(pageNum, spuCode);
            }
        });

        refreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses pageNum, which onCommentsLoaded has already advanced past the last page
                // shown.
                data.loadComments(pageNum, spuCode);
            }
        });
    }

    @Override
    public void onCommentsLoaded(CommentsBean data) {
        // Both indicators are stopped on every response, including null or empty ones.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadMore(false);
        if (data != null && data.getPage().getList().size() > 0) {
            // Page 1 replaces the list, which covers both the first load and a refresh, and later
            // pages are appended. Example: after a refresh, page 1 replaces the list and pageNum
            // becomes 2; the next load-more asks for page 2 and appends it.
            if (pageNum == 1) {
                adapter.setNewData(data.getPage().getList());
            } else {
                adapter.addData((Collection) data.getPage().getList());
            }
            pageNum++;
            // Load-more stays enabled only while the response reports another page.
            refreshLayout.setCanLoadMore(data.getPage().isHasNextPage());
        }
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        int code = event.code;

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
