/*
 * Shows the detail page for a group-buy product: an image banner, a price and countdown panel, the
 * open group instances, comments, a web-rendered detail area and a bottom popup for choosing
 * attributes and quantity. The product arrives as a GrouponActivityDetailBean. It is taken either
 * from the host activity in initListener or from a GROUPON_DETAIL_LOADED EventBus message, and
 * bindActivityDetail then fills the views and starts presenter loads whose results come back
 * through the GrouponDataView callbacks. Bottom-bar and list actions also arrive as EventBus
 * messages; most set actionState and open the attribute popup, whose buttons add to cart, check
 * join eligibility or submit an order depending on that state. Attribute choices come in as events
 * too and are matched against the SKU lists to resolve the sku field that the cart and order calls
 * read.
 */
package com.jalvolor.shopdetails.group.fragments;

import android.Manifest;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.jalvolor.shopdetails.R;
import com.jalvolor.shopdetails.group.groupon.GrouponGoodsDetailsActivity;
import com.jalvolor.shopdetails.group.GrouponDataView;
import com.jalvolor.shopdetails.group.adapter.BannerImageHolder;
import com.jalvolor.shopdetails.group.adapter.FodderItemAdapter;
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
import com.jalvolor.shopdetails.group.bean.RemindBean;
import com.jalvolor.shopdetails.group.bean.SkuListBean;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;
import com.jalvolor.shopdetails.group.presenter.GrouponDetailPresenter;
import com.jalvolor.shopdetails.group.widget.CartChangeListener;
import com.jalvolor.shopdetails.group.widget.GrouponPriceTimeView;
import com.jalvolor.shopdetails.group.widget.NormalGoodsPriceView;
import com.jalvolor.shopdetails.group.widget.SlideDetailsLayout;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.jalvolor.taipulibrary.bean.UserViewInfo;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.CalendarReminderUtils;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.DateUtils;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;
import com.jalvolor.taipulibrary.view.photoview.previewlibrary.ImagePreviewBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, slide and presenter-view listener, so UI events, EventBus messages and
 * network results all land on this one instance and share its fields.
 */
public class GrouponBaseInfoFragment extends BaseFragment<GrouponDetailPresenter> implements View.OnClickListener, GrouponDataView, SlideDetailsLayout.OnSlideDetailsListener {


    private TextView rullText;
    private LinearLayout commentsLayout, addressLayout, usersLayout, detailLayout, configLayout, needToKnowLayout;
    private SlideDetailsLayout slideLayout;
    private FloatingActionButton upSlideButton;
    private TextView detailTabText, configTabText, needToKnowTabText;
    private NormalGoodsPriceView normalPricePanel;
    private ScrollView infoScrollView;
    private TextView titleText;
    private TextView bannerPageText, currentGoodsText;
    private LinearLayout rulesLayout;
    // groupon panel
    private RecyclerView grouponRecycler;
    private RecyclerView usersRecycler;
    private RecyclerView commentsRecycler;
    private LinearLayout instancePanel;
    private List<GrouponInstanceBean> instanceList;
    private GrouponItemAdapter grouponItemAdapter;
    private GrouponPriceTimeView priceTimeView;
    /**
     * 1000 * 60 * 60 * 10 is 36,000,000 milliseconds, which is ten hours.
     */
    long timeoutMillis = 1000 * 60 * 60 * 10;

    private GrouponDetailPresenter presenter;
    private GrouponActivityDetailBean activityDetail;

    private LinearLayout currentGoodsLayout;
    /**
     * Quantity shown in the popup. It starts at 1, is reset to the activity's lower buy limit on
     * bind and when the popup's back button is pressed, and the plus and minus buttons keep it
     * between that limit and the maximum.
     */
    private int buyCount = 1;
    /**
     * The actionState value the current attrPopup was built for. showAttrPanel compares the two to
     * decide whether the popup can be reused or must be rebuilt.
     */
    private int selectedIndex = 0;

    /**
     * Set to true once activity detail data is bound. It chooses between the group-buy and
     * normal-goods paths in onBuyClicked, onGrouponClicked and the order-confirm params.
     */
    private boolean isGroupon = false;
    /**
     * Mode of the attribute popup: 0 joins a chosen instance, 1 buys a group-buy product, 2 buys
     * normal goods now, 3 confirms add-to-cart for normal goods, and 4 comes from the
     * current-goods row. The popup's buttons branch on it.
     */
    private int actionState = 0;
    private int lastActionState = 0;
    /**
     * Reminder state as "0" or "1". The bottom-right event can overwrite it, onGrouponClicked
     * turns it into the operRemind argument, and onRemindLoaded flips it.
     */
    private String remindFlag = "0";

    private GoodsInfoAttrsAdapter attrsAdapter;

    @Override
    public int getLayoutId() {
        hideStatusSpacer = true;
        return R.layout.fragment_groupon_basic_info;
    }

