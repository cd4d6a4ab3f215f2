package com.jalvolor.store;

import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvolor.store.adapter.MyStorChoiceAdapter;
import com.jalvolor.store.adapter.MyStorePlatformGoodsAdapter;
import com.jalvolor.store.bean.PlatGoodsBean;
import com.jalvolor.store.bean.ShopCoreGoods;
import com.jalvolor.store.bean.ShopGoodsSkuBean;
import com.jalvolor.store.bean.ShopGrouponBean;
import com.jalvolor.store.mvp.StoreGoodsPresenter;
import com.jalvolor.store.mvp.StoreGoodsView;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.jalvolor.taipulibrary.bean.StoreInfoBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.view.GridItemDeccoration;
import com.jalvolor.taipulibrary.view.WrapContentGridLayoutManager;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 店铺详情
 */
public class MyStoreFragment extends BaseFragment<StoreGoodsPresenter> implements View.OnClickListener, StoreGoodsView {

    private TabLayout tabLayout;
    private RecyclerView storeGoodsList;
    private RecyclerView platformChosenList;
    private AppBarLayout appBarLayout;
    private ImageView headerBackground;
    private MyStorChoiceAdapter choiceAdapter;
    private MyStorePlatformGoodsAdapter platformGoodsAdapter;
    private StoreInfoBean storeInfo;
    private String[] tabTitles = new String[]{"我的精选", "核心商品"};
    private int currentTab = 0;
    private int pageIndex = 1;
    private boolean hasMore = true;
    private TextView addGoodsButton;

    private SimpleDateFormat dateFormat;
    private CountDownTimer countDownTimer;
    private TextView messageCountView;
    private LinearLayout goodManageView;

    @Override
    public int getLayoutId() {
        hideStatusSpacer = true;
        return R.layout.fragment_my_store;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this page resets paging and reloads store info, platform picks, the current
        // tab's first page and the unread badge, so edits made on pages opened from here show up.
        pageIndex = 1;
        data.loadStoreInfo();
        data.loadPlatGoods(1);
        if (currentTab == 0) {
            data.loadSku(pageIndex);
        } else if (currentTab == 1) {
            data.loadCoreGoods(pageIndex);
        }
        refreshMessageCount();
    }

