/*
 * Shows the message center's list of channels. initView builds a pull-to-refresh list backed by a
 * MessageCenterAdapter. The presenter is asked for channels on every resume and on each pull.
 * Results arrive in onChannelsLoaded, which replaces the contents of the list that the adapter
 * shares.
 */
package com.jalvolor.optimize.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.callback.MessageChannelListCallback;
import com.jalvolor.optimize.bean.MessageChannelBeen;
import com.jalvolor.optimize.presenter.MessageChannelPresenter;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Router(value = "message_center")
public class MessageCenterActivity extends BaseActivity<MessageChannelPresenter> implements MessageChannelListCallback {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MessageCenterAdapter adapter;
    private List<MessageChannelBeen> messageChannels;

    @Override
    public void initPresenter() {
        presenter = new MessageChannelPresenter(this);
    }

    @Override
    public void initView() {
        // The adapter is given this same list object, so updates must change its contents rather
        // than assign a new list to the field.
        messageChannels = new ArrayList<>();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.message_center_refresh);
        refreshLayout.setDefaultView(true);
        refreshLayout.setCanRefresh(true);
        // Channels arrive as one whole list, so only pull-to-refresh is enabled and there is no
        // paging.
        refreshLayout.setCanLoadMore(false);
        recyclerView = (RecyclerView) findViewById(R.id.message_center_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageCenterAdapter(messageChannels, this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnPullRefreshListener(new SwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadChannels();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the channels and their unread counts are fetched again each
        // time the screen comes back to the front.
        presenter.loadChannels();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    public void releaseResources() {

    }

    @Override
    public void onChannelsLoaded(List<MessageChannelBeen> mChannels) {
        // The refresh indicator is stopped whatever the result. A null or empty result leaves the
        // channels already shown in place.
        refreshLayout.setRefreshing(false);
        if (mChannels != null && mChannels.size() > 0) {
            if (messageChannels.size() > 0) {
                messageChannels.clear();
            }
            // The list is cleared and refilled in place, and the adapter is then told to redraw
            // from that shared list.
            messageChannels.addAll(mChannels);
            adapter.notifyDataSetChanged();
        }
    }
}
