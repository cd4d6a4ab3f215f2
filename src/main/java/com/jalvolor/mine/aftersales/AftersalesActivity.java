/*
 * Shows a paged list of after-sales records. initData builds the presenter and requests page 1;
 * pull-to-refresh and the EventBus handler reset `page` to 1, and push-to-load-more requests the
 * current `page`. Every result returns through showAftersales, which replaces or appends adapter
 * rows, updates the refresh layout and advances `page`. The activity registers with EventBus in
 * initListener and unregisters in onDestroy.
 */
package com.jalvolor.mine.aftersales;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.adapter.AftersalesAdapter;
import com.jalvolor.mine.presenter.AftersalesInfoPresenter;
import com.jalvolor.mine.presenter.AftersalesInfoView;
import com.jalvolor.mine.bean.AftersalesBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.Collection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 售后列表
 */
@Router(value = "after_sales")
public class AftersalesActivity extends BaseActivity<AftersalesInfoPresenter> implements AftersalesInfoView{

    private SwipeRefreshLayout refreshLayout;
    private AftersalesAdapter adapter;
    /**
     * Next page to request, starting at 1; it moves forward only after a non-empty result arrives,
     * so after page 1 loads it is 2.
     */
    private int page=1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_aftersales;
    }

    @Override
    public void initData() {
        // The listeners and the event handler all reuse this one presenter instance.
        presenter=new AftersalesInfoPresenter(this);
        showLoading();
        presenter.loadAftersales(page);
    }

    @Override
    public void initView() {
        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.rf_aftersales);
        refreshLayout.setDefaultView(true);
        refreshLayout.setTargetScrollWithLayout(true);
        // The adapter starts with no rows; showAftersales fills it.
        adapter=new AftersalesAdapter(Glide.with(this),null);
        RecyclerView recyclerview= (RecyclerView) findViewById(R.id.rv_aftersales);
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // Paired with the unregister in onDestroy, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().register(this);
        refreshLayout.setOnPullRefreshListener(new SwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                showLoading();
                page=1;
                presenter.loadAftersales(page);
            }
        });
        refreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                showLoading();
                // `page` is not bumped here because showAftersales already advanced it to the next
                // unloaded page.
                presenter.loadAftersales(page);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 更新数据
     */
    @Subscribe
    public void onEventMainThread(EventMessage message){
        if(message.code==EventCodes.AFTERSALES_SHIPMENT_SUBMITTED){//售后列表 更新
            // Resetting to 1 makes the reply replace the whole list instead of appending to it.
            page=1;
            presenter.loadAftersales(page);
        }
    }

    @Override
    public void showAftersales(AftersalesBean bean) {
        dismissLoading();
        // On an empty or missing list the spinners are stopped. An empty answer also turns
        // load-more off and clears a fresh list (page 1); a failed load (null) keeps both.
        if(bean==null || bean.getList()==null || bean.getList().size()<1){
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoadMore(false);
            if(bean!=null){
                if(page==1){
                    adapter.setNewData(null);
                }
                refreshLayout.setCanLoadMore(false);
            }
            return;
        }
        // `page` still holds the number just requested, so 1 means a fresh list.
        if(page==1){
            adapter.setNewData(bean.getList());
        }else{
            adapter.addData((Collection) bean.getList());
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadMore(false);
        // Load-more stays enabled only while the reply reports another page.
        refreshLayout.setCanLoadMore(bean.isHasNextPage());
        // The increment comes last so the checks above still see the page that was just loaded.
        page++;
    }
}
