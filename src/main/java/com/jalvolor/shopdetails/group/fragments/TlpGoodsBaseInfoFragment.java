/*
 * Builds and drives the basic-info page for one time-limited goods item: image banner, title,
 * price and countdown view, cross-border and return-policy notes, coupon and promotion sections,
 * comments, and a web view with three description tabs. The goods arrive as a TlpGoodsBean, either
 * taken from the host activity in initListener or delivered by a TIME_LIMITED_GOODS_LOADED event,
 * and bindGoodsData fills the views and starts presenter loads whose GrouponDetailView callbacks
 * fill the remaining sections. Events posted on EventBus pick an attrPanelMode and open one shared
 * attribute popup, whose confirm button either adds to the cart through ApiRequests or submits
 * through the presenter, with onFinish then routing to order confirmation. goodsBean, selectedSku,
 * buyNum, priceFromSku, giftPromotion, isStarted and remindSku are shared by all these paths.
 * bindGoodsData needs the views and presenter made in initData and the imageUrls list made in
 * initListener.
 */
package com.jalvolor.shopdetails.group.fragments;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalvolor.shopdetails.R;
import com.jalvolor.shopdetails.group.timelimited.TlpGoodsDetailsActivity;
import com.jalvolor.shopdetails.group.GrouponDetailView;
import com.jalvolor.shopdetails.group.adapter.BannerImageHolder;
import com.jalvolor.shopdetails.group.adapter.CouponTagAdapter;
import com.jalvolor.shopdetails.group.adapter.FodderItemAdapter;
import com.jalvolor.shopdetails.group.adapter.GoodsGiftAdapter;
import com.jalvolor.shopdetails.group.adapter.GoodsInfoAttrsAdapter;
import com.jalvolor.shopdetails.group.adapter.GrouponItemAdapter;
import com.jalvolor.shopdetails.group.bean.AttrListBean;
import com.jalvolor.shopdetails.group.bean.CommentsBean;
import com.jalvolor.shopdetails.group.bean.CouponLabelBean;
import com.jalvolor.shopdetails.group.bean.GiftPromotionBean;
import com.jalvolor.shopdetails.group.bean.GrouponIdSkuInfoBean;
import com.jalvolor.shopdetails.group.bean.GrouponInstanceBean;
import com.jalvolor.shopdetails.group.bean.JoinFlagBean;
import com.jalvolor.shopdetails.group.bean.NormalGoodsBean;
import com.jalvolor.shopdetails.group.bean.OpenInstanceSuccBean;
import com.jalvolor.shopdetails.group.bean.SkuListBean;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;
import com.jalvolor.shopdetails.group.bean.TlpGoodsBean;
import com.jalvolor.shopdetails.group.bean.TlpPriceBean;
import com.jalvolor.shopdetails.group.presenter.GrouponPresenter;
import com.jalvolor.shopdetails.group.widget.CartChangeListener;
import com.jalvolor.shopdetails.group.widget.GrouponPriceTimeView;
import com.jalvolor.shopdetails.group.widget.SlideDetailsLayout;
import com.jalvolor.shopdetails.group.widget.TouchLinearLayout;
import com.jalvolor.taipulibrary.adapter.GoodsCouponAdapter;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.jalvolor.taipulibrary.bean.CouponEmptyBean;
import com.jalvolor.taipulibrary.bean.GoodsCouponBean;
import com.jalvolor.taipulibrary.bean.PromotionGiftBean;
import com.jalvolor.taipulibrary.bean.RemindBean;
import com.jalvolor.taipulibrary.bean.RemindSku;
import com.jalvolor.taipulibrary.bean.UserViewInfo;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.CalendarReminderUtils;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.DateUtils;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.view.FlowTagLayout.FlowTagLayout;
import com.jalvolor.taipulibrary.view.SureDialog;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;
import com.jalvolor.taipulibrary.view.photoview.previewlibrary.ImagePreviewBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TlpGoodsBaseInfoFragment extends BaseFragment<GrouponPresenter> implements View.OnClickListener, GrouponDetailView, SlideDetailsLayout.OnSlideDetailsListener {

    private SlideDetailsLayout slideDetailsLayout;
    private ConvenientBanner goodsBanner;
    private TextView titleText;
    private TextView bannerPageText;
    private FloatingActionButton upSlideButton;
    private LinearLayout commentLayout;
    private LinearLayout grouponInstancePannel;
    private LinearLayout currentGoodsPannel;//当前商品
    private LinearLayout addressLayout;
    private LinearLayout usersLayout;
    private LinearLayout detailTabLayout;
    private LinearLayout configTabLayout;
    private LinearLayout needToKnowTabLayout;
    private LinearLayout crossBorderPannel;
    private TextView detailTabText;
    private TextView commentCountText;
    private ScrollView infoScrollView;
    private TextView configTabText;
    private TextView needToKnowTabText;
    private RecyclerView usersRecycler;
    private RecyclerView grouponRecycler;
    private RecyclerView commentsRecycler;
    private View detailPicDivider;
    private TextView currentGoodsText;
    private WebView detailWebView;

    /**
     * Starts empty in setupGrouponList and is replaced wholesale by each onInstanceList result.
     */
    private List<GrouponInstanceBean> grouponInstances;
    private GrouponItemAdapter grouponItemAdapter;

    /**
     * Created in initData with this fragment as its view; every network load below goes through
     * it, and bindGoodsData, onClick and the popups all assume it already exists.
     */
    private GrouponPresenter goodsPresenter;
    /**
     * These three panel views are assigned only when showAttrPanel builds a new panel with
     * goodsBean present, so code that writes the panel price or image needs that panel to have
     * been built first.
     */
    private ImageView attrPannelGoodsImage;
    private TextView attrPannelPriceText;
    private TextView selectedAttrText;
    private GoodsInfoAttrsAdapter attrsAdapter;
    /**
     * Holds at most one entry per attribute id, since onAttrSelected overwrites the value of an
     * existing id in place; the whole list is matched against each SKU's attribute list to find
     * selectedSku.
     */
    private List<AttrListBean> attrList;//当前商品属性
    private GrouponInstanceBean grouponInstance;
    /**
     * Created in initListener and refilled by bindGoodsData; the banner pages, the page counter
     * and the full-screen preview all read this same list.
     */
    public ArrayList<String> imageUrls;
    /**
     * Set by the last onSkuPrice or onTlpPrice response, whichever arrived most recently.
     */
    public String priceText;
    public String commissionText;//分享赚金额
    private GrouponPriceTimeView grouponPriceTimeView;
    long defaultDurationMillis = 36000000L;

    /**
     * Reset to the goods' lower buy limit by bindGoodsData and by the panel back button, then
     * moved by the plus and minus buttons within that lower limit and the max limit (99 when no
     * positive max is set).
     */
    private int buyNum = 1;
    private int unusedCounter = 0;
    /**
     * Empty after an attribute choice that matches no SKU, which makes every purchase path stop
     * with an out-of-stock toast; non-serial goods get the goods' own SKU code from showAttrPanel.
     */
    private String selectedSku;
    private TlpGoodsBean goodsBean;
    /**
     * Routes price responses: true after bindGoodsData so the next response updates the price and
     * time view and commission, false after the panel is built or an attribute is chosen so
     * responses go to the panel's price text.
     */
    private boolean priceFromSku = false;
    /**
     * Values set in this code: 0 on a join-instance event, 1 on a join-purchase event, 2 from the
     * remind button after the start, 3 for the cart, 4 from the current-goods row; the panel's
     * confirm button branches on it.
     */
    private int attrPanelMode = 0;//0参团
    /**
     * Mode the cached attrPopup was built for; showAttrPanel reuses the popup only when this
     * equals attrPanelMode, otherwise it inflates a new one.
     */
    private int attrPanelShownMode = 0;
    private PopupWindow attrPopup;
    private TextView countryText;
    private ImageView countryImage;
    private TextView taxText; //关税信息
    private TextView freeShippingText;
    private TextView returnPolicyText;
    private TextView deliverWarehouseText;
    private FlowTagLayout couponTagLayout;//优惠券标签
    private CouponTagAdapter couponLabelAdapter;//优惠券标签
    private List<MultiItemEntity> couponList;//优惠券列表
    private GoodsCouponAdapter couponAdapter;//优惠券列表adapter
    private GoodsGiftAdapter giftAdapter;
    private PopupWindow couponPopup;//优惠券弹窗
    private PopupWindow promotionPopup;//促销弹窗
    private TouchLinearLayout couponPannel;
    private View promotionPannel;
    private List<PromotionGiftBean.GiftsBean> promotionGifts;//赠品列表
    private GiftPromotionBean giftPromotion;
    private View giftLabelContainer;
    private TextView giftLabelText;
    private View limitLabelContainer;
    private TextView limitLabelText;
    /**
     * Computed in bindGoodsData as start time at or before the server timestamp; onRemindClick and
     * onRemindSku branch on it, and it stays false if that parse fails.
     */
    private boolean isStarted = false;
    /**
     * Lets onRemindSku skip the success dialog for the first remind-state response, which is the
     * one bindGoodsData requests on load.
     */
    private boolean firstRemindCheck = true;
    private RemindSku remindSku;
    private CartChangeListener cartChangeListener;

    /**
     * The listener is told after each add-to-cart request that the API reports as a response, from
     * either panel button.
     */
    public void setCartChangeListener(CartChangeListener cartChangeListener) {
        this.cartChangeListener = cartChangeListener;
    }

    @Override
    public int getLayoutId() {
        // Sets the inherited flag before handing BaseFragment the layout to inflate.
        hideStatusSpacer = true;
        return R.layout.fragment_tlp_goods_basic_info;
    }

    @Override
    public void initData() {
        // Registers first, so the goods-loaded event can be received; onHiddenChanged and
        // onDestroy later unregister it.
        EventBus.getDefault().register(this);
        goodsPresenter = new GrouponPresenter(this);
        attrList = new ArrayList<>();
        couponList = new ArrayList<>();
        // The adapter is built over the same couponList instance, so showCoupons refills that list
        // in place and notifies rather than replacing it.
        couponAdapter = new GoodsCouponAdapter(couponList, 3);
        promotionGifts = new ArrayList<>();
        giftAdapter = new GoodsGiftAdapter(promotionGifts);
        goodsBanner = findView(R.id.goods_banner);
        bannerPageText = findView(R.id.goods_tv_banner_page);
        slideDetailsLayout = findView(R.id.goods_slide_switch);
        upSlideButton = findView(R.id.goods_up_slide);
        commentLayout = findView(R.id.goods_ll_comment);
        grouponInstancePannel = findView(R.id.ll_groupon_instance_pannel);
        currentGoodsPannel = findView(R.id.ll_current_goods);
        addressLayout = findView(R.id.goods_ll_address);
        usersLayout = findView(R.id.goods_ll_users);
        usersRecycler = findView(R.id.goods_list_users);
        grouponRecycler = findView(R.id.rv_groupon_list);
        infoScrollView = findView(R.id.goods_sv_info);
        detailTabLayout = findView(R.id.ll_goods_detail);
        configTabLayout = findView(R.id.ll_goods_config);
        needToKnowTabLayout = findView(R.id.ll_goods_needtoknow);
        detailTabText = findView(R.id.tv_goods_detail);
        configTabText = findView(R.id.tv_goods_config);
        needToKnowTabText = findView(R.id.tv_goods_needtoknow);
        titleText = findView(R.id.tv_goods_title);
        detailPicDivider = findView(R.id.line_goods_detail_pic_det);
        currentGoodsText = findView(R.id.tv_current_goods);
        detailWebView = findView(R.id.detail_web);
        commentsRecycler = findView(R.id.rv_goods_comments_list);
        commentCountText = findView(R.id.tv_comment_count);
        crossBorderPannel = findView(R.id.ll_cross_border_pannel);
        countryText = findView(R.id.tv_country);
        taxText = findView(R.id.tv_tax);
        countryImage = findView(R.id.iv_country);
        freeShippingText = findView(R.id.tv_free_shipping);
        returnPolicyText = findView(R.id.tv_return_in_7);
        deliverWarehouseText = findView(R.id.tv_deliver_warehouse);
        couponPannel = findView(R.id.ll_coupon_pannel);
        promotionPannel = findView(R.id.ll_promotion_pannel);
        giftLabelContainer = findView(R.id.promotion_gift_label_container);
        giftLabelText = findView(R.id.promotion_gift_label);
        limitLabelContainer = findView(R.id.promotion_limit_label_container);
        limitLabelText = findView(R.id.promotion_limit_label);
        // Every click listener wired below is this fragment, so all those taps meet in onClick,
        // which branches on the view id.
        commentsRecycler.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        slideDetailsLayout.setOnSlideDetailsListener(this);
        upSlideButton.setOnClickListener(this);
        currentGoodsPannel.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        usersLayout.setOnClickListener(this);
        detailTabLayout.setOnClickListener(this);
        configTabLayout.setOnClickListener(this);
        needToKnowTabLayout.setOnClickListener(this);
        currentGoodsText.setOnClickListener(this);
        taxText.setOnClickListener(this);
        couponPannel.setOnClickListener(this);
        promotionPannel.setOnClickListener(this);
        // Hidden until the details part slides open; onStatusChanged shows and hides it from then
        // on.
        upSlideButton.hide();

        grouponPriceTimeView=findView(R.id.tlp_goods_price_time_view);
        couponTagLayout=findView(R.id.coupon_tag);
        couponLabelAdapter=new CouponTagAdapter<>(activity);
        couponTagLayout.setAdapter(couponLabelAdapter);

        initExtra();
    }

    /**
     * grouponItemAdapter must be created here before onInstanceList can call setDatas on it.
     */
    private void setupGrouponList() {
        grouponRecycler.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        grouponRecycler.addItemDecoration(
                new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        grouponInstances = new ArrayList<>();
        grouponItemAdapter = new GrouponItemAdapter(new ArrayList<>(), activity);

        grouponRecycler.setAdapter(grouponItemAdapter);
    }

    @Override
    public void initListener() {
        // Created before the host check so bindGoodsData can clear and refill it.
        imageUrls = new ArrayList<>();
        // The goods may have loaded (-40 posted) before this fragment registered: take them from the host.
        if (activity instanceof TlpGoodsDetailsActivity && ((TlpGoodsDetailsActivity) activity).goodsBean != null) {
            goodsBean = ((TlpGoodsDetailsActivity) activity).goodsBean;
            bindGoodsData();
        }
    }

    @Override
    public void onStatusChanged(SlideDetailsLayout.SlideState state) {
        if (state == SlideDetailsLayout.SlideState.OPEN) {
            upSlideButton.show();
            //上滑详情
            EventMessage eventMessage = new EventMessage();
            eventMessage.code = EventCodes.DETAILS_PAGE_OPENED;
            EventBus.getDefault().post(eventMessage);
        } else {
            upSlideButton.hide();
            EventMessage eventMessage = new EventMessage();
            eventMessage.code = EventCodes.DETAILS_PAGE_CLOSED;
            EventBus.getDefault().post(eventMessage);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            EventBus.getDefault().unregister(this);
        } else {
            EventBus.getDefault().register(this);
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops events reaching a destroyed fragment, and dismissing the loader
        // drops any loading view still showing.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goods_up_slide) {
            // Scrolls the info part back to the top before closing the details, so the page
            // reopens at its start.
            infoScrollView.smoothScrollTo(0, 0);
            slideDetailsLayout.smoothClose(true);
        } else if (v.getId() == R.id.goods_ll_comment) {

        } else if (v.getId() == R.id.goods_ll_address) {
            showAddressPopup();
        } else if (v.getId() == R.id.goods_ll_rules) {
            JalvolorRouter.openRouteWithQuery("", "https://m.shop.example/group/rule");
        } else if (v.getId() == R.id.goods_ll_users) {
            JalvolorRouter.openRoute(getContext(), "groupon_cases");
        } else if (v.getId() == R.id.ll_goods_detail) {
            showDetailTab();
        } else if (v.getId() == R.id.ll_goods_config) {
            showConfigTab();
        } else if (v.getId() == R.id.ll_goods_needtoknow) {
            showNeedToKnowTab();
        } else if (v.getId() == R.id.ll_current_goods) {
            // Mode 4 makes the panel's confirm button read as a direct purchase and go through
            // submitGrouponDetailed.
            attrPanelMode = 4;//立即购买
            showAttrPanel();
        } else if (v.getId() == R.id.ll_coupon_pannel) {
            // The loader stays up until the coupons arrive in showCoupons, which opens or
            // refreshes the coupon popup.
            showLoading();
            goodsPresenter.loadGoodsCoupons(goodsBean.getTlpGoodsVo().getSkuCode());
        } else if (v.getId() == R.id.ll_promotion_pannel) {
            // Does nothing until onGiftPromotion has stored a promotion, since its activity id is
            // needed for the gift request.
            if (giftPromotion != null) {
                showLoading();
                goodsPresenter.loadPromotionGifts(giftPromotion.getPromActivityId());
            }
        } else if (v.getId() == R.id.tv_tax) {
            // Only a non-empty tax detail opens the dialog; its confirm action is empty, so it
            // just closes.
            if (TextUtils.isEmpty(goodsBean.getTaxDescDetail())) return;
            DialogUtils.showTwoButtonDialog(activity, goodsBean.getTaxDescDetail(), getString(R.string.common_confirm)
                    , "", new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm() {

                }
            });
        }
    }

    /**
     * Inflates a new popup on each call but reuses the shared couponAdapter, and stores the popup
     * so showCoupons can refresh it while it shows and COUPON_USABLE_GOODS can dismiss it.
     */
    private void showCouponPopup() {
        View container = LayoutInflater.from(activity).inflate(R.layout.popup_goods_coupon, null);
        container.findViewById(R.id.popup_list_coupon_rule_label).setOnClickListener(v -> {
            JalvolorRouter.openRouteWithQuery("", "https://m.shop.example/protocol/coupon");
        });
        RecyclerView couponList = container.findViewById(R.id.popup_list_coupon);
        couponList.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        couponList.setAdapter(couponAdapter);
        couponPopup = DialogUtils.showBottomPopup(activity, container, Gravity.BOTTOM);
        container.findViewById(R.id.popup_iv_dissmiss).setOnClickListener(v -> {
            couponPopup.dismiss();
        });
    }

    /**
     * The gift list and its title show only when onPromotionGift put at least one gift into
     * promotionGifts; the rule labels and buy-limit label are then copied from giftPromotion into
     * the popup.
     */
    private void showPromotionPopup() {
        View container = LayoutInflater.from(activity).inflate(R.layout.popup_goods_promotion, null);
        View titleContainer = container.findViewById(R.id.goods_promotion_gift_list_label);
        RecyclerView giftList = container.findViewById(R.id.goods_promotion_gift_list);
        if (promotionGifts.size() > 0) {
            titleContainer.setVisibility(View.VISIBLE);
            giftList.setVisibility(View.VISIBLE);
            giftList.setLayoutManager(new WrapContentLinearLayoutManager(activity));
            giftList.setAdapter(giftAdapter);
        } else {
            titleContainer.setVisibility(View.GONE);
            giftList.setVisibility(View.GONE);
        }
        promotionPopup = DialogUtils.showBottomPopup(activity, container, Gravity.BOTTOM);
        container.findViewById(R.id.popup_iv_dissmiss).setOnClickListener(v -> {
            promotionPopup.dismiss();
        });
        // These locals are the popup's own label views and shadow the page fields of the same
        // names, so only the popup copies change below.
        View giftLabelContainer = container.findViewById(R.id.promotion_gift_label_container);
        RecyclerView giftLabelList = container.findViewById(R.id.promotion_gift_label_list);
        giftLabelList.setLayoutManager(new LinearLayoutManager(activity));
        View limitLabelContainer = container.findViewById(R.id.promotion_limit_label_container);
        TextView limitLabelText = container.findViewById(R.id.promotion_limit_label);
        if (giftPromotion != null) {
            if (giftPromotion.getHasGiftFlag() == 1) {
                promotionPannel.setVisibility(View.VISIBLE);
                if (giftPromotion.getRuleList() != null && giftPromotion.getRuleList().size() > 0) {
                    // Lists every rule's detail-page label, while the page itself shows only the
                    // first rule's label.
                    giftLabelList.setAdapter(new BaseQuickAdapter<GiftPromotionBean.RuleListBean, BaseViewHolder>(R.layout.item_promotion_label, giftPromotion.getRuleList()) {
                        @Override
                        protected void convert(BaseViewHolder helper, GiftPromotionBean.RuleListBean item) {
                            TextView labelText = helper.getView(R.id.item_label);
                            if (item != null && item.getDatailPageLable() != null) {
                                labelText.setText(item.getDatailPageLable());
                            }

                        }
                    });
                    giftLabelContainer.setVisibility(View.VISIBLE);
                }
            }
            // The limit label needs both the flag set to 1 and a non-null label text.
            if (giftPromotion.getLimitPolicyFlag() == 1 && giftPromotion.getUserBuyLimitLable() != null) {
                limitLabelContainer.setVisibility(View.VISIBLE);
                limitLabelText.setText(giftPromotion.getUserBuyLimitLable());
            }
        }
    }

    private void showDetailTab() {
        // Does nothing before goods are bound, because the URL needs the goods' SKU code.
        if (goodsBean == null) return;
        // The three tabs load the same page with the SKU and differ only in descTab: 0 here, 1 for
        // config, 2 for need-to-know.
        detailWebView.loadUrl(String.format("https://m.shop.example/implant/detail?sku=%s&descTab=0", goodsBean.getTlpGoodsVo().getSkuCode()));
        // All three tab labels go back to grey first, so exactly one is highlighted afterwards.
        resetTabColors();
        detailTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_ff1700));
    }

    private void showConfigTab() {
        if (goodsBean == null) return;
        detailWebView.loadUrl(String.format("https://m.shop.example/implant/detail?sku=%s&descTab=1", goodsBean.getTlpGoodsVo().getSkuCode()));
        resetTabColors();
        configTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_ff1700));
    }

    private void showNeedToKnowTab() {
        if (goodsBean == null) return;
        detailWebView.loadUrl(String.format("https://m.shop.example/implant/detail?sku=%s&descTab=2", goodsBean.getTlpGoodsVo().getSkuCode()));
        resetTabColors();
        needToKnowTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_ff1700));
    }

    private void resetTabColors() {
        detailTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_6b6464));
        configTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_6b6464));
        needToKnowTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_6b6464));
    }

    /**
     * Shows a bottom popup with exactly two address rows; rows are styled only by position, the
     * first with the highlight colour and check mark, the second grey with no mark.
     */
    private void showAddressPopup() {
        View container = LayoutInflater.from(activity).inflate(R.layout.popup_goods_choose_address, null);
        // Setting a click listener makes the content view consume taps made on it.
        container.findViewById(R.id.popup_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        RecyclerView addressContainer = container.findViewById(R.id.popup_list_group_address);
        addressContainer.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        BaseAdapter<Object> addressAdapter = new BaseAdapter<Object>(new ArrayList<>(), activity) {
            @Override
            protected int setViewLayoutId() {
                return R.layout.item_popup_graoup_address;
            }

            @Override
            protected void onBindViewHolder(BaseAdapter.ViewHolder viewHolder, Object data) {

            }

            @Override
            public void onBindViewHolder(BaseAdapter.ViewHolder holder, int position) {
                TextView addressText = holder.findView(R.id.popup_tv_address);
                ImageView choose = holder.findView(R.id.popup_iv_choose);
                if (position == 0) {
                    addressText.setTextColor(getResources().getColor(R.color.login_send_code));
                    choose.setVisibility(View.VISIBLE);
                } else {
                    addressText.setTextColor(getResources().getColor(R.color.note_color));
                    choose.setVisibility(View.GONE);
                }
            }

            @Override
            public int getItemCount() {
                // The count is fixed at 2, independent of the empty list handed to the adapter.
                return 2;
            }
        };
        addressContainer.setAdapter(addressAdapter);
        PopupWindow popupWindow = DialogUtils.showBottomPopup(activity, container, Gravity.BOTTOM);
        container.findViewById(R.id.popup_iv_dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread; each code is checked
     * with its own if, not else-if, so one message runs at most one branch only because the codes
     * differ.
     */
    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.code == EventCodes.TIME_LIMITED_GOODS_LOADED) {
            // Replaces any earlier goods and rebinds every section, the same path initListener
            // takes when the host already holds the goods.
            goodsBean = (TlpGoodsBean) eventMessage.params;
            bindGoodsData();
        }
        if (eventMessage.code == EventCodes.GROUPON_JOIN_INSTANCE) {
            attrPanelMode = 0;
            // The instance chosen by the event is kept before the panel opens in mode 0.
            grouponInstance= (GrouponInstanceBean) eventMessage.params;
            showAttrPanel();
        }
        if (eventMessage.code == EventCodes.GOODS_BOTTOM_LEFT_CLICKED) {
            showAttrPanelForCart();
        }
        if (eventMessage.code == EventCodes.GOODS_BOTTOM_RIGHT_CLICKED) {
            onRemindClick();
        }
        if (eventMessage.code == EventCodes.GROUPON_JOIN_PURCHASE) {
            attrPanelMode = 1;
            showAttrPanel();
        }
        if (eventMessage.code == EventCodes.GROUPON_OPEN_INSTANCE_DETAIL) {
            JalvolorRouter.openRoute(activity, "groupon_instance_detail");
        }
        if (eventMessage.code == EventCodes.ATTR_VALUE_SELECTED) {
            AttrListBean attrListBean = (AttrListBean) eventMessage.params;
            // Each selected value is merged into attrList, which may resolve a SKU and load its
            // price.
            onAttrSelected(attrListBean);
        }
        if (eventMessage.code == EventCodes.COUPON_CENTER_RECEIVE) {
            goodsPresenter.receiveGoodsCoupon(eventMessage.target);
        }
        if (eventMessage.code == EventCodes.COUPON_USABLE_GOODS) {
            // couponPopup must already exist here, since it is dismissed before the parameters are
            // read.
            couponPopup.dismiss();
            // The instanceof check also rules out null, so the later null check never fails; the
            // map is handed on unchanged to the coupon_goods route.
            if (eventMessage.params != null && eventMessage.params instanceof HashMap) {
                HashMap<String, Object> params = (HashMap<String, Object>) eventMessage.params;
                if (params != null) {
                    JalvolorRouter.openRouteWithMapParams("coupon_goods", params);
                }
            }
        }
    }

    /**
     * Merges one attribute choice into attrList, updates both selection texts, then looks for the
     * SKU whose attribute list holds the same entries as attrList, using the beans' equals and
     * checking containment both ways.
     */
    private void onAttrSelected(AttrListBean attrListBean) {
        DataLog.log(attrListBean.getAtrrId() + " " + attrListBean.getAttrValueId() + " " + attrListBean.getAttrValueLabel());
        boolean attrExist = false;
        // Example: with color already in the list, choosing a new color overwrites that entry,
        // while choosing a size appends a second entry.
        for (int i = 0; i < attrList.size(); i++) {
            if (attrList.get(i).getAtrrId() == attrListBean.getAtrrId()) {
                attrList.get(i).setAttrValueId(attrListBean.getAttrValueId());
                attrList.get(i).setAttrValueLabel(attrListBean.getAttrValueLabel());
                attrExist = true;
            }
        }
        if (!attrExist) {
            attrList.add(attrListBean);
        }
        // The text is the list's toString with its brackets removed, so a two-entry list shows
        // both entries comma-separated.
        selectedAttrText.setText("已选择：" + attrList.toString().replace("[", "").replace("]", ""));
        currentGoodsText.setText(attrList.toString().replace("[", "").replace("]", ""));
        String sku = "";
        if (goodsBean != null) {
            for (SkuListBean skuListBean : goodsBean.getSkuList()) {
                // Containment both ways means equal as sets: a SKU listing only a color does not
                // match while both color and size are chosen, because attrList then holds an entry
                // the SKU lacks.
                if (attrList.containsAll(skuListBean.getAttrList())) {
                    if (skuListBean.getAttrList().containsAll(attrList)) {
                        sku = skuListBean.getSku();
                        // Shows the first image of the matched SKU; that SKU's image list is read
                        // at index 0.
                        ImageLoader.loadImage(activity, skuListBean.getImgList().get(0).getPicUrl(), attrPannelGoodsImage);
                        break;
                    }
                }
            }
        }
        if (goodsBean != null&&!TextUtils.isEmpty(sku)) {
            // Clearing priceFromSku makes the coming price response write the panel's price text,
            // not the page price.
            priceFromSku = false;
            goodsPresenter.loadTlpPrice(sku);
        }
        DataLog.log(sku);
        // Stays empty when no SKU matched, which makes the confirm and add-cart buttons stop with
        // an out-of-stock toast.
        selectedSku = sku;
    }

    private void showAttrPanelForCart() {
        // Mode 3 makes the confirm button add selectedSku to the cart instead of submitting an
        // order.
        attrPanelMode = 3;//加入购物车
        showAttrPanel();
    }

    private void onRemindClick() {
        // Before the start time a tap toggles the reminder: calendar permission is requested when
        // turning it on, and the remind flag is sent as the opposite of the current state; after
        // the start it opens the panel in mode 2.
        if (!isStarted) {
            // Permission is requested only when no reminder is on; turning one off skips it.
            if (remindSku == null || !remindSku.hasRemind)
                requestCalendarPermission();
            // The flag request runs whether or not permission is granted, since the permission
            // reply arrives separately; a successful set comes back through onRemind.
            if (goodsBean != null) {
                TlpGoodsBean.TlpGoodsVoBean tlpGoodsVo = goodsBean.getTlpGoodsVo();
                if (tlpGoodsVo != null)
                    goodsPresenter.setRemindFlag("" + tlpGoodsVo.getTlpId(), tlpGoodsVo.getSkuCode(), remindSku == null || !remindSku.hasRemind ? 1 : 0);
            }
        } else {
            attrPanelMode = 2;
            showAttrPanel();
        }
    }

    private void requestCalendarPermission() {
        // request emits a single Boolean that is true only when both calendar permissions are
        // granted.
        new RxPermissions(activity)
                .request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            if (goodsBean != null) {
                                if (goodsBean.getTlpGoodsVo() != null) {
                                    // A fresh calendar instance is used, so the event time comes
                                    // entirely from the parsed start time.
                                    Calendar startDate = Calendar.getInstance();
                                    // The date, hour and minute all come from the start time.
                                    startDate.setTimeInMillis(DateUtils.parseDateTimeMillisSafe(goodsBean.getTlpGoodsVo().getStartTime()));
                                    CalendarReminderUtils.addCalendarEvent(activity
                                            , "[好物商城]限时购活动即将开始"
                                            , "尊敬的用户，您在好物商城有一个限时购活动即将开始！"
                                            , startDate
                                            , 3);
                                }
                            }
                        } else {
                            // On refusal only a toast is shown; the remind flag sent by
                            // onRemindClick is not withdrawn.
                            ToastUtil.show("提醒需要使用系统日历权限，才能正常工作!");
                        }
                    }
                });
    }

    private void showAttrPanel() {
        // A popup built for the same mode is shown again as is, keeping its count and selection;
        // any other mode builds a new one.
        if (attrPopup != null && attrPanelShownMode == attrPanelMode) {
            attrPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else {
            View container = LayoutInflater.from(activity).inflate(R.layout.view_attr_select_pannel, null);
            TextView shopcartNumText = container.findViewById(R.id.tv_shopcart_num);
            TextView countPannel = container.findViewById(R.id.tv_attr_selec_confirm_btn);
            TextView addCartBtn = container.findViewById(R.id.tv_attr_selec_add_cart);
            TextView shareText = container.findViewById(R.id.tv_max_limmited);
            // Without goods nothing is set up or shown, and attrPanelShownMode keeps its earlier
            // value.
            if (goodsBean != null) {
                if (TextUtils.isEmpty(goodsBean.getSaleLimitDesc())) {
                    shareText.setVisibility(View.GONE);
                } else {
                    shareText.setVisibility(View.VISIBLE);
                    shareText.setText(goodsBean.getSaleLimitDesc());
                }
                shopcartNumText.setText(buyNum + "");
                attrPannelGoodsImage = container.findViewById(R.id.iv_attr_pannel_goods_img);
                attrPannelPriceText = container.findViewById(R.id.tv_attr_pannel_goods_price);
                selectedAttrText = container.findViewById(R.id.tv_selected_attr);
                // Recorded right away so the next call with the same mode reuses this popup.
                attrPanelShownMode = attrPanelMode;
                List<AttrListBean> skuAttrLst = new ArrayList<>();
                if (goodsBean.getSkuList() != null) {
                    for (SkuListBean skuListBean : goodsBean.getSkuList()) {
                        // Collects the attributes of the SKU whose code equals the goods' own SKU
                        // code; they go to the attribute adapter with the serial attribute list.
                        if (goodsBean.getTlpGoodsVo() != null && skuListBean.getSku() != null && skuListBean.getSku().equals(goodsBean.getTlpGoodsVo().getSkuCode()))
                            skuAttrLst.addAll(skuListBean.getAttrList());
                    }
                }
                // Modes 0, 2 and 3 label the confirm button as confirm, modes 1 and 4 as buy now;
                // the separate add-cart button is hidden in both cases.
                if (attrPanelMode == 0 || attrPanelMode == 2 || attrPanelMode == 3) {
                    countPannel.setText("确定");
                    addCartBtn.setVisibility(View.GONE);
                } else if (attrPanelMode == 1 || attrPanelMode == 4) {
                    countPannel.setText("立即购买");
                    addCartBtn.setVisibility(View.GONE);
                }


                // The popup is shown before the non-serial setup, and priceFromSku is cleared at
                // the end of this block, so a price response arriving afterwards goes to the
                // panel.
                attrPopup = DialogUtils.showBottomPopup(activity, container, Gravity.BOTTOM);
                // Goods with isSerial 0 have no attributes to pick, so their own SKU is taken and
                // its price and first goods image are loaded directly.
                if (goodsBean.getTlpGoodsVo() != null && goodsBean.getTlpGoodsVo().getIsSerial() == 0) {
                    selectedSku = goodsBean.getTlpGoodsVo().getSkuCode();
                    goodsPresenter.loadTlpPrice(selectedSku);
                    String imgUrl = goodsBean.getImgList() != null
                            && goodsBean.getImgList().size() > 0
                            && goodsBean.getImgList().get(0) != null ? goodsBean.getImgList().get(0).getPicUrl() : "";
                    ImageLoader.loadImage(activity, imgUrl, attrPannelGoodsImage);
                    selectedAttrText.setVisibility(View.GONE);
                }
                countPannel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup closes before any check, so a failed check leaves it closed.
                        attrPopup.dismiss();
                        if (!isVip()) return;
                        if (attrPanelMode == 3) {//购物车
                            if (TextUtils.isEmpty(selectedSku)) {
                                ToastUtil.show("您选择的商品暂时无货！");
                                return;
                            }
                            // With no promotion loaded both values stay 0 in the cart request.
                            long promotionId = 0;
                            int promotionType = 0;
                            if (giftPromotion != null) {
                                promotionId = giftPromotion.getPromActivityId();
                                promotionType = giftPromotion.getPromType();
                            }
                            ApiRequests.getInstance().addCartItem(selectedSku, "", buyNum
                                    , promotionId, promotionType
                                    , new ResponseObserver() {
                                        @Override
                                        protected void onResponse(ApiResponse response) {
                                            super.onResponse(response);
                                            if (cartChangeListener != null) {
                                                cartChangeListener.onCartChanged();
                                            }
                                            ToastUtil.show("已加入购物车");
                                        }

                                        @Override
                                        protected void showMessage(String msg) {
                                            ToastUtil.show(msg);
                                        }
                                    });
                        }
                        // Modes 1, 2 and 4 submit an order through the presenter; mode 3 is
                        // handled by the branch above.
                        if (attrPanelMode == 1 || attrPanelMode == 2 || attrPanelMode == 4) {

                            if (TextUtils.isEmpty(selectedSku)) {
                                ToastUtil.show("您选择的商品暂时无货！");
                                return;
                            }
                            long activityId = 0;
                            long promotionId = 0;
                            int promotionType = 0;
                            // The activity id is sent only when the goods' id is positive,
                            // otherwise 0; the 11 passed below is the same activity type
                            // navigateToOrderConfirm puts in its parameters.
                            if (goodsBean != null && goodsBean.getTlpGoodsVo() != null && goodsBean.getTlpGoodsVo().getTlpId() > 0) {
                                activityId = goodsBean.getTlpGoodsVo().getTlpId();
                            }
                            if (giftPromotion != null && giftPromotion.getPromActivityId() > 0) {
                                promotionId = giftPromotion.getPromActivityId();
                                promotionType = giftPromotion.getPromType();
                            }
                            goodsPresenter.submitGrouponDetailed(selectedSku, buyNum, activityId, 11, promotionId, promotionType);
                        }
                    }
                });
                addCartBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attrPopup.dismiss();
                        if (!isVip()) return;
                        if (TextUtils.isEmpty(selectedSku)) {
                            ToastUtil.show("您选择的商品暂时无货！");
                            return;
                        }
                        long promotionId = 0;
                        int promotionType = 0;
                        if (giftPromotion != null) {
                            promotionId = giftPromotion.getPromActivityId();
                            promotionType = giftPromotion.getPromType();
                        }
                        ApiRequests.getInstance().addCartItem(selectedSku, "", buyNum
                                , promotionId, promotionType
                                , new ResponseObserver() {
                                    @Override
                                    protected void onResponse(ApiResponse response) {
                                        super.onResponse(response);
                                        if (cartChangeListener != null) {
                                            cartChangeListener.onCartChanged();
                                        }
                                        ToastUtil.show("已加入购物车");
                                        // Only this button sends the basket tracker event after a
                                        // cart response.
                                        new TrackerEvent.Builder().setLogEvent("2").setTrackerCode("prd_detail_basket").setPageType("prd_detail_006").setHref("prd_detail_006").build().send();
                                    }

                                    @Override
                                    protected void showMessage(String msg) {
                                        ToastUtil.show(msg);
                                    }
                                });
                    }
                });
                container.findViewById(R.id.iv_attr_pannel_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Backing out resets the count to the lower limit, so a reused popup shows
                        // that value when opened again.
                        if (goodsBean != null) {
                            buyNum = goodsBean.getLowerBuynumLimit();
                            shopcartNumText.setText(buyNum + "");
                        }
                        attrPopup.dismiss();
                    }
                });
                TextView addShopcart = container.findViewById(R.id.btn_shopcart_add);
                TextView subShopcart = container.findViewById(R.id.btn_shopcart_sub);
                subShopcart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (goodsBean != null) {
                            // Example: with a lower limit of 2 and buyNum 3 a tap gives 2; a
                            // further tap keeps 2 and shows the minimum-quantity toast.
                            if (buyNum > goodsBean.getLowerBuynumLimit()) {
                                buyNum--;
                                shopcartNumText.setText(buyNum + "");
                            } else {
                                ToastUtil.show(String.format("%s件起售", goodsBean.getLowerBuynumLimit()));
                            }
                        }
                    }
                });
                addShopcart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A max of 0 or less means a cap of 99; with a max of 5, buyNum 4 becomes
                        // 5, and at 5 it stays 5 with the per-order limit toast, which also pulls
                        // down a count already above the cap.
                        int maxBuyNum = goodsBean.getMaxBuynumLimit() > 0 ? goodsBean.getMaxBuynumLimit() : 99;
                        if (buyNum < maxBuyNum) {
                            buyNum++;
                        } else {
                            buyNum = maxBuyNum;
                            ToastUtil.show(String.format("单次限购%s件", maxBuyNum));
                        }
                        shopcartNumText.setText(buyNum + "");
                    }
                });
                RecyclerView attrRecycler = container.findViewById(R.id.rv_groupon_attr_list);
                attrRecycler.setLayoutManager(new WrapContentLinearLayoutManager(activity));
                if (goodsBean != null) {
                    if (goodsBean.getSerialAttrList() != null) {
                        // When there is no serial attribute list the previous attrsAdapter, or
                        // null, is set on the new list.
                        attrsAdapter = new GoodsInfoAttrsAdapter(activity, goodsBean.getSerialAttrList(), skuAttrLst);
                    }
                }
                attrRecycler.setAdapter(attrsAdapter);
                priceFromSku = false;
            }
        }
    }

    private void bindGoodsData() {
        // Resets the panels first; non-serial goods then hide the current-goods row again just
        // below.
        setBuyPannelVisible(false);
        imageUrls.clear();
        if (goodsBean != null) {
            if (goodsBean.getImgList() != null) {
                for (TlpGoodsBean.ImgListBean imgListBean : goodsBean.getImgList()) {
                    imageUrls.add(imgListBean.getPicUrl());
                }
                // The banner is built only when the image list exists; without it the banner keeps
                // its earlier pages.
                setupBanner();
            }
            TlpGoodsBean.TlpGoodsVoBean tlpGoodsVoBean = goodsBean.getTlpGoodsVo();
            if (tlpGoodsVoBean != null) {
                if (tlpGoodsVoBean.getIsSerial() == 0) currentGoodsPannel.setVisibility(View.GONE);
                if (tlpGoodsVoBean.getIsCrossBorder() == 1) {
                    crossBorderPannel.setVisibility(View.VISIBLE);
                    countryText.setText(goodsBean.getCountryName());
                    ImageLoader.loadImage(activity, goodsBean.getCountryImgUrl(), countryImage);
                    if (TextUtils.isEmpty(goodsBean.getTaxDesc())) {
                        taxText.setVisibility(View.GONE);
                    } else {
                        taxText.setVisibility(View.VISIBLE);
                        taxText.setText(goodsBean.getTaxDesc());
                    }
                    if (TextUtils.isEmpty(goodsBean.getCustomsType())) {
                        deliverWarehouseText.setVisibility(View.GONE);
                    } else {
                        deliverWarehouseText.setVisibility(View.VISIBLE);
                        deliverWarehouseText.setText(goodsBean.getCustomsType());
                    }
                }

                // All three stay 0 if parsing fails, so the countdown gets 0 and the not-started
                // state below is not set.
                long timeLeftMillis = 0;
                long startTime = 0;
                long serverTime = 0;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date endDate = sdf.parse(tlpGoodsVoBean.getEndTime());
                    Date startDate = sdf.parse(tlpGoodsVoBean.getStartTime());
                    // timestamp is the server time string, so countdowns use server time and not
                    // the device clock.
                    Date date1 = sdf.parse(goodsBean.timestamp);
                    // Example: start 10:00, end 12:00, server 09:30 gives 30 minutes to the start;
                    // server 10:30 gives 90 minutes to the end.
                    timeLeftMillis = endDate.getTime() - date1.getTime();
                    startTime = startDate.getTime();
                    serverTime = date1.getTime();
                    // 未开始时倒计时到开始时间
                    if (startTime > serverTime) {
                        timeLeftMillis = startDate.getTime() - date1.getTime();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                grouponPriceTimeView.bindGroupData(0, tlpGoodsVoBean.getTlpPrice()
                        , tlpGoodsVoBean.getNormalPrice()
                        , tlpGoodsVoBean.getPromoteCommissionAmount()
                        , timeLeftMillis
                        , 2
                        , goodsBean.getLowerBuynumLimit());
                // No stock sets state 2, but a not-yet-started sale then sets state 0, so not
                // started wins when both hold.
                if (tlpGoodsVoBean.getCanUseStock() == 0) {
                    grouponPriceTimeView.setPannelState(2);
                }
                if (startTime > serverTime) {
                    grouponPriceTimeView.setPannelState(0);
                }
                SimpleDateFormat compareSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date startDate = compareSDF.parse(tlpGoodsVoBean.getStartTime());
                    Date date1 = compareSDF.parse(goodsBean.timestamp);

                    // A start equal to the server time counts as started.
                    isStarted = startDate.getTime() <= date1.getTime() ? true : false;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // These requests are answered through onComments, onTlpPrice, onCouponLabels,
                // onGiftPromotion and onRemindSku.
                goodsPresenter.loadComments(1, goodsBean.getSpuCode());
                goodsPresenter.loadTlpPrice(tlpGoodsVoBean.getSkuCode());
                goodsPresenter.loadCouponLabels(tlpGoodsVoBean.getSkuCode());
                goodsPresenter.loadGiftPromotion(tlpGoodsVoBean.getSkuCode());
                goodsPresenter.loadRemindSkus(tlpGoodsVoBean.getSkuCode(), "" + tlpGoodsVoBean.getTlpId());
            }

            String text;
            // With a subtitle the title reads subtitle, a middle dot, then the product name;
            // otherwise just the name.
            if (!TextUtils.isEmpty(goodsBean.getProductSubTitle())) {
                text = goodsBean.getProductSubTitle() + " · " + goodsBean.getProductCname();
            } else {
                text = goodsBean.getProductCname();
            }
            SpannableString spannableString = new SpannableString(text);
            if (!TextUtils.isEmpty(goodsBean.getProductSubTitle())) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0
                        , goodsBean.getProductSubTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (tlpGoodsVoBean != null && tlpGoodsVoBean.getIsCrossBorder() == 1) {
                StringHelper.setStatusTextWithTwo(true, false, "", text, titleText);
            } else {
                titleText.setText(text);
            }
            // The not-supported notice with its icon shows unless returns are allowed and the
            // goods are not cross-border, in which case the view is shown with its layout text.
            if (goodsBean.getCanReturnChange() == 1) {
                if (tlpGoodsVoBean != null && tlpGoodsVoBean.getIsCrossBorder() == 1) {
                    returnPolicyText.setVisibility(View.VISIBLE);
                    returnPolicyText.setText("不支持7天无理由退换货");
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_notice_deepgrey12);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    returnPolicyText.setCompoundDrawables(drawable, null, null, null);
                } else {
                    returnPolicyText.setVisibility(View.VISIBLE);
                }
            } else {
                returnPolicyText.setVisibility(View.VISIBLE);
                returnPolicyText.setText("不支持7天无理由退换货");
                Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_notice_deepgrey12);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                returnPolicyText.setCompoundDrawables(drawable, null, null, null);
            }
            if (goodsBean.getIsFreePostage() == 1) {
                freeShippingText.setVisibility(View.VISIBLE);
            } else {
                freeShippingText.setVisibility(View.GONE);
            }
            // Set after the price request was started so the response updates the page price and
            // commission; buyNum starts at the lower limit and the first description tab loads.
            priceFromSku = true;
            buyNum = goodsBean.getLowerBuynumLimit();
            showDetailTab();
        }
    }

    /**
     * The price and time view is visible in both states; the flag only swaps the instance panel
     * against the current-goods row and its divider.
     */
    private void setBuyPannelVisible(boolean isVisible) {

        if (isVisible) {
            this.grouponPriceTimeView.setVisibility(View.VISIBLE);
            grouponInstancePannel.setVisibility(View.VISIBLE);
            currentGoodsPannel.setVisibility(View.GONE);
            detailPicDivider.setVisibility(View.GONE);
        } else {
            this.grouponPriceTimeView.setVisibility(View.VISIBLE);
            grouponInstancePannel.setVisibility(View.GONE);
            currentGoodsPannel.setVisibility(View.VISIBLE);
            detailPicDivider.setVisibility(View.VISIBLE);
        }

    }

    private void setupBanner() {
        // The counter is one-based: with 4 images, selecting page index 2 shows 3/4.
        bannerPageText.setText("1/" + imageUrls.size());
        goodsBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerImageHolder(Glide.with(TlpGoodsBaseInfoFragment.this));
            }
        }, imageUrls);
        goodsBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                bannerPageText.setText((position + 1) + "/" + imageUrls.size());
            }
        });
        goodsBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // Every preview entry gets the banner's on-screen bounds, and the preview opens at
                // the tapped index.
                Rect bounds = new Rect();
                if (goodsBanner != null) {
                    goodsBanner.getGlobalVisibleRect(bounds);
                }
                List<UserViewInfo> infos = new ArrayList<>();
                for (String url : imageUrls) {
                    infos.add(new UserViewInfo(url, bounds));
                }
                ImagePreviewBuilder
                        .from(getActivity())
                        .setData(infos)
                        .setCurrentIndex(postion)
                        .setShowDownload(false)
                        .setSingleFling(true)
                        .setType(ImagePreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });
    }

    @Override
    public void onInstanceList(ArrayList<GrouponInstanceBean> grouponInstances) {
        this.grouponInstances = grouponInstances;
        // Needs grouponItemAdapter from setupGrouponList.
        grouponItemAdapter.setDatas(grouponInstances);
    }

    @Override
    public void onJoinFlag(JoinFlagBean result) {
        // Comparing from the literal side treats a null flag as not allowed to join.
        if ("1".equals(result.getCanJoinFlag())) {
            JalvolorRouter.openRoute(activity, "order_confirm");
        } else {
            ToastUtil.show("不具备参团资格");
        }
    }

    @Override
    public void onOpenInstanceSucc(OpenInstanceSuccBean bean) {
        JalvolorRouter.openRoute(activity, "groupon_result");
    }

    @Override
    public void onSkuPrice(SkuPriceBean skuPriceBean) {
        priceText = skuPriceBean.getSalePriceStr();

        // With priceFromSku set only the commission is stored; otherwise the panel's price text is
        // updated.
        if (priceFromSku) {
            commissionText = skuPriceBean.getSaleCommissionAmountStr();
        } else {
            attrPannelPriceText.setText("价格：" + priceText);
        }
    }

    @Override
    public void onComments(CommentsBean bean) {
        // A null bean, page or list, or an empty list, hides both comment sections; otherwise the
        // first page is shown and the count shows the total.
        if (bean != null
                && bean.getPage() != null
                && bean.getPage().getList() != null
                && bean.getPage().getList().size() > 0) {
            FodderItemAdapter fodderItemAdapter = new FodderItemAdapter(Glide.with(TlpGoodsBaseInfoFragment.this), bean.getPage().getList(), 1, activity);
            commentsRecycler.setAdapter(fodderItemAdapter);
            commentCountText.setText(String.format(getString(R.string.source_material) + "(%s)", bean.getPage().getTotalCount()));
        } else {
            findView(R.id.goods_ll_comment).setVisibility(View.GONE);
            findView(R.id.ll_comments_pannel).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNormalGoods(NormalGoodsBean normalGoodsBean) {

    }

    @Override
    public void onGiftPromotion(GiftPromotionBean bean) {
        if (bean != null) {
            // Stored for later use as the promotion id and type in cart and order requests; a null
            // bean leaves the previous promotion in place.
            this.giftPromotion = bean;
            if (bean.getHasGiftFlag() == 1) {
                promotionPannel.setVisibility(View.VISIBLE);
                // Only the first rule's label is shown on the page; the full list appears in the
                // promotion popup.
                if (bean.getRuleList() != null && bean.getRuleList().size() > 0 && bean.getRuleList().get(0) != null && bean.getRuleList().get(0).getDatailPageLable() != null) {
                    giftLabelText.setText(bean.getRuleList().get(0).getDatailPageLable());
                    giftLabelContainer.setVisibility(View.VISIBLE);
                }
            }
            if (bean.getLimitPolicyFlag() == 1 && bean.getUserBuyLimitLable() != null) {
                limitLabelContainer.setVisibility(View.VISIBLE);
                limitLabelText.setText(bean.getUserBuyLimitLable());
            }
        }
    }

    @Override
    public void onCouponLabels(CouponLabelBean bean) {
        if (bean != null
                && bean.getActivityList() != null
                && bean.getActivityList().size() > 0) {
            couponPannel.setVisibility(View.VISIBLE);
            // At most three labels are shown: five activities show the first three.
            if (bean.getActivityList().size() > 3) {
                couponLabelAdapter.setItems(bean.getActivityList().subList(0, 3));
            } else {
                couponLabelAdapter.setItems(bean.getActivityList());
            }
        } else {
            couponPannel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessage(String activityId) {

    }

    @Override
    public void onGrouponIdSkuInfo(GrouponIdSkuInfoBean grouponIdSkuInfoBean) {

    }

    @Override
    public void showCoupons(GoodsCouponBean bean) {
        if (bean != null) {
            // The list is rebuilt as coupon activities, then, if the user holds coupons, one
            // CouponEmptyBean followed by those coupons.
            couponList.clear();
            if (bean.getCouponActivityList() != null && bean.getCouponActivityList().size() > 0) {
                couponList.addAll(bean.getCouponActivityList());
            }
            if (bean.getMyCoupons() != null && bean.getMyCoupons().size() > 0) {
                CouponEmptyBean couponEmptyBean = new CouponEmptyBean();
                couponList.add(couponEmptyBean);
                couponList.addAll(bean.getMyCoupons());
            }
            // A popup already on screen is refreshed in place; otherwise a new one opens.
            if (couponPopup != null && couponPopup.isShowing()) {
                if (couponAdapter != null) {
                    couponAdapter.notifyDataSetChanged();
                }
            } else {
                showCouponPopup();
            }
        }

    }

    @Override
    public void onReceiveCoupon() {
        // With a SKU code the coupons reload so the open popup shows the received coupon; without
        // one the popup just closes.
        if (goodsBean != null && goodsBean.getTlpGoodsVo().getSkuCode() != null && goodsBean.getTlpGoodsVo().getSkuCode().length() > 0) {
            showLoading();
            goodsPresenter.loadGoodsCoupons(goodsBean.getTlpGoodsVo().getSkuCode());
            ToastUtil.show("恭喜你，领券成功！");
        } else {
            couponPopup.dismiss();
            ToastUtil.show("恭喜你，领券成功！");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPromotionGift(PromotionGiftBean bean) {
        // Cleared first so gifts from an earlier promotion never remain; the popup opens even when
        // no gifts came back, with the gift section hidden.
        promotionGifts.clear();
        if (bean != null && bean.getGifts() != null && bean.getGifts().size() > 0) {
            promotionGifts.addAll(bean.getGifts());
        }
        showPromotionPopup();
    }

    @Override
    public void onTlpPrice(TlpPriceBean tlpPriceBean) {
        priceText = tlpPriceBean.getTlpPrice();
        // The page path rebinds the price view with the new price, the goods' normal price and
        // commission, passing 0 as the time value.
        if (priceFromSku) {
            commissionText = tlpPriceBean.getSaleCommissionAmount();
            grouponPriceTimeView.bindGroupData(0, priceText
                    , goodsBean.getTlpGoodsVo().getNormalPrice()
                    , commissionText
                    , 0
                    , 2
                    , goodsBean.getLowerBuynumLimit());
        } else {
            attrPannelPriceText.setText("价格：" + priceText);
        }
    }

    @Override
    public void onRemind(RemindBean remindBean) {
        // Reloads the remind state after a flag change so onRemindSku can show the result.
        goodsPresenter.loadRemindSkus(goodsBean.getTlpGoodsVo().getSkuCode(), "" + goodsBean.getTlpGoodsVo().getTlpId());
    }

    @Override
    public void onRemindSku(RemindSku remindSku) {
        this.remindSku = remindSku;
        // Example: on load a reminder already set gives no dialog; a later tap that turns it on
        // brings a response with hasRemind true and shows the dialog.
        if (!firstRemindCheck && remindSku.hasRemind) {
            new SureDialog.SureDialogBuilder(activity)
                    .setContent("将在开抢前三分钟提醒您，请确认已经打开APP推送哦~")
                    .setTitle("设置成功")
                    .setLeftText("确定")
                    .setSingleButton(true)
                    .build()
                    .show();
        }
        firstRemindCheck = false;
        // Before the start the state is posted as "1" or "0" for subscribers to the remind-state
        // event.
        if (!isStarted) {
            EventMessage eventMessage = new EventMessage();
            eventMessage.code = EventCodes.TIME_LIMITED_REMIND_STATE;
            eventMessage.target = remindSku.hasRemind ? "1" : "0";
            EventBus.getDefault().post(eventMessage);
        }
    }

    @Override
    public void onFinish() {
        navigateToOrderConfirm();
    }

    @Override
    public void initView() {

    }

    private void navigateToOrderConfirm() {
        // Activity fields go in only for a positive id, promotion fields only for a positive
        // promotion id; quantity, order type, SKU and source page always go in.
        long activityId = 0;
        if (goodsBean != null && goodsBean.getTlpGoodsVo() != null && goodsBean.getTlpGoodsVo().getTlpId() > 0) {
            activityId = goodsBean.getTlpGoodsVo().getTlpId();
        }
        HashMap<String, Object> params = new HashMap<>();
        if (activityId > 0) {
            params.put("activityId", activityId);
            params.put("activityType", 11);
        }
        if (giftPromotion != null) {
            long promotionId = giftPromotion.getPromActivityId();
            int promotionType = giftPromotion.getPromType();
            if (promotionId > 0) {
                params.put("promotionId", promotionId);
                params.put("promotionType", promotionType);
            }
        }
        // Example: id 88, no promotion and buyNum 2 give activityId 88, activityType 11, quantity
        // 2, orderType 6, the selected SKU and the page tag.
        params.put("quantity", buyNum);
        params.put("orderType", 6);
        params.put("skuCode", selectedSku);
        params.put("last_page_id", "limitprd_detail_buy");
        JalvolorRouter.openRouteWithParams(activity, "order_confirm", params);
    }

    private void initExtra() {

    }
}
