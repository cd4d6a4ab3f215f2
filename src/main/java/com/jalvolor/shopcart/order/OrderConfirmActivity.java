/*
 * Drives the order confirmation screen. It reads the order parameters from the launching intent,
 * asks ConfirmOrderPresenter to price the order, and renders the returned ConfirmOrderBean:
 * address, goods, invoice, coupon, amounts and the cross-border identity section. Picking an
 * address, invoice, coupon or gifts stores the choice in a field and calls requestConfirmOrder
 * again, so every request carries the whole current selection (addressId, invoiceId, couponId,
 * giftParams). Coupon picks arrive over EventBus, while address, invoice and identity-upload
 * results come back through onActivityResult. Submitting checks the address and identity, calls
 * presenter.submitOrder and sends a tracker event; onOrderSubmitted then posts ORDER_SUBMITTED and
 * closes the screen.
 */
package com.jalvolor.shopcart.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopcart.R;
import com.jalvolor.shopcart.adapter.ChooseGiftAdapter;
import com.jalvolor.shopcart.adapter.OrderGoodAdapter;
import com.jalvolor.shopcart.presenter.ConfirmOrderPresenter;
import com.jalvolor.shopcart.bean.ChangePromGiftsInputParamBean;
import com.jalvolor.shopcart.bean.ConfirmOrderBean;
import com.jalvolor.shopcart.bean.ShopCartV2Bean;
import com.jalvolor.shopcart.callback.ConfirmOrderView;
import com.jalvolor.taipulibrary.adapter.GoodsCouponAdapter;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.GiftPoolBean;
import com.jalvolor.taipulibrary.bean.GoodsCouponBean;
import com.jalvolor.taipulibrary.bean.MyCouponBean;
import com.jalvolor.taipulibrary.bean.UserAddressBean;
import com.jalvolor.taipulibrary.bean.UserInvoiceBean;
import com.jalvolor.taipulibrary.bean.VerifyBean;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.view.DividerLine;
import com.jalvolor.taipulibrary.view.SimpleCellLinearLayout;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认
 */
@Router(
        value = "order_confirm",
        stringParams = {"skuCode", "last_page_id"},
        intParams = {"orderType", "quantity", "activityType", "promotionType"},
        longParams = {"grouponActivityId", "instanceId", "activityId", "promotionId"},
        booleanParams = {"isGroupon"}
)
public class OrderConfirmActivity extends BaseActivity<ConfirmOrderPresenter> implements View.OnClickListener, ConfirmOrderView {
    private ImageView couponRightArrow;
    private ImageView redBagRightArrow;
    private TextView tvTax;
    private View taxContainer;
    private View couponReduceContainer;
    private TextView couponReduceValue;
    private TextView tvPriceSub;
    private TextView tvPay;
    private TextView tvPriceSave;
    private TextView tvTagIsDefault;
    private Button submitButton;
    // Backing list handed to OrderGoodAdapter in initView, so showGoods refills it in place
    // instead of replacing it.
    private ArrayList goodsList;
    private OrderGoodAdapter orderGoodAdapter;
    private String remark;
    private boolean isGroupon;
    private boolean isAbroad;
    // Coupon the server applied in the last showConfirmOrder response; only its id and amount
    // strings are read.
    private ConfirmOrderBean.UserCouponVBean userCoupon;
    private int orderType;
    private String skuCode;
    private int quantity;
    // Payable amount string from the last showConfirmOrder response, passed to the invoice page as
    // invoice_price.
    private String totalPaidAmount;
    private long grouponActivityId;
    private long instanceId;
    private long activityId;
    private int activityType;
    private long promotionId;
    private int promotionType;

    // Created in showCoupons; dismissed by the close button, by a COUPON_USE_NOW event and by
    // onCouponReceived.
    private PopupWindow couponPopup;
    // Backing list shared with couponAdapter; showCoupons clears and refills it before showing the
    // popup.
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> couponList;
    private GoodsCouponAdapter couponAdapter;

    // Created in showGiftPool and dismissed by its close or confirm button; showCounts updates the
    // popup only while it is showing.
    private PopupWindow giftPopup;
    private TextView giftSelectedCount;
    // Backing list shared with giftAdapter; showGiftPool refills it from the gift pool.
    private List<GiftPoolBean.GiftPoolItemBean> giftList;
    private ChooseGiftAdapter giftAdapter;

    private View authenticationContainer;
    private SimpleCellLinearLayout identifyNumber;
    private TextView authenticationSave;

    private View authenticationModifyContainer;
    private TextView identifyNumberModify;
    private View authenticationModify;
    private View authenticationDone;

    // Latest server response, kept for needsGlobalIdentity and showIdentityDialog, which run after
    // rendering.
    private ConfirmOrderBean confirmOrder;
    private View globalShoppingNoticeContainer;
    private CheckBox globalShoppingNoticeCheckbox;
    private View globalShoppingNotice;
    private ConfirmOrderBean.InvoiceVOBean invoice;
    // Set to true when the server returns a certificate number that is not yet authenticated, so
    // the save button sends optype 2 (modify) instead of 1.
    private boolean identityModify = false;
    // Identity id sent with submitOrder; reset to -10 whenever an abroad response has no identity
    // id.
    private long globalIdentityId = -10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void initPresenter() {
        presenter = new ConfirmOrderPresenter(this);
    }

