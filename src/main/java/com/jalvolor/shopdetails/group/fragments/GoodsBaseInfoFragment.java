/*
 * Drives the basic-information page of one goods item: banner images, price, promotion countdown,
 * coupon and gift labels, comments, a web view with three description tabs, and a bottom panel for
 * choosing attributes and quantity before adding to cart or ordering. Goods data arrives either
 * from the host activity in initData or from a NORMAL_GOODS_LOADED event. bindGoodsInfo then fills
 * the views and asks GoodsDetailPresenter for price, coupon labels, comments and gift promotion,
 * and the answers come back through the GoodsDetailsDataView callbacks. EventBus messages carry
 * bottom-bar clicks and attribute choices back in. goodsBean, selectedSku, quantity, actionType,
 * showCommission and giftPromotion are shared between these paths, so each callback sees whatever
 * the last step wrote.
 */
package com.jalvolor.shopdetails.group.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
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
import android.widget.RelativeLayout;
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
import com.jalvolor.shopdetails.group.GoodsDetailsActivity;
import com.jalvolor.shopdetails.group.GoodsDetailsDataView;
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
import com.jalvolor.shopdetails.group.bean.GrouponActivityDetailBean;
import com.jalvolor.shopdetails.group.bean.GrouponIdSkuInfoBean;
import com.jalvolor.shopdetails.group.bean.GrouponInstanceBean;
import com.jalvolor.shopdetails.group.bean.JoinFlagBean;
import com.jalvolor.shopdetails.group.bean.NormalGoodsBean;
import com.jalvolor.shopdetails.group.bean.OpenInstanceSuccBean;
import com.jalvolor.shopdetails.group.bean.SkuListBean;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;
import com.jalvolor.shopdetails.group.presenter.GoodsDetailPresenter;
import com.jalvolor.shopdetails.group.widget.CartChangeListener;
import com.jalvolor.shopdetails.group.widget.GrouponPriceTimeView;
import com.jalvolor.shopdetails.group.widget.NormalGoodsPriceView;
import com.jalvolor.shopdetails.group.widget.SlideDetailsLayout;
import com.jalvolor.shopdetails.group.widget.TouchLinearLayout;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.adapter.GoodsCouponAdapter;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.jalvolor.taipulibrary.bean.CouponEmptyBean;
import com.jalvolor.taipulibrary.bean.GoodsCouponBean;
import com.jalvolor.taipulibrary.bean.PromotionGiftBean;
import com.jalvolor.taipulibrary.bean.UserViewInfo;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.DateUtils;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.view.FlowTagLayout.FlowTagLayout;
import com.jalvolor.taipulibrary.view.TimerView2;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;
import com.jalvolor.taipulibrary.view.photoview.previewlibrary.ImagePreviewBuilder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as view, click handler and slide listener at once: the presenter created in initView calls
 * back into the GoodsDetailsDataView methods below, and SlideDetailsLayout reports its open and
 * close states through onStatusChanged.
 */
