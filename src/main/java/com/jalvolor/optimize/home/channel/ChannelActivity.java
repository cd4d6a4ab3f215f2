/*
 * Shows a product channel chosen by the routed "title" extra: rebate goods split by category tabs
 * with a sort filter, or area products split by navigation tabs. initView sets listType from the
 * title, toggles the tab and filter views and starts the first requests; initListener reads
 * listType to build both adapters and attach the matching one, which the request callbacks then
 * fill. All loads share pageNum: each successful response increments it, and refresh, tab clicks
 * and sort changes reset it to 1 so the next response replaces the list instead of appending. The
 * server's has-next-page flag switches pull-up loading on or off.
 */
package com.jalvolor.optimize.home.channel;

import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.api.OptimizeRepository;
import com.jalvolor.optimize.bean.CategoryListBean;
import com.jalvolor.optimize.bean.CategoryResultBean;
import com.jalvolor.optimize.bean.ChannelProductsBean;
import com.jalvolor.optimize.bean.FrontCategoryBean;
import com.jalvolor.optimize.bean.NavigationBean;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.view.CommonToolBar;
import com.jalvolor.taipulibrary.view.DividerLine;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;
import com.tmall.wireless.tangram.dataparser.concrete.Style;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The route carries one string parameter, "title", which initView reads with getStringExtra both
 * for the toolbar title and to choose the list kind.
 */
@Router(value = "channel", stringParams = "title")
public class ChannelActivity extends BaseActivity<WeakHolder> {
    private CommonToolBar toolBar;
    private TabLayout tabLayout;
    private LinearLayout filterLayout;
    private RadioGroup filterRadioGroup;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ChannelGoodAdapter goodAdapter;
    /**
     * Categories for the rebate tabs, filled by loadCategories; setupCategoryTabs inserts a
     * synthetic entry with id 0 at index 0, so tab position i matches categoryList.get(i).
     */
    private List<FrontCategoryBean> categoryList;
    private ChannelProductAdapter productAdapter;
    private List<NavigationBean> navigationList;
    private String[] tabNames = new String[]{"精选", "数码家电", "保健品", "居家日用", "美装个拼", "智能产品", "优惠", "广告"};

    private int listType = 1;   //0:高返 1:热卖 2:新品 3:精品
    /**
     * Index of the last clicked tab, used into categoryList for rebate goods or into the
     * navigation list for products; only the tab click listeners set it, so it stays 0 until the
     * first click.
     */
    private int selectedTabIndex = 0;

    /**
     * Page number of the next request. Responses read it when they arrive, not when the request
     * was sent: a value of 1 makes the response replace the adapter data, and each response then
     * increments it.
     */
    private int pageNum = 1;
    /**
     * Sort code sent to searchRebateProducts: "6" for the amount radio button and "7" for the rate
     * button; it starts as the amount code.
     */
    private String sortType = "6";

    /**
     * Channel id sent with new-arrival requests (type "22"); the code here only reads it, so those
     * requests carry -1.
     */
    private int newArrivalId = -1;
    /**
     * Channel id sent with type "21" and "30" requests; 0 until a navigation tab is clicked, then
     * that tab entry's id.
     */
    private int navigationId = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    public void initData() {

    }


    @Override
    public void initView() {
        toolBar = (CommonToolBar) findViewById(R.id.channel_tool_bar);
        tabLayout = (TabLayout) findViewById(R.id.channel_tab_layout);
        filterLayout = (LinearLayout) findViewById(R.id.channel_ll_filt);
        filterRadioGroup = (RadioGroup) findViewById(R.id.channel_radio_group_filt);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.channel_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.channel_recy_view);

        String title = getIntent().getStringExtra("title");