    // Copies the router parameters into fields. A missing skuCode becomes an empty string, a
    // missing orderType becomes 7, and every other number defaults to 0.
    private void readIntent() {
        skuCode = getIntent().getStringExtra("skuCode");
        if (TextUtils.isEmpty(skuCode)) {
            skuCode = "";
        }
        Intent intent = getIntent();
        orderType = intent.getIntExtra("orderType", 7);
        quantity = intent.getIntExtra("quantity", 0);
        grouponActivityId = intent.getLongExtra("grouponActivityId", 0);
        instanceId = intent.getLongExtra("instanceId", 0);
        isGroupon = intent.getBooleanExtra("isGroupon", false);
        activityId = intent.getLongExtra("activityId", 0);
        activityType = intent.getIntExtra("activityType", 0);
        promotionId = intent.getLongExtra("promotionId", 0);
        promotionType = intent.getIntExtra("promotionType", 0);
        // getStringExtra can return null here, which replaces the field's empty-string
        // initializer; later checks use constant.equals(lastPageId) and TextUtils.isEmpty, so null
        // is handled.
        lastPageId = intent.getStringExtra("last_page_id");
    }

    @Override
    public void initView() {
        // Must run first, because orderType, promotionId and promotionType are handed to
        // OrderGoodAdapter further down.
        readIntent();
        // Registration is paired with the unregister call in onDestroy; it lets onEventMainThread
        // receive the coupon choice.
        EventBus.getDefault().register(this);



        couponList = new ArrayList<>();
        couponAdapter = new GoodsCouponAdapter(couponList, 2);

        giftList = new ArrayList<>();

        authenticationContainer = findViewById(R.id.authentication_container);
        // Both identity sections start hidden; showConfirmOrder decides which one is visible once
        // the order is priced.
        authenticationContainer.setVisibility(View.GONE);

        identifyNumber = (SimpleCellLinearLayout) findViewById(R.id.identify_number);

        authenticationSave = (TextView) findViewById(R.id.authentication_save);
        authenticationSave.setOnClickListener(this);

        // Keeps the identity save button enabled only while the ID field holds at least one
        // character.
        identifyNumber.getCell_et().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence == null || charSequence.length() == 0) {
                    authenticationSave.setEnabled(false);
                } else {
                    authenticationSave.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        authenticationModifyContainer = findViewById(R.id.authentication_modify_container);
        authenticationModifyContainer.setVisibility(View.GONE);

        identifyNumberModify = (TextView) findViewById(R.id.identify_number_modify);

        authenticationModify = findViewById(R.id.authentication_modify);
        authenticationModify.setOnClickListener(this);
        authenticationModify.setVisibility(View.GONE);

        authenticationDone = findViewById(R.id.authentication_done);
        authenticationDone.setVisibility(View.GONE);

        // The adapter gets the presenter as a WeakHolder, so gift selections inside the popup go
        // back through the presenter (showCounts is one of its callbacks).
        giftAdapter = new ChooseGiftAdapter(this, giftList, (WeakHolder) presenter, 2);

        addressLayout = (LinearLayout) findViewById(R.id.order_ll_address);
        noAddressText = (TextView) findViewById(R.id.order_tv_no_address);

        haveAddressLayout = (LinearLayout) findViewById(R.id.order_ll_have_address);
        nameText = (TextView) findViewById(R.id.order_tv_name);
        phoneText = (TextView) findViewById(R.id.order_tv_phone);
        addressText = (TextView) findViewById(R.id.order_tv_address);
        goodsRecyclerView = (RecyclerView) findViewById(R.id.order_good_list);
        tvTagIsDefault = (TextView) findViewById(R.id.tv_tag_is_default);
        crossBorderEdit = (EditText) findViewById(R.id.order_et_cross_border);

        globalShoppingNoticeContainer = findViewById(R.id.global_shopping_notice_container);
        globalShoppingNoticeCheckbox = (CheckBox) findViewById(R.id.global_shopping_notice_checkbox);
        // Ticking the notice enables submit and unticking disables it; showConfirmOrder sets
        // submit enabled again on each response whatever the checkbox state.
        globalShoppingNoticeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                submitButton.setEnabled(b);
            }
        });

        globalShoppingNotice = findViewById(R.id.global_shopping_notice);
        globalShoppingNotice.setOnClickListener(this);
        invoiceLayout = (RelativeLayout) findViewById(R.id.order_rl_invoice);
        invoiceText = (TextView) findViewById(R.id.order_tv_invoice);
        invoiceTitleText = (TextView) findViewById(R.id.order_tv_invoice_title);
        couponLayout = (RelativeLayout) findViewById(R.id.order_rl_coupon);
        couponRightArrow = (ImageView) findViewById(R.id.coupon_usable_right);
        couponUsableText = (TextView) findViewById(R.id.order_tv_coupon_usable);
        redBagLayout = (RelativeLayout) findViewById(R.id.order_rl_red_bag);
        redBagUsableText = (TextView) findViewById(R.id.order_tv_red_bag_usable);
        redBagRightArrow = (ImageView) findViewById(R.id.coupon_bag_right);
        totalPriceText = (TextView) findViewById(R.id.order_tv_total_price);
        freightText = (TextView) findViewById(R.id.order_tv_freight);
        tvTax = (TextView) findViewById(R.id.order_tv_tax);
        taxContainer = findViewById(R.id.order_tax_container);
        couponReduceContainer = findViewById(R.id.coupon_reduce_container);
        couponReduceValue = (TextView) findViewById(R.id.coupon_reduce_value);
        tvPriceSub = (TextView) findViewById(R.id.order_tv_price_sub);
        tvPay = (TextView) findViewById(R.id.order_tv_pay);
        tvPriceSave = (TextView) findViewById(R.id.order_tv_price_save);
        submitButton = (Button) findViewById(R.id.order_submit);

        invoiceLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        redBagLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        goodsList = new ArrayList<>();
        orderGoodAdapter = new OrderGoodAdapter(goodsList, presenter, orderType, promotionId, promotionType);
        // Sets the adapter's enabled flag to false before it is attached.
        orderGoodAdapter.enabled = false;
        goodsRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        DividerLine dividerLine = new DividerLine();
        dividerLine.setColor(getResources().getColor(R.color.main_bg));
        // Goods rows are separated by a 1dp line in the main background colour.
        dividerLine.setSize(DensityUtil.dp2px(1.0F));
        goodsRecyclerView.addItemDecoration(dividerLine);
        goodsRecyclerView.setAdapter(orderGoodAdapter);
    }

    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {
        // a coupon was chosen for this order
        if (eventMessage.code == EventCodes.COUPON_USE_NOW) {
            couponPopup.dismiss();
            String target = eventMessage.target;
            if (target != null) {
                try {
                    couponId = Long.parseLong(target);
                } catch (NumberFormatException nfe) {
                }
            }
            requestConfirmOrder();
        }
    }

    // Single entry point for re-pricing. It always sends the full current selection, so every
    // change path (address, invoice, coupon, gifts, identity) ends here rather than sending only
    // the changed value.
    private void requestConfirmOrder() {
        presenter.loadConfirmOrder(orderType, grouponActivityId, skuCode, quantity, addressId, invoiceId, couponId, activityId, activityType, promotionId, promotionType, giftParams);
    }
    @Override
    public void reload() {
        // Re-prices with the current selection unchanged.
        requestConfirmOrder();
    }

    private LinearLayout addressLayout;
    private TextView noAddressText;

    private LinearLayout haveAddressLayout;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;

    private RecyclerView goodsRecyclerView;

    private EditText crossBorderEdit;

    private RelativeLayout invoiceLayout;
    private TextView invoiceText;
    private TextView invoiceTitleText;

    private RelativeLayout couponLayout;
    private TextView couponUsableText;

    private RelativeLayout redBagLayout;
    private TextView redBagUsableText;

    private TextView totalPriceText;
    private TextView freightText;

    @Override
    public void initData() {
        // Loading is shown before the first pricing request; later selection-driven requests reuse
        // requestConfirmOrder.
        showLoading();
        requestConfirmOrder();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.order_rl_invoice) {
            // 跳转发票
            if (!isAbroad) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("invoice_price", totalPaidAmount);
                if (invoice != null
                        && invoice.invoiceTitleType != null) {
                    params.put("invoice_title_type_default", invoice.invoiceTitleType);
                }

                JalvolorRouter.openRouteForResult(this, "invoice", params, CHOOSE_INVOICE_REQUEST_CODE);
            }
        } else if (id == R.id.order_rl_coupon) {
            ViewUtils.debounceClick(couponLayout);
            // Fetches the coupon list for this SKU and promotion; the answer arrives in
            // showCoupons.
            presenter.loadCoupons(skuCode, quantity, activityId, activityType, promotionId, promotionType, orderType);
        } else if (id == R.id.order_rl_red_bag) {
            ToastUtil.show("红包");
        } else if (id == R.id.order_submit) {
            ViewUtils.debounceClick(submitButton);
            // Both the initial -10 and the -1 that showConfirmOrder sets when no address is
            // returned stop submission here.
            if (addressId < 0) {
                ToastUtil.show("请选择收货地址");
                return;
            }
            // For abroad orders the check reads the read-only certificate text that
            // showConfirmOrder filled, not the editable field, and requires at least 18
            // characters; a 15-character number, for example, is rejected.
            if (isAbroad) {
                if (identifyNumberModify.getText().length() == 0) {
                    ToastUtil.show("请先填写收货人的身份证号码~");
                    return;
                }
                if (identifyNumberModify.getText().length() < 18) {
                    ToastUtil.show("身份证号码错误，请重新填写~");
                    return;
                }
            }
            // Customs types 2 and 3 need a highly verified identity; without one, the upload
            // dialog is shown and submission stops.
            if (needsGlobalIdentity()) {
                showIdentityDialog();
                return;
            }
            showLoading();
            // 提交订单
            presenter.submitOrder(grouponActivityId, instanceId, orderType, skuCode, quantity, addressId + "", invoiceId, couponId, globalIdentityId, isAbroad, activityId, activityType, promotionId, promotionType, giftParams);

            JSONObject object = new JSONObject();
            try {
                // skuString is the comma-joined SKU list that showConfirmOrder builds only when
                // lastPageId is non-empty; otherwise the event carries no sku.
                if (!TextUtils.isEmpty(skuString)) object.put("sku", skuString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Chooses the tracker codes from the referring page id. An unknown or null lastPageId
            // falls through to the same codes as the first branch.
            if ("prd_detail_005".equals(lastPageId)) {
                new TrackerEvent.Builder().setLogEvent("2").setTrackerCode("prd_pay").setReferrer("prd_detail_005").setPageType("prd_pay_001").setHref("prd_pay_001").setDynamicValueJson(object).build().send();
            } else if ("grpprd_detail_005".equals(lastPageId)) {
                new TrackerEvent.Builder().setLogEvent("3").setTrackerCode("grpprd_pay").setReferrer("grpprd_detail_005").setPageType("grpprd_pay_001").setHref("grpprd_pay_001").setDynamicValueJson(object).build().send();
            } else if ("prd_detail_007".equals(lastPageId)) {
                new TrackerEvent.Builder().setLogEvent("2").setTrackerCode("prd_detail_buy").setReferrer("prd_detail_007").setPageType("prd_detail_008").setHref("prd_detail_008").setDynamicValueJson(object).build().send();
            } else if ("limitprd_detail_buy".equals(lastPageId)) {
                new TrackerEvent.Builder().setLogEvent("2").setTrackerCode("limitprd_order").setReferrer("limitprd_detail_buy").setPageType("limitprd_pay_001").setHref("limitprd_pay_001").setDynamicValueJson(object).build().send();
            } else if ("grpprd_detail_007".equals(lastPageId)) {
                new TrackerEvent.Builder().setLogEvent("2").setTrackerCode("grpprd_pay").setReferrer("grpprd_detail_007").setPageType("grpprd_pay_001").setHref("grpprd_pay_001").setDynamicValueJson(object).build().send();
            } else {
                new TrackerEvent.Builder().setLogEvent("2").setTrackerCode("prd_pay").setReferrer("prd_detail_005").setPageType("prd_pay_001").setHref("prd_pay_001").setDynamicValueJson(object).build().send();
            }
        } else if (id == R.id.order_ll_address) {
            // The address picker returns under CHOOSE_REQUEST_CODE and onActivityResult then
            // re-prices.
            JalvolorRouter.openRouteForResult(this, "address_manager", null, CHOOSE_REQUEST_CODE);
        } else if (id == R.id.authentication_save) {
            // Applies the same address and 18-character checks as submit, but to the editable ID
            // field, before sending a verification request.
            ViewUtils.debounceClick(submitButton);
            if (addressId < 0) {
                ToastUtil.show("请选择收货地址");
                return;
            }

            if (identifyNumber.getEtText().length() == 0) {
                ToastUtil.show("请先填写收货人的身份证号码~");
                return;
            }

            if (identifyNumber.getEtText().length() < 18) {
                ToastUtil.show("身份证号码错误，请重新填写~");
                return;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("addressId", addressId);
                jsonObject.put("idCard", identifyNumber.getEtText());
                jsonObject.put("isGlobalFlag", 1);
                // optype is 2 when an unauthenticated certificate already exists (identityModify)
                // and 1 otherwise; the result comes back in showVerify.
                jsonObject.put("optype", identityModify ? 2 : 1);
                presenter.verify(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.authentication_modify) {
            // Switches from the read-only certificate view to the editable input, so the user can
            // enter a new number and save it.
            authenticationModifyContainer.setVisibility(View.GONE);
            authenticationModify.setVisibility(View.GONE);
            authenticationContainer.setVisibility(View.VISIBLE);
        } else if (id == R.id.global_shopping_notice) {
            JalvolorRouter.openPage("https://m.shop.example/customstext");
        }
    }

    private static final int CHOOSE_REQUEST_CODE = 101;
    // Negative means no address is chosen; showConfirmOrder sets -1 when the server returns none.
    private long addressId = -10;

    private static final int CHOOSE_INVOICE_REQUEST_CODE = 102;
    // -10 is sent while no invoice is selected; showConfirmOrder resets it to -10 when an invoice
    // is not mandatory and none was picked.
    private long invoiceId = -10;
    // Set only when the user returns from the invoice page; a positive value lets a non-mandatory
    // response keep the server's invoice.
    private long selectedInvoiceId = -10;

    // Keeps the last chosen or server-applied coupon; a response without a valid coupon leaves it
    // unchanged.
    private long couponId = -10;

    @Override
    public void showGoodsCoupon(GoodsCouponBean couponBean) {

    }

    @Override
    public void showCoupons(List<MyCouponBean> myCouponBeans) {
        couponList.clear();

        if (couponList == null) {
            return;
        }

        couponList.addAll(myCouponBeans);

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_goods_coupon, null);

        contentView.findViewById(R.id.popup_list_coupon_rule_label).setOnClickListener(v -> JalvolorRouter.openPage("https://m.shop.example/protocol/coupon"));

        RecyclerView couponListRecyclerView = (RecyclerView) contentView.findViewById(R.id.popup_list_coupon);

        couponListRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        couponListRecyclerView.setAdapter(couponAdapter);

        // The popup reference is stored so that the coupon event and onCouponReceived can dismiss
        // it later.
        couponPopup = DialogUtils.showBottomPopup(this, contentView, 80);

        contentView.findViewById(R.id.popup_iv_dissmiss).setOnClickListener((v) -> couponPopup.dismiss());

    }

    // Gift selection sent with every pricing and submit request, one map per gift holding skuCode
    // and quantity as strings.
    private List<Map<String, String>> giftParams = new ArrayList<>();

    @Override
    public void showGiftPool(GiftPoolBean giftPoolBean, ShopCartV2Bean.ShoppingCartItemVOsBean itemVOsBean, List<Map<String, String>> giftParamsList) {

        if (giftParams == null) {
            giftParams = new ArrayList<>();
        } else {
            giftParams.clear();
        }

        if (giftParamsList != null && giftParamsList.size() > 0) {
            giftParams.addAll(giftParamsList);
        }

        giftList.clear();

        if (giftPoolBean == null || giftPoolBean.getGiftList() == null) {
            return;
        }

        giftAdapter.setCartItem(itemVOsBean);

        giftList.addAll(giftPoolBean.getGiftList());

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_gifts, null);
        RecyclerView couponListRecyclerView = (RecyclerView) contentView.findViewById(R.id.popup_list_gift);
        couponListRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        couponListRecyclerView.setAdapter(giftAdapter);

        giftPopup = DialogUtils.showBottomPopup(this, contentView, 80);

        contentView.findViewById(R.id.popup_iv_dissmiss).setOnClickListener((v) -> giftPopup.dismiss());
        giftSelectedCount = (TextView) contentView.findViewById(R.id.popup_gift_selected_count);
        giftSelectedCount.setText(String.format("%1$d/%2$d", itemVOsBean.getGiftNum(), itemVOsBean.getMaxGiftNum()));

        contentView.findViewById(R.id.popup_gift_confirm).setOnClickListener((v) -> {

            ChangePromGiftsInputParamBean changePromGiftsInputParamBean = new ChangePromGiftsInputParamBean();
            changePromGiftsInputParamBean.setSkuCode(giftPoolBean.getSkuCode());
            changePromGiftsInputParamBean.setShopId(giftPoolBean.getShopId());

            List<ChangePromGiftsInputParamBean.ItemsBean> items = new ArrayList<>();

            if (giftParams == null) {
                giftParams = new ArrayList<>();
            } else {
                giftParams.clear();
            }

            for (GiftPoolBean.GiftPoolItemBean giftPoolItemBean : giftPoolBean.getGiftList()) {
                if (giftPoolItemBean.getSelected() == 1) {
                    ChangePromGiftsInputParamBean.ItemsBean itemsBean = new ChangePromGiftsInputParamBean.ItemsBean();
                    itemsBean.setSkuCode(giftPoolItemBean.getSku());
                    itemsBean.setShopId(giftPoolBean.getShopId());
                    itemsBean.setQuantity(1);
                    items.add(itemsBean);

                    Map<String, String> param = new HashMap<>();
                    param.put("skuCode", giftPoolItemBean.getSku());
                    param.put("quantity", "1");

                    giftParams.add(param);
                }
            }

            changePromGiftsInputParamBean.setItems(items);

            giftPopup.dismiss();
            showLoading();
            // orderType 7 changes gifts through the presenter, and orderType 6 re-prices with the
            // new giftParams. Any other orderType dismisses the popup and shows loading without
            // sending a request.
            if (7 == orderType) {
                presenter.changePromGifts(changePromGiftsInputParamBean);
            } else if (6 == orderType) {
                requestConfirmOrder();
            }
        });
    }

    @Override
    public void showCounts(int selected, int freeMax) {
        // Called during gift selection; the counter updates only while the gift popup is open.
        if (giftPopup != null && giftPopup.isShowing() && giftSelectedCount != null) {
            giftSelectedCount.setText(String.format("%1$d/%2$d", selected, freeMax));
        }
    }

    @Override
    public void showAddress(UserAddressBean userAddressBean) {

    }

    @Override
    public void showConfirmOrder(ConfirmOrderBean confirmOrderBean) {

        if (6 == orderType
                && confirmOrderBean != null && confirmOrderBean.saleOrderItemVOs != null
                && confirmOrderBean.saleOrderItemVOs.size() == 1) {
            List<ShopCartV2Bean.ShoppingCartItemVOsBean> giftList = confirmOrderBean.saleOrderItemVOs.get(0).getGifts();

            if (giftParams == null) {
                giftParams = new ArrayList<>();
            } else {
                giftParams.clear();
            }

            if (giftList != null && giftList.size() > 0) {

                for (ShopCartV2Bean.ShoppingCartItemVOsBean shoppingCartItemVOsBean : giftList) {
                    Map<String, String> param = new HashMap<>();
                    param.put("skuCode", shoppingCartItemVOsBean.getSkuCode());
                    param.put("quantity", String.valueOf(shoppingCartItemVOsBean.getQuantity()));
                    giftParams.add(param);
                }
            }
        }

        isAbroad = confirmOrderBean.abroadSku;
        confirmOrder = confirmOrderBean;

        // Abroad orders show tax and the customs notice, and enable submit even if the notice
        // checkbox is unticked.
        if (isAbroad) {
            taxContainer.setVisibility(View.VISIBLE);
            submitButton.setEnabled(true);
            globalShoppingNoticeContainer.setVisibility(View.VISIBLE);
            if (confirmOrderBean.userGlobalIdentify == null || confirmOrderBean.userGlobalIdentify.id == null) {
                globalIdentityId = -10;
            } else {
                globalIdentityId = confirmOrderBean.userGlobalIdentify.id;
            }

            // Identity states: with no identity or a null isAuthenticated, the editable input
            // shows. isAuthenticated == 1 shows the read-only number with a done mark. Otherwise a
            // stored number shows read-only with a modify button and sets identityModify; with no
            // number, the input shows.
            if (confirmOrderBean.userGlobalIdentify == null || confirmOrderBean.userGlobalIdentify.isAuthenticated == null) {
                authenticationContainer.setVisibility(View.VISIBLE);
                authenticationModifyContainer.setVisibility(View.GONE);
                authenticationModify.setVisibility(View.GONE);
                identifyNumberModify.setText("");
                authenticationDone.setVisibility(View.GONE);
            } else {
                if (confirmOrderBean.userGlobalIdentify.isAuthenticated == 1) {
                    authenticationContainer.setVisibility(View.GONE);
                    authenticationModifyContainer.setVisibility(View.VISIBLE);
                    authenticationDone.setVisibility(View.VISIBLE);
                    if (confirmOrderBean.userGlobalIdentify.certificateNumber != null) {
                        identifyNumberModify.setText(confirmOrderBean.userGlobalIdentify.certificateNumber);
                    } else {
                        identifyNumberModify.setText("");
                    }

                } else {
                    if (confirmOrderBean.userGlobalIdentify.certificateNumber != null) {
                        authenticationContainer.setVisibility(View.GONE);
                        authenticationModifyContainer.setVisibility(View.VISIBLE);
                        authenticationModify.setVisibility(View.VISIBLE);
                        identityModify = true;
                        identifyNumberModify.setText(confirmOrderBean.userGlobalIdentify.certificateNumber);
                    } else {
                        authenticationContainer.setVisibility(View.VISIBLE);
                        authenticationModifyContainer.setVisibility(View.GONE);
                        authenticationModify.setVisibility(View.GONE);
                        identifyNumberModify.setText("");
                        authenticationDone.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            authenticationContainer.setVisibility(View.GONE);
            authenticationModifyContainer.setVisibility(View.GONE);
            globalShoppingNoticeContainer.setVisibility(View.GONE);
            submitButton.setEnabled(true);
            taxContainer.setVisibility(View.GONE);
        }

        ConfirmOrderBean.ReceiveAddressVOBean userAddressVO = confirmOrderBean.userAddressVO;

        invoice = confirmOrderBean.userInvoiceVO;
        userCoupon = confirmOrderBean.userCouponVO;
        // An address counts only when its id is non-empty; otherwise addressId becomes -1 and the
        // no-address hint shows.
        if (userAddressVO != null && !TextUtils.isEmpty(userAddressVO.id)) {
            addressText.setText(userAddressVO.provinceName + userAddressVO.cityName + userAddressVO.countyName + userAddressVO.townName + userAddressVO.detailAddress);
            nameText.setText(userAddressVO.consignee);
            StringBuilder stringBuilder = new StringBuilder(userAddressVO.consigneeMobile);
            // Masks characters 3 to 6 of numbers longer than 7 characters, so "13812345678"
            // becomes "138****5678"; shorter numbers leave the previous phone text unchanged.
            if (stringBuilder.length() > 7) {
                phoneText.setText(stringBuilder.replace(3, 7, "****").toString());
            }
            addressId = Integer.parseInt(userAddressVO.id);

            if (userAddressVO.isDefault.equals("1")) {
                tvTagIsDefault.setVisibility(View.VISIBLE);
            } else {
                tvTagIsDefault.setVisibility(View.GONE);
            }
        } else {
            addressId = -1;
        }
        // Any non-positive id counts as no address, including the -1 set just above.
        noAddressText.setVisibility(addressId <= 0 ? View.VISIBLE : View.GONE);
        haveAddressLayout.setVisibility(addressId <= 0 ? View.GONE : View.VISIBLE);
        List<ShopCartV2Bean.ShoppingCartItemVOsBean> list = confirmOrderBean.saleOrderItemVOs;
        showGoods(list);

        // When an invoice is mandatory, the server's invoice id is used. When it is not, invoiceId
        // resets to -10 unless the user picked one (selectedInvoiceId > 0) and the response still
        // includes an invoice id.
        if (isAbroad) {
            invoiceText.setText("全球购商品不支持开发票");
        } else {
            if (confirmOrderBean.isMustInvoice != null && confirmOrderBean.isMustInvoice == 1) {
                if (invoice != null) {
                    if (invoice.invoiceTitle != null && invoice.invoiceTitle.length() > 0) {
                        invoiceText.setText(invoice.invoiceTitle);
                    } else {
                        invoiceText.setText("需要");
                    }

                    if (invoice.id != null && invoice.id.length() > 0) {
                        invoiceId = Long.parseLong(invoice.id);
                    }
                }
            } else {
                invoiceText.setText("不需要");
                invoiceId = -10;

                if (selectedInvoiceId > 0 && invoice != null && !TextUtils.isEmpty(invoice.id)) {
                    invoiceId = Long.parseLong(invoice.id);
                    if (invoice.invoiceTitle != null && invoice.invoiceTitle.length() > 0) {
                        invoiceText.setText(invoice.invoiceTitle);
                    } else {
                        invoiceText.setText("需要");
                    }
                } else {
                    invoiceText.setText("不需要");
                }

            }
        }

        // A coupon is applied only when its id is positive and both amount strings are present;
        // otherwise couponId and the coupon views keep their earlier values.
        if (userCoupon != null && userCoupon.couponId > 0 && userCoupon.reachMoneyAmountStr != null && userCoupon.reduceMoneyAmountStr != null) {
            couponId = userCoupon.couponId;
            couponLayout.setVisibility(View.VISIBLE);
            String couponFullReduce = getResources().getString(R.string.coupon_full_reduce_pattern);
            couponUsableText.setText(String.format(couponFullReduce, userCoupon.reachMoneyAmountStr, userCoupon.reduceMoneyAmountStr));
            couponReduceContainer.setVisibility(View.VISIBLE);
            couponReduceValue.setText(StringHelper.formatAmountWithSizes("- " + getResources().getString(R.string.common_price), userCoupon.reduceMoneyAmountStr + "", "", true, 0, 0));

        }

        // Renders subtotal, freight, tax, discount and payable amounts with the currency prefix;
        // the payable line uses size 16.
        totalPriceText.setText(StringHelper.buildSizedAmount(getResources().getString(R.string.common_price), confirmOrderBean.checkedPaidAmountStr, "", 0, 0));
        freightText.setText(StringHelper.buildSizedAmount("+ " + getResources().getString(R.string.common_price), confirmOrderBean.deliverFeeStr, "", 0, 0));
        tvTax.setText(StringHelper.buildSizedAmount("+ " + getResources().getString(R.string.common_price), confirmOrderBean.multiTaxRateStr, "", 0, 0));
        tvPriceSub.setText(StringHelper.buildSizedAmount("- " + getResources().getString(R.string.common_price), confirmOrderBean.checkedDiscountAmountStr, "", 0, 0));
        totalPaidAmount = confirmOrderBean.totalPaidAmountStr;
        tvPay.setText(StringHelper.buildSizedAmount("应付: " + getResources().getString(R.string.common_price), totalPaidAmount, "", 16, 0));
        tvPriceSave.setText("省: " + getResources().getString(R.string.common_price) + confirmOrderBean.checkedDiscountAmountStr);

        // Builds the SKU list for tracking and drops the trailing comma, so "A,B," becomes "A,B".
        // skuString is updated only when lastPageId is non-empty.
        if (list != null && list.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (ShopCartV2Bean.ShoppingCartItemVOsBean shoppingCartItemVOsBean : list) {
                if (shoppingCartItemVOsBean != null && shoppingCartItemVOsBean.getSkuCode() != null) {
                    stringBuffer.append(shoppingCartItemVOsBean.getSkuCode());
                    stringBuffer.append(",");
                }
            }
            if (!TextUtils.isEmpty(lastPageId)) {
                JSONObject object = new JSONObject();
                try {
                    skuString = stringBuffer.toString();
                    if (!TextUtils.isEmpty(skuString)) {
                        if (skuString.contains(",")) {
                            skuString = skuString.substring(0, skuString.length() - 1);
                        }
                        object.put("sku", skuString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Page tracker codes depend on lastPageId; unlike submit, an unmatched id sends no
                // event.
                if ("prd_detail_005".equals(lastPageId)) {
                    new TrackerEvent.Builder().setLogEvent("3").setTrackerCode("prd_detail_basket_order").setReferrer("prd_detail_004").setPageType("prd_detail_005").setHref("prd_detail_005").setDynamicValueJson(object).build().send();
                } else if ("grpprd_detail_005".equals(lastPageId)) {
                    new TrackerEvent.Builder().setLogEvent("3").setTrackerCode("grpprd_detail_basket_ord").setReferrer("grpprd_detail_004").setPageType("grpprd_detail_005").setHref("grpprd_detail_005").setDynamicValueJson(object).build().send();
                } else if ("prd_detail_007".equals(lastPageId)) {
                    new TrackerEvent.Builder().setLogEvent("3").setTrackerCode("prd_detail_basket").setReferrer("prd_detail_001").setPageType("prd_detail_007").setHref("prd_detail_007").setDynamicValueJson(object).build().send();
                } else if ("limitprd_detail_buy".equals(lastPageId)) {
                    new TrackerEvent.Builder().setLogEvent("2").setTrackerCode("limitprd_detail_buy").setReferrer("limitprd_detail").setPageType("limitprd_detail_buy").setHref("limitprd_detail_buy").setDynamicValueJson(object).build().send();
                } else if ("grpprd_detail_007".equals(lastPageId)) {
                    new TrackerEvent.Builder().setLogEvent("2").setTrackerCode("grpprd_detail_buy").setReferrer("grpprd_detail_006").setPageType("grpprd_detail_007").setHref("grpprd_detail_007").setDynamicValueJson(object).build().send();
                }

            }
        }
    }

    protected String lastPageId = "";
    private String skuString = "";

    @Override
    public void showGoods(List<ShopCartV2Bean.ShoppingCartItemVOsBean> list) {

        if (list != null) {
            goodsList.clear();
            goodsList.addAll(list);
            orderGoodAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showInvoice(UserInvoiceBean userInvoiceBean) {
        // Stores the id only; nothing is re-rendered or re-requested.
        invoiceId = userInvoiceBean.id;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == CHOOSE_REQUEST_CODE) {
            //存储选择的地址
            if (data != null) {
                // The picked address is shown at once, with the phone as returned, before the
                // re-priced response renders it again.
                UserAddressBean userAddressBean = (UserAddressBean) data.getSerializableExtra("addr_info");
                addressText.setText(userAddressBean.provinceName + userAddressBean.cityName + userAddressBean.countyName + userAddressBean.townName + userAddressBean.detailAddress);
                nameText.setText(userAddressBean.consignee);
                phoneText.setText(userAddressBean.consigneeMobile);
                addressId = Integer.parseInt(userAddressBean.id);
                noAddressText.setVisibility(addressId <= 0 ? View.VISIBLE : View.GONE);
                haveAddressLayout.setVisibility(addressId <= 0 ? View.GONE : View.VISIBLE);

                if (userAddressBean.isDefault.equals("1")) {
                    tvTagIsDefault.setVisibility(View.VISIBLE);
                } else {
                    tvTagIsDefault.setVisibility(View.GONE);
                }
                requestConfirmOrder();
            } else {
                requestConfirmOrder();
            }
        } else if (requestCode == CHOOSE_INVOICE_REQUEST_CODE) {
            // 存储选择的发票

            if (data != null) {
                // Records the pick in both fields; selectedInvoiceId is what lets a non-mandatory
                // response keep this invoice.
                invoiceId = data.getLongExtra("invoice_id", -10);
                selectedInvoiceId = invoiceId;
                requestConfirmOrder();
            }
        } else if (requestCode == 999) {
            // Return from the identity upload page opened by showIdentityDialog; the order is
            // re-priced to pick up the new identity state.
            requestConfirmOrder();
        }
    }

    @Override
    public void onOrderSubmitted() {
        EventMessage eventMessage = new EventMessage();
        eventMessage.code = EventCodes.ORDER_SUBMITTED;
        EventBus.getDefault().post(eventMessage);
        finish();
    }

    @Override
    public void onCouponReceived() {
        // Closes the coupon popup opened by showCoupons and confirms the coupon was received.
        couponPopup.dismiss();
        ToastUtil.show("恭喜你，领券成功！");
    }

    @Override
    public void showVerify(VerifyBean verifyBean) {
        // The message is shown whatever the outcome; only a passed verification re-prices, which
        // refreshes the identity section.
        ToastUtil.show(verifyBean.getVerifyMsg());
        //通过验证，重新请求订单提交页面接口
        if (verifyBean.isVerifyResult()) {
            showLoading();
            requestConfirmOrder();
        }
    }

    private boolean needsGlobalIdentity() {
        // True for customsType 2 or 3 unless the identity's highVerifyFlag is exactly 1. For
        // example, customsType 3 with highVerifyFlag 0 or null returns true; customsType 1 always
        // returns false.
        return confirmOrder != null && confirmOrder.customsType != null
                && (confirmOrder.customsType == 3 || confirmOrder.customsType == 2)
                && (confirmOrder.userGlobalIdentify == null
                || confirmOrder.userGlobalIdentify.highVerifyFlag == null
                || confirmOrder.userGlobalIdentify.highVerifyFlag != 1);
    }

    private void showIdentityDialog() {
        // On confirm, it opens the identity upload page with any existing username, certificate
        // number and id, plus createModel 1, and waits for request code 999.
        DialogUtils.showSimpleDialog(this, "", getString(R.string.customs_requirement_identity), "取消", "去上传", new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm() {
                HashMap<String, Object> params = new HashMap<>();
                if (confirmOrder.userGlobalIdentify != null) {
                    params.put("username", confirmOrder.userGlobalIdentify.username);
                    params.put("certificateNumber", confirmOrder.userGlobalIdentify.certificateNumber);
                    params.put("id", confirmOrder.userGlobalIdentify.id);
                }
                params.put("createModel", 1);
                JalvolorRouter.openRouteForResult(OrderConfirmActivity.this, "globalgo_authentication", params, 999);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initView so the bus holds no reference to a finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