public class GoodsBaseInfoFragment extends BaseFragment<GoodsDetailPresenter> implements
        View.OnClickListener, GoodsDetailsDataView, SlideDetailsLayout.OnSlideDetailsListener {
    /**
     * Ten hours in milliseconds: 1000 × 60 × 60 × 10 = 36,000,000.
     */
    long timeoutMillis = 1000 * 60 * 60 * 10;
    private SlideDetailsLayout slideDetailsLayout;
    private FloatingActionButton upSlideButton;
    private ScrollView infoScrollView;

    private ConvenientBanner banner;
    private TextView bannerPageText, detailTabText, configTabText, needToKnowTabText, goodsTitleText;
    private LinearLayout commentPannel, grouponInstancePannel, addressPannel, usersPannel, detailPannel, configPannel, needToKnowPannel;
    private LinearLayout currentGoodsPannel;
    private RelativeLayout promPannel;
    private NormalGoodsPriceView normalGoodsPriceView;
    private GrouponPriceTimeView grouponPriceTimeView;
    private RecyclerView usersList, grouponList, commentsList;
    private View detailPicLine;
    private GrouponItemAdapter grouponItemAdapter;
    private FlowTagLayout couponTagLayout;
    private CouponTagAdapter couponLabelAdapter;
    private GoodsCouponAdapter couponAdapter;
    private TextView currentGoodsText, commentCountText, freeShippingText, returnInSevenText, deliverWarehouseText;

    /**
     * Handles to the last popups opened, kept so their close buttons and later callbacks can
     * dismiss or refresh them.
     */
    private PopupWindow promotionPopup, couponPopup;
    /**
     * Attribute panel; null until the first showAttrPannel and set back to null by each
     * bindGoodsInfo.
     */
    private PopupWindow attrPopup;

    private ImageView attrGoodsImage, promTagImage, promBgImage;
    private TextView attrPriceText, selectedAttrText, promDesLabel, promTimeLabel;
    private TimerView2 promTimer;

    private TouchLinearLayout couponPannel;
    private View promotionPannel;
    // 满赠标签
    private View promotionGiftLabelContainer;
    private TextView promotionGiftLabel;
    // 限购标签
    private View promotionLimitLabelContainer;
    private TextView promotionLimitLabel;

    private WebView detailWeb;
    /**
     * Both lists are handed to their adapters in initView and later refilled in place by
     * onCouponLoaded and onPromotionGiftLoaded, which then refresh or rebuild the popups that show
     * them.
     */
    private List<MultiItemEntity> couponList;
    private List<PromotionGiftBean.GiftsBean> gifts;

    private GrouponActivityDetailBean grouponActivityDetail;
    private List<GrouponInstanceBean> grouponInstances;

    /**
     * Set from GROUPON_JOIN_INSTANCE events just before the panel opens in mode 0.
     */
    private GrouponInstanceBean selectedGrouponInstance;

    /**
     * The goods being shown, set by initData or by NORMAL_GOODS_LOADED before bindGoodsInfo runs.
     */
    private NormalGoodsBean goodsBean;
    private GoodsDetailPresenter presenter;
    private CartChangeListener cartListener;

    /**
     * Purchase count shown in the panel: starts at 1, is reset to the minimum purchase by
     * bindGoodsInfo and the panel's back arrow, and is kept within bounds by the plus and minus
     * buttons.
     */
    private int quantity = 1;
    private int sortType = 0;
    /**
     * False after NORMAL_GOODS_LOADED; decides the action codes in handleBuyAction and
     * handleGrouponAction and is passed on to order confirmation.
     */
    private boolean isGroupon = false;
    /**
     * Chooses where onSkuPriceLoaded writes a price: true for the main price view, false for the
     * attribute panel's price text.
     */
    private boolean showCommission = false;

    /**
     * Last gift promotion loaded; supplies the promotion id and type to cart and order calls,
     * which fall back to 0 for both when it is null.
     */
    private GiftPromotionBean giftPromotion;


    /**
     * The listener is called after each successful add-to-cart from either panel button.
     */
    public void setCartListener(CartChangeListener listener) {
        this.cartListener = listener;
    }

    @Override
    public int getLayoutId() {
        // Sets the inherited hideStatusSpacer flag as a side effect of returning the layout id.
        hideStatusSpacer = true;
        return R.layout.fragment_goods_basic_info;
    }

    @Override
    public void initView() {
        // Registers for EventBus messages here; onHiddenChanged unregisters and re-registers as
        // the fragment is hidden and shown, and onDestroy unregisters. EventBus rejects a second
        // register of the same subscriber, so registration has to stay paired with those calls.
        EventBus.getDefault().register(this);
        presenter = new GoodsDetailPresenter(this);
        // selectAttr adds to this list and updates it as attribute events arrive.
        selectedAttrs = new ArrayList<>();

        couponList = new ArrayList<>();
        couponAdapter = new GoodsCouponAdapter(couponList, 3);

        gifts = new ArrayList<>();
        giftAdapter = new GoodsGiftAdapter(gifts);

        banner = (ConvenientBanner) findView(R.id.goods_banner);
        bannerPageText = (TextView) findView(R.id.goods_tv_banner_page);

        slideDetailsLayout = (SlideDetailsLayout) findView(R.id.goods_slide_switch);
        upSlideButton = (FloatingActionButton) findView(R.id.goods_up_slide);
        commentPannel = (LinearLayout) findView(R.id.goods_ll_comment);

        grouponInstancePannel = (LinearLayout) findView(R.id.ll_groupon_instance_pannel);
        currentGoodsPannel = (LinearLayout) findView(R.id.ll_current_goods);
        promPannel = (RelativeLayout) findView(R.id.rl_prom_pannel);
        normalGoodsPriceView = (NormalGoodsPriceView) findView(R.id.rl_normal_goods_price_pannel);
        addressPannel = (LinearLayout) findView(R.id.goods_ll_address);
        usersPannel = (LinearLayout) findView(R.id.goods_ll_users);

        usersList = (RecyclerView) findView(R.id.goods_list_users);
        grouponList = (RecyclerView) findView(R.id.rv_groupon_list);

        infoScrollView = (ScrollView) findView(R.id.goods_sv_info);

        detailPannel = (LinearLayout) findView(R.id.ll_goods_detail);
        configPannel = (LinearLayout) findView(R.id.ll_goods_config);
        needToKnowPannel = (LinearLayout) findView(R.id.ll_goods_needtoknow);

        detailTabText = (TextView) findView(R.id.tv_goods_detail);
        configTabText = (TextView) findView(R.id.tv_goods_config);
        needToKnowTabText = (TextView) findView(R.id.tv_goods_needtoknow);
        goodsTitleText = (TextView) findView(R.id.tv_goods_title);

        detailPicLine = findView(R.id.line_goods_detail_pic_det);
        currentGoodsText = (TextView) findView(R.id.tv_current_goods);

        detailWeb = (WebView) findView(R.id.detail_web);

        commentsList = (RecyclerView) findView(R.id.rv_goods_comments_list);
        commentCountText = (TextView) findView(R.id.tv_comment_count);

        freeShippingText = (TextView) findView(R.id.tv_free_shipping);

        returnInSevenText = (TextView) findView(R.id.tv_return_in_7);
        deliverWarehouseText = (TextView) findView(R.id.tv_deliver_warehouse);
        promDesLabel = (TextView) findView(R.id.tv_prom_des_label);
        promTimeLabel = (TextView) findView(R.id.tv_prom_time_label);
        promTagImage = (ImageView) findView(R.id.iv_prom_tag);
        promBgImage = (ImageView) findView(R.id.iv_prom_bg);
        promTimer = (TimerView2) findView(R.id.prom_time);
        // The timer's colour fields are given colour resource ids.
        promTimer.textColor = R.color.white;
        promTimer.colonColor = R.color.white;
        promTimer.rectColor = R.color.white;
        // When the countdown ends, the timer posts GOODS_PROMOTION_ENDED on EventBus; this
        // fragment's own subscriber does not handle that code.
        promTimer.setStopLisenter(new TimerView2.StopListener() {
            @Override
            public void stop() {
                EventMessage message = new EventMessage();
                message.code = EventCodes.GOODS_PROMOTION_ENDED;
                EventBus.getDefault().post(message);
            }
        });
        couponPannel = (TouchLinearLayout) findView(R.id.ll_coupon_pannel);
        promotionPannel = findView(R.id.ll_promotion_pannel);
        promotionGiftLabelContainer = findView(R.id.promotion_gift_label_container);
        promotionGiftLabel = (TextView) findView(R.id.promotion_gift_label);
        promotionLimitLabelContainer = findView(R.id.promotion_limit_label_container);
        promotionLimitLabel = (TextView) findView(R.id.promotion_limit_label);

        // The comment list gets its adapter only once onCommentsLoaded receives a non-empty page.
        commentsList.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        slideDetailsLayout.setOnSlideDetailsListener(this);
        upSlideButton.setOnClickListener(this);

        currentGoodsPannel.setOnClickListener(this);

        commentPannel.setOnClickListener(this);
        addressPannel.setOnClickListener(this);
        usersPannel.setOnClickListener(this);

        detailPannel.setOnClickListener(this);
        configPannel.setOnClickListener(this);
        needToKnowPannel.setOnClickListener(this);
        currentGoodsText.setOnClickListener(this);
        couponPannel.setOnClickListener(this);
        promotionPannel.setOnClickListener(this);

        // The back-to-top button starts hidden and is shown only while the details page is open
        // (see onStatusChanged).
        upSlideButton.hide();

        grouponPriceTimeView = (GrouponPriceTimeView) findView(R.id.groupon_price_time_view);

        couponTagLayout = (FlowTagLayout) findView(R.id.coupon_tag);
        couponLabelAdapter = new CouponTagAdapter<>(activity);
        couponTagLayout.setAdapter(couponLabelAdapter);

        initData2();
    }

    @Override
    public void initData() {
        // bindGoodsInfo clears and refills this list, so it has to exist before the first bind,
        // whichever path triggers it.
        bannerImages = new ArrayList<>();
        // The goods may have loaded (-85 posted) before this fragment registered: take them from the host.
        if (activity instanceof GoodsDetailsActivity && ((GoodsDetailsActivity) activity).goodsBean != null) {
            goodsBean = ((GoodsDetailsActivity) activity).goodsBean;
            bindGoodsInfo();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onStatusChanged(SlideDetailsLayout.SlideState slideState) {

        // OPEN shows the back-to-top button and posts DETAILS_PAGE_OPENED; every other state hides
        // it and posts DETAILS_PAGE_CLOSED, so listeners get one message for each state reported.
        if (slideState == SlideDetailsLayout.SlideState.OPEN) {
            upSlideButton.show();
            EventMessage message = new EventMessage();
            message.code = EventCodes.DETAILS_PAGE_OPENED;
            EventBus.getDefault().post(message);
        } else {
            upSlideButton.hide();
            EventMessage message = new EventMessage();
            message.code = EventCodes.DETAILS_PAGE_CLOSED;
            EventBus.getDefault().post(message);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Unregisters while hidden so events posted in that time are not delivered here; showing
        // the fragment again re-registers it.
        if (hidden) {
            EventBus.getDefault().unregister(this);
        } else {
            EventBus.getDefault().register(this);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy(), then closes any loading indicator still showing
        // from a coupon or gift request.
        EventBus.getDefault().unregister(this);
        dismissLoading();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.goods_up_slide) {
            // Scrolls the info pane back to its top first, then closes the slide layout back to
            // the info page.
            infoScrollView.smoothScrollTo(0, 0);
            slideDetailsLayout.smoothClose(true);
        } else if (view.getId() == R.id.goods_ll_address) {
            showAddressPopup();
        } else if (view.getId() == R.id.goods_ll_rules) {
            JalvolorRouter.openRouteWithQuery("", "https://m.shop.example/group/rule");
        } else if (view.getId() == R.id.goods_ll_users) {
            JalvolorRouter.openRoute(getContext(), "groupon_cases");

        } else if (view.getId() == R.id.ll_goods_detail) {
            showDetailTab();
        } else if (view.getId() == R.id.ll_goods_config) {
            showConfigTab();
        } else if (view.getId() == R.id.ll_goods_needtoknow) {
            showNeedToKnowTab();
        } else if (view.getId() == R.id.ll_current_goods) {
            // Mode 4 (choose attributes) gives the panel a buy-now confirm button plus
            // add-to-cart, unless the goods are cross-border.
            actionType = 4;
            showAttrPannel();
        } else if (view.getId() == R.id.ll_coupon_pannel) {
            // Debounces the panel before requesting coupons; the answer arrives in onCouponLoaded,
            // which opens the coupon popup or refreshes the one already open.
            ViewUtils.debounceClick(couponPannel);
            showLoading();
            presenter.loadCouponCartBag(goodsBean.getSku());

        } else if (view.getId() == R.id.ll_promotion_pannel) {
            ViewUtils.debounceClick(promotionPannel);
            if (giftPromotion == null) {

            } else {
                if (giftPromotion == null) return;
                // Subtype 12 fetches the gift list first and opens the popup from
                // onPromotionGiftLoaded. Subtype 11 opens it at once with null, which empties
                // gifts, so the popup shows labels without a gift list. Any other subtype does
                // nothing.
                if (giftPromotion.getPromSubType() == 12) {
                    showLoading();
                    presenter.loadPromotionGifts(giftPromotion.getPromActivityId());
                } else if (giftPromotion.getPromSubType() == 11) {
                    onPromotionGiftLoaded(null);
                }
            }
        } else if (view.getId() == R.id.tv_tax) {
            // The tax dialog opens only when there is detail text to show in it.
            if (TextUtils.isEmpty(goodsBean.getTaxDescDetail())) {
                return;
            }
            DialogUtils.showTwoButtonDialog(activity, goodsBean.getTaxDescDetail(), getString(R.string.common_confirm), "", new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm() {

                }
            });
        }
    }


    private void showCouponPopup() {
        View popContent = LayoutInflater.from(activity).inflate(R.layout.popup_goods_coupon, null);

        // The list reuses the shared couponAdapter, so later onCouponLoaded refreshes reach this
        // popup.
        popContent.findViewById(R.id.popup_list_coupon_rule_label).setOnClickListener(view -> {
            JalvolorRouter.openRouteWithQuery("", "https://m.shop.example/protocol/coupon");
        });

        RecyclerView list = (RecyclerView) popContent.findViewById(R.id.popup_list_coupon);
        list.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        list.setAdapter(couponAdapter);

        // couponPopup keeps the last popup opened, so onCouponLoaded can tell whether it is still
        // showing and only notify the adapter instead of opening another one.
        couponPopup = DialogUtils.showBottomPopup(activity, popContent, Gravity.BOTTOM);
        popContent.findViewById(R.id.popup_iv_dissmiss).setOnClickListener(view -> {
            couponPopup.dismiss();
        });
    }


    /**
     * Built in initView over the gifts list; showPromotionPopup attaches it to the popup's gift
     * list.
     */
    private GoodsGiftAdapter giftAdapter;

    private void showPromotionPopup() {

        View popContent = LayoutInflater.from(activity).inflate(R.layout.popup_goods_promotion, null);
        // 满赠
        View promotionListLabel = popContent.findViewById(R.id.goods_promotion_gift_list_label);
        RecyclerView promotionList = (RecyclerView) popContent.findViewById(R.id.goods_promotion_gift_list);

        // The gift section appears only when onPromotionGiftLoaded left at least one gift; subtype
        // 11 always arrives here with an empty list.
        if (gifts.size() > 0) {
            promotionListLabel.setVisibility(View.VISIBLE);
            promotionList.setVisibility(View.VISIBLE);
            promotionList.setLayoutManager(new WrapContentLinearLayoutManager(activity));
            promotionList.setAdapter(giftAdapter);
        } else {
            promotionListLabel.setVisibility(View.GONE);
            promotionList.setVisibility(View.GONE);
        }

        // The popup is shown before its label sections are filled; their views are updated
        // afterwards on the same content view.
        promotionPopup = DialogUtils.showBottomPopup(activity, popContent, Gravity.BOTTOM);
        popContent.findViewById(R.id.popup_iv_dissmiss).setOnClickListener(view -> {
            promotionPopup.dismiss();
        });

        // 满赠标签
        View promotionGiftLabelContainer = popContent.findViewById(R.id.promotion_gift_label_container);
        // promotionGiftLabelContainer and promotionLimitLabel here are locals from the popup
        // layout that shadow the page fields of the same names; promotionPannel below is the only
        // page view touched.
        RecyclerView promotionGiftLabelList = popContent.findViewById(R.id.promotion_gift_label_list);
        promotionGiftLabelList.setLayoutManager(new LinearLayoutManager(activity));
        // 限购标签
        View promotionLimitLabelContainer = popContent.findViewById(R.id.promotion_limit_label_container);
        TextView promotionLimitLabel = popContent.findViewById(R.id.promotion_limit_label);

        // With no stored giftPromotion, both label sections keep whatever visibility the popup
        // layout gives them.
        if (giftPromotion != null) {
            if (giftPromotion.getHasGiftFlag() == 1) {
                promotionPannel.setVisibility(View.VISIBLE);
                if (giftPromotion.getRuleList() != null && giftPromotion.getRuleList().size() > 0) {
                    // The page shows only the first rule label, while the popup lists every rule;
                    // rows whose item or label is null are skipped and keep the layout's text.
                    BaseQuickAdapter adapter = new BaseQuickAdapter<GiftPromotionBean.RuleListBean, BaseViewHolder>(R.layout.item_promotion_label, giftPromotion.getRuleList()) {
                        @Override
                        protected void convert(BaseViewHolder baseViewHolder, GiftPromotionBean.RuleListBean item) {
                            TextView labelView = baseViewHolder.getView(R.id.item_label);
                            if (item == null || item.getDatailPageLable() == null)
                                return;

                            labelView.setText(item.getDatailPageLable());
                        }
                    };
                    promotionGiftLabelList.setAdapter(adapter);

                    promotionGiftLabelContainer.setVisibility(View.VISIBLE);
                }
            }

            // The limit label needs both the flag set to 1 and a non-null label text.
            if (giftPromotion.getLimitPolicyFlag() == 1 && giftPromotion.getUserBuyLimitLable() != null) {
                promotionLimitLabelContainer.setVisibility(View.VISIBLE);
                promotionLimitLabel.setText(giftPromotion.getUserBuyLimitLable());
            }
        }
    }

    /**
     * Each tab loads the same detail page for the current SKU with descTab 0, 1 or 2, then
     * recolours the tabs so only the chosen one is highlighted; with no goods bound, nothing
     * changes.
     */
    private void showDetailTab() {
        if (goodsBean == null) return;
        detailWeb.loadUrl(String.format("https://m.shop.example/implant/detail?sku=%s&descTab=0",
                goodsBean.getSku()));
        // Resetting all three tabs before colouring the chosen one keeps exactly one tab
        // highlighted.
        resetTabColors();
        detailTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_ff1700));
    }

    private void showConfigTab() {
        if (goodsBean == null) return;
        detailWeb.loadUrl(String.format("https://m.shop.example/implant/detail?sku=%s&descTab=1",
                goodsBean.getSku()));
        resetTabColors();
        configTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_ff1700));
    }

    private void showNeedToKnowTab() {
        if (goodsBean == null) return;
        detailWeb.loadUrl(String.format("https://m.shop.example/implant/detail?sku=%s&descTab=2",
                goodsBean.getSku()));
        resetTabColors();
        needToKnowTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_ff1700));
    }

    private void resetTabColors() {
        detailTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_6b6464));
        configTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_6b6464));
        needToKnowTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_6b6464));
    }

    /**
     * Opens a bottom popup with two fixed address rows, the first marked as chosen; the adapter's
     * data list is empty and getItemCount forces the two rows.
     */
    private void showAddressPopup() {
        View popContent = LayoutInflater.from(activity).inflate(R.layout.popup_goods_choose_address, null);

        // A no-op click listener makes the content clickable, so taps on it stop there instead of
        // reaching views behind it.
        popContent.findViewById(R.id.popup_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        RecyclerView list = (RecyclerView) popContent.findViewById(R.id.popup_list_group_address);
        list.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        list.setAdapter(new BaseAdapter<Object>(new ArrayList<Object>(), activity) {
            @Override
            protected int setViewLayoutId() {
                return R.layout.item_popup_graoup_address;
            }


            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                TextView address = (TextView) holder.findView(R.id.popup_tv_address);
                ImageView choose = (ImageView) holder.findView(R.id.popup_iv_choose);
                // Row 0 gets the highlight colour and the check mark; other rows are greyed out
                // and hide the check mark.
                if (position == 0) {
                    address.setTextColor(getResources().getColor(R.color.login_send_code));
                    choose.setVisibility(View.VISIBLE);
                } else {
                    address.setTextColor(getResources().getColor(R.color.note_color));
                    choose.setVisibility(View.GONE);
                }
            }

            @Override
            public int getItemCount() {
                return 2;
            }

            @Override
            protected void onBindViewHolder(ViewHolder holder, Object data) {

            }
        });

        PopupWindow popup = DialogUtils.showBottomPopup(activity, popContent, Gravity.BOTTOM);
        popContent.findViewById(R.id.popup_iv_dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
    }

    /**
     * With no threadMode given, EventBus calls this on whichever thread posts the event. Each code
     * is tested in its own if, so the order below is only the order of the tests.
     */
    @Subscribe
    public void onEventMainThread(EventMessage msg) {

        if (msg.code == EventCodes.NORMAL_GOODS_LOADED) {
            // Replaces the goods and treats them as non-groupon before rebinding every section.
            goodsBean = (NormalGoodsBean) msg.params;
            isGroupon = false;
            bindGoodsInfo();
        }

        if (msg.code == EventCodes.GROUPON_JOIN_INSTANCE) {
            // Mode 0 makes the panel's confirm button open a new groupon; the chosen instance is
            // kept in selectedGrouponInstance.
            actionType = 0;
            selectedGrouponInstance = (GrouponInstanceBean) msg.params;
            showAttrPannel();
        }

        if (msg.code == EventCodes.GOODS_BOTTOM_LEFT_CLICKED) {
            handleBuyAction();
        }

        if (msg.code == EventCodes.GOODS_BOTTOM_RIGHT_CLICKED) {
            handleGrouponAction();
        }

        if (msg.code == EventCodes.GROUPON_JOIN_PURCHASE) {
            actionType = 1;
            showAttrPannel();
        }

        if (msg.code == EventCodes.GROUPON_OPEN_INSTANCE_DETAIL) {
            JalvolorRouter.openRoute(activity, "groupon_instance_detail");
        }

        // Each attribute value picked in the panel's attribute list comes back through this event.
        if (msg.code == EventCodes.ATTR_VALUE_SELECTED) {
            selectAttr((AttrListBean) msg.params);
        }

        // msg.target carries the coupon activity id passed to the presenter.
        if (msg.code == EventCodes.COUPON_CENTER_RECEIVE) {
            presenter.loadCouponByActivityId(msg.target);
        }

        // Leaving for the usable-goods list closes the coupon popup first; only a HashMap payload
        // is routed on.
        if (msg.code == EventCodes.COUPON_USABLE_GOODS) {
            couponPopup.dismiss();
            if (msg.params == null || !(msg.params instanceof HashMap)) {
                return;
            }
            HashMap map = (HashMap) msg.params;
            if (map != null) {
                JalvolorRouter.openRouteWithMapParams("coupon_goods", map);
            }
        }
    }

    /**
     * Merges one chosen attribute value into selectedAttrs, then looks for the SKU whose
     * attributes match the whole selection exactly and asks for its price. For example, with
     * selectedAttrs holding colour=red and size=M, an event for size=L overwrites the size entry,
     * and the search runs for red plus L. selectedAttrText and attrGoodsImage belong to the
     * attribute panel, so showAttrPannel must have built it first.
     */
    private void selectAttr(AttrListBean msgAttr) {
        DataLog.log(msgAttr.getAtrrId() + " " + msgAttr.getAttrValueId() + " " + msgAttr.getAttrValueLabel());

        // An attribute already present (same attribute id) is updated in place rather than added,
        // so each attribute id appears at most once in the list.
        boolean isExisted = false;
        for (int i = 0; i < selectedAttrs.size(); i++) {
            if (selectedAttrs.get(i).getAtrrId() == msgAttr.getAtrrId()) {
                selectedAttrs.get(i).setAttrValueId(msgAttr.getAttrValueId());
                selectedAttrs.get(i).setAttrValueLabel(msgAttr.getAttrValueLabel());
                isExisted = true;
            }
        }
        if (!isExisted) {
            selectedAttrs.add(msgAttr);
        }

        // Both labels show the list's toString with its square brackets removed, so each value's
        // text comes from AttrListBean's own toString.
        selectedAttrText.setText("已选择：" + selectedAttrs.toString().replace("[", "").replace("]", ""));

        currentGoodsText.setText(selectedAttrs.toString().replace("[", "").replace("]", ""));
        String targetSku = "";
        if (goodsBean != null) {
            for (SkuListBean skuListBean : goodsBean.getSkuList()) {
                // Containment in both directions makes this a set equality: a SKU with extra or
                // missing attributes is skipped. The first matching SKU wins, and its first image
                // replaces the panel picture.
                if (selectedAttrs.containsAll(skuListBean.getAttrList()) && skuListBean.getAttrList().containsAll(selectedAttrs)) {
                    targetSku = skuListBean.getSku();

                    ImageLoader.loadImage(activity, skuListBean.getImgList().get(0).getPicUrl(), attrGoodsImage);
                    break;
                }
            }
        }
        // Only a matched SKU asks for a price, and showCommission is cleared first so that
        // onSkuPriceLoaded writes the price into the panel instead of the main price view.
        if (goodsBean != null && !TextUtils.isEmpty(targetSku)) {
            showCommission = false;
            presenter.loadSkuPrice(targetSku);
        }
        DataLog.log(targetSku);
        // With no match, selectedSku becomes an empty string, which the panel buttons treat as out
        // of stock.
        selectedSku = targetSku;
    }

    /**
     * The SKU that the panel buttons order or add to cart: null after bindGoodsInfo, the goods'
     * own SKU for non-serial goods, or the result of the last selectAttr (empty when nothing
     * matched).
     */
    private String selectedSku;

    /**
     * The bottom bar's left button buys within the group (mode 1) for groupon goods and buys
     * normally (mode 3) otherwise.
     */
    private void handleBuyAction() {
        if (isGroupon) {
            actionType = 1;
        } else {
            actionType = 3;
        }
        showAttrPannel();
    }

    /**
     * For groupon goods, the activity's progress decides: 0 shows a reminder toast, 1 asks the
     * presenter for the join flag (answered in onJoinFlagLoaded), and 2 does nothing. Non-groupon
     * goods open the panel in mode 2 to start a groupon.
     */
    private void handleGrouponAction() {
        if (isGroupon) {
            if (grouponActivityDetail.getActivityInfo().getProgress() == 0) {
                ToastUtil.show("设置提醒");
            } else if (grouponActivityDetail.getActivityInfo().getProgress() == 1) {
                presenter.loadJoinFlag("" + grouponActivityDetail.getActivityInfo().getId(), "");
            } else if (grouponActivityDetail.getActivityInfo().getProgress() == 2) {

            }
        } else {
            //用户直接开团
            actionType = 2;
            showAttrPannel();
        }
    }

    private List<AttrListBean> selectedAttrs;
    private GoodsInfoAttrsAdapter attrsAdapter;
    /**
     * Selects the panel's mode. Besides the four modes listed on showAttrPannel, 0 comes from
     * GROUPON_JOIN_INSTANCE and makes confirm call openGroupon.
     */
    private int actionType = 0;
    /**
     * The mode the current attrPopup was built for; a popup is reused only while the mode is
     * unchanged.
     */
    private int lastActionType = 0;

    /**
     * 1-参团购买，2-发起拼团，3-普通购买，4-选择属性
     */
    private void showAttrPannel() {
        // Reopens the existing panel when it was built for the same action, keeping its
        // selections; otherwise a new panel is inflated below. bindGoodsInfo sets attrPopup to
        // null, so new goods always get a new panel.
        if (attrPopup != null && lastActionType == actionType) {
            attrPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            return;
        }

        View rootView = LayoutInflater.from(activity).inflate(R.layout.view_attr_select_pannel, null);
        TextView shopCartNumText = (TextView) rootView.findViewById(R.id.tv_shopcart_num);
        TextView confirmBtn = (TextView) rootView.findViewById(R.id.tv_attr_selec_confirm_btn);
        TextView addCartBtn = (TextView) rootView.findViewById(R.id.tv_attr_selec_add_cart);
        TextView tvMaxLimited = rootView.findViewById(R.id.tv_max_limmited);

        // The sale-limit line appears only when the goods supply a description for it.
        if (TextUtils.isEmpty(goodsBean.getSaleLimitDesc())) {
            tvMaxLimited.setVisibility(View.GONE);
        } else {
            tvMaxLimited.setVisibility(View.VISIBLE);
            tvMaxLimited.setText(goodsBean.getSaleLimitDesc());
        }

        // The counter starts from the shared quantity, which bindGoodsInfo set to the minimum
        // purchase and earlier panels may have changed.
        shopCartNumText.setText(quantity + "");

        attrGoodsImage = (ImageView) rootView.findViewById(R.id.iv_attr_pannel_goods_img);
        attrPriceText = (TextView) rootView.findViewById(R.id.tv_attr_pannel_goods_price);
        selectedAttrText = (TextView) rootView.findViewById(R.id.tv_selected_attr);
        // Recorded before building, so the next call can compare modes.
        lastActionType = actionType;

        List<AttrListBean> choosedAttrs = new ArrayList<>();

        // Pre-selects the attributes of the goods' current SKU; they go to the attribute adapter
        // as the initial choice.
        for (SkuListBean skuListBean : goodsBean.getSkuList()) {
            if (skuListBean.getSku().equals(goodsBean.getSku())) {
                choosedAttrs.addAll(skuListBean.getAttrList());
            }
        }

        // Modes 0, 2 and 3 show a single confirm button; 1 and 4 show buy-now with add-to-cart,
        // which is hidden for cross-border goods.
        if (actionType == 0 || actionType == 2 || actionType == 3) {
            confirmBtn.setText("确定");
            addCartBtn.setVisibility(View.GONE);
        } else if (actionType == 1 || actionType == 4) {
            confirmBtn.setText("立即购买");
            if (goodsBean.getIsCrossBorder() == 1) {
                addCartBtn.setVisibility(View.GONE);
            } else {
                addCartBtn.setVisibility(View.VISIBLE);
            }

        }

        // attrPopup is set here, before any listener below can run, since each of them dismisses
        // it.
        attrPopup = DialogUtils.showBottomPopup(activity, rootView, Gravity.BOTTOM);

        // Goods without variants (isSerial 0) skip attribute choice: the goods' own SKU becomes
        // selectedSku, its price is requested, its first image is shown and the selection line is
        // hidden.
        if (goodsBean.getIsSerial() == 0) {
            selectedSku = goodsBean.getSku();
            presenter.loadSkuPrice(selectedSku);
            ImageLoader.loadImage(activity, goodsBean.getImgList().get(0).getPicUrl(), attrGoodsImage);
            selectedAttrText.setVisibility(View.GONE);
        }
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm always closes the panel first; mode 0 calls openGroupon before the isVip
                // check runs.
                attrPopup.dismiss();
                if (actionType == 0) {
                    // 重新开团，从原有的点击位置进，需要调用开团接口
                    presenter.openGroupon(grouponActivityDetail.getActivityInfo().getId());
                }

                // isVip() gates both buying paths; when it returns false, nothing is added or
                // ordered.
                if (!isVip()) {
                    return;
                }
                // Mode 3 adds to the cart; an empty or null selectedSku shows an out-of-stock
                // toast instead.
                if (actionType == 3) {
                    if (TextUtils.isEmpty(selectedSku)) {
                        ToastUtil.show("您选择的商品暂时无货！");
                    } else {
                        // Without a stored gift promotion, the cart item is sent with activity id
                        // 0 and promotion type 0.
                        long activityId = 0;
                        int promotionType = 0;
                        if (giftPromotion != null) {
                            activityId = giftPromotion.getPromActivityId();
                            promotionType = giftPromotion.getPromType();
                        }

                        // On success the cart listener is told, if one was set, and a toast
                        // confirms; failures show their message as a toast through showMessage.
                        ApiRequests.getInstance().addCartItem(selectedSku, "", quantity, activityId, promotionType, new ResponseObserver() {
                            @Override
                            protected void onResponse(ApiResponse response) {
                                super.onResponse(response);
                                if (cartListener != null) {
                                    cartListener.onCartChanged();
                                }
                                ToastUtil.show("已加入购物车");
                            }

                            @Override
                            protected void showMessage(String s) {
                                ToastUtil.show(s);
                            }
                        });
                    }
                }
                // Modes 1, 2 and 4 order at once through submitOrder, with the same fallback to 0
                // when there is no promotion; mode 0 matches neither branch.
                if (actionType == 1 || actionType == 2 || actionType == 4) {
                    if (TextUtils.isEmpty(selectedSku)) {
                        ToastUtil.show("您选择的商品暂时无货！");
                    } else {
                        // 立即下单，这里需要判断一下是否有优惠
                        long promotionId = 0;
                        int promotionType = 0;
                        if (giftPromotion != null) {
                            promotionId = giftPromotion.getPromActivityId();
                            promotionType = giftPromotion.getPromType();
                        }
                        presenter.submitOrder(selectedSku, quantity, promotionId, promotionType);
                    }
                }

            }
        });

        // Add-to-cart does the same as mode 3 of confirm, but also sends a tracking event after
        // success.
        addCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attrPopup.dismiss();

                if (!isVip()) {
                    return;
                }

                if (TextUtils.isEmpty(selectedSku)) {
                    ToastUtil.show("您选择的商品暂时无货！");
                } else {
                    long activityId = 0;
                    int promotionType = 0;
                    if (giftPromotion != null) {
                        activityId = giftPromotion.getPromActivityId();
                        promotionType = giftPromotion.getPromType();
                    }

                    ApiRequests.getInstance().addCartItem(selectedSku, "", quantity,
                            activityId, promotionType, new ResponseObserver() {
                        @Override
                        protected void onResponse(ApiResponse response) {
                            super.onResponse(response);
                            if (cartListener != null) {
                                cartListener.onCartChanged();
                            }
                            ToastUtil.show("已加入购物车");

                            // A JSONException from put is only printed; the event is still sent
                            // with whatever the object holds.
                            JSONObject dynValue = new JSONObject();
                            try {
                                dynValue.put("sku", selectedSku);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            new TrackerEvent.Builder().setLogEvent("2").setTrackerCode("prd_detail_basket").setReferrer("prd_detail_001").setPageType("prd_detail_006").setHref("prd_detail_006").setDynamicValueJson(dynValue).build().send();
                        }

                        @Override
                        protected void showMessage(String s) {
                            ToastUtil.show(s);
                        }
                    });
                }
            }
        });

        rootView.findViewById(R.id.iv_attr_pannel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing with the back arrow resets the quantity to the minimum purchase; closing
                // any other way keeps it for the next opening.
                quantity = goodsBean.getLowerBuynumLimit();
                shopCartNumText.setText(quantity + "");
                attrPopup.dismiss();
            }
        });


        TextView addBtn = (TextView) rootView.findViewById(R.id.btn_shopcart_add);
        TextView subtractBtn = (TextView) rootView.findViewById(R.id.btn_shopcart_sub);

        subtractBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Never goes below the minimum purchase: at the limit, a toast naming it appears.
                // For example, with a limit of 2 and a quantity of 2, pressing minus leaves 2.
                if (quantity > goodsBean.getLowerBuynumLimit()) {
                    quantity--;
                    shopCartNumText.setText(quantity + "");
                } else {
                    ToastUtil.show(String.format("%s件起售", goodsBean.getLowerBuynumLimit()));
                }
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upper bound defaults to 99 and is replaced by the goods' limit when that is
                // positive. For example, with a limit of 5 and a quantity of 5, the quantity stays
                // 5 and the toast names 5; a limit of 0 keeps the bound at 99.
                int maxBuyLimit = 99;

                if (goodsBean.getMaxBuynumLimit() > 0) {
                    maxBuyLimit = goodsBean.getMaxBuynumLimit();
                }

                // A quantity already above the bound, such as one from a larger minimum, is pulled
                // down to the bound here.
                if (quantity < maxBuyLimit) {
                    quantity++;
                } else {
                    quantity = maxBuyLimit;
                    ToastUtil.show(String.format("单次限购%s件", maxBuyLimit));
                }
                shopCartNumText.setText(quantity + "");
            }
        });

        RecyclerView attrList = (RecyclerView) rootView.findViewById(R.id.rv_groupon_attr_list);
        attrList.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        // A new attribute adapter is built only when the goods list serial attributes; otherwise
        // the adapter from an earlier panel, or null, is attached.
        if (goodsBean != null && goodsBean.getSerialAttrList() != null) {
            attrsAdapter = new GoodsInfoAttrsAdapter(activity, goodsBean.getSerialAttrList(), choosedAttrs);
        }
        attrList.setAdapter(attrsAdapter);

        // Cleared last, so price answers handled after this point go to the panel's price text.
        showCommission = false;
    }

    @Override
    public void onGoodsLoaded(NormalGoodsBean goods) {
    }

    /**
     * Banner URLs, rebuilt by bindGoodsInfo and read by initBanner's page label and image preview.
     */
    public ArrayList<String> bannerImages;

    /**
     * Fills every section of the page from goodsBean and starts the presenter loads whose
     * callbacks complete it. It first drops state tied to the previous goods: the attribute panel
     * and selectedSku. At the end, showCommission is set so later price answers go to the main
     * price view, quantity resets to the minimum purchase, and the detail tab loads. Needs
     * goodsBean set, bannerImages created and the views found.
     */
    private void bindGoodsInfo() {
        showNormalGoodsPannel(false);
        // The panel of the earlier goods is closed and built again on the next opening; its
        // buttons read attrPopup, so it must not stay on screen once the field is cleared.
        if (attrPopup != null) {
            attrPopup.dismiss();
            attrPopup = null;
        }
        selectedSku = null;

        // Cleared and refilled with one URL per goods image before the banner is reset.
        bannerImages.clear();
        for (NormalGoodsBean.ImgListBean imgListBean : goodsBean.getImgList()) {
            bannerImages.add(imgListBean.getPicUrl());
        }
        initBanner();

        // Tax and warehouse information is bound only for cross-border goods; the warehouse line
        // is hidden when no customs type is given.
        if (goodsBean.getIsCrossBorder() == 1) {
            normalGoodsPriceView.bindTaxInfo(goodsBean.getCountryImgUrl(), goodsBean.getCountryName(),
                    goodsBean.getTaxDesc(), goodsBean.getTaxDescDetail());
            if (TextUtils.isEmpty(goodsBean.getTaxDesc())) {

            }

            if (TextUtils.isEmpty(goodsBean.getCustomsType())) {
                deliverWarehouseText.setVisibility(View.GONE);
            } else {
                deliverWarehouseText.setVisibility(View.VISIBLE);
                deliverWarehouseText.setText(goodsBean.getCustomsType());
            }
        }

        // The promotion strip is shown only when hasProm is 1; a ParseException from date parsing
        // skips the rest of the strip's text.
        if (goodsBean.getHasProm() == 1) {
            promPannel.setVisibility(View.VISIBLE);
            try {
                ImageLoader.loadImage(activity, goodsBean.getPromInfoVo().getActivityTagPic(), promTagImage);
                ImageLoader.loadImage(activity, goodsBean.getPromInfoVo().getActivityPic(), promBgImage);
                // promStatus 1 is the preheat stage: the label shows the topic and promotion price
                // (plus commission when the user sees commission), the start time is shown and the
                // countdown is hidden. Any other status runs the countdown to the end time.
                if (goodsBean.getPromInfoVo().getPromStatus() == 1) {

                    // 预热
                    if (UserManager.getInstance().isShowCommission()) {
                        promDesLabel.setText(goodsBean.getPromInfoVo().getPreheatTopic() + getString(R.string.common_price) + goodsBean.getPromInfoVo().getPromSalePrice() + " 赚" + getString(R.string.common_price) + goodsBean.getPromInfoVo().getPromSaleCommissionAmount());
                    } else {
                        promDesLabel.setText(goodsBean.getPromInfoVo().getPreheatTopic() + getString(R.string.common_price) + goodsBean.getPromInfoVo().getPromSalePrice());
                    }
                    promDesLabel.setTextColor(getResources().getColor(R.color.c_333333));
                    // 隐藏计时控件
                    promTimeLabel.setText(DateUtils.formatChineseMonthDayTime(DateUtils.parseDateTimeMillis(goodsBean.getPromInfoVo().getPromStartTime())) + "开抢");
                    promTimeLabel.setTextColor(getResources().getColor(R.color.c_333333));
                    promTimer.setVisibility(View.GONE);
                } else {
                    promDesLabel.setText(String.format("抢购进行中"));
                    promTimer.setVisibility(View.VISIBLE);

                    // The countdown is set only when it is not already running, so rebinding does
                    // not restart it. Its length is the end time minus now, in milliseconds; for
                    // example, an end time 90,000 ms ahead gives a countdown of 90,000.
                    if (!promTimer.isRunning()) {
                        promTimer.setCountdown(DateUtils.parseDateTimeMillisSafe(goodsBean.getPromInfoVo().getPromEndTime()) - Calendar.getInstance().getTimeInMillis());
                    }

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The title is "subtitle · name" when a subtitle exists, and just the name otherwise.
        String goodsName = "";
        if (!TextUtils.isEmpty(goodsBean.getProductSubTitle())) {
            goodsName = goodsBean.getProductSubTitle() + " · " + goodsBean.getProductCname();
        } else {
            goodsName = goodsBean.getProductCname();
        }

        SpannableString btrstr = new SpannableString(goodsName);
        StyleSpan braStyleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        if (!TextUtils.isEmpty(goodsBean.getProductSubTitle())) {
            btrstr.setSpan(braStyleSpan, 0, goodsBean.getProductSubTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Cross-border titles are set through StringHelper.setStatusTextWithTwo; other titles are
        // set directly.
        if (goodsBean.getIsCrossBorder() == 1) {
            StringHelper.setStatusTextWithTwo(true, false, "", goodsName, goodsTitleText);
        } else {
            goodsTitleText.setText(goodsName);
        }

        // Returns are shown as supported (the layout's own text) only when canReturnChange is 1
        // and the goods are not cross-border; both other cases show the not-supported text with
        // the notice icon.
        if (goodsBean.getCanReturnChange() == 1) {
            if (goodsBean.getIsCrossBorder() == 1) {
                returnInSevenText.setVisibility(View.VISIBLE);

                // 跨境商品不显示7天退换货标识
                returnInSevenText.setText("不支持7天无理由退换货");
                // setCompoundDrawables uses the drawable's own bounds, hence setBounds to its
                // minimum size; the icon goes in the left slot.
                Drawable drawRight = activity.getResources().getDrawable(R.drawable.icon_notice_deepgrey12);
                drawRight.setBounds(0, 0, drawRight.getMinimumWidth(), drawRight.getMinimumHeight());
                returnInSevenText.setCompoundDrawables(drawRight, null, null, null);
            } else {
                returnInSevenText.setVisibility(View.VISIBLE);
            }
        } else {
            // canReturnChange 当前字段为假
            returnInSevenText.setVisibility(View.VISIBLE);

            returnInSevenText.setText("不支持7天无理由退换货");
            Drawable drawRight = activity.getResources().getDrawable(R.drawable.icon_notice_deepgrey12);
            drawRight.setBounds(0, 0, drawRight.getMinimumWidth(), drawRight.getMinimumHeight());
            returnInSevenText.setCompoundDrawables(drawRight, null, null, null);
        }

        // Free shipping shows the threshold from getFreightAmount; for example, an amount of 99
        // puts 99 into the format's placeholder.
        if (goodsBean.getIsFreightFree() == 1) {
            freeShippingText.setVisibility(View.VISIBLE);
            freeShippingText.setText(String.format("满%s元包邮", goodsBean.getFreightAmount()));
        } else {
            freeShippingText.setVisibility(View.GONE);
        }
        // Runs after showNormalGoodsPannel made the current-goods row visible, so non-serial goods
        // end with the row hidden.
        if (goodsBean.getIsSerial() == 0) {
            currentGoodsPannel.setVisibility(View.GONE);
        }
        // Requests the price, the coupon labels and the first page of comments for the SPU; the
        // matching callbacks below are onSkuPriceLoaded, onCouponLabelLoaded and onCommentsLoaded.
        if (goodsBean != null) {
            presenter.loadSkuPrice(goodsBean.getSku());
            presenter.loadCouponLabels(goodsBean.getSku());
            presenter.loadComments(1, goodsBean.getSpuCode());
        }
        // The gift promotion is fetched in every case except a type-1 promotion in status 2
        // without a gift. For example, type 1, status 2, hasGift 0 skips the request; type 1,
        // status 1 requests it.
        if (goodsBean.getPromInfoVo() != null
                && goodsBean.getPromInfoVo().getPromType() == 1
                && goodsBean.getPromInfoVo().getPromStatus() == 2) {
            if (goodsBean.getPromInfoVo().getHasGift() == 1) {
                presenter.loadGiftPromotion(goodsBean.getSku());
            }
        } else {
            presenter.loadGiftPromotion(goodsBean.getSku());
        }

        // Set after the price request above; onSkuPriceLoaded reads the flag when the answer is
        // handled, not when it was requested.
        showCommission = true;
        quantity = goodsBean.getLowerBuynumLimit();
        showDetailTab();
    }

    /**
     * Puts the page into its normal-goods layout: the groupon price and instance sections are
     * hidden, and the current-goods row, the normal price view and the picture divider are shown.
     */
    private void showNormalGoodsPannel(boolean isGroupon) {
        grouponPriceTimeView.setVisibility(View.GONE);

        grouponInstancePannel.setVisibility(View.GONE);
        currentGoodsPannel.setVisibility(View.VISIBLE);

        normalGoodsPriceView.setVisibility(View.VISIBLE);
        detailPicLine.setVisibility(View.VISIBLE);
    }

    private void initData2() {

    }

    /**
     * Resets the banner pages and label. The label starts at "1/N" and follows page changes; for
     * example, selecting position 2 of 5 images shows "3/5".
     */
    private void initBanner() {
        bannerPageText.setText("1" + "/" + bannerImages.size());
        // Each page holder gets a Glide request manager tied to this fragment.
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerImageHolder(Glide.with(GoodsBaseInfoFragment.this));
            }
        }, bannerImages);

        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                bannerPageText.setText((position + 1) + "/" + bannerImages.size());
            }
        });

        // 点击图片预览大图
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Uses the banner's on-screen rect as the start area for every preview image; if
                // banner is null, the rect stays empty.
                Rect rect = new Rect();
                if (banner != null) {
                    banner.getGlobalVisibleRect(rect);
                }

                List parsedList = new ArrayList<>();
                for (String url : bannerImages) {
                    parsedList.add(new UserViewInfo(url, rect));
                }
                // The preview opens at the tapped index, with a numeric indicator, dragging
                // enabled and single fling off.
                ImagePreviewBuilder
                        .from(getActivity())
                        .setData(parsedList)
                        .setCurrentIndex(position)
                        .setSingleFling(false)
                        .setDrag(true)
                        .setType(ImagePreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });
    }

    @Override
    public void onMessage(String message) {

    }

    /**
     * Stores the instances and hands them to grouponItemAdapter for display.
     */
    @Override
    public void onGrouponInstancesLoaded(ArrayList<GrouponInstanceBean> instances) {
        grouponInstances = instances;
        grouponItemAdapter.setDatas(instances);
    }

    @Override
    public void onJoinFlagLoaded(JoinFlagBean joinFlag) {
        // canJoinFlag is compared as the string "1"; calling equals on the constant gives false
        // for null instead of throwing.
        if ("1".equals(joinFlag.getCanJoinFlag())) {
            // 可以参团
            JalvolorRouter.openRoute(activity, "order_confirm");
        } else {
            ToastUtil.show("不具备参团资格");
        }
    }

    /**
     * Writes the groupon SKU price into the attribute panel's price text, which exists only once
     * the panel has been built.
     */
    @Override
    public void onGrouponSkuInfoLoaded(GrouponIdSkuInfoBean skuInfo) {
        attrPriceText.setText("价格：" + skuInfo.getPrice());
    }

    @Override
    public void onOpenInstanceSuccess(OpenInstanceSuccBean result) {
        JalvolorRouter.openRoute(activity, "groupon_result");
    }

    /**
     * Passes the promotion id and type straight into the order confirmation.
     */
    @Override
    public void onTimeUpdated(long promotionId, int promotionType) {
        openOrderConfirm(promotionId, promotionType);
    }

    /**
     * Bundles the current order state (groupon flag, quantity, selectedSku) with the given
     * promotion into route params for order confirmation; last_page_id names this page as the
     * referrer.
     */
    private void openOrderConfirm(long promotionId, int promotionType) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("isGroupon", isGroupon);
        param.put("quantity", quantity);
        param.put("orderType", 6);
        param.put("skuCode", selectedSku);
        param.put("promotionId", promotionId);
        param.put("promotionType", promotionType);
        param.put("last_page_id", "prd_detail_007");
        JalvolorRouter.openRouteWithParams(activity, "order_confirm", param);
    }

    /**
     * Routes the price by showCommission. When it is true, the sale price, both commission amounts
     * and the minimum purchase go to the main price view, and the commission is kept. When it is
     * false, only the sale price goes into the attribute panel. salePrice is stored in both cases.
     */
    @Override
    public void onSkuPriceLoaded(SkuPriceBean skuPrice) {
        salePrice = skuPrice.getSalePriceStr();
        if (showCommission) {
            commissionAmount = skuPrice.getSaleCommissionAmountStr();
            normalGoodsPriceView.bindPriceInfo(salePrice, skuPrice.getOwnCommissionAmountStr(),
                    skuPrice.getPromoteCommissionAmountStr(), goodsBean.getLowerBuynumLimit());
        } else {
            attrPriceText.setText("价格：" + salePrice);
        }
    }

    /**
     * Last sale price and commission received; commissionAmount changes only while showCommission
     * is true.
     */
    public String commissionAmount, salePrice;

    @Override
    public void onCommentsLoaded(CommentsBean comments) {
        // A null page, a null list or an empty list hides both comment sections.
        if (comments == null || comments.getPage() == null || comments.getPage().getList() == null || comments.getPage().getList().size() <= 0) {
            findView(R.id.goods_ll_comment).setVisibility(View.GONE);
            findView(R.id.ll_comments_pannel).setVisibility(View.GONE);
            return;
        }
        FodderItemAdapter fodderItemAdapter = new FodderItemAdapter(
                Glide.with(this),
                comments.getPage().getList(),
                1, activity);
        commentsList.setAdapter(fodderItemAdapter);

        // The count shows the page's total, not the number of rows shown.
        commentCountText.setText(String.format(getString(R.string.source_material) + "(%s)", comments.getPage().getTotalCount()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the promotion for later cart and order calls and shows its labels on the page. Only
     * the first rule's label is shown here, while the popup lists them all. A null result leaves
     * any earlier promotion and its labels as they were.
     */
    @Override
    public void onGiftPromotionLoaded(GiftPromotionBean promotion) {
        if (promotion != null) {
            this.giftPromotion = promotion;
            GiftPromotionBean.RuleListBean ruleListBean;

            // 满赠标签
            if (promotion.getHasGiftFlag() == 1) {
                promotionPannel.setVisibility(View.VISIBLE);

                if (promotion.getRuleList() != null && promotion.getRuleList().size() > 0) {
                    ruleListBean = promotion.getRuleList().get(0);

                    if (ruleListBean == null || ruleListBean.getDatailPageLable() == null) {

                    } else {
                        promotionGiftLabel.setText(promotion.getRuleList().get(0).getDatailPageLable());
                        promotionGiftLabelContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            // 限购标签
            if (promotion.getLimitPolicyFlag() == 1 && promotion.getUserBuyLimitLable() != null) {
                // Needs both the flag set to 1 and a non-null label.
                promotionLimitLabelContainer.setVisibility(View.VISIBLE);
                promotionLimitLabel.setText(promotion.getUserBuyLimitLable());
            }
        }
    }

    /**
     * Shows the coupon strip only when there is at least one activity, limited to the first three
     * tags; for example, five activities show items 0 to 2.
     */
    @Override
    public void onCouponLabelLoaded(CouponLabelBean couponLabel) {
        if (couponLabel != null && couponLabel.getActivityList() != null && couponLabel.getActivityList().size() > 0) {
            couponPannel.setVisibility(View.VISIBLE);

            // 只显示3个优惠券
            if (couponLabel.getActivityList().size() > 3) {
                // subList returns a view of the activity list, not a copy.
                couponLabelAdapter.setItems(couponLabel.getActivityList().subList(0, 3));
            } else {
                couponLabelAdapter.setItems(couponLabel.getActivityList());
            }
        } else {
            couponPannel.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds couponList as the available activities, followed, if the user holds coupons, by a
     * divider item and then those coupons. An open popup just refreshes its adapter; otherwise a
     * new popup opens. A null result changes nothing and opens nothing.
     */
    @Override
    public void onCouponLoaded(GoodsCouponBean coupons) {
        if (coupons != null) {
            couponList.clear();

            if (coupons.getCouponActivityList() != null && coupons.getCouponActivityList().size() > 0) {
                couponList.addAll(coupons.getCouponActivityList());
            }

            if (coupons.getMyCoupons() != null && coupons.getMyCoupons().size() > 0) {
                // 添加已领优惠券分割标签
                CouponEmptyBean couponEmpty = new CouponEmptyBean();
                couponList.add(couponEmpty);

                couponList.addAll(coupons.getMyCoupons());
            }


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
    public void onCouponReceived() {
        // After a coupon is received, the list is reloaded so the open popup refreshes through
        // onCouponLoaded; without a usable SKU, the popup is closed instead. The success toast
        // shows in both cases.
        if (goodsBean != null && goodsBean.getSku() != null && goodsBean.getSku().length() > 0) {
            showLoading();
            presenter.loadCouponCartBag(goodsBean.getSku());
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
    public void onPromotionGiftLoaded(PromotionGiftBean promotionGift) {
        // Replaces gifts with the loaded ones (none for null or empty input), then opens the
        // promotion popup, which shows the gift section only when gifts is non-empty.
        gifts.clear();
        if (promotionGift != null && promotionGift.getGifts() != null && promotionGift.getGifts().size() > 0) {
            gifts.addAll(promotionGift.getGifts());
        }

        showPromotionPopup();
    }
}
