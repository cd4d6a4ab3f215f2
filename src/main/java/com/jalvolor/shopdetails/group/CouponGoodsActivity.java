/*
 * Lists the products a coupon can be used on, loaded page by page through the presenter, which
 * reports each result back via onCouponProductLoaded. The query state lives in pageNo, brandIds
 * and sortType, and every load call passes their current values. Refreshing, switching to price
 * order or applying a brand filter clears the list, resets pageNo to 1 and reloads. The brand
 * options come from the first response that has a "品牌" attribute. They are kept in one list that
 * backs the adapter of the brand popup, so selections persist between openings. The coupon scope
 * text is built from the response too.
 */
package com.jalvolor.shopdetails.group;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopdetails.R;
import com.jalvolor.shopdetails.group.adapter.CouponBrandAdapter;
import com.jalvolor.shopdetails.group.adapter.CouponGoodsAdapter;
import com.jalvolor.shopdetails.group.bean.CouponLabelBean;
import com.jalvolor.shopdetails.group.bean.CouponProductBean;
import com.jalvolor.shopdetails.group.presenter.CouponGoodsPresenter;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.util.DateUtils;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.WrapContentGridLayoutManager;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

@Router(value = "coupon_goods", stringParams = {"coupon_id", "coupon_activity_id"})
public class CouponGoodsActivity extends BaseActivity<CouponGoodsPresenter> implements CouponProductCallback {
    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_goods;
    }

    private View sortTab;
    private TextView brandSortText;
    private TextView priceSortText;
    private TextView rulesLabel;
    private RecyclerView recyclerView;

    private List<CouponProductBean.PageBean.ListBean> goods;
    private CouponGoodsAdapter goodsAdapter;
    private SwipeRefreshLayout refreshLayout;
    // Next page to request. It starts at 1 and is advanced only when a non-empty page arrives.
    private int pageNo = 1;
    // Toggled on every price tap. When true, the next tap sends sort code "4"; otherwise it sends
    // "3".
    private boolean priceSortAscending = true;
    // Comma-joined ids of the selected brands; empty means no brand filter.
    private String brandIds = "";
    // Sort code passed to the presenter. Default and brand filtering use "1"; the price tab
    // alternates "4" and "3".
    private String sortType = "1";
    private String couponActivityId;
    private String couponId;
    // Stays null until a response carries a usable label and end time. Once set, the label is not
    // rebuilt on later pages.
    private String ruleText = null; // 使用范围提示文本
    private View brandTab;

    private List<CouponProductBean.AttributesBean.AttributeValuesBean> brandList;
    private CouponBrandAdapter brandAdapter;
    private PopupWindow brandPopup;
    private View priceTab;


    @Override
    public void initPresenter() {
        presenter = new CouponGoodsPresenter(this);
    }

    @Override
    public void initView() {
        sortTab = findViewById(R.id.ll_sort_tab);

        brandList = new ArrayList<>();
        brandAdapter = new CouponBrandAdapter(brandList);
        brandTab = findViewById(R.id.ll_tab_brand_btn);
        brandSortText = (TextView) findViewById(R.id.tv_orderby_brand);
        priceTab = findViewById(R.id.ll_tab_price_btn);
        priceSortText = (TextView) findViewById(R.id.tv_orderby_price);
        rulesLabel = (TextView) findViewById(R.id.coupon_goods_rules_label);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.coupon_refresh);
        refreshLayout.setDefaultView(true);
        refreshLayout.setTargetScrollWithLayout(true);
        recyclerView = (RecyclerView) findViewById(R.id.rv_coupon_goods);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        goods = new ArrayList<>();
        goodsAdapter = new CouponGoodsAdapter(Glide.with(this), goods, this);
        recyclerView.setAdapter(goodsAdapter);

        couponActivityId = getIntent().getStringExtra("coupon_activity_id");
        couponId = getIntent().getStringExtra("coupon_id");

        // The first load uses page 1, no brand filter and sort code "1".
        presenter.loadCouponProducts(couponActivityId, couponId, pageNo, brandIds, sortType);

        priceTab.setOnClickListener((v) -> sortByPrice());
        brandTab.setOnClickListener((v) -> showBrandPopup());
    }


    @Override
    public void initListener() {
        refreshLayout.setOnPullRefreshListener(new SwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新，清空数据列表重新加载数据。
                goods.clear();
                goodsAdapter.notifyDataSetChanged();
                pageNo = 1;
                presenter.loadCouponProducts(couponActivityId, couponId, pageNo, brandIds, sortType);
                showLoading();
            }
        });
        refreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo already points at the next page, because onCouponProductLoaded advanced
                // it after the previous non-empty result.
                presenter.loadCouponProducts(couponActivityId, couponId, pageNo, brandIds, sortType);
                showLoading();
            }
        });
    }

    // Returns both tabs to black and the price icon to grey, so callers can then highlight only
    // the active tab.
    private void resetSortStyles() {
        priceSortText.setTextColor(ContextCompat.getColor(this, R.color.black));
        Drawable priceNormalImage = ContextCompat.getDrawable(this, R.drawable.search_priceadjust_grey);;
        priceNormalImage.setBounds(0, 0, priceNormalImage.getMinimumWidth(), priceNormalImage.getMinimumHeight());
        priceSortText.setCompoundDrawables(null, null, priceNormalImage, null);
        brandSortText.setTextColor(ContextCompat.getColor(this, R.color.black));
    }

    private void sortByDefault() {
        goods.clear();
        goodsAdapter.notifyDataSetChanged();
        pageNo = 1;
        sortType = "1";
        resetSortStyles();
        // Default ordering, which applyBrandFilter also uses, highlights the brand tab.
        brandSortText.setTextColor(ContextCompat.getColor(this, R.color.login_send_code));
        presenter.loadCouponProducts(couponActivityId, couponId, pageNo, brandIds, sortType);
        showLoading();
    }

    private void sortByPrice() {
        goods.clear();
        goodsAdapter.notifyDataSetChanged();
        pageNo = 1;
        // Any price ordering drops the brand filter from the query.
        brandIds = "";
        resetSortStyles();
        priceSortText.setTextColor(ContextCompat.getColor(this, R.color.login_send_code));
        // Example: the first tap sends "4" with the low icon and sets the flag to false. A second
        // tap sends "3" with the high icon and sets the flag back to true.
        if (priceSortAscending) {
            sortType = "4";
            Drawable priceSortImage = ContextCompat.getDrawable(this, R.drawable.search_priceadjust_low);
            priceSortImage.setBounds(0, 0, priceSortImage.getMinimumWidth(), priceSortImage.getMinimumHeight());
            priceSortText.setCompoundDrawables(null, null, priceSortImage, null);
            presenter.loadCouponProducts(couponActivityId, couponId, pageNo, brandIds, sortType);
            showLoading();
            priceSortAscending = false;
        } else {
            sortType = "3";
            Drawable priceSortImage = ContextCompat.getDrawable(this, R.drawable.search_priceadjust_high);
            priceSortImage.setBounds(0, 0, priceSortImage.getMinimumWidth(), priceSortImage.getMinimumHeight());
            priceSortText.setCompoundDrawables(null, null, priceSortImage, null);
            presenter.loadCouponProducts(couponActivityId, couponId, pageNo, brandIds, sortType);
            showLoading();
            priceSortAscending = true;
        }
    }

    @Override
    public void onCouponProductLoaded(CouponProductBean data) {
        // Brand options are filled only once, from the first response whose attributes are
        // non-null. A response without a "品牌" attribute leaves the list empty, so a later response
        // can fill it.
        if (brandList.size() == 0 && data.getAttributes() != null) {
            for (CouponProductBean.AttributesBean attr : data.getAttributes()) {
                if ("品牌".equals(attr.getName())) {
                    brandList.addAll(attr.getAttributeValues());
                    break;
                }
            }
        }
        // 显示优惠券可用范围
        if (ruleText == null) {
            CouponLabelBean.ActivityListBean activity = data.getCouponActivityInfo();
            if (
                    activity != null &&
                            activity.getLabel() != null && activity.getLabel().trim().length() > 0 &&
                            activity.getEndTime() != null
                    ) {
                // The label is trimmed, and the end time is formatted by
                // DateUtils.formatDotDateTime.
                ruleText = "以下商品可用于" + activity.getLabel().trim() + "，使用时间：" + DateUtils.formatDotDateTime(activity.getEndTime()) + " 前";
                rulesLabel.setText(ruleText);
                rulesLabel.setVisibility(View.VISIBLE);
            } else {
                rulesLabel.setVisibility(View.GONE);
            }
        }
        refreshLayout.setRefreshing(false);
        // Only a non-empty page advances pageNo and appends rows. An empty page leaves the
        // load-more state as it was.
        if (data != null && data.getPage() != null && data.getPage().getList().size() > 0) {
            pageNo += 1;
            goodsAdapter.addData(data.getPage().getList());
            goodsAdapter.notifyDataSetChanged();
            // Load-more stays enabled only while the response reports another page.
            refreshLayout.setCanLoadMore(data.getPage().isHasNextPage());
        }
    }

    // Unchecks every brand, but clears brandIds and redraws only if something was selected. It
    // does not reload; the list changes only when the popup is confirmed.
    private void resetBrandFilter () {
        // 重置全部品牌为未选中
        if (brandList != null && brandList.size() > 0) {
            boolean needReset = false;
            for (CouponProductBean.AttributesBean.AttributeValuesBean brand: brandList) {
                if (brand != null && brand.isSelected()) {
                    needReset = true;
                    brand.setSelected(false);
                }
            }
            if (needReset) {
                brandIds = "";
                brandAdapter.notifyDataSetChanged();
            }
        }
    }

    // Rebuilds brandIds from the selected brands, for example ids 12 and 30 give "12,30". It then
    // reloads page 1 in default order. With no brand options loaded, nothing is reloaded.
    private void applyBrandFilter () {
        if (brandList != null && brandList.size() > 0) {
            StringBuilder brandIdSb = new StringBuilder();
            for (int i = 0; i < brandList.size(); i++) {
                CouponProductBean.AttributesBean.AttributeValuesBean brand = brandList.get(i);
                if (brand != null && brand.isSelected()) {
                    // The first id goes in without a leading comma.
                    if (brandIdSb.length() == 0) {
                        brandIdSb.append(brand.getId());
                    } else {
                        brandIdSb.append(",").append(brand.getId());
                    }
                }
            }
            brandIds = brandIdSb.toString();
            // Confirming with nothing selected sets brandIds to "" and still reloads.
            sortByDefault();
        }
    }

    // Inflates a fresh popup view each time but reuses the shared brandAdapter, so earlier
    // selections still show. The brands are laid out in two columns, and the popup drops down from
    // the sort tab bar.
    public void showBrandPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_coupon_brand, null);
        RecyclerView rvBrand = (RecyclerView) view.findViewById(R.id.popup_list_brand);
        rvBrand.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        View brandReset = view.findViewById(R.id.pop_brand_reset);
        View brandConfirm = view.findViewById(R.id.pop_brand_confirm);
        brandReset.setOnClickListener((v) -> resetBrandFilter());
        brandConfirm.setOnClickListener((v) -> {
            applyBrandFilter();
            brandPopup.dismiss();
        });
        rvBrand.setAdapter(brandAdapter);
        // The popup is stored so the confirm button can dismiss it.
        brandPopup = DialogUtils.showDropDownPopup(this, view, sortTab);
    }

}
