/*
 * Lists the store's goods with paging and lets the user switch into a manage mode to tick rows and
 * remove them, or in normal mode open the search route to add goods. selectedIds holds the sku
 * codes ticked for removal and allIds holds every code from loadList, so select-all copies allIds
 * and the header box is checked when the two sizes match. Row ticks and stick-to-top requests
 * arrive as EventBus messages, so the registration in initData and the unregistration in onDestroy
 * must pair. onResume reloads the current page and the id list, and the presenter answers through
 * showSku, showList, showResult, showError and showFailure.
 */
package com.jalvolor.store;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.store.adapter.StoreGoodsAdapter;
import com.jalvolor.store.bean.ShopGoodsSkuBean;
import com.jalvolor.store.mvp.GoodsSkuPresenter;
import com.jalvolor.store.mvp.GoodsSkuView;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.view.CommonToolBar;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description 所有商品列表管理页面
 */
@Router("store_goods_manage")
public class StoreGoodsManageActivity extends BaseActivity<GoodsSkuPresenter> implements View.OnClickListener, GoodsSkuView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView goodsList;
    private TextView bottomButton;
    private CommonToolBar toolbar;
    private RelativeLayout bottomBar;
    private StoreGoodsAdapter goodsAdapter;
    private CheckBox selectAllBox;
    /**
     * Sku codes ticked for removal; they are joined into one string when the bottom button sends
     * them.
     */
    private List<String> selectedIds;
    /**
     * Every sku code from presenter.loadList; showList replaces it as a whole, and onClick clears
     * it before opening search.
     */
    private List<String> allIds;
    /**
     * Read by onClick to choose between removing and adding, and changed only through
     * enterManageMode and exitManageMode.
     */
    private int manageMode = 0; // 0：正常模式，1：管理模式
    /**
     * Next page to ask for; showSku advances it only when a page brings rows, and refresh, a
     * removal result, an error and add-goods reset it to 1.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_goods_manage;
    }

    @Override
    public void initView() {
        presenter = new GoodsSkuPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses pageIndex as it stands: opening search resets it to 1, so returning reloads page 1,
        // but a resume after page 1 has loaded (pageIndex 2) fetches and appends page 2.
        presenter.loadSku(pageIndex);
        // Refreshes allIds, which select-all and the all-ticked check depend on.
        presenter.loadList();
    }

    @Override
    public void initData() {
        selectedIds = new ArrayList<>();
        allIds = new ArrayList<>();
        // Paired with the unregister in onDestroy, so onEventMainThread receives row events until
        // the activity is destroyed.
        EventBus.getDefault().register(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.store_goods_manage_refresh);
        goodsList = (RecyclerView) findViewById(R.id.rv_store_goods_manage);
        bottomButton = (TextView) findViewById(R.id.tv_bottom_btn);
        toolbar = (CommonToolBar) findViewById(R.id.tb_store_goods_manage);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom_btn);
        selectAllBox = (CheckBox) findViewById(R.id.cb_delete_all);
        toolbar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleManageMode();
            }
        });
        bottomButton.setOnClickListener(this);

        refreshLayout.setDefaultView(true);
        refreshLayout.setTargetScrollWithLayout(true);

        goodsList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        goodsAdapter = new StoreGoodsAdapter(Glide.with(this), null);
        // Binding comes before setEmptyView because the empty layout id is inflated against the
        // bound RecyclerView.
        goodsAdapter.bindToRecyclerView(goodsList);
        goodsAdapter.setEmptyView(R.layout.activity_store_goods_manage_empty_layout);

        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already reflects the click, so checking copies every id into the
                // selection and turns the remove bar red and enabled; unchecking empties the
                // selection and greys the bar.
                if (selectAllBox.isChecked()) {
                    // 先清空，避免已选中的商品被重复加入
                    selectedIds.clear();
                    selectedIds.addAll(allIds);
                    goodsAdapter.setAllSelected(true);

                    bottomButton.setEnabled(true);
                    bottomBar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.c_ff1700));

                } else {
                    selectedIds.clear();
                    goodsAdapter.setAllSelected(false);

                    bottomButton.setEnabled(false);
                    bottomBar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.c_e2e2e2));

                }
            }
        });
    }

    // 切换管理模式
    private void toggleManageMode() {
        if (manageMode == 0) {
            enterManageMode();
        } else {
            exitManageMode();
        }
    }

    private void exitManageMode() {
        manageMode = 0;
        goodsAdapter.setEditMode(false);
        // Unticks every row and the header box so no ticks carry into the next manage session;
        // selectedIds is emptied at the end for the same reason.
        goodsAdapter.setAllSelected(false);
        selectAllBox.setChecked(false);
        bottomButton.setText("添加新商品");
        bottomButton.setEnabled(true);
        bottomBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c_ff1700));
        selectAllBox.setVisibility(View.GONE);
        toolbar.getRightTitleView().setText("编辑");
        selectedIds.clear();

    }

    private void enterManageMode() {
        manageMode = 1;
        goodsAdapter.setEditMode(true);
        bottomButton.setText("移除所选");
        // The button stays disabled until a row event or select-all makes the selection non-empty.
        bottomButton.setEnabled(false);
        bottomBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c_e2e2e2));
        selectAllBox.setVisibility(View.VISIBLE);
        toolbar.getRightTitleView().setText(R.string.cancel);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnPullRefreshListener(new SwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh drops all ticks and restarts at page 1, so showSku then marks the new
                // rows against an empty selection.
                selectedIds.clear();
                pageIndex = 1;
                goodsAdapter.setAllSelected(false);
                selectAllBox.setChecked(false);
                presenter.loadSku(pageIndex);
            }
        });
        refreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for pageIndex, which showSku has already moved past the last page that
                // brought rows.
                presenter.loadSku(pageIndex);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_bottom_btn) {
            ViewUtils.debounceClick(bottomButton);
            if (manageMode == 1) {
                if (selectedIds.size() > 0) {
                    // List.toString gives a bracketed, comma-space list, and stripping the
                    // brackets sends the codes as one string; for example, codes A1 and B2 become
                    // "A1, B2".
                    presenter.loadResult(selectedIds.toString().trim().replace("[", "").replace("]", ""));
                } else {
                    ToastUtil.show("请选择要删除的商品");
                }
            } else {
                // 正常模式点击 --> 添加新商品
                allIds.clear();
                // Both id lists and the page are reset, so the onResume that follows the return
                // from search reloads page 1 and a fresh allIds.
                selectedIds.clear();
                pageIndex = 1;
                // 跳转搜索页面，添加商品到店铺
                HashMap<String, Object> map = new HashMap<>();
                map.put("is_add_goods_to_shop", true);
                JalvolorRouter.openRouteWithMapParams("search", map);
            }
        }

    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        if (event.code == EventCodes.STORE_GOODS_SELECTION_TOGGLED) {
            // params must be a non-null Integer, or this unboxing cast throws.
            int checked = (int) event.params;
            // A tick toggles by membership: a code already in selectedIds is removed, otherwise it
            // is added, so a repeated event undoes the first one.
            if (selectedIds.contains(event.target)) {
                selectedIds.remove(event.target);
            } else {
                selectedIds.add(event.target);
            }

            // Example: with 3 codes in allIds, ticking 2 rows enables the bar but leaves the box
            // unchecked; the third tick makes the sizes equal and checks it.
            if (selectedIds.size() > 0) {
                bottomButton.setEnabled(true);
                bottomBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c_ff1700));
                // 判断是否全选
                if (selectedIds.size() < allIds.size()) {
                    selectAllBox.setChecked(false);
                } else {
                    selectAllBox.setChecked(true);
                }
            } else {
                selectAllBox.setChecked(false);
                bottomButton.setEnabled(false);
                bottomBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c_e2e2e2));
            }
        }
        if (event.code == EventCodes.STORE_GOODS_STICK_TOP) {
            // A stick-to-top request goes straight to the presenter with the row's target,
            // whatever the mode.
            presenter.loadText(event.target);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销事件订阅
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showSku(ShopGoodsSkuBean data) {
        refreshLayout.setRefreshing(false); //刷新完成
        refreshLayout.setLoadMore(false);

        // An empty first page shows the empty layout. A non-empty page replaces the list on page 1 and
        // is appended after that.
        if (data.getList() == null || data.getList().size() <= 0) {
            // Clearing only on page 1 keeps the rows already shown when a later page comes back
            // empty.
            if (pageIndex == 1) {
                goodsAdapter.setNewData((List) null);
            }
        } else {
            // A row is ticked while its id is in the delete set, so goods loaded after select-all
            // come in ticked.
            for (ShopGoodsSkuBean.ListBean bean : data.getList()) {
                bean.setSelected(selectedIds.contains(bean.getSkuCode()));
            }
            if (pageIndex == 1) {
                goodsAdapter.setNewData(data.getList());
            } else {
                goodsAdapter.addData((Collection) data.getList());
            }
            pageIndex++;
        }

        // The edit title is hidden whenever the adapter holds no rows, so manage mode cannot be
        // entered on an empty list.
        if (goodsAdapter.getData().size() <= 0) {
            toolbar.getRightTitleView().setVisibility(View.GONE);
        } else {
            toolbar.getRightTitleView().setVisibility(View.VISIBLE);
        }

        // Example: 20 rows shown out of a totalCount of 35 allows load-more, and at 35 it stops;
        // data must be non-null here, since getList and getTotalCount are called on it.
        refreshLayout.setCanLoadMore(goodsAdapter.getData().size() < data.getTotalCount());
    }

    @Override
    public void showResult(String result) {
        // 刷新数据
        pageIndex = 1;
        // Page 1 reloads after the removal, and exitManageMode then clears selectedIds and
        // restores the add button and the edit title.
        goodsAdapter.setAllSelected(false);
        selectAllBox.setChecked(false);
        presenter.loadSku(pageIndex);
        ToastUtil.show("删除成功");
        exitManageMode();
    }

    @Override
    public void showList(List<String> data) {
        // Stores the given list reference itself, so a later allIds.clear() in onClick empties
        // that same list object.
        allIds = data;
    }

    @Override
    public void showError(String msg) {
        // Performs the same reset and page-1 reload as a pull-to-refresh.
        selectedIds.clear();
        pageIndex = 1;
        goodsAdapter.setAllSelected(false);
        selectAllBox.setChecked(false);
        presenter.loadSku(pageIndex);
    }

    @Override
    public void showFailure(String fail) {
        // Hides the edit title so manage mode cannot be entered after a failure; showSku shows it
        // again once rows load.
        toolbar.getRightTitleView().setVisibility(View.GONE);
    }
}