    @Override
    public void initData() {
        // Pairs with the unregister calls in onHiddenChanged and onDestroy. greenrobot EventBus
        // throws if the same subscriber registers twice, so registration and unregistration must
        // stay balanced.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // The presenter is created before any view lookups because click handlers, event handlers
        // and bindActivityDetail all call into it.
        presenter = new GrouponDetailPresenter(this);
        // The selection list must exist before any ATTR_VALUE_SELECTED event arrives.
        // showAttrPanel clears it, and onAttrChosen adds to or updates it.
        selectedAttrs = new ArrayList<>();
        banner = findView(R.id.goods_banner);
        bannerPageText = findView(R.id.goods_tv_banner_page);
        slideLayout = findView(R.id.goods_slide_switch);
        upSlideButton = findView(R.id.goods_up_slide);

        commentsLayout = findView(R.id.goods_ll_comment);

        rulesLayout = findView(R.id.goods_ll_rules);
        instancePanel = findView(R.id.ll_groupon_instance_pannel);
        currentGoodsLayout = findView(R.id.ll_current_goods);
        normalPricePanel = findView(R.id.rl_normal_goods_price_pannel);

        addressLayout = findView(R.id.goods_ll_address);
        usersLayout = findView(R.id.goods_ll_users);
        usersRecycler = findView(R.id.goods_list_users);
        grouponRecycler = findView(R.id.rv_groupon_list);
        infoScrollView = findView(R.id.goods_sv_info);

        detailLayout = findView(R.id.ll_goods_detail);
        configLayout = findView(R.id.ll_goods_config);
        needToKnowLayout = findView(R.id.ll_goods_needtoknow);
        detailTabText = findView(R.id.tv_goods_detail);
        configTabText = findView(R.id.tv_goods_config);
        needToKnowTabText = findView(R.id.tv_goods_needtoknow);
        titleText = findView(R.id.tv_goods_title);
        detailPicLine = findView(R.id.line_goods_detail_pic_det);
        currentGoodsText = findView(R.id.tv_current_goods);
        rullText = findView(R.id.tv_groupon_rull_4);
        detailWebView = findView(R.id.detail_web);
        commentsRecycler = findView(R.id.rv_goods_comments_list);
        commentCountText = findView(R.id.tv_comment_count);

        crossBorderPanel = findView(R.id.ll_cross_border_pannel);
        countryText = findView(R.id.tv_country);
        taxText = findView(R.id.tv_tax);
        countryImage = findView(R.id.iv_country);
        //顶部公告,包邮退货
        freeShippingText = findView(R.id.tv_free_shipping);
        returnPolicyText = findView(R.id.tv_return_in_7);
        warehouseText = findView(R.id.tv_deliver_warehouse);
        // WrapContentLinearLayoutManager is used here and for the other lists.
        commentsRecycler.setLayoutManager(new WrapContentLinearLayoutManager(activity));

        slideLayout.setOnSlideDetailsListener(this);
        upSlideButton.setOnClickListener(this);
        currentGoodsLayout.setOnClickListener(this);
        commentsLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        rulesLayout.setOnClickListener(this);
        usersLayout.setOnClickListener(this);

        detailLayout.setOnClickListener(this);
        configLayout.setOnClickListener(this);
        needToKnowLayout.setOnClickListener(this);
        currentGoodsText.setOnClickListener(this);
        taxText.setOnClickListener(this);
        // The back-to-top button stays hidden until onStatusChanged sees the detail slide open.
        upSlideButton.hide();
        priceTimeView = findView(R.id.groupon_price_time_view);
        onInitComplete();
        // Runs last so grouponItemAdapter exists before onGrouponClicked reads its item count or
        // onGrouponInstancesLoaded fills it.
        initGrouponRecycler();
    }

    /**
     * Sets up the instance list with a vertical divider and an adapter that starts empty;
     * onGrouponInstancesLoaded supplies the data later.
     */
    private void initGrouponRecycler() {
        grouponRecycler.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        grouponRecycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        instanceList = new ArrayList<>();
        grouponItemAdapter = new GrouponItemAdapter(new ArrayList<>(), activity);
        grouponRecycler.setAdapter(grouponItemAdapter);
    }

    @Override
    public void initListener() {
        imageUrls = new ArrayList<>();
        // Requires the fragment to be created with arguments, since getArguments() is dereferenced
        // without a null check. The id read here is only used in tracking payloads.
        groupActivityId = getArguments().getString("groupActivityId");
        // The activity may have loaded (-94 posted) before this fragment registered: take it from the host.
        if (activity instanceof GrouponGoodsDetailsActivity && ((GrouponGoodsDetailsActivity) activity).detailBean != null) {
            isGroupon = true;
            // isGroupon is set before binding, matching the GROUPON_DETAIL_LOADED handler, so both
            // ways in leave the same state.
            bindActivityDetail(((GrouponGoodsDetailsActivity) activity).detailBean);
        }
    }

    @Override
    public void onStatusChanged(SlideDetailsLayout.SlideState currentState) {
        // The floating button is shown only in the OPEN state, and every state change is broadcast
        // so other listeners can track whether the detail page is open.
        if (currentState == SlideDetailsLayout.SlideState.OPEN) {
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
        // Unregisters while hidden so a hidden instance does not react to bottom-bar or attribute
        // events meant for a visible one, then registers again when shown.
        if (hidden) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so no event handler runs against the torn-down views.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Dispatches on the view id. Each id here matches a view given this listener in initData.
        if (viewId == R.id.goods_up_slide) {
            // 回到顶部
            infoScrollView.smoothScrollTo(0, 0);
            slideLayout.smoothClose(true);
        } else if (viewId == R.id.goods_ll_comment) {
            // 评论入口暂无操作
        } else if (viewId == R.id.goods_ll_address) {
            // 选择地址
            showAddressPopup();
        } else if (viewId == R.id.goods_ll_rules) {
            //拼团规则
            JalvolorRouter.openRouteWithQuery("", "https://m.mall.example/group/rule");
        } else if (viewId == R.id.goods_ll_users) {
            // 查看参团拼友信息
            ViewUtils.debounceClick(usersLayout);
            // Needs activityDetail to be bound, because getActivityInfo() is called on it without
            // a null check.
            JalvolorRouter.openRouteWithQuery("groupon_cases", "activityId=" + activityDetail.getActivityInfo().getId());
            JSONObject jsonObject = new JSONObject();
            // The JSONException from put is only printed; tracking is still sent with whatever
            // keys were set.
            try {
                jsonObject.put("sku", sku);
                jsonObject.put("activityId", groupActivityId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TrackerEvent.Builder()
                    .setLogEvent("3")
                    .setTrackerCode("grpprd_detail_groupbuy")
                    .setReferrer("grpprd_detail_001")
                    .setPageType("grpprd_detail_009")
                    .setHref("grpprd_detail_009")
                    .setDynamicValueJson(jsonObject)
                    .build().send();
        } else if (viewId == R.id.ll_goods_detail) {
            // 详情
            showDetailTab();
        } else if (viewId == R.id.ll_goods_config) {
            // 参数
            showConfigTab();
        } else if (viewId == R.id.ll_goods_needtoknow) {
            // 须知
            showNeedToKnowTab();
        } else if (viewId == R.id.ll_current_goods) {
            // 当前商品
            actionState = 4;
            showAttrPanel();
        } else if (viewId == R.id.tv_tax) {
            // With no detailed tax text the tap does nothing, so no empty dialog is shown.
            if (TextUtils.isEmpty(activityDetail.getTaxDescDetail())) return;
            // The second button label is an empty string, and the confirm handler does nothing, so
            // the dialog only displays the text.
            DialogUtils.showTwoButtonDialog(activity, activityDetail.getTaxDescDetail(), getString(R.string.common_confirm), "", new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm() {

                }
            });
        }
    }


    public void checkFragmentAdded(Fragment fragment) {
        activity.getSupportFragmentManager();
        fragment.isAdded();
    }

    private WebView detailWebView;

    /**
     * Each of the three tab methods loads the same detail page and differs only in the descTab
     * index. For sku "A1", the query ends in "sku=A1&descTab=0". Every tab method returns early
     * until activityDetail is bound.
     */
    private void showDetailTab() {
        if (activityDetail == null) return;
        detailWebView.loadUrl("https://m.mall.example/implant/detail?sku=" + String.format("%s&descTab=0", activityDetail.getActivityInfo().getSku()));
        // All three labels are reset to grey before the chosen one is coloured, so exactly one tab
        // is highlighted afterwards.
        resetTabColors();
        detailTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_ff1700));
    }

