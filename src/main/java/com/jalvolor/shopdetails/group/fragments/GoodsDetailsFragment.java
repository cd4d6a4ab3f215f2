/*
 * Shows a product's description in a web view with three tabs: detail, configuration and notes.
 * The product's SKU arrives through EventBus messages sent when groupon, normal or time-limited
 * goods data finishes loading, and each such message stores the SKU and opens the detail tab.
 * Clicking a tab reloads the same page with a different descTab value and highlights that tab's
 * label. Every tab load does nothing while no SKU is known, so taps made before the first load
 * event have no effect.
 */
package com.jalvolor.shopdetails.group.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvolor.shopdetails.R;
import com.jalvolor.shopdetails.group.presenter.GoodsDetailPresenter;
import com.jalvolor.shopdetails.group.bean.GrouponActivityDetailBean;
import com.jalvolor.shopdetails.group.bean.NormalGoodsBean;
import com.jalvolor.shopdetails.group.bean.TlpGoodsBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.jalvolor.taipulibrary.jsbridge.WebFragment;
import com.jalvolor.taipulibrary.view.MyWebview;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品详情
 */
public class GoodsDetailsFragment extends BaseFragment<GoodsDetailPresenter> implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        // Sets the base-class flag as a side effect of supplying the layout id.
        hideStatusSpacer = true;
        return R.layout.fragment_goods_details;
    }

    /**
     * Clickable tab containers; onClick tells them apart by their view ids.
     */
    private LinearLayout detailLayout, configLayout, needToKnowLayout;
    /**
     * Tab labels; exactly one is red after any tab load, the other two grey.
     */
    private TextView detailTextView, configTextView, needToKnowTextView;
    private MyWebview webView;

    private WebFragment webFragment;

    private GrouponActivityDetailBean detailBean;

    /**
     * Null until a goods-loaded event arrives; later events overwrite it.
     */
    private String sku;

    private int tabIndex = 0;

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so the EventBus drops its reference to
        // the fragment when the fragment is destroyed.
        EventBus.getDefault().register(this);
        detailLayout = (LinearLayout) findView(R.id.ll_goods_detail);
        configLayout = (LinearLayout) findView(R.id.ll_goods_config);
        needToKnowLayout = (LinearLayout) findView(R.id.ll_goods_needtoknow);

        webView = (MyWebview) findView(R.id.good_detail_web);

        detailTextView = (TextView) findView(R.id.tv_goods_detail);
        configTextView = (TextView) findView(R.id.tv_goods_config);
        needToKnowTextView = (TextView) findView(R.id.tv_goods_needtoknow);

        detailLayout.setOnClickListener(this);
        configLayout.setOnClickListener(this);
        needToKnowLayout.setOnClickListener(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * 判断fragment是否已被添加
     */
    public void inspectFragment(Fragment fragment) {


        activity.getSupportFragmentManager();
        fragment.isAdded();

    }


    /**
     * 加载普通商品详情
     */
    private void loadDetailTab() {
        // Returns before touching the web view or the colours, so the highlight stays as it was.
        if (sku == null) {
            return;
        }
        // The three tab loaders differ only in descTab (0 detail, 1 config, 2 needtoknow) and in
        // which label they highlight.
        webView.loadUrl(String.format("https://m.shop.example/implant/detail?sku=%s&descTab=0", sku));


        // Greys out all labels first so the previously selected tab loses its highlight.
        resetTabColors();
        detailTextView.setTextColor(ContextCompat.getColor(activity, R.color.c_ff1700));

    }

    /**
     * 加载普通商品配置
     */
    private void loadConfigTab() {
        if (sku == null) {
            return;
        }
        webView.loadUrl(String.format("https://m.shop.example/implant/detail?sku=%s&descTab=1", sku));
        resetTabColors();
        configTextView.setTextColor(ContextCompat.getColor(activity, R.color.c_ff1700));

    }

    /**
     * 加载普通商品说明
     */
    private void loadNeedToKnowTab() {
        if (sku == null) {
            return;
        }
        webView.loadUrl(String.format("https://m.shop.example/implant/detail?sku=%s&descTab=2", sku));
        resetTabColors();
        needToKnowTextView.setTextColor(ContextCompat.getColor(activity, R.color.c_ff1700));

    }

    private void resetTabColors() {
        detailTextView.setTextColor(ContextCompat.getColor(activity, R.color.c_6b6464));
        configTextView.setTextColor(ContextCompat.getColor(activity, R.color.c_6b6464));
        needToKnowTextView.setTextColor(ContextCompat.getColor(activity, R.color.c_6b6464));
    }


    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // Three separate checks on the code; a code that matches none of them is ignored, and each
        // branch casts params to the bean type expected for that code.
        if (event.code == EventCodes.GROUPON_DETAIL_LOADED) {
            GrouponActivityDetailBean detailBean = (GrouponActivityDetailBean) event.params;
            if (detailBean != null) {
                // Any later load event moves the view back to the detail tab, even if the user had
                // opened another tab.
                sku = detailBean.getActivityInfo().getSku();
                loadDetailTab();
            }
        }

        if (event.code == EventCodes.NORMAL_GOODS_LOADED) {
            NormalGoodsBean goodsBean = (NormalGoodsBean) event.params;
            if (goodsBean != null) {
                sku = goodsBean.getSku();

                loadDetailTab();
            }
        }

        if (event.code == EventCodes.TIME_LIMITED_GOODS_LOADED) {
            TlpGoodsBean goodsBean = (TlpGoodsBean) event.params;
            if (goodsBean != null) {
                sku = goodsBean.getTlpGoodsVo().getSkuCode();
                loadDetailTab();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Tabs are matched by the clicked container's id; clicks from any other view are ignored.
        if (view.getId() == R.id.ll_goods_detail) {
            tabIndex = 0;
            loadDetailTab();

        } else if (view.getId() == R.id.ll_goods_config) {
            tabIndex = 1;
            loadConfigTab();

        } else if (view.getId() == R.id.ll_goods_needtoknow) {
            tabIndex = 2;
            loadNeedToKnowTab();
        }

    }
}
