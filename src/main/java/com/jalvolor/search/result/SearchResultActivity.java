/*
 * Shows a paged product search list with sort tabs, a right-side filter drawer and, when opened
 * for adding goods to a shop, multi-select of items. initData registers with EventBus, reads the
 * intent extras and builds the views, and initListener then sends the first request. Every request
 * goes through presenter.search with one argument list built from the current fields, so pageNo,
 * sortType, brandId, attrStrs, priceRange and the two drawer checkboxes are the state that
 * refresh, paging, sorting and filtering share. Each sort or filter action sets pageNo back to 1
 * before searching. The presenter answers through the SearchResultView callbacks, where
 * showSearchResult replaces or appends rows and advances pageNo. Filter-tag taps and goods
 * selection arrive as EventBus messages.
 */
package com.jalvolor.search.result;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.search.R;
import com.jalvolor.search.bean.SearchResultBean;
import com.jalvolor.search.result.adapter.FilterMenuAdapter2;
import com.jalvolor.search.result.adapter.SearchResultListAdapter;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.view.DividerLine;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes "202", "203" and "204" all open this screen. The listed string and boolean params are the
 * intent extras read in readIntentExtras and initListener.
 */
@Router(value = {"202", "203", "204"}, stringParams = {"keyword", "brandId", "navCatId", "last_page_id"}, booleanParams = {"is_add_goods_to_shop", "need_request"})
public class SearchResultActivity extends BaseActivity<SearchResultPresenter> implements View.OnClickListener, SearchResultView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DrawerLayout drawerLayout;
    private EditText keywordEdit;
    private CheckBox availableOnlyCheck;
    private CheckBox globalOnlyCheck;
    private EditText priceLowEdit;
    private EditText priceHighEdit;
    private TextView addToShopButton;
    private RecyclerView filterRecyclerView;
    private TextView filterConfirmButton;
    private TextView filterResetButton;
    private LinearLayout sortTab;
    private LinearLayout comprehensiveTab;
    private LinearLayout soldCountTab;
    private LinearLayout priceTab;
    private LinearLayout filterTab;
    private LinearLayout commisionTab;
    private TextView emptyText;

    private SearchResultListAdapter listAdapter;
    private FilterMenuAdapter2 filterAdapter;
    private ImageButton backButton;
    private TextView comprehensiveText;
    private TextView soldCountText;
    private TextView priceText;
    private TextView filterText;
    private TextView commisionText;

    // Last response handed to showSearchResult; it starts as an empty bean so the filter tab check
    // in onClick passes before any response arrives.
    private SearchResultBean searchResult;

    private String keyword;

    /**
     * 筛选项与品牌列表
     */
    private List<String> selectedFilters;
    // Joined into brandId by toggleBrand each time a brand tag is toggled.
    private List<String> selectedBrands;
    // 确认筛选后的属性与价格区间，刷新、翻页、排序时一并带上
    private String attrStrs = "";
    private String priceRange = "";
    // Direction the next price-tab tap applies: true gives ascending (sortType 4) and false gives
    // descending (sortType 3); any other sort or opening the drawer sets it back to true.
    boolean priceAscending = true;
    // 0 means no commission sort, 1 sorts by commission amount (sortType 6) and 2 by commission
    // proportion (sortType 7); the popup reads it to highlight the current choice.
    private int commisionSortType = 0;

    // Filter attributes from the first response; resetFilter reloads the drawer from this list,
    // and the drawer opens only when it is non-empty.
    private List<SearchResultBean.AttributesBean> attributes;

    private View filterHeaderView;

    /**
     * 被选中的商品
     */
    private List<String> selectedSkus;
    private List<String> addedSkus;

    // Overwritten in readIntentExtras, where a missing extra becomes "".
    private String brandId = "brandId";
    private String navCatId = "navCatId";
    private String lastPageId = "";
    // True only between initListener and the next showSearchResult. The filter attributes are
    // taken from that first response only.
    private boolean firstRequest = false;

    // Next page to request. When it is 1, showSearchResult replaces the list instead of appending,
    // and each non-empty response adds one to it.
    private int pageNo = 1;
    // Values set in this class: 1 comprehensive, 2 sold count, 3 price descending, 4 price
    // ascending, 6 commission amount, 7 commission proportion.
    private int sortType = 1;
    private String searchType = "1";
    private boolean addGoodsToShop = false;
    private int sceneType = 0;

    // Set to true once a response carries a corrected keyword; it is never set back to false.
    private boolean keywordCorrected = false; //是否自动纠错

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void initPresenter() {
        presenter = new SearchResultPresenter(this);
    }

    // The lists must exist before initViews, because the listeners and the event handler read
    // them. The EventBus registration made here is undone in onDestroy.
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        selectedFilters = new ArrayList<>();
        selectedBrands = new ArrayList<>();
        selectedSkus = new ArrayList<>();
        addedSkus = new ArrayList<>();
        searchResult = new SearchResultBean();
        readIntentExtras();
        initViews();
    }

    // brandId and navCatId become "" when missing or empty, so they are never null when passed to
    // search; keyword and lastPageId may stay null.
    private void readIntentExtras() {
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        brandId = intent.getStringExtra("brandId");
        navCatId = intent.getStringExtra("navCatId");
        lastPageId = intent.getStringExtra("last_page_id");

        addGoodsToShop = intent.getBooleanExtra("is_add_goods_to_shop", false);
        if (TextUtils.isEmpty(brandId)){
            brandId = "";
        }
        if (TextUtils.isEmpty(navCatId)){
            navCatId = "";
        }
    }

    // Must run after readIntentExtras, because addGoodsToShop picks the adapter mode and the add
    // button's visibility, and keyword fills the search box.
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_result_back);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sresult_refresh);
        refreshLayout.setDefaultView(true);
        refreshLayout.setTargetScrollWithLayout(true);
        recyclerView = (RecyclerView) findViewById(R.id.sresult_recy_view);
        DividerLine line = new DividerLine(1);
        line.setColor(ContextCompat.getColor(this, R.color.main_bg));
        line.setSize(getResources().getDimensionPixelSize(R.dimen.dp_1));
        recyclerView.addItemDecoration(line);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        listAdapter = new SearchResultListAdapter(Glide.with(this), addGoodsToShop, null);
        // Set as the adapter's empty view, so it shows whenever the list data is set to null or
        // empty.
        View listEndView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, recyclerView, false);
        ((ImageView) listEndView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.img_noresult);
        ((TextView) listEndView.findViewById(R.id.empty_text)).setText(R.string.sresult_empty);
        listAdapter.setEmptyView(listEndView);
        listAdapter.bindToRecyclerView(recyclerView);
        refreshLayout.setOnPullRefreshListener(new SwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh drops the current goods selection, and pageNo 1 makes the response
                // replace the list.
                selectedSkus.clear();
                pageNo = 1;
                Log.d("SearchResult", "下拉刷新 排序不变 " + sortType);
                // The confirmed drawer filters, checkboxes and sort are kept.
                presenter.search(sceneType, globalOnlyCheck.isChecked() ? "1" : "", navCatId, keyword, searchType, brandId, attrStrs, String.valueOf(sortType), priceRange, availableOnlyCheck.isChecked() ? "1" : "0", pageNo);
            }
        });

        refreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.d("SearchResult", "上拉加载更多 排序不变 " + sortType);
                // Uses the current pageNo, which showSearchResult already advanced past the last
                // page loaded, so this asks for the following page.
                presenter.search(sceneType, globalOnlyCheck.isChecked() ? "1" : "", navCatId, keyword, searchType, brandId, attrStrs, String.valueOf(sortType), priceRange, availableOnlyCheck.isChecked() ? "1" : "0", pageNo);
            }
        });

        addToShopButton = (TextView) findViewById(R.id.tv_add_to_shop_btn);
        addToShopButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // In add-to-shop mode the button starts disabled and grey until a goods selection event
        // enables it.
        if (addGoodsToShop) {
            sceneType = 0;
            addToShopButton.setVisibility(View.VISIBLE);
            addToShopButton.setEnabled(false);
            addToShopButton.setBackgroundColor(ContextCompat.getColor(this, R.color.c_e2e2e2));
        } else {
            addToShopButton.setVisibility(View.GONE);
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.dl_sresult_filter_menu);
        // Locked closed so a swipe cannot open it; only openFilterDrawer opens it, through
        // openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        keywordEdit = (EditText) findViewById(R.id.et_search_result_keywords);
        keywordEdit.setOnClickListener(this);
        if (TextUtils.isEmpty(keyword)) {
            keywordEdit.setHint("搜索商品");
        } else {
            keywordEdit.setText(keyword);
            keywordEdit.setSelection(keyword.length());
        }

        // The checkboxes and price fields live in this header of the drawer's list, so search
        // calls read them even while the drawer is closed.
        filterHeaderView = LayoutInflater.from(this).inflate(R.layout.filter_menu_header_layout, null);
        availableOnlyCheck = (CheckBox) filterHeaderView.findViewById(R.id.cb_availble_only);
        globalOnlyCheck = (CheckBox) filterHeaderView.findViewById(R.id.cb_global_only);
        priceLowEdit = (EditText) filterHeaderView.findViewById(R.id.et_filter_price_low);
        priceHighEdit = (EditText) filterHeaderView.findViewById(R.id.et_filter_price_high);

        filterRecyclerView = (RecyclerView) findViewById(R.id.rv_fiter_view);

        filterRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        filterAdapter = new FilterMenuAdapter2(this, null);
        filterAdapter.addHeaderView(filterHeaderView);
        filterAdapter.bindToRecyclerView(filterRecyclerView);

        filterConfirmButton = (TextView) findViewById(R.id.tv_filter_confirm_btn);
        filterConfirmButton.setOnClickListener(this);
        filterResetButton = (TextView) findViewById(R.id.tv_filter_reset_btn);
        filterResetButton.setOnClickListener(this);

        comprehensiveTab = (LinearLayout) findViewById(R.id.ll_tab_comprihensive_btn);
        comprehensiveTab.setOnClickListener(this);
        soldCountTab = (LinearLayout) findViewById(R.id.ll_tab_soldcount_btn);
        soldCountTab.setOnClickListener(this);
        priceTab = (LinearLayout) findViewById(R.id.ll_tab_price_btn);
        priceTab.setOnClickListener(this);
        filterTab = (LinearLayout) findViewById(R.id.ll_tab_filter_btn);
        filterTab.setOnClickListener(this);
        commisionTab = (LinearLayout) findViewById(R.id.ll_tab_commision_btn);
        commisionTab.setOnClickListener(this);
        sortTab = (LinearLayout) findViewById(R.id.ll_sort_tab);
        comprehensiveText = ((TextView) findViewById(R.id.tv_comprihensive));
        soldCountText = ((TextView) findViewById(R.id.tv_soldcount));
        priceText = ((TextView) findViewById(R.id.tv_price));
        filterText = ((TextView) findViewById(R.id.tv_filter));
        commisionText = ((TextView) findViewById(R.id.tv_commision));
        emptyText = ((TextView) findViewById(R.id.tv_sresult_empty));
    }

    @Override
    public void initListener() {
        // Marks the coming response as the first one so showSearchResult loads the filter
        // attributes from it.
        firstRequest = true;

        Log.d("SearchResult", "第一次请求  sortType = " + sortType);
        // need_request defaults to true; when it is false no request is sent and firstRequest
        // stays true until a later response clears it.
        if (getIntent().getBooleanExtra("need_request", true)) {
            showLoading();
            presenter.search(sceneType, globalOnlyCheck.isChecked() ? "1" : "", navCatId, keyword, searchType, brandId, attrStrs, String.valueOf(sortType), priceRange, availableOnlyCheck.isChecked() ? "1" : "0", pageNo);
        }
    }

    // Toggles membership, so a name is never held twice; the cast throws ClassCastException if
    // params is not a String. The list is applied only when the drawer is confirmed.
    public void toggleFilterItem(Object filter) {
        String filterName = (String) filter;
        if (selectedFilters.contains(filterName)) {
            selectedFilters.remove(filterName);
        } else {
            selectedFilters.add(filterName);
        }
    }

    // A plain @Subscribe is delivered on the posting thread. The message's target tells brand tags
    // apart from other filter tags, and for goods events it holds the SKU code.
    @Subscribe
    public void onEventMainThread(EventMessage message) {
        if (message.code == EventCodes.SEARCH_FILTER_TAG_CLICKED) {
            if (message.target.equals("brand")) { //品牌点击
                toggleBrand(message.params);
            } else { //筛选选项点击
                toggleFilterItem(message.params);
            }
        } else if (message.code == EventCodes.SEARCH_GOODS_SELECTION_TOGGLED) { //商品被点击
            // params carries the row position, which indexes the adapter's current data to set
            // that row's check state (0 unchecked, 1 checked).
            int position = (int) message.params;
            if (selectedSkus.contains(message.target)) { //取消选择
                listAdapter.getData().get(position).setCheckState(0);
                selectedSkus.remove(message.target);
            } else { //选中
                listAdapter.getData().get(position).setCheckState(1);
                selectedSkus.add(message.target);
            }

            // The add button is enabled exactly while at least one SKU is selected.
            if (selectedSkus.size() > 0) { //底部按钮亮起
                addToShopButton.setEnabled(true);
                addToShopButton.setBackgroundColor(ContextCompat.getColor(this, R.color.c_ff1700));
            } else {
                addToShopButton.setEnabled(false);
                addToShopButton.setBackgroundColor(ContextCompat.getColor(this, R.color.c_e2e2e2));
            }
        }
    }

    // brandId becomes the selected names joined by ", ": for example ["A", "B"] prints as "[A,
    // B]", which gives "A, B", and an empty list gives "".
    private void toggleBrand(Object brand) {
        String brandName = (String) brand;
        if (selectedBrands.contains(brandName)) {
            selectedBrands.remove(brandName);
        } else {
            selectedBrands.add(brandName);

        }
        brandId = selectedBrands.toString().replace("[", "").replace("]", "").trim();
    }

    @Override
    public void onBackPressed() {
        // Back closes the open filter drawer first and leaves the screen only when it is already
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_result_back) {
            finish();
        } else if (id == R.id.et_search_result_keywords) {
            // Opens the search route with the current keyword and add-to-shop flag, sends a
            // tracking event and then closes this screen.
            HashMap<String, Object> data = new HashMap<>();
            data.put("is_add_goods_to_shop", addGoodsToShop);
            data.put("last_page_id", "ctg_class3_search_001");
            data.put("search_word", keyword == null ? "" : keyword);
            com.jalvolor.taipulibrary.util.JalvolorRouter.openRouteWithParams(this, "search", data);

            //点击搜索框埋点上报
            JSONObject dynamicvalueJson = new JSONObject();
            try {
                // The spu field is added only when the previous page id is "ctg_class3_001".
                if ("ctg_class3_001".equals(lastPageId)) {
                    dynamicvalueJson.put("spu", navCatId);
                }
                dynamicvalueJson.put("keyword", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TrackerEvent event = new TrackerEvent.Builder().setLogEvent("2").setTrackerCode("ctg_class3_search").setReferrer(lastPageId).setPageType("ctg_class3_search_001").setHref("ctg_class3_search_001").setDynamicValueJson(dynamicvalueJson).build();
            event.send();
            finish();
        } else if (id == R.id.tv_filter_confirm_btn) {
            confirmFilter();
        } else if (id == R.id.tv_filter_reset_btn) {
            resetFilter();
        } else if (id == R.id.ll_tab_comprihensive_btn) {
            sortByComprehensive();
        } else if (id == R.id.ll_tab_soldcount_btn) {
            sortBySoldCount();
        } else if (id == R.id.ll_tab_price_btn) {
            togglePriceSort();
        } else if (id == R.id.ll_tab_commision_btn) {
            showCommisionSortPopup();
        } else if (id == R.id.ll_tab_filter_btn) {
            if (searchResult != null) {
                openFilterDrawer();
            }
        } else if (id == R.id.tv_add_to_shop_btn) { //加货到推店
            ViewUtils.debounceClick(addToShopButton);
            // The same join as brandId: selected SKUs "A" and "B" become "A, B".
            String targetId = selectedSkus.toString().trim().replace("[", "").replace("]", "");
            presenter.loadSuggestions(targetId);
        }
    }

    // Clears the drawer inputs and selections and restores the first response's attributes, but
    // leaves attrStrs and priceRange as they were; those change, and a search runs, only on
    // confirm.
    private void resetFilter() {
        availableOnlyCheck.setChecked(false);
        globalOnlyCheck.setChecked(false);
        priceLowEdit.setText("");
        priceHighEdit.setText("");
        selectedBrands.clear();
        selectedFilters.clear();
        brandId = "";

        filterAdapter.setNewData(attributes);
    }

    // Builds a new popup on each tap and highlights the current commission choice. Picking an
    // option sets sortType 6 or 7, starts again from page 1 and searches with the current filters.
    private void showCommisionSortPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        final View commisionSelectView = inflater.inflate(R.layout.view_commision_sort_pop, null);
        View lineview = commisionSelectView.findViewById(R.id.view_line);
        TextView commisionMoney = (TextView) commisionSelectView.findViewById(R.id.tv_commision_money);
        ImageView commisionMoneyIcon = (ImageView) commisionSelectView.findViewById(R.id.iv_commision_money);
        TextView commisionProportion = (TextView) commisionSelectView.findViewById(R.id.tv_commision_proportion);
        ImageView commisionProportionIcon = (ImageView) commisionSelectView.findViewById(R.id.iv_commision_proportion);
        if (commisionSortType == 1) {
            commisionMoney.setTextColor(ContextCompat.getColor(this, R.color.c_ff1700));
            commisionMoneyIcon.setVisibility(View.VISIBLE);
        } else if (commisionSortType == 2) {
            commisionProportion.setTextColor(ContextCompat.getColor(this, R.color.c_ff1700));
            commisionProportionIcon.setVisibility(View.VISIBLE);
        } else {
            commisionProportion.setTextColor(ContextCompat.getColor(this, R.color.black));
            commisionMoneyIcon.setVisibility(View.GONE);
            commisionProportionIcon.setVisibility(View.GONE);
        }

        final PopupWindow commisionSortPopup = DialogUtils.showDropDownWithMargin(commisionSortType, commisionTab, this, commisionTab, commisionSelectView, lineview);
        commisionSelectView.findViewById(R.id.rl_commision_sortby_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commisionSortType = 1;
                highlightCommisionTab();
                commisionText.setText(getResources().getString(R.string.commision_money));
                commisionSortPopup.dismiss();
                pageNo = 1;
                sortType = 6;
                Log.d("SearchResult", "返佣金额排序 sortType = 6");
                presenter.search(sceneType, globalOnlyCheck.isChecked() ? "1" : "", navCatId, keyword, searchType, brandId, attrStrs, String.valueOf(sortType), priceRange, availableOnlyCheck.isChecked() ? "1" : "0", pageNo);
            }
        });
        commisionSelectView.findViewById(R.id.rl_commision_sortby_proportion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commisionSortType = 2;
                highlightCommisionTab();
                commisionText.setText(getResources().getString(R.string.commision_proportion));
                commisionSortPopup.dismiss();
                pageNo = 1;
                sortType = 7;
                Log.d("SearchResult", "返佣比例排序 sortType = 7");
                presenter.search(sceneType, globalOnlyCheck.isChecked() ? "1" : "", navCatId, keyword, searchType, brandId, attrStrs, String.valueOf(sortType), priceRange, availableOnlyCheck.isChecked() ? "1" : "0", pageNo);
            }
        });
    }

    // Resets the price direction and commission choice and highlights the filter tab, without
    // changing sortType or sending a search.
    private void openFilterDrawer() {
        priceAscending = true;
        commisionSortType = 0;
        filterText.setTextColor(ContextCompat.getColor(this, R.color.login_send_code));
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.search_filtrate_red);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        filterText.setCompoundDrawables(null, null, drawable, null);
        //打开筛选菜单
        if (attributes != null && attributes.size() > 0) {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    // Alternates between directions: the first tap sends sortType 4 and flips priceAscending to
    // false, the next tap sends 3 and flips it back. Since other sorts reset priceAscending,
    // coming back to this tab starts ascending again.
    private void togglePriceSort() {
        pageNo = 1;
        resetSortTabs();
        commisionSortType = 0;

        priceText.setTextColor(ContextCompat.getColor(this, R.color.login_send_code));
        if (priceAscending) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.search_priceadjust_low);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            priceText.setCompoundDrawables(null, null, drawable, null);
            Log.d("SearchResult", "价格升序排序 sortType = 4");
            sortType = 4;
            presenter.search(sceneType, globalOnlyCheck.isChecked() ? "1" : "", navCatId, keyword, searchType, brandId, attrStrs, String.valueOf(sortType), priceRange, availableOnlyCheck.isChecked() ? "1" : "0", pageNo);
            showLoading();
            priceAscending = false;
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.search_priceadjust_high);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            priceText.setCompoundDrawables(null, null, drawable, null);
            Log.d("SearchResult", "价格降序排序 sortType = 3");
            sortType = 3;
            presenter.search(sceneType, globalOnlyCheck.isChecked() ? "1" : "", navCatId, keyword, searchType, brandId, attrStrs, String.valueOf(sortType), priceRange, availableOnlyCheck.isChecked() ? "1" : "0", pageNo);
            showLoading();
            priceAscending = true;
        }
    }

    // Clears every tab first, so only the commission tab shows as active.
    private void highlightCommisionTab() {
        resetSortTabs();

        commisionText.setTextColor(ContextCompat.getColor(this, R.color.login_send_code));
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_pulldown_red);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        commisionText.setCompoundDrawables(null, null, drawable, null);
    }

    // Resets the price direction and commission choice, then searches page 1 with sortType 2 while
    // keeping the confirmed filters.
    private void sortBySoldCount() {
        priceAscending = true;
        commisionSortType = 0;

        resetSortTabs();
        soldCountText.setTextColor(ContextCompat.getColor(this, R.color.login_send_code));
        Log.d("SearchResult", "销量排序 sortType = 2");
        sortType = 2;
        pageNo = 1;
        presenter.search(sceneType, globalOnlyCheck.isChecked() ? "1" : "", navCatId, keyword, searchType, brandId, attrStrs, String.valueOf(sortType), priceRange, availableOnlyCheck.isChecked() ? "1" : "0", pageNo);
        showLoading();
    }

    // Same as the sold-count sort but with sortType 1, which is also the starting value of
    // sortType.
    private void sortByComprehensive() {
        priceAscending = true;
        commisionSortType = 0;

        resetSortTabs();
        comprehensiveText.setTextColor(ContextCompat.getColor(this, R.color.login_send_code));
        pageNo = 1;
        Log.d("SearchResult", "综合排序（默认） sortType = 1");
        sortType = 1;
        presenter.search(sceneType, globalOnlyCheck.isChecked() ? "1" : "", navCatId, keyword, searchType, brandId, attrStrs, String.valueOf(sortType), priceRange, availableOnlyCheck.isChecked() ? "1" : "0", pageNo);
        showLoading();
    }

    // Closes the drawer, turns the drawer inputs into attrStrs and priceRange and searches page 1
    // with the current sort. brandId is already up to date from toggleBrand.
    private void confirmFilter() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
        // Selected filter names are joined like brandId: ["red", "XL"] becomes "red, XL".
        String brands = selectedFilters.toString().replace("[", "").replace("]", "").trim();
        DataLog.log(brands);
        // Price is "low", "_high" or "low_high", for example "10_50". Both are kept for refresh,
        // paging and re-sorting.
        String price = "";
        if (priceLowEdit.getText() != null && priceLowEdit.getText().toString().length() > 0)
            price = priceLowEdit.getText().toString();
        if (priceHighEdit.getText() != null && priceHighEdit.getText().toString().length() > 0)
            price += "_" + priceHighEdit.getText().toString();
        attrStrs = brands;
        priceRange = price;
        pageNo = 1;
        Log.d("SearchResult", "筛选后 排序依旧不变 sortType = " + sortType);
        presenter.search(sceneType, globalOnlyCheck.isChecked() ? "1" : "", navCatId, keyword, searchType, brandId, attrStrs, String.valueOf(sortType), priceRange, availableOnlyCheck.isChecked() ? "1" : "0", pageNo);
        showLoading();
    }

    /**
     * 恢复所有tab到初始状态
     */
    private void resetSortTabs() {
        comprehensiveText.setTextColor(ContextCompat.getColor(this, R.color.black));
        soldCountText.setTextColor(ContextCompat.getColor(this, R.color.black));

        priceText.setTextColor(ContextCompat.getColor(this, R.color.black));
        Drawable priceDrawable = ContextCompat.getDrawable(this, R.drawable.search_priceadjust_grey);
        priceDrawable.setBounds(0, 0, priceDrawable.getMinimumWidth(), priceDrawable.getMinimumHeight());
        priceText.setCompoundDrawables(null, null, priceDrawable, null);

        filterText.setTextColor(ContextCompat.getColor(this, R.color.black));
        Drawable filterDrawable = ContextCompat.getDrawable(this, R.drawable.search_filtrate);
        filterDrawable.setBounds(0, 0, filterDrawable.getMinimumWidth(), filterDrawable.getMinimumHeight());
        filterText.setCompoundDrawables(null, null, filterDrawable, null);

        commisionText.setTextColor(ContextCompat.getColor(this, R.color.black));
        commisionText.setText(getString(R.string.sresult_tab_commision));
        Drawable commsionDrawable = ContextCompat.getDrawable(this, R.drawable.icon_pulldown_grey);
        commsionDrawable.setBounds(0, 0, commsionDrawable.getMinimumWidth(), commsionDrawable.getMinimumHeight());
        commisionText.setCompoundDrawables(null, null, commsionDrawable, null);
    }

    // Handles every search reply: it stops the refresh and load-more indicators, fills the list,
    // advances pageNo and sets the end-of-list footer and load-more state.
    @Override
    public void showSearchResult(SearchResultBean result) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadMore(false);
        dismissLoading();
        // With no page the list is cleared and the method returns before firstRequest is cleared
        // or pageNo advanced.
        if (null==result.getPage()) {
            listAdapter.setNewData((List<SearchResultBean.PageBean.ListBean>) null);
            return;
        }
        // A reply with no attributes and query "404" also clears the list and returns early.
        if (null==result.getAttributes()&&"404".equals(result.getQuery())) {
            listAdapter.setNewData((List<SearchResultBean.PageBean.ListBean>) null);
            return;
        }
        DataLog.log(result.toString());
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.search_notice);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        searchResult = result;
        // Only the first reply after initListener feeds the filter drawer; later replies leave the
        // attributes as they are.
        if (firstRequest) {
            attributes = searchResult.getAttributes();
            filterAdapter.setNewData(attributes);
        }

        if (result != null && result.getPage().getList().size() > 0) {
            // A corrected keyword replaces keyword, so refresh, paging and sorting then search
            // with the corrected word, and the notice text shows it.
            if (result.getCorrectResponse() != null && result.getCorrectResponse().getCorrectKeyword() != null) {
                keywordCorrected = true;
                keyword = result.getCorrectResponse().getCorrectKeyword();
                emptyText.setCompoundDrawables(drawable, null, null, null);
                emptyText.setText(String.format(getResources().getString(R.string.sresult_correct_words), keyword));
                emptyText.setVisibility(View.VISIBLE);
            }
            refreshLayout.setVisibility(View.VISIBLE);
            // 第一页替换数据，之后追加
            if (pageNo == 1) {
                listAdapter.setNewData(result.getPage().getList());
            } else {
                listAdapter.addData((Collection<SearchResultBean.PageBean.ListBean>) result.getPage().getList());
            }
            // In add-to-shop mode each non-empty page asks the presenter for data that comes back
            // through showAddedSkus.
            if (addGoodsToShop) {
                presenter.loadHotWords();
            }

            dismissLoading();

            // After page 1 loads, pageNo is 2, which the next load-more requests.
            pageNo++;
        } else {
            // An empty page list clears the list, shows the empty view and leaves pageNo
            // unchanged.
            listAdapter.setNewData((List<SearchResultBean.PageBean.ListBean>) null);
        }
        // Footers are removed first so at most one end-of-list footer is shown.
        listAdapter.removeAllFooterView();
        if (result.getPage().hasNextPage == false) {
            listAdapter.addFooterView(createListEndView());
        }
        // Push-to-load-more is enabled only while the server reports a next page.
        refreshLayout.setCanLoadMore(result.getPage().hasNextPage);
        firstRequest = false;
    }

    private View createListEndView(){
        return LayoutInflater.from(this).inflate(R.layout.list_end_view, null);
    }

    // Shows a fixed success toast and closes the screen; msg is not shown.
    @Override
    public void onAddToShopSuccess(String msg) {
        ToastUtil.show("添加成功");
        finish();
    }

    // Marks rows whose SKU is in the list with check state 2. A null or empty list still replaces
    // the field but leaves the rows untouched.
    @Override
    public void showAddedSkus(List<String> skus) {
        this.addedSkus = skus;
        if (addedSkus == null || addedSkus.size() <= 0) return;
        List<SearchResultBean.PageBean.ListBean> list = listAdapter.getData();
        for (SearchResultBean.PageBean.ListBean bean : list) {
            if (addedSkus.contains(bean.getSkuCode())) {
                bean.setCheckState(2);
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData so no events reach a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private String getPageName() {
        return "";
    }
}
