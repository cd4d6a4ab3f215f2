/*
 * Home screen of the global area with two lists: a Tangram card page and a two-column goods grid
 * for a chosen category. initData asks GlobalPresenter for the card list, and showList hands that
 * JSON to the Tangram engine, then rebuilds the tab bar from the navigation card. The first tab
 * shows the card page; every other tab maps to a category id, switches to the grid and loads goods
 * page by page through the presenter, whose results come back in showGoods. pageIndex and
 * currentCatId are shared by tab clicks, pull-to-refresh and load-more, which each reset or reuse
 * those two fields.
 */
package com.jalvolor.optimize.global;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.GlobalBean;
import com.jalvolor.optimize.bean.GlobalGoodsBean;
import com.jalvolor.optimize.global.adapter.GlobalGoodsAdapter;
import com.jalvolor.optimize.global.contract.GlobalPresenter;
import com.jalvolor.optimize.global.contract.GlobalView;
import com.jalvolor.optimize.global.view.BannerView;
import com.jalvolor.optimize.global.view.ContentView;
import com.jalvolor.optimize.global.view.HotContentView;
import com.jalvolor.optimize.global.view.TitleView;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.WrapContentGridLayoutManager;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.util.IInnerImageSetter;
import com.tmall.wireless.tangram.util.ImageUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@Router(value = "global_main")
public class GlobalMainActivity extends BaseActivity<GlobalPresenter> implements View.OnClickListener, GlobalView {
    private SwipeRefreshLayout topRefreshLayout;
    private RecyclerView topRecyclerView;
    private SwipeRefreshLayout typeRefreshLayout;
    private RecyclerView typeRecyclerView;
    private GlobalGoodsAdapter goodsAdapter;
    private TabLayout tabLayout;
    /**
     * Next goods page for currentCatId; reset to 1 on a tab click or refresh and raised by
     * showGoods after each response.
     */
    private int pageIndex = 1;
    private List<String> navCatIds = new ArrayList<>(); // 类目id
    /**
     * Stays empty until a category tab is clicked, so a refresh or load-more before that requests
     * goods with an empty category id.
     */
    private String currentCatId = ""; //当前类目id
    TangramEngine engine;
    TangramBuilder.InnerBuilder builder;


    @Override
    public int getLayoutId() {
        return R.layout.activity_global;
    }