    /**
     * Showing a hidden fragment does not call onResume, so the same reload as onResume is repeated
     * here, but only when the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            pageIndex = 1;
            data.loadStoreInfo();
            data.loadPlatGoods(1);
            if (currentTab == 0) {
                data.loadSku(pageIndex);
            } else if (currentTab == 1) {
                data.loadCoreGoods(pageIndex);
            }
            refreshMessageCount();
        }
    }

    @Override
    public void initView() {
        data = new StoreGoodsPresenter(this);
    }

    @Override
    public void initData() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        messageCountView = (TextView) findView(R.id.tv_message_count);
        tabLayout = (TabLayout) findView(R.id.tl_store);
        storeGoodsList = (RecyclerView) findView(R.id.rv_store_goods);
        platformChosenList = (RecyclerView) findView(R.id.rv_platform_chosen);
        appBarLayout = (AppBarLayout) findView(R.id.abl_store);
        headerBackground = (ImageView) findView(R.id.iv_store_header_bg);
        goodManageView = (LinearLayout) findView(R.id.good_manage_view);
        goodManageView.setOnClickListener(this);

        findView(R.id.rl_platform_chosen).setOnClickListener(this);
        findView(R.id.iv_store_message).setOnClickListener(this);
        findView(R.id.iv_store_share).setOnClickListener(this);


        // Horizontal grid with a single row; edge spacing is zeroed so only the gaps between items
        // get the 10dp spacing.
        GridItemDeccoration decoration1 = new GridItemDeccoration(DensityUtil.dp2px(10.0F), 1);
        decoration1.edgeSpacing = 0;
        platformChosenList.setFocusable(false);
        platformChosenList.addItemDecoration(decoration1);
        platformChosenList.setLayoutManager(
                new WrapContentGridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false)// 横向
        );
        // 平台精选商品
        platformGoodsAdapter = new MyStorePlatformGoodsAdapter(Glide.with(this), null);
        platformChosenList.setAdapter(platformGoodsAdapter);

        // 主列表数据
        storeGoodsList.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        choiceAdapter = new MyStorChoiceAdapter(Glide.with(this), null);
        choiceAdapter.bindToRecyclerView(storeGoodsList);
        choiceAdapter.setEmptyView(R.layout.item_store_goods_empty);// 默认没数据
        addGoodsButton = (TextView) choiceAdapter.getEmptyView().findViewById(R.id.tv_add_goods_btn);
        addGoodsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add-goods button only acts on the first tab; the route gets flags marking an
                // add-to-shop flow with no extra request.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("is_add_goods_to_shop", true);
                    map.put("need_request", false);
                    JalvolorRouter.openRouteWithMapParams("202", map);
                }
            }
        });
    }

    private void refreshMessageCount() {
        ApiRequests.getInstance().countUnReadMsg(new ResponseObserver<Integer>() {
            @Override
            protected void onData(Integer data) {
                super.onData(data);
                // Null or zero hides the badge. Counts above 99 show "99+" on a wider background,
                // so 150 shows "99+" and 7 shows "7".
                if (data != null && data > 0) {
                    String result = String.valueOf(data);
                    messageCountView.setVisibility(View.VISIBLE);
                    if (data > 99) {
                        result = "99+";
                        messageCountView.setBackgroundResource(R.drawable.shape_bg_message_count_99plus_no_stroke);
                    } else {
                        messageCountView.setBackgroundResource(R.drawable.shape_bg_message_count_no_stroke);
                    }
                    messageCountView.setText(result);
                } else {
                    messageCountView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initListener() {
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);

        storeGoodsList.setLayoutManager(layoutManager);
        storeGoodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滑动到底部加载更多商品
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    // onScrolled also fires after layout changes while the list is at rest;
                    // returning when idle means only an actual drag or fling loads the next page.
                    if ((storeGoodsList.getScrollState()) == (RecyclerView.SCROLL_STATE_IDLE)) {
                        return;
                    }
                    if (!hasMore) {
                        ToastUtil.show("没有更多了!");
                        return;
                    }
                    // storeInfo stays null until the first showStoreInfo, so no page is requested
                    // before the store is known.
                    if (storeInfo != null) {
                        if (currentTab == 0) {
                            // pageIndex already points at the next page, because it is advanced
                            // after each non-empty page arrives.
                            data.loadSku(pageIndex);
                        }
                        if (currentTab == 1) {
                            data.loadCoreGoods(pageIndex);
                        }
                    }
                }
            }
        });
    }


    private void setupTabs() {
        // Tabs are built only once; showStoreInfo runs on every resume, and this guard keeps the
        // existing tabs and listener.
        if (tabLayout.getTabCount() > 0) {
            return;
        }

        for (int i = 0; i < tabTitles.length; i++) {
            // storeInfo is non-null here because showStoreInfo assigns it before calling this. A
            // flag of 0 drops the second tab, leaving only the first one.
            if (i == 1 && storeInfo.getCoreSkuPoolFlag() == 0) {
                continue;
            }
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
        }
        // The listener is attached before tab 0 is selected, so that selection triggers the first
        // SKU load and sets the first tab's views.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                // Switching tabs restarts paging at page 1 for the newly chosen list.
                pageIndex = 1;
                if (currentTab == 0) {
                    goodManageView.setVisibility(View.VISIBLE);
                    addGoodsButton.setVisibility(View.VISIBLE);
                    data.loadSku(pageIndex);
                } else {
                    // The manage entry and add button apply only to the first tab's goods, so they
                    // are hidden on the second tab.
                    goodManageView.setVisibility(View.GONE);
                    addGoodsButton.setVisibility(View.GONE);
                    data.loadCoreGoods(pageIndex);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.getTabAt(0).select();
        ViewUtils.setTabMargins(activity, tabLayout, 0, 0);
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        if (view.getId() == R.id.rl_platform_chosen) {
            JalvolorRouter.openPage("platform_goods");
        } else if (view.getId() == R.id.good_manage_view) {
            ViewUtils.debounceClick(goodManageView);
            JalvolorRouter.openPage("store_goods_manage");
        } else if (view.getId() == R.id.iv_store_message) {
            if (UserManager.getInstance().checkLogin()) {
                JalvolorRouter.openPage("message_center");
            }
        } else if (view.getId() == R.id.iv_store_share) {
            StringBuffer buffer = new StringBuffer();
            String shopId = "";
            String shopName = "";
            // Before store info loads, the share page gets an empty id and name, and the goods
            // name falls back to the placeholder shop title.
            if (storeInfo != null) {
                shopId = String.valueOf(storeInfo.getId());
                shopName = storeInfo.getShopName();
            }
            JalvolorRouter.openPage(buffer.append("share")
                    .append("?shareType=")
                    .append(0)
                    .append("&id=")
                    .append(shopId)
                    .append("&nickname=")
                    .append(shopName)
                    .append("&goodsName=")
                    .append(TextUtils.isEmpty(shopName) ? "某某的店铺" : shopName)
                    .toString());
        }
    }

    @Override
    public void showStoreInfo(StoreInfoBean info) {
        storeInfo = info;
        setupTabs();
        // info is dereferenced here, so this expects a non-null store.
        ImageLoader.loadImage(activity, info.getShopBackground(), headerBackground);
    }

    @Override
    public void showPlatGoods(PlatGoodsBean data) {
        if (data == null) {
            return;
        }
        platformGoodsAdapter.setNewData(data.getWarefareDetailList());
    }

    @Override
    public void showSku(ShopGoodsSkuBean data) {
        // An empty or missing page ends paging, and the manage entry is hidden since there is
        // nothing to manage.
        if (data == null || data.getList() == null || data.getList().size() <= 0) {
            hasMore = false;
            choiceAdapter.setNewData((List) null);
            goodManageView.setVisibility(View.GONE);
            return;
        }

        // Page 1 replaces what is shown; later pages are appended.
        if (pageIndex == 1) {
            choiceAdapter.setNewData((List) null);
        }
        choiceAdapter.addData((Collection) data.getList());
        pageIndex++;
        // Paging continues while fewer items are loaded than the server total, e.g. 20 loaded of
        // 45 leaves hasMore true.
        hasMore = choiceAdapter.getData().size() < data.getTotalCount();

        // The manage entry is shown only while the list holds at least one item.
        goodManageView.setVisibility(choiceAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    public void showCoreGoods(ShopCoreGoods data) {
        // Same paging rules as showSku, without touching the manage entry, which this tab already
        // hides.
        if (data == null || data.getList() == null || data.getList().size() <= 0) {
            hasMore = false;
            choiceAdapter.setNewData((List) null);
            return;
        }

        if (pageIndex == 1) {
            choiceAdapter.setNewData((List) null);
        }
        choiceAdapter.addData((Collection) data.getList());
        pageIndex++;
        hasMore = choiceAdapter.getData().size() < data.getTotalCount();
    }

    @Override
    public void showGroupon(ShopGrouponBean data) {

    }

    @Override
    public void showResult(String result) {

    }

    @Override
    public void showError(String msg) {
        choiceAdapter.setNewData((List) null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer may never have been created, hence the null check before cancelling.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
