/*
 * Shows announcements in a list that cannot be pulled to refresh but is set to allow loading more.
 * The layout supplies the list and refresh container. The views are looked up in initView, and
 * initData then configures them, attaches an empty adapter and starts a single repository request
 * whose result replaces the adapter's data. initData reads the views initView looked up, so
 * initView must run first. No presenter is used, so initPresenter is left empty.
 */
package com.jalvolor.optimize.notice;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.api.OptimizeRepository;
import com.jalvolor.optimize.bean.NoticeBean;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;

@Router(value = "notice")
public class NoticeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private NoticeAdapter adapter;

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.notice_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.notice_refresh);
    }

    @Override
    public void initData() {
        // Pull-to-refresh is turned off and load-more is turned on, but no load-more listener is
        // attached here, so the list only ever shows the first response.
        refreshLayout.setCanRefresh(false);
        refreshLayout.setCanLoadMore(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The adapter starts with an empty list and shares this activity's Glide request manager,
        // so image loads follow this activity's lifecycle.
        adapter = new NoticeAdapter(Glide.with(this),new ArrayList<NoticeBean>());
        recyclerView.setAdapter(adapter);

        showLoading();
        // The observer overrides only onData; any other callbacks, including error handling, come
        // from ResponseObserver.
        OptimizeRepository.getInstance().loadAnnouncements(new ResponseObserver<ArrayList<NoticeBean>>() {
            @Override
            protected void onData(ArrayList<NoticeBean> noticeBeen) {
                super.onData(noticeBeen);
                // setNewData swaps the whole list for the response rather than appending, so one
                // request fully defines what is shown.
                adapter.setNewData(noticeBeen);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initPresenter() {

    }
}