        // Tabs, filter bar and divider stay visible only for titles containing 高返; the next check
        // shows the tabs and divider again, but not the filter bar, for 热卖 or 精品 titles. A title
        // such as "Top10" matches neither, so its tabs stay hidden even though the later branch
        // still loads navigation for it.
        if(TextUtils.isEmpty(title)||!title.contains("高返")){
            tabLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            findViewById(R.id.line_channel_tab).setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(title)&&(title.contains("热卖")||title.contains("精品"))) {

            tabLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.line_channel_tab).setVisibility(View.VISIBLE);
        }


        toolBar.setMidTitle(title);
        refreshLayout.setDefaultView(true);
        refreshLayout.setTargetScrollWithLayout(true);

        DividerLine divider = new DividerLine(1);
        divider.setColor(getResources().getColor(R.color.main_bg));
        divider.setSize(2);
        recyclerView.addItemDecoration(divider);

        // Branches are checked in order, so a title containing both 高返 and 热卖 becomes listType 0.
        // A null or empty title, or one matching none of the words, loads nothing and keeps
        // listType 1, so a later pull-to-refresh requests type "21" products.
        if (!TextUtils.isEmpty(title)) {
            if (title.contains("高返")) {
                tabLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.line_channel_tab).setVisibility(View.VISIBLE);
                tabNames = new String[]{};
                listType = 0;
                loadCategories();
            } else if (title.contains("Top")||title.contains("热卖")) {
                listType = 1;
                loadNavigation();//导航栏
                // The first product page is requested alongside the navigation request, with
                // navigationId still 0. Type codes are "21" for listType 1, "22" for 2 and "30"
                // for 3, and every reload below keeps the same pairing.
                loadProducts("21", navigationId);
            } else if (title.contains("新品")) {
                listType = 2;
                loadProducts("22", newArrivalId);
            } else if (title.contains("精品")) {
                listType = 3;
                loadNavigation();//导航栏
                loadProducts("30", navigationId);
            }
        }
    }

    @Override
    public void initListener() {
        filterRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Both sort options set the request code and the adapter's sort mode (0 for
                // amount, 1 for rate), reset paging, then clear the list and reload the selected
                // category. Before categories arrive only the state changes, and the next goods
                // load uses the new code.
                switch (i) {
                    case R.id.radio_back_price://按金额排序
                        sortType = "6";
                        goodAdapter.setSortType(0);
                        pageNum = 1;
                        if (null == categoryList || categoryList.size() <= 0) {

                        } else {
                            goodAdapter.setNewData((List) null);
                            loadGoods(sortType, categoryList.get(selectedTabIndex).getId() + "");
                        }
                        break;

                    case R.id.radio_back_rate://按比率排序
                        sortType = "7";
                        goodAdapter.setSortType(1);
                        pageNum = 1;
                        if (null == categoryList || categoryList.size() <= 0) {

                        } else {
                            goodAdapter.setNewData((List) null);
                            loadGoods(sortType, categoryList.get(selectedTabIndex).getId() + "");
                        }
                        break;

                }
            }
        });

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // Both adapters start with no data and receive listType; the recycler view shows
        // goodAdapter only for rebate goods (listType 0).
        goodAdapter = new ChannelGoodAdapter(Glide.with(this), null,listType);
        productAdapter = new ChannelProductAdapter(Glide.with(this), null, listType);

        if (listType==0) {
            recyclerView.setAdapter(goodAdapter);
        } else {
            recyclerView.setAdapter(productAdapter);
        }

        refreshLayout.setOnPullRefreshListener(new SwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh resets paging and clears the attached adapter before reloading, so the
                // list is empty until the first page returns, and that response's pageNum of 1
                // makes it replace the data.
                pageNum = 1;
                if (listType==0) {
                    goodAdapter.setNewData((List) null);
                    // A null or empty list skips the load, since get(selectedTabIndex) would
                    // fail.
                    if (null == categoryList || categoryList.size() <= 0) {

                    } else {
                        loadGoods(sortType, categoryList.get(selectedTabIndex).getId() + "");
                    }
                } else if(listType==1){
                    productAdapter.setNewData((List) null);
                    loadProducts("21", navigationId);
                } else if (listType==2){
                    productAdapter.setNewData((List) null);
                    loadProducts("22", newArrivalId);
                } else {
                    productAdapter.setNewData((List) null);
                    loadProducts("30", navigationId);
                }
            }
        });

        refreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Load-more sends the current pageNum, which the last response already advanced,
                // so it asks for the page after the one shown; e.g. after page 1 arrives pageNum
                // is 2, and this requests page 2 to append.
                if (listType==0) {
                    loadGoods(sortType, categoryList.get(selectedTabIndex).getId() + "");
                } else if(listType==1){
                    loadProducts("21", navigationId);
                } else if (listType==2){
                    loadProducts("22", newArrivalId);
                } else {
                    loadProducts("30", navigationId);
                }
            }
        });

    }


    private void loadCategories() {

        // Requests the category list with the argument "1". A null or empty list, or a call to
        // showMessage, hides the tabs and the sort radio group, and then no goods request is made.
        OptimizeRepository.getInstance().loadCategories("1",
                new ResponseObserver<CategoryListBean>() {
                    @Override
                    protected void onData(CategoryListBean bean) {
                        categoryList = bean.getList();
                        if (null == categoryList || categoryList.size() <= 0) {
                            tabLayout.setVisibility(View.GONE);
                            filterRadioGroup.setVisibility(View.GONE);
                        } else {
                            setupCategoryTabs();
                        }
                    }

                    @Override
                    protected void showMessage(String msg) {
                        super.showMessage(msg);
                        tabLayout.setVisibility(View.GONE);
                        filterRadioGroup.setVisibility(View.GONE);
                    }
                });
    }

    private void setupCategoryTabs() {
        tabLayout.removeAllTabs();
        if (null != categoryList && categoryList.size() > 0) {
            // A synthetic 精选 entry with id 0 goes in front of the list object returned by
            // bean.getList(), so the first tab sends category "0" and tab i reads
            // categoryList.get(i); e.g. three server categories give four tabs, and tab 2 loads
            // the server's second category.
            FrontCategoryBean defaultBean = new FrontCategoryBean();
            defaultBean.setId(0L);
            defaultBean.setNavigationCategoryName("精选");
            categoryList.add(0, defaultBean);
            for (FrontCategoryBean categoryBean : categoryList) {
                tabLayout.addTab(tabLayout.newTab().setText(categoryBean.getNavigationCategoryName()));
            }
            loadGoods(sortType, categoryList.get(0).getId() + "");
        }
        // The tab's inner view is only reachable through reflection
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A null tab or tab view ends the whole loop, so later tabs get no click listener; a
            // reflection failure is only printed and affects just that tab.
            if (tab == null) {
                return;
            }

            Class<?> tabClass = tab.getClass();
            try {
                Field tabViewField = tabClass.getDeclaredField("view");
                tabViewField.setAccessible(true);
                final View view = (View) tabViewField.get(tab);
                if (view == null) {
                    return;
                }
                // The tab index is stored as the view tag and read back on click as the category
                // position.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedTabIndex = (int) view.getTag();
                        if (null == categoryList || categoryList.size() <= 0) {
                        } else {
                            goodAdapter.setNewData((List) null);
                            pageNum = 1;
                            loadGoods(sortType, categoryList.get(selectedTabIndex).getId() + "");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Rebuilds the tabs from the navigation entries, with tab i mapping to navigations.get(i); a
     * null or empty list leaves the tab layout empty.
     */
    private void setNavigationTabs(final ArrayList<NavigationBean> navigations) {

        navigationList = navigations;

        tabLayout.removeAllTabs();
        if (null != navigations && navigations.size() > 0) {
            for (NavigationBean entity : navigations) {
                tabLayout.addTab(tabLayout.newTab().setText(entity.getModuleName()));
            }
        }

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                return;
            }

            Class<?> tabClass = tab.getClass();
            try {
                Field tabViewField = tabClass.getDeclaredField("view");
                tabViewField.setAccessible(true);
                final View view = (View) tabViewField.get(tab);
                if (view == null) {
                    return;
                }
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedTabIndex = (int) view.getTag();
                        if (null == navigations || navigations.size() <= 0) {
                        } else {
                            productAdapter.setNewData((List) null);
                            pageNum = 1;
                            // The clicked entry's id becomes navigationId for later refreshes and
                            // load-more. Only listType 1 and 3 reload here; in other modes the
                            // click clears the product list and resets paging without a request.
                            navigationId = navigations.get(selectedTabIndex).getId();
                            if (listType == 1) {
                                loadProducts("21", navigationId);
                            }else if (listType == 3) {
                                loadProducts("30", navigationId);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void loadNavigation() {
        // Tabs are built only from onData; no other callback here changes them.
        OptimizeRepository.getInstance().loadHotCategories(new ResponseObserver<ArrayList<NavigationBean>>() {
            @Override
            protected void onData(ArrayList<NavigationBean> list) {
                super.onData(list);
                setNavigationTabs(list);
            }
        });
    }

    private void loadProducts(String type, int channelId) {

        // Requests page pageNum for the fixed area "17" with the given type code and channel id.
        OptimizeRepository.getInstance().loadWarefareByArea(
                "17", type, pageNum, channelId,
                new ResponseObserver<ChannelProductsBean>() {
                    @Override
                    protected void onData(ChannelProductsBean bean) {
                        // Both refresh and load-more indicators stop on every successful response.
                        // Page 1 replaces the adapter data and later pages append, then pageNum
                        // advances; e.g. a refresh gives page 1, a replace, and pageNum 2 for the
                        // next load-more.
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoadMore(false);
                        if (pageNum == 1) {
                            productAdapter.setNewData(bean.getWarefareDetailList());
                        } else {
                            productAdapter.addData((Collection) bean.getWarefareDetailList());
                        }
                        pageNum++;
                        refreshLayout.setCanLoadMore(bean.isHasNextPage());
                    }
                });
    }

    private void loadGoods(String sortType, String categoryId) {
        OptimizeRepository.getInstance().searchRebateProducts(
                sortType,
                categoryId,
                pageNum,
                new ResponseObserver<CategoryResultBean>() {
                    @Override
                    protected void onData(CategoryResultBean bean) {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoadMore(false);
                        // On page 1 the list is cleared first and then appended, which acts as a
                        // replace; a null page still clears the list on page 1, still advances
                        // pageNum, and disables pull-up loading.
                        if (null != bean.getPage()) {
                            if (pageNum == 1) {
                                goodAdapter.setNewData((List) null);
                            }
                            goodAdapter.addData((Collection) bean.getPage().getList());
                        } else {
                            if (pageNum == 1) {
                                goodAdapter.setNewData((List) null);
                            }
                        }
                        pageNum++;
                        refreshLayout.setCanLoadMore(null != bean.getPage() && bean.getPage().isHasNextPage());
                    }
                });
    }


    /**
     * Reads each tab view's mTextView by reflection, zeroes the tab's padding, and sizes the tab
     * to the text width plus 20 pixels with dp2px(10) margins on both sides; e.g. an 80 px label
     * gives a 100 px wide tab.
     */
    public void resetTabWidth() {
        try {
            LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
            int normalMargin = Style.dp2px(10);
            for (int i = 0; i < ll.getChildCount(); i++) {

                View tabBar = ll.getChildAt(i);//tabBar
                Field textViewFiled = tabBar.getClass().getDeclaredField("mTextView");//取控件textView
                textViewFiled.setAccessible(true);
                TextView textView = (TextView) textViewFiled.get(tabBar);
                tabBar.setPadding(0, 0, 0, 0);//设置tabBar距离左右的距离为0

                int width = 0;
                width = textView.getWidth();
                // A width of 0 means the text has not been laid out yet; measure(0, 0) passes
                // UNSPECIFIED specs, so the measured width is the text's natural width.
                if (width == 0) {
                    textView.measure(0, 0);
                    width = textView.getMeasuredWidth();
                }


                //设置tab左右间距为10dp
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabBar.getLayoutParams();

                params.width = width + 20;
                params.leftMargin = normalMargin;
                params.rightMargin = normalMargin;

                tabBar.setLayoutParams(params);
                tabBar.invalidate();

            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        tabLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });


    }
}
