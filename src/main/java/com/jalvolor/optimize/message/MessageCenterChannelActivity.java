/*
 * Shows one message channel's messages as a paged list. initView reads the channel id, name and
 * unread flag from the router's intent extras and sets up the list. It then asks the presenter for
 * the first page. Pull-to-refresh clears the list and restarts from page 1, and load-more asks for
 * the current page. onPageLoaded appends each page, advances the page counter when more pages
 * exist, and shows the empty view only when page 1 comes back empty.
 */
package com.jalvolor.optimize.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.presenter.MessageListPresenter;
import com.jalvolor.optimize.bean.MessageChannelItemBean;
import com.jalvolor.optimize.callback.MessageChannelPageCallback;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.PagingBean;
import com.jalvolor.taipulibrary.view.CommonToolBar;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Router(value = "message_center_channel", stringParams = "messageChannelName", intParams = {"messageChannelId", "hasUnreadMsg"})
public class MessageCenterChannelActivity extends BaseActivity<MessageListPresenter> implements MessageChannelPageCallback {
    private int channelId = -1;
    private int hasUnreadMsg = 0;
    private String channelName = "";
    // The next page to request, starting at 1. It is advanced only in onPageLoaded and reset only
    // on refresh.
    private int page = 1;
    private CommonToolBar toolBar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private MessageCenterChannelAdapter adapter;
    private List<MessageChannelItemBean> channelItems;

    @Override
    public void initPresenter() {
        presenter = new MessageListPresenter(this);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // The defaults of -1 and 0 apply when the extras are missing. channelName may become
            // null, which the title check below allows for.
            channelId = intent.getIntExtra("messageChannelId", -1);
            channelName = intent.getStringExtra("messageChannelName");
            hasUnreadMsg = intent.getIntExtra("hasUnreadMsg", 0);
        }

        channelItems = new ArrayList<>();
        toolBar = (CommonToolBar) findViewById(R.id.message_center_channel_tool_bar);
        if(channelName != null
                && channelName.length() > 0){
            toolBar.setMidTitle(channelName);
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.message_center_channel_refresh);
        refreshLayout.setDefaultView(true);
        refreshLayout.setCanRefresh(true);
        refreshLayout.setCanLoadMore(true);
        recyclerView = (RecyclerView) findViewById(R.id.message_center_channel_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageCenterChannelAdapter(channelItems, this);
        recyclerView.setAdapter(adapter);

        // The first page is requested once, here, with page still at 1.
        presenter.loadMessages(channelId, hasUnreadMsg, page);

        refreshLayout.setOnPullRefreshListener(new SwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The shown items are cleared before the request, so the page-1 response is
                // appended to an empty list.
                channelItems.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                presenter.loadMessages(channelId, hasUnreadMsg, page);
            }
        });

        refreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the current page, which onPageLoaded already moved past the last page
                // it loaded.
                presenter.loadMessages(channelId, hasUnreadMsg, page);
            }
        });

        emptyView = findViewById(R.id.empty_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center_channel;
    }

    public void releaseResources() {

    }

    @Override
    public void onPageLoaded(PagingBean<MessageChannelItemBean> items) {
        // Both indicators stop on every response.
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadMore(false);
        if (items != null
                && items.getList() != null
                && items.getList().size() > 0) {
            channelItems.addAll(items.getList());
            adapter.notifyDataSetChanged();
            // For example, when page 1 arrives with hasNextPage true, load-more stays enabled and
            // page becomes 2, so the next pull-up requests page 2. When a page reports no next
            // page, load-more is switched off.
            refreshLayout.setCanLoadMore(items.getHasNextPage());
            if (items.getHasNextPage()) {
                page++;
            }
        }else if(page == 1){
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