    @Override
    public void initData() {

        // The presenter is created before the first loadGlobalList call, and its results reach
        // this activity through the GlobalView methods.
        presenter = new GlobalPresenter(this);
        super.showLoading();
        presenter.loadGlobalList();
    }


    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tl_navigation);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        topRefreshLayout = findViewById(R.id.global_refresh);
        topRefreshLayout.setDefaultView(true);
        // Both gestures are turned off for the card page, so its content comes only from
        // loadGlobalList.
        topRefreshLayout.setCanLoadMore(false);
        topRefreshLayout.setCanRefresh(false);
        topRecyclerView = findViewById(R.id.global_recy_view);

        ///商品列表
        typeRefreshLayout = findViewById(R.id.type_refresh);
        typeRefreshLayout.setDefaultView(true);
        typeRefreshLayout.setTargetScrollWithLayout(true);

        List<GlobalGoodsBean.PageBean.ListBean> goodsList = new ArrayList<>();
        goodsAdapter = new GlobalGoodsAdapter(goodsList, this);
        typeRecyclerView = findViewById(R.id.type_recy_view);
        // Two columns; the grid starts empty and is filled only by showGoods.
        typeRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        typeRecyclerView.setAdapter(goodsAdapter);
        // Hook ImageLoader
        IInnerImageSetter imageSetter = new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE view, @Nullable String url) {
                Glide.with(view).load(url).into(view);
            }
        };
        TangramBuilder.init(this, imageSetter, ImageView.class);
        // init runs once per process (another page may have set Tangram up before): this page's
        // engine loads its pictures through its own setter
        ImageUtils.setImageSetter(imageSetter);
        // 初始化核心类
        builder = TangramBuilder.newInnerBuilder(this);
        // 注册卡片-view绑定关系
        builder.registerCell(1, BannerView.class);
        // These type numbers must match the card types in the JSON given to engine.setData for
        // those cards to be drawn with these views.
        builder.registerCell(1006, TitleView.class);
        builder.registerCell(1007, ContentView.class);
        builder.registerCell(1008, HotContentView.class);

        // 创建出Tangram引擎
        engine = builder.build();
        // 绑定RecyclerView
        engine.bindView(topRecyclerView);
        // 设置fixOffset
        engine.getLayoutManager().setFixOffset(0, 40, 0, 0);
    }

    @Override
    public void initListener() {
        // Sends one tracking event each time initListener runs.
        new TrackerEvent.Builder()
                .setLogEvent("1")
                .setTrackerCode("global_home")
                .setReferrer("home_bottom_001")
                .setPageType("global_main")
                .setHref("global_main")
                .build()
                .send();

        typeRefreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The qualified super call is needed because this class overrides showLoading with
                // an empty body; plain showLoading() would show nothing. Loads the next page of
                // the current category.
                GlobalMainActivity.super.showLoading();
                presenter.loadGoods(pageIndex, 1, currentCatId);
            }
        });
        typeRefreshLayout.setOnPullRefreshListener(new SwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                GlobalMainActivity.super.showLoading();
                // Reset before clearing so the reload starts again from page 1 of the current
                // category.
                pageIndex = 1;
                goodsAdapter.clear();
                presenter.loadGoods(pageIndex, 1, currentCatId);
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showList(JSONArray list) {
        dismissLoading();
        // The engine gets the data before initNavigation runs, so the cards still show when
        // reading the navigation entries throws.
        engine.setData(list);
        try {
            initNavigation(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showGoods(GlobalGoodsBean data) {
        dismissLoading();
        // Each level is null-checked, so a missing page or list adds nothing but still stops the
        // refresh and load-more indicators below.
        if (data != null && data.getPage() != null && data.getPage().getList() != null) {
            goodsAdapter.addData(data.getPage().getList());
        }
        typeRefreshLayout.setRefreshing(false);
        typeRefreshLayout.setLoadMore(false);
        if (data != null && data.getPage() != null) {
            typeRefreshLayout.setCanLoadMore(data.getPage().isHasNextPage());
        }
        // Raised even when data is null, so the next load-more asks for the following page; after
        // page 1 of a category, load-more requests page 2.
        pageIndex++;
    }

    private void initNavigation(JSONArray list) throws JSONException {
        JSONArray items = new JSONArray();
        // Tabs come only from a first card whose id is 导航类目; otherwise items stays empty, the
        // getJSONObject(0) below throws JSONException, showList catches it, and the tab bar is
        // left as it was.
        if (list != null && list.length() > 0 && "导航类目".equals(list.getJSONObject(0).getString("id"))) {
            items = list.getJSONObject(0).getJSONArray("items");
        }

        List<String> tbName = new ArrayList<>();
        // 拼接新数据
        ArrayList<GlobalBean.DatasBean.ElementDatasBean.RelateElementDatasBean> mls = (ArrayList) items.getJSONObject(0).get("navigationList");
        navCatIds = new ArrayList<>();
        navCatIds.clear();
        // With an empty list only the 精选 tab is added below, and the tab bar's visibility is left
        // as it was.
        if (mls != null && mls.size() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            // Names and category ids are added together, so tbName.get(i) and navCatIds.get(i)
            // describe the same category.
            for (int i = 0; i < mls.size(); i++) {
                tbName.add(mls.get(i).categoryName);
                navCatIds.add(mls.get(i).navCatId);
            }
        }
        tabLayout.removeAllTabs();
        // 精选 is inserted first, shifting every category tab one place right; the click handler
        // undoes the shift with position - 1.
        tabLayout.addTab(tabLayout.newTab().setText("精选"));
        for (int i = 0; i < tbName.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tbName.get(i)));
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A null tab or tab view returns from the whole method, so the remaining tabs get no
            // click handler.
            if (tab == null) return;
            Class<?> mClass = tab.getClass();
            try {
                // 通过反射取得Tab的View以设置点击事件
                Field field = mClass.getDeclaredField("view");
                // getDeclaredField throws NoSuchFieldException if the Tab class has no field named
                // view; the catch below prints it and the loop moves on, leaving that tab without
                // this handler.
                field.setAccessible(true);
                final View tabView = (View) field.get(tab);
                if (tabView == null) return;
                // The tab's index is kept as its tag and read back on click.
                tabView.setTag(i);
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) tabView.getTag();
                        if (position == 0) {
                            typeRefreshLayout.setVisibility(View.GONE);
                            topRefreshLayout.setVisibility(View.VISIBLE);
                        } else {
                            // Category tabs start at index 1, so the tab at index 3 reads
                            // navCatIds.get(2), the third category.
                            currentCatId = navCatIds.get(position -1);
                            typeRefreshLayout.setVisibility(View.VISIBLE);
                            topRefreshLayout.setVisibility(View.GONE);
                            // Clearing the grid and resetting pageIndex before the load keeps
                            // goods from the previous category out of the new list.
                            goodsAdapter.clear();
                            pageIndex = 1;
                            GlobalMainActivity.super.showLoading();
                            presenter.loadGoods(pageIndex, 1, currentCatId);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onClick(View v) {

    }
}