    private void showConfigTab() {
        if (activityDetail == null) return;
        detailWebView.loadUrl("https://m.mall.example/implant/detail?sku=" + String.format("%s&descTab=1", activityDetail.getActivityInfo().getSku()));
        resetTabColors();
        configTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_ff1700));
    }

    private void showNeedToKnowTab() {
        if (activityDetail == null) return;
        detailWebView.loadUrl("https://m.mall.example/implant/detail?sku=" + String.format("%s&descTab=2", activityDetail.getActivityInfo().getSku()));
        resetTabColors();
        needToKnowTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_ff1700));
    }

    private void resetTabColors() {
        detailTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_6b6464));
        configTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_6b6464));
        needToKnowTabText.setTextColor(ContextCompat.getColor(activity, R.color.c_6b6464));
    }

    /**
     * Builds a bottom popup with a fixed two-row list. The first row is drawn as selected and no
     * row carries address data.
     */
    private void showAddressPopup() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.popup_goods_choose_address, null);
        // Attaching a listener makes the content view clickable, so taps inside it are consumed
        // there and not passed to the view behind it.
        inflate.findViewById(R.id.popup_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        RecyclerView recyclerView = inflate.findViewById(R.id.popup_list_group_address);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        recyclerView.setAdapter(new BaseAdapter<Object>(new ArrayList<>(), activity) {

            @Override
            protected int setViewLayoutId() {
                return R.layout.item_popup_graoup_address;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                TextView address = (TextView) holder.findView(R.id.popup_tv_address);
                ImageView check = (ImageView) holder.findView(R.id.popup_iv_choose);
                // Only position 0 gets the highlight colour and the visible check mark.
                if (position == 0) {
                    address.setTextColor(getResources().getColor(R.color.login_send_code));
                    check.setVisibility(View.VISIBLE);
                } else {
                    address.setTextColor(getResources().getColor(R.color.note_color));
                    check.setVisibility(View.GONE);
                }
            }

            @Override
            public int getItemCount() {
                // The row count is fixed at two, whatever the backing list holds.
                return 2;
            }

            @Override
            protected void onBindViewHolder(BaseAdapter.ViewHolder holder, Object data) {

            }
        });
        PopupWindow popup = DialogUtils.showBottomPopup(activity, inflate, Gravity.BOTTOM);
        inflate.findViewById(R.id.popup_iv_dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup reference returned by showBottomPopup is captured so the close icon
                // can dismiss it.
                popup.dismiss();
            }
        });
    }

    /**
     * No threadMode is given, so greenrobot delivers to this method on the posting thread,
     * whatever its name suggests. Each branch matches a single code, so a message runs at most one
     * of them.
     */
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        if (msg.code == EventCodes.GROUPON_DETAIL_LOADED) {
            //拼团数据刷新回调
            GrouponActivityDetailBean detailBean = (GrouponActivityDetailBean) msg.params;
            // Set before binding so that order flows started right after the load follow the
            // group-buy path.
            isGroupon = true;
            bindActivityDetail(detailBean);
        }
        if (msg.code == EventCodes.GROUPON_JOIN_INSTANCE) {
            // Joining an existing instance uses mode 0. The instance stored here supplies the
            // instanceId for loadJoinFlag and later for gotoGrouponOrderConfirm.
            actionState = 0;
            selectedInstance = (GrouponInstanceBean) msg.params;
            showAttrPanel();
        }
        if (msg.code == EventCodes.GROUPON_BOTTOM_LEFT_CLICKED) {
            onBuyClicked();
        }
        if (msg.code == EventCodes.GROUPON_BOTTOM_RIGHT_CLICKED) {
            //开团
            if (!TextUtils.isEmpty(msg.target)) {
                // An empty target leaves the previous reminder state in place.
                remindFlag = msg.target;
            }
            onGrouponClicked();
        }
        if (msg.code == EventCodes.GROUPON_JOIN_PURCHASE) {
            // Joining from the purchase event uses mode 1, the group-buy buy-now layout.
            actionState = 1;
            showAttrPanel();
        }
        if (msg.code == EventCodes.GROUPON_OPEN_INSTANCE_DETAIL) {
            //参与的拼团
            selectedInstance = (GrouponInstanceBean) msg.params;
            // The instance is also stored in selectedInstance, replacing any instance picked
            // earlier for joining.
            JalvolorRouter.openPage("https://m.mall.example/group/info?id=" + selectedInstance.getInstanceId());
        }
        if (msg.code == EventCodes.ATTR_VALUE_SELECTED) {
            //属性选中
            onAttrChosen(msg);
        }
    }

    /**
     * Merges one chosen attribute value into the selection and looks for the SKU whose attribute
     * list equals the selection. It then shows that SKU's image and price and stores the result in
     * sku, or "" when nothing matches. The popup buttons read that value.
     */
    private void onAttrChosen(EventMessage msg) {
        AttrListBean bean = (AttrListBean) msg.params;
        //选中组合 attrList
        DataLog.log(bean.getAtrrId() + " " + bean.getAttrValueId() + " " + bean.getAttrValueLabel());
        boolean toAdd = true;
        // Keeps one entry per attribute id. Choosing a new value for an attribute already present
        // overwrites it in place, and an attribute not yet present is appended.
        for (int i = 0; i < selectedAttrs.size(); i++) {
            if (selectedAttrs.get(i).getAtrrId() == bean.getAtrrId()) {
                toAdd = false;
                selectedAttrs.get(i).setAttrValueId(bean.getAttrValueId());
                selectedAttrs.get(i).setAttrValueLabel(bean.getAttrValueLabel());
            }
        }
        if (toAdd) {
            selectedAttrs.add(bean);
        }
        // The selection is rendered with the list's toString minus its brackets, so two entries
        // appear as "x, y", where each part is whatever AttrListBean.toString returns.
        selectedAttrText.setText("已选择：" + selectedAttrs.toString().replace("[", "").replace("]", ""));
        currentGoodsText.setText(selectedAttrs.toString().replace("[", "").replace("]", ""));


        // 未匹配到组合时清空已选 sku
        String selectedSku = "";
        // The labelled block lets the break leave the search at the first match.
        OUTTER:
        {
            if (activityDetail != null) {
                for (SkuListBean skuListBean : activityDetail.getSkuList()) {
                    // The two containsAll checks together require the SKU's attributes and the
                    // selection to hold the same elements in any order, using AttrListBean
                    // equality. For example, a selection of {colour, size} matches a SKU listing
                    // {size, colour}, but not one listing only {colour}.
                    if (!selectedAttrs.containsAll(skuListBean.getAttrList()))
                        continue;
                    if (!skuListBean.getAttrList().containsAll(selectedAttrs)) continue;
                    selectedSku = skuListBean.getSku();
                    // Assumes each matched SKU has at least one image, because get(0) is called on
                    // its list.
                    ImageLoader.loadImage(activity, skuListBean.getImgList().get(0).getPicUrl(), attrGoodsImage);
                    break OUTTER;
                }
            }
        }

        INNER:
        {
            // The normal-goods list is searched after the activity list, so a match here replaces
            // any sku found above.
            if (normalGoods != null) {
                for (SkuListBean skuListBean : normalGoods.getSkuList()) {
                    if (!selectedAttrs.containsAll(skuListBean.getAttrList()))
                        continue;
                    if (!skuListBean.getAttrList().containsAll(selectedAttrs)) continue;
                    selectedSku = skuListBean.getSku();
                    ImageLoader.loadImage(activity, skuListBean.getImgList().get(0).getPicUrl(), attrGoodsImage);
                    break INNER;
                }
            }
        }

        if (activityDetail != null && !TextUtils.isEmpty(selectedSku)) {
            // In mode 1 the plain sale price is requested; the other modes ask for the group-buy
            // price of this SKU in the current activity. Both results are written to the popup's
            // price text.
            if (actionState == 1) {
                presenter.loadSkuPrice(selectedSku);
            } else {
                presenter.loadGrouponSkuInfo("" + activityDetail.getActivityInfo().getId(), selectedSku);
            }
        }
        if (normalGoods != null && !TextUtils.isEmpty(selectedSku)) {
            presenter.loadSkuPrice(selectedSku);
        }
        DataLog.log(selectedSku);
        // Always overwritten, so a partial selection that matches no SKU clears sku to "". The
        // confirm and cart buttons then refuse to proceed.
        sku = selectedSku;
    }

    /**
     * Handles the bottom-left button. Group-buy products use mode 1 and send a tracking event,
     * other goods use mode 3 (add-to-cart confirm), and both then open the attribute popup.
     */
    private void onBuyClicked() {
        if (isGroupon) {
            //拼团商品
            actionState = 1;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sku", sku);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TrackerEvent.Builder()
                    .setLogEvent("2")
                    .setTrackerCode("grpprd_detail_buy")
                    .setReferrer("grpprd_detail_001")
                    .setPageType("grpprd_detail_006")
                    .setHref("grpprd_detail_006")
                    .setDynamicValueJson(jsonObject)
                    .build().send();
        } else {
            actionState = 3;
        }
        showAttrPanel();
    }

    /**
     * Price text inside the attribute popup. It is assigned only when showAttrPanel builds the
     * popup, and the price callbacks write into it.
     */
    private TextView attrPriceText;
    /**
     * Handles the bottom-right button. For group-buy products it branches on the activity's
     * progress value; for normal goods it opens the popup in buy-now mode 2.
     */
    private void onGrouponClicked() {
        if (isGroupon) {
            //开团
            if (activityDetail.getActivityInfo().getProgress() == 0) {
                //未开始
                if ("0".equals(remindFlag)) {
                    // The request sends "1" when the current flag is "0" and "2" when it is "1".
                    // onRemindLoaded flips the local flag only after the response arrives.
                    presenter.operRemind("" + activityDetail.getActivityInfo().getId(), "1");
                } else if ("1".equals(remindFlag)) {
                    presenter.operRemind("" + activityDetail.getActivityInfo().getId(), "2");
                }
            } else if (activityDetail.getActivityInfo().getProgress() == 1) {
                //拼团中
                if (UserManager.getInstance().isLogin()) {
                    // A successful open comes back through onOpenInstanceSuccess, which routes to
                    // the result page.
                    presenter.openGroupon(activityDetail.getActivityInfo().getId());
                } else {
                    // When not logged in, the user is sent to the existing instances if any are
                    // listed, and otherwise shown a toast.
                    if (grouponItemAdapter.getItemCount() > 0) {
                        JalvolorRouter.openRouteWithQuery("groupon_cases", "activityId=" + activityDetail.getActivityInfo().getId());
                    } else
                        ToastUtil.show("先去成为会员开个团吧");
                }
            } else if (activityDetail.getActivityInfo().getProgress() == 2) {
                //已结束
            }
        } else {
            //普通商品  立即购买
            actionState = 2;
            showAttrPanel();
        }
    }

    /**
     * Asks for calendar read and write access. RxPermissions emits true only if both are granted,
     * and only then is the reminder event written at the activity start time.
     */
    private void requestCalendarPermission() {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Calendar calendar = Calendar.getInstance();
                            // Adds the reminder at the activity start time. The last argument, 10,
                            // is passed through to CalendarReminderUtils unchanged.
                            calendar.setTime(DateUtils.parseDate(activityDetail.getActivityInfo().getStartTime()));
                            CalendarReminderUtils.addCalendarEvent(activity, "[好物商城]" + activityDetail.getProductCname() + "拼团活动即将开始", "尊敬的用户，您在好物商城有一个拼团活动即将开始！", calendar, 10);
                        } else {
                            ToastUtil.show("提醒需要使用系统日历权限，才能正常工作!");
                        }
                    }
                });
    }


    /**
     * Cached popup reused while actionState equals selectedIndex. Building a new one replaces the
     * reference, and the button listeners dismiss whichever popup is current.
     */
    private PopupWindow attrPopup;
    private List<AttrListBean> selectedAttrs;
    private ImageView attrGoodsImage;
    private TextView selectedAttrText;

    /**
     * Shows the attribute and quantity popup for the current actionState. It builds a new popup
     * the first time or whenever the mode changed since the last build; otherwise it reshows the
     * cached one with the current buyCount. Nothing happens until activityDetail is bound.
     */
    private void showAttrPanel() {
        if (activityDetail == null) return;
        if (attrPopup == null || selectedIndex != actionState) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.view_attr_select_pannel, null);
            View addCart = inflate.findViewById(R.id.tv_attr_selec_add_cart);
            TextView countText = (TextView) inflate.findViewById(R.id.tv_shopcart_num);
            TextView btn = (TextView) inflate.findViewById(R.id.tv_attr_selec_confirm_btn);
            TextView limitTv = ((TextView) inflate.findViewById(R.id.tv_max_limmited));
            // The sale-limit line is shown only when the activity supplies a description.
            if (TextUtils.isEmpty(activityDetail.getSaleLimitDesc())) {
                limitTv.setVisibility(View.GONE);
            } else {
                limitTv.setVisibility(View.VISIBLE);
                limitTv.setText(activityDetail.getSaleLimitDesc());
            }
            countText.setText(buyCount + "");
            attrGoodsImage = (ImageView) inflate.findViewById(R.id.iv_attr_pannel_goods_img);
            attrPriceText = (TextView) inflate.findViewById(R.id.tv_attr_pannel_goods_price);
            selectedAttrText = (TextView) inflate.findViewById(R.id.tv_selected_attr);
            // A new popup always starts with no chosen SKU and an empty selection, so attribute
            // events rebuild the choice from scratch for this mode.
            sku = "";
            selectedAttrs.clear();

            // Records the mode this popup is built for. Every assignment to actionState in this
            // class is followed by a call here, so the mode read by the button handlers matches
            // the mode the popup was built with.
            selectedIndex = actionState;
            // Modes 0, 2 and 3 get a single confirm button. Modes 1 and 4 get a buy-now button
            // and, unless the product is cross-border, an add-to-cart button.
            if (actionState == 0 || actionState == 2 || actionState == 3) {
                btn.setText("确定");
                addCart.setVisibility(View.GONE);
            } else if (actionState == 1 || actionState == 4) {
                //立即购买
                btn.setText("立即购买");
                if (activityDetail.getIsCrossBorder() == 1) {
                    //跨境商品
                    addCart.setVisibility(View.GONE);
                } else {
                    addCart.setVisibility(View.VISIBLE);
                }
            }
            attrPopup = DialogUtils.showBottomPopup(activity, inflate, Gravity.BOTTOM);
            // When isSerial is 0 there is no attribute choice to make. The activity's own SKU and
            // image are used directly, and for modes 0 and 1 its group-buy price is requested at
            // once.
            if (activityDetail.getActivityInfo().getIsSerial() == 0) {
                sku = activityDetail.getActivityInfo().getSku();
                ImageLoader.loadImage(activity, activityDetail.getActivityInfo().getImgUrl(), attrGoodsImage);
                selectedAttrText.setVisibility(View.GONE);
                if (actionState == 1 || actionState == 0) {
                    presenter.loadGrouponSkuInfo("" + activityDetail.getActivityInfo().getId(), sku);
                }
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button dismisses the popup before validating, so a failed check shows
                    // its toast with the popup already closed.
                    attrPopup.dismiss();
                    if (actionState == 0) {
                        //确定
                        if (TextUtils.isEmpty(sku)) {
                            ToastUtil.show("您选择的商品暂时无货！");
                            return;
                        }
                        // Eligibility is checked first. onJoinFlagLoaded continues to
                        // initSubmitOrder only when the flag is "1". selectedInstance must have
                        // been set by a join event.
                        presenter.loadJoinFlag("" + activityDetail.getActivityInfo().getId(), "" + selectedInstance.getInstanceId());
                    }
                    if (actionState == 3) {
                        //确定
                        if (TextUtils.isEmpty(sku)) {
                            ToastUtil.show("您选择的商品暂时无货！");
                            return;
                        }
                        // The promotion id and type default to 0 when no gift promotion has been
                        // loaded.
                        long curPromId = 0;
                        int promType = 0;
                        if (null != giftPromotion) {
                            curPromId = giftPromotion.getPromActivityId();
                            promType = giftPromotion.getPromType();
                        }
                        ApiRequests.getInstance().addCartItem(sku, "", buyCount, curPromId, promType, new
                                ResponseObserver() {
                                    @Override
                                    protected void onResponse(ApiResponse response) {
                                        super.onResponse(response);
                                        // The listener is optional; when set, it is notified after
                                        // each successful cart add.
                                        if (cartChangedListener != null) {
                                            cartChangedListener.onCartChanged();
                                        }
                                        ToastUtil.show("已加入购物车");
                                    }

                                    @Override
                                    protected void showMessage(String msg) {
                                        ToastUtil.show(msg);
                                    }
                                });
                    }
                    if (actionState == 1 || actionState == 2 || actionState == 4) {
                        //立即购买
                        if (!isVip()) return;
                        if (TextUtils.isEmpty(sku)) {
                            ToastUtil.show("请选择商品属性！");
                            return;
                        }
                        // The normal-order route continues in the presenter, and onBuyChecked is
                        // the callback that opens the confirm page.
                        presenter.loadSubmitOrder(sku, buyCount);
                    }
                }
            });
            addCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attrPopup.dismiss();
                    // The add-to-cart button checks for a resolved SKU before the isVip gate, the
                    // reverse of the buy-now order above.
                    if (TextUtils.isEmpty(sku)) {
                        ToastUtil.show("您选择的商品暂时无货！");
                        return;
                    } else {
                        if (!isVip()) return;
                        long curPromId = 0;
                        int promType = 0;
                        if (null != giftPromotion) {
                            curPromId = giftPromotion.getPromActivityId();
                            promType = giftPromotion.getPromType();
                        }
                        ApiRequests.getInstance().addCartItem(sku, "", buyCount, curPromId, promType, new
                                ResponseObserver() {
                                    @Override
                                    protected void onResponse(ApiResponse response) {
                                        super.onResponse(response);
                                        if (cartChangedListener != null) {
                                            cartChangedListener.onCartChanged();
                                        }
                                        ToastUtil.show("已加入购物车");
                                    }

                                    @Override
                                    protected void showMessage(String msg) {
                                        ToastUtil.show(msg);
                                    }
                                });
                    }
                }
            });
            inflate.findViewById(R.id.iv_attr_pannel_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityDetail != null) {
                        // Backing out resets the quantity to the lower limit, so the next showing
                        // of the popup starts from it.
                        buyCount = activityDetail.getLowerBuynumLimit();
                    }
                    attrPopup.dismiss();
                }
            });
            TextView addBtn = (TextView) inflate.findViewById(R.id.btn_shopcart_add);
            TextView minusBtn = (TextView) inflate.findViewById(R.id.btn_shopcart_sub);
            minusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count never drops below the lower limit. For example, with a limit of 2
                    // and a count of 2, the tap leaves 2 and shows the minimum-quantity toast.
                    if (buyCount > activityDetail.getLowerBuynumLimit()) {
                        buyCount -= 1;
                        countText.setText(buyCount + "");
                    } else {
                        ToastUtil.show(String.format("%s件起售", activityDetail.getLowerBuynumLimit()));
                    }
                }
            });
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ceiling is 99 unless the activity sets a positive maximum. For example,
                    // with a maximum of 5 and a count of 5, the count stays 5 and the per-order
                    // limit toast shows 5.
                    int max = 99;
                    if (activityDetail.getMaxBuynumLimit() > 0) {
                        max = activityDetail.getMaxBuynumLimit();
                    }
                    if (buyCount < max) {
                        buyCount += 1;
                    } else {
                        buyCount = max;
                        ToastUtil.show(String.format("单次限购%s件", max));
                    }
                    countText.setText(buyCount + "");
                }
            });
            // Preselects the attribute values of the SKU equal to the activity's default SKU. The
            // loop stops at the first such SKU that has an attribute list.
            List<AttrListBean> selectedList = new ArrayList<>();
            if (activityDetail.getSkuList() != null) {
                for (SkuListBean skuListBean : activityDetail.getSkuList()) {
                    if (skuListBean.getSku().equals(activityDetail.getActivityInfo().getSku())) {
                        if (skuListBean.getAttrList() != null) {
                            selectedList.addAll(skuListBean.getAttrList());
                            break;
                        }
                    }
                }
            }
            RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_groupon_attr_list);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
            // Without serial attributes no adapter is set, so the list stays empty.
            if (activityDetail != null && activityDetail.getSerialAttrList() != null) {
                attrsAdapter = new GoodsInfoAttrsAdapter(activity, activityDetail.getSerialAttrList(), selectedList);
                recyclerView.setAdapter(attrsAdapter);
            }
        } else {
            ((TextView) attrPopup.getContentView().findViewById(R.id.tv_shopcart_num)).setText(buyCount + "");
            attrPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private CartChangeListener cartChangedListener;

    /**
     * Optional listener called after a successful cart add from either popup button.
     */
    public void setCartChangeListener(CartChangeListener cartChangedListener) {
        this.cartChangedListener = cartChangedListener;
    }

    private ConvenientBanner banner;
    private TextView commentCountText;
    private ImageView countryImage;
    private TextView countryText;
    private TextView taxText;
    private TextView freeShippingText;
    private TextView returnPolicyText;
    private TextView warehouseText;
    private LinearLayout crossBorderPanel;
    /**
     * Banner image URLs. The list is filled on bind, and setupBanner and the preview read it.
     */
    public ArrayList<String> imageUrls;
    private GrouponInstanceBean selectedInstance;
    /**
     * Selected SKU code; "" means no SKU is resolved. The cart, order and tracking calls use it.
     */
    private String sku;
    private NormalGoodsBean normalGoods;
    private String groupActivityId;
    private View detailPicLine;

    /**
     * Last gift promotion loaded. Its id and type are sent with cart additions, and zeros are sent
     * when it is null.
     */
    private GiftPromotionBean giftPromotion;

    public String salesCommission;

    public String priceStr;

    /**
     * Fills the page from one detail bean and starts the follow-up loads: instances, first page of
     * comments and gift promotion. It then resets the quantity and opens the detail tab. A null
     * bean is ignored.
     */
    private void bindActivityDetail(GrouponActivityDetailBean detail) {
        if (detail == null) return;
        priceStr = detail.getActivityInfo().getPriceStr();
        setPanelVisible(true);
        // The URL list is cleared before refilling, so a rebind does not duplicate banner pages.
        imageUrls.clear();
        for (GrouponActivityDetailBean.ImgListBean imgListBean : detail.getImgList()) {
            imageUrls.add(imgListBean.getPicUrl());
        }
        setupBanner();
        // activityDetail is assigned only after the banner is set up, and the cross-border and
        // later checks read it.
        activityDetail = detail;

        // if cross border   invisible or visible thus
        if (activityDetail.getIsCrossBorder() == 1) {
            crossBorderPanel.setVisibility(View.VISIBLE);
            countryText.setText(activityDetail.getCountryName());
            ImageLoader.loadImage(activity, activityDetail.getCountryImgUrl(), countryImage);
            if (TextUtils.isEmpty(activityDetail.getTaxDesc())) {
                taxText.setVisibility(View.GONE);
            } else {
                taxText.setVisibility(View.VISIBLE);
                taxText.setText(activityDetail.getTaxDesc());
            }
            if (TextUtils.isEmpty(activityDetail.getCustomsType())) {
                warehouseText.setVisibility(View.GONE);
            } else {
                warehouseText.setVisibility(View.VISIBLE);
                warehouseText.setText(activityDetail.getCustomsType());
            }
        }
        // Countdown length is the activity end time minus the server timestamp in the bean, or the
        // start time minus that timestamp while progress is 0. For example, a timestamp of
        // 10:00:00 and an end of 12:00:00 gives 7,200,000 ms. If a date fails to parse, curTime
        // stays 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long curTime = 0;
        try {
            Date endTime = format.parse(detail.getActivityInfo().getEndTime());
            Date currentTime = format.parse(detail.timestamp);
            if (detail.getActivityInfo().getProgress() == 0) {
                endTime = format.parse(detail.getActivityInfo().getStartTime());
            }
            curTime = endTime.getTime() - currentTime.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (activityDetail.getIsFreightFree() == 1) {
            freeShippingText.setVisibility(View.VISIBLE);
        } else {
            freeShippingText.setVisibility(View.GONE);
        }
        // The no-returns notice with icon appears unless the product allows returns and is not
        // cross-border; in that case the view is shown with its layout text.
        if (activityDetail.getCanReturnChange() == 1) {
            if (activityDetail.getIsCrossBorder() == 1) {
                // 不支持7天无理由退换货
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
            // 不支持7天无理由退换货
            returnPolicyText.setText("不支持7天无理由退换货");
            Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_notice_deepgrey12);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            returnPolicyText.setCompoundDrawables(drawable, null, null, null);
        }
        salesCommission = detail.getActivityInfo().getSalesCommissionStr();
        // The countdown computed above and the mode value 1 are passed together with the price
        // strings and the lower buy limit.
        priceTimeView.bindGroupData(detail.getActivityInfo().getSuccessUserLimit(), priceStr, detail.getActivityInfo().getNormalPriceStr(), detail.getActivityInfo().getSalesCommissionStr(), curTime, 1, detail.getLowerBuynumLimit());
        // The rule text is shown only for logged-in users, with the commission string filled into
        // the resource format.
        if (UserManager.getInstance().isLogin()) {
            rullText.setVisibility(View.VISIBLE);
            rullText.setText(String.format(getString(R.string.groupon_rull_4), "" + salesCommission));
        }
        // Progress 0, 1 and 2 map to panel states 0, 1 and 3 respectively.
        if (detail.getActivityInfo().getProgress() == 0) {
            priceTimeView.setPannelState(0);
        } else if (detail.getActivityInfo().getProgress() == 1) {
            priceTimeView.setPannelState(1);
        } else if (detail.getActivityInfo().getProgress() == 2) {
            priceTimeView.setPannelState(3);
        }
        ContextCompat.getDrawable(activity, R.drawable.dot_c_999999);
        // With a subtitle the title reads "subtitle · name", and the subtitle part is bolded. For
        // example, "New" and "Tea" give "New · Tea" with characters 0 to 3 in bold.
        String currentTitle;
        if (!TextUtils.isEmpty(detail.getProductSubTitle())) {
            currentTitle = detail.getProductSubTitle() + " · " + detail.getProductCname();
        } else

        {
            currentTitle = detail.getProductCname();
        }
        SpannableString spannableString = new SpannableString(currentTitle);
        if (!TextUtils.isEmpty((detail.getProductSubTitle()))) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, detail.getProductSubTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Badge choice depends on the cross-border flag and on whether the activity id is
        // positive. The helper branches receive spannableString.toString(), which is plain text,
        // so the bold span reaches the view only in the final branch.
        if (detail.getActivityInfo() != null && detail.getIsCrossBorder() == 1 && detail.getActivityInfo().getId() > 0) {
            StringHelper.setStatusTextWithTwo(true, true, "" + detail.getActivityInfo().getSuccessUserLimit(), spannableString.toString(), titleText);
        } else if (detail.getIsCrossBorder() == 1) {
            StringHelper.setStatusTextWithTwo(true, false, "", spannableString.toString(), titleText);
        } else if (detail.getActivityInfo() != null && detail.getActivityInfo().getId() > 0) {
            StringHelper.setStatusTextWithTwo(false, true, "" + detail.getActivityInfo().getSuccessUserLimit(), spannableString.toString(), titleText);
        } else {
            titleText.setText(spannableString);
        }
        presenter.loadGrouponInstances("" + detail.getActivityInfo().getId());
        presenter.loadComments(1, activityDetail.getSpuCode());
        presenter.loadGiftPromotion(activityDetail.getActivityInfo().getSku());
        // Quantity starts at the activity's lower limit rather than 1.
        buyCount = activityDetail.getLowerBuynumLimit();
        showDetailTab();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Instances are reloaded each time the page resumes, so the list reflects groups opened or
        // joined elsewhere. This happens only once a detail with a positive id is bound.
        if (activityDetail != null && activityDetail.getActivityInfo().getId() > 0) {
            presenter.loadGrouponInstances("" + activityDetail.getActivityInfo().getId());
        }
    }

    /**
     * Switches between the group-buy panels and the normal-goods panels. The parameter shadows the
     * field of the same name and does not change it.
     */
    private void setPanelVisible(boolean isGroupon) {
        if (isGroupon) {
            priceTimeView.setVisibility(View.VISIBLE);
            instancePanel.setVisibility(View.VISIBLE);
            rulesLayout.setVisibility(View.VISIBLE);
            currentGoodsLayout.setVisibility(View.GONE);
            normalPricePanel.setVisibility(View.GONE);

            detailPicLine.setVisibility(View.GONE);
        } else {
            priceTimeView.setVisibility(View.GONE);
            instancePanel.setVisibility(View.GONE);
            rulesLayout.setVisibility(View.GONE);
            currentGoodsLayout.setVisibility(View.VISIBLE);
            normalPricePanel.setVisibility(View.VISIBLE);

            detailPicLine.setVisibility(View.VISIBLE);
        }
    }

    private void setupBanner() {
        // The page counter starts at "1/N". The page listener updates it to position + 1, so
        // position 2 of 5 reads "3/5".
        bannerPageText.setText("1/" + imageUrls.size());
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerImageHolder(Glide.with(GrouponBaseInfoFragment.this));
            }
        }, imageUrls);
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                bannerPageText.setText((position + 1) + "/" + imageUrls.size());
            }
        });
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 预览图片轮播
                Rect originRect = new Rect();
                // Every preview item gets the same origin rectangle: the banner's visible bounds
                // at the time of the tap.
                if (banner != null) {
                    banner.getGlobalVisibleRect(originRect);
                }
                List<UserViewInfo> images = new ArrayList<>();
                for (String url : imageUrls) {
                    images.add(new UserViewInfo(url, originRect));
                }
                ImagePreviewBuilder.from(getActivity())
                        .setData(images)
                        .setCurrentIndex(position)
                        .setShowDownload(false)
                        .setFullscreen(true)
                        .setType(ImagePreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });
    }

    /**
     * Builds a centred popup over a list of three empty objects. The height cap at dp_250 applies
     * only above 5 items and the note only above 10, so with three items neither branch runs.
     */
    private void showGroupUsersPopup() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.popup_goods_group_users, null);
        RecyclerView recyclerView = inflate.findViewById(R.id.popup_list_group_users);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        List<Object> tmpData = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            tmpData.add(new Object());
        }
        if (tmpData.size() > 5) {
            if (tmpData.size() > 10) {
                inflate.findViewById(R.id.popup_group_note).setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.dp_250);
            recyclerView.setLayoutParams(layoutParams);
        }
        recyclerView.setAdapter(new BaseAdapter<Object>(tmpData, activity) {
            @Override
            public int getItemCount() {
                return data.size();
            }

            @Override
            protected int setViewLayoutId() {
                return R.layout.item_popup_graoup_user;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {

            }

            @Override
            protected void onBindViewHolder(BaseAdapter.ViewHolder holder, Object data) {

            }
        });
        PopupWindow popup = DialogUtils.showBottomPopup(activity, inflate, Gravity.CENTER);
        inflate.findViewById(R.id.popup_iv_dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        inflate.findViewById(R.id.popup_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onGrouponInstancesLoaded(ArrayList<GrouponInstanceBean> data) {
        // The first item's timestamp is passed to the adapter as the current time. A null or empty
        // list hides the instance panel.
        if (data != null && data.size() > 0) {
            instancePanel.setVisibility(View.VISIBLE);
            instanceList = data;
            grouponItemAdapter.setCurrentTime(data.get(0).timestamp);
            grouponItemAdapter.setDatas(data);
        } else {
            instancePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onJoinFlagLoaded(JoinFlagBean data) {
        // Only the string "1" allows joining. It starts order initialisation with the stored SKU
        // and quantity and then sends a tracking event.
        if ("1".equals(data.getCanJoinFlag())) {
            presenter.initSubmitOrder(activityDetail.getActivityInfo().getId(), sku, buyCount);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sku", sku);
                jsonObject.put("activityId", groupActivityId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TrackerEvent.Builder()
                    .setLogEvent("2")
                    .setTrackerCode("grpprd_detail_groupbuy")
                    .setReferrer("grpprd_detail")
                    .setPageType("grpprd_detail_010")
                    .setHref("grpprd_detail_010")
                    .setDynamicValueJson(jsonObject)
                    .build().send();
        } else {
            ToastUtil.show("不具备参团资格");
        }
    }

    @Override
    public void onGrouponSkuInfoLoaded(GrouponIdSkuInfoBean data) {
        // The price label must already be built by showAttrPanel.
        attrPriceText.setText("价格：" + data.getPrice());
    }

    @Override
    public void onCouponLabelLoaded(CouponLabelBean data) {

    }

    @Override
    public void onGoodsLoaded(NormalGoodsBean data) {

    }


    @Override
    public void onOpenInstanceSuccess(OpenInstanceSuccBean bean) {
        // The instanceInfo value joins eight fields with "@": "0", the new instance id, activity
        // id, success user limit, image URL, price string, activity name and commission string.
        // For example, the first three fields for instance 7 of activity 3 read "0@7@3".
        JalvolorRouter.openRouteWithQuery("groupon_result", "instanceInfo=" + "0"
                + "@"
                + bean.getInstanceId()
                + "@"
                + activityDetail.getActivityInfo().getId()
                + "@"
                + activityDetail.getActivityInfo().getSuccessUserLimit()
                + "@"
                + activityDetail.getActivityInfo().getImgUrl()
                + "@"
                + activityDetail.getActivityInfo().getPriceStr()
                + "@"
                + activityDetail.getActivityInfo().getName() + "@" + activityDetail.getActivityInfo().getSalesCommissionStr());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sku", sku);
            jsonObject.put("activityId", groupActivityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new TrackerEvent.Builder()
                .setLogEvent("2")
                .setTrackerCode("grpprd_detail_open")
                .setReferrer("grpprd_detail_001")
                .setPageType("grpprd_detail_011")
                .setHref("grpprd_detail_011")
                .setDynamicValueJson(jsonObject)
                .build().send();
    }

    @Override
    public void onSkuPriceLoaded(SkuPriceBean data) {
        // Shows the sale price string in the popup when the price is requested in mode 1 or for
        // normal goods.
        attrPriceText.setText("价格：" + data.getSalePriceStr());
    }

    @Override
    public void onMessage(String msg) {
        // Shows the presenter's message in a dialog with confirm and cancel labels; confirming
        // does nothing further.
        DialogUtils.showTwoButtonDialog(activity, msg, activity.getResources().getString(R.string.common_confirm), activity.getResources().getString(R.string.cancel), new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
    }

    @Override
    public void onCommentsLoaded(CommentsBean data) {
        // A non-empty page fills the list and shows the total count after the label. A null or
        // empty result hides both the comment entry row and the comments panel.
        if (data != null && data.getPage() != null && data.getPage().getList() != null && data.getPage().getList().size() > 0) {
            FodderItemAdapter adapter = new FodderItemAdapter(Glide.with(this), data.getPage().getList(), 1, activity);
            commentsRecycler.setAdapter(adapter);
            commentCountText.setText(String.format(getString(R.string.source_material) + "(%s)", data.getPage().getTotalCount()));
        } else {
            findView(R.id.goods_ll_comment).setVisibility(View.GONE);
            findView(R.id.ll_comments_pannel).setVisibility(View.GONE);
        }
    }

    @Override
    public void onGiftPromotionLoaded(GiftPromotionBean data) {
        // Stored for later cart additions; a null result clears the previous promotion.
        giftPromotion = data;
    }

    @Override
    public void onRemindLoaded(RemindBean data) {
        ToastUtil.show(data.getResultMsg());
        // The local flag is flipped only after the server reply, so "0" becomes "1" and the
        // reverse. When the new value is "1", calendar access is requested to add the reminder.
        remindFlag = "1".equals(remindFlag) ? "0" : "1";
        EventMessage message = new EventMessage();
        message.code = EventCodes.GROUPON_REMIND_CHANGED;
        EventBus.getDefault().post(message);
        if ("1".equals(remindFlag)) {
            requestCalendarPermission();
        }
    }

    /**
     * This presenter callback opens the normal-order confirm page (orderType 6).
     */
    @Override
    public void onBuyChecked() {
        gotoNormalOrderConfirm();
    }

    @Override
    public void onJoinReady() {
        gotoGrouponOrderConfirm();
    }

    private void gotoNormalOrderConfirm() {
        // Normal order confirmation passes the quantity, SKU and page id without an instance id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("isGroupon", isGroupon);
        params.put("quantity", buyCount);
        params.put("orderType", 6);
        params.put("skuCode", sku);
        params.put("last_page_id", "grpprd_detail_007");
        JalvolorRouter.openRouteWithParams(activity, "order_confirm", params);
    }

    private void gotoGrouponOrderConfirm() {
        // Group-buy confirmation uses order type 5 and needs selectedInstance to be set by a join
        // event, since its instance id is read without a null check.
        HashMap<String, Object> params = new HashMap<>();
        params.put("isGroupon", isGroupon);
        params.put("quantity", buyCount);
        params.put("orderType", 5);
        params.put("skuCode", sku);
        params.put("instanceId", selectedInstance.getInstanceId());
        params.put("grouponActivityId", activityDetail.getActivityInfo().getId());
        JalvolorRouter.openRouteWithParams(activity, "order_confirm", params);
    }

    @Override
    public void initView() {

    }

    private void onInitComplete() {
    }

}
