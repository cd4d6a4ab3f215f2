/*
 * Lists the open group-buy instances of one activity, whose id comes from the route parameter, and
 * lets the user join one. A join event opens a bottom panel for choosing attributes and quantity.
 * Each attribute choice is matched against the activity's SKU list and the matching SKU's price is
 * fetched. Confirming asks the presenter for join eligibility (onJoinFlag). If allowed, the
 * instance order is prepared, and the presenter's onFinish callback opens order confirmation with
 * the stored SKU, quantity, instance and activity. The activity detail arrives asynchronously
 * through onGrouponActivityDetail, and every step that needs it checks for null or runs only after
 * the panel exists.
 */
package com.jalvolor.shopdetails.group.groupon;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.shopdetails.R;
import com.jalvolor.shopdetails.group.GrouponDetailCallback;
import com.jalvolor.shopdetails.group.adapter.GoodsInfoAttrsAdapter;
import com.jalvolor.shopdetails.group.adapter.GrouponCasesAdapter;
import com.jalvolor.shopdetails.group.presenter.GrouponInstancePresenter;
import com.jalvolor.shopdetails.group.bean.AttrListBean;
import com.jalvolor.shopdetails.group.bean.GrouponActivityDetailBean;
import com.jalvolor.shopdetails.group.bean.GrouponIdSkuInfoBean;
import com.jalvolor.shopdetails.group.bean.GrouponInstanceBean;
import com.jalvolor.shopdetails.group.bean.JoinFlagBean;
import com.jalvolor.shopdetails.group.bean.OpenInstanceSuccBean;
import com.jalvolor.shopdetails.group.bean.SkuListBean;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.view.DividerLine;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼团案例列表
 */
@Router(value = "groupon_cases", stringParams = "activityId")
public class GrouponCaseListActivity extends BaseActivity<GrouponInstancePresenter> implements GrouponDetailCallback {
    @Override
    public int getLayoutId() {
        return R.layout.activity_groupon_cases;
    }

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView caseList;
    private GrouponCasesAdapter casesAdapter;

    /**
     * Backing list passed to casesAdapter, so it is changed in place and the adapter is notified;
     * responses are appended to it.
     */
    private List<GrouponInstanceBean> instances;

    private ImageView goodsImage;
    private TextView priceText, selectedAttrText;
    /**
     * The SKU found for the current attribute choice; set to an empty string when the choice
     * matches no SKU, which the confirm button treats as out of stock.
     */
    private String selectedSku, activityId;

    /**
     * Holds at most one value per attribute id, filled only by attribute-selection events.
     */
    private List<AttrListBean> selectedAttrs;
    private GoodsInfoAttrsAdapter attrsAdapter;

    private PopupWindow attrPopup;
    /**
     * Order quantity, kept at 1 or more by the minus button and sent with both the prepare and the
     * order-confirm calls.
     */
    private int quantity = 1;
    private int page = 1;
    private GrouponInstanceBean selectedInstance;
    private GrouponActivityDetailBean detailBean;

    /**
     * Parses the instances' endTime and timestamp strings in the device's default time zone.
     */
    private SimpleDateFormat dateFormat;

    @Override
    public void initPresenter() {
        presenter = new GrouponInstancePresenter(this);
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        selectedAttrs = new ArrayList<>();
        instances = new ArrayList<>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.groupon_case_refresh);
        refreshLayout.setDefaultView(true);
        refreshLayout.setTargetScrollWithLayout(true);
        caseList = (RecyclerView) findViewById(R.id.rv_groupon_case_list);
        DividerLine divider = new DividerLine(1);
        divider.setColor(ContextCompat.getColor(this, R.color.main_bg));
        divider.setSize(getResources().getDimensionPixelSize(R.dimen.dp_1));
        caseList.addItemDecoration(divider);
        activityId = getIntent().getStringExtra("activityId");

        // The instance list and the activity detail are requested together, and their callbacks
        // may arrive in either order.
        presenter.loadGrouponInstances(activityId, page);
        presenter.loadGrouponActivity(activityId);
    }

    @Override
    public void initListener() {
        caseList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        casesAdapter = new GrouponCasesAdapter(instances, this);
        caseList.setAdapter(casesAdapter);
        refreshLayout.setOnPullRefreshListener(new SwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Cleared before reloading because onInstanceList appends, so the refreshed page
                // would otherwise duplicate the old rows.
                instances.clear();
                presenter.loadGrouponInstances(activityId, page);
            }
        });

        refreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshLayout.setLoadMore(true);
                presenter.loadGrouponInstances(activityId, page);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        if (event.code == EventCodes.GROUPON_CASES_JOIN_INSTANCE) {
            selectedInstance = (GrouponInstanceBean) event.params;
            // The panel does not open while the activity detail has not arrived yet.
            showAttrPanel();
        }

        if (event.code == EventCodes.GROUPON_CASES_OPEN_INSTANCE_DETAIL) {
            selectedInstance = (GrouponInstanceBean) event.params;
            JalvolorRouter.openPage("https://m.shop.example/group/info?id=" + selectedInstance.getInstanceId());
        }

        if (event.code == EventCodes.ATTR_VALUE_SELECTED) {
            AttrListBean attrBean = (AttrListBean) event.params;
            DataLog.log(attrBean.getAtrrId() + " " + attrBean.getAttrValueId() + " " + attrBean.getAttrValueLabel());
            // A value for an attribute id already present replaces the old value; a new attribute
            // id is appended.
            boolean replaced = false;
            for (int i = 0; i < selectedAttrs.size(); i++) {
                if (selectedAttrs.get(i).getAtrrId() == attrBean.getAtrrId()) {
                    selectedAttrs.get(i).setAttrValueId(attrBean.getAttrValueId());
                    selectedAttrs.get(i).setAttrValueLabel(attrBean.getAttrValueLabel());
                    replaced = true;
                }
            }
            if (!replaced) {
                selectedAttrs.add(attrBean);
            }
            // The label text is the list's toString with the square brackets removed.
            selectedAttrText.setText("已选择：" + selectedAttrs.toString().replace("[", "").replace("]", ""));

            String sku = "";
            if (detailBean != null) {
                for (SkuListBean bean :
                        detailBean.getSkuList()) {
                    // Mutual containsAll acts as an order-independent equality on the attribute
                    // lists, relying on AttrListBean equality. Example: a choice of size L and
                    // colour red matches a SKU listing red and L, but not a SKU listing only red.
                    // The first matching SKU wins, and its first picture replaces the panel image.
                    if (selectedAttrs.containsAll(bean.getAttrList()) && bean.getAttrList().containsAll(selectedAttrs)) {
                        sku = bean.getSku();
                        ImageLoader.loadImage(this, bean.getImgList().get(0).getPicUrl(), goodsImage);
                        break;
                    }
                }
            }
            // The price is requested only when a SKU matched; onGrouponIdSkuInfo then updates the
            // price label.
            if (detailBean != null && !TextUtils.isEmpty(sku)) {
                presenter.loadGrouponIdSkuInfo("" + detailBean.getActivityInfo().getId(), sku);
            }
            DataLog.log(sku);
            selectedSku = sku;
        }
    }

    private void showAttrPanel() {
        if (detailBean == null) {
            return;
        }
        // The panel is built once and later shown again as it is, so its selections and quantity
        // stay as the user left them unless the back button reset them.
        if (attrPopup != null) {
            attrPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else {
            View v = LayoutInflater.from(this).inflate(R.layout.view_attr_select_pannel, null);
            final TextView countText = (TextView) v.findViewById(R.id.tv_shopcart_num);
            TextView buyNowBtn = (TextView) v.findViewById(R.id.tv_attr_selec_confirm_btn);
            TextView addShopcartBtn = (TextView) v.findViewById(R.id.tv_attr_selec_add_cart);

            goodsImage = (ImageView) v.findViewById(R.id.iv_attr_pannel_goods_img);
            priceText = (TextView) v.findViewById(R.id.tv_attr_pannel_goods_price);
            selectedAttrText = (TextView) v.findViewById(R.id.tv_selected_attr);
            TextView maxPurchasedText = (TextView) v.findViewById(R.id.tv_max_limmited);
            // detailBean comes from an asynchronous call; until onGrouponActivityDetail has set it,
            // event -72 shows no panel (checked above).
            if (TextUtils.isEmpty(detailBean.getSaleLimitDesc())) {
                maxPurchasedText.setVisibility(View.GONE);
            } else {
                maxPurchasedText.setVisibility(View.VISIBLE);
                maxPurchasedText.setText(detailBean.getSaleLimitDesc());
            }
            ImageLoader.loadImage(this, detailBean.getActivityInfo().getImgUrl(), goodsImage);
            buyNowBtn.setText("确定");
            addShopcartBtn.setVisibility(View.GONE);
            priceText.setText("价格：" + detailBean.getActivityInfo().getPriceStr());

            attrPopup = DialogUtils.showBottomPopup(this, v, Gravity.BOTTOM);

            buyNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attrPopup.dismiss();
                    // An activity with isSerial 0 has no attribute choice, so its own SKU is used.
                    if (detailBean.getActivityInfo().getIsSerial() == 0) {
                        selectedSku = detailBean.getActivityInfo().getSku();
                    }
                    // The eligibility result comes back in onJoinFlag.
                    if (!TextUtils.isEmpty(selectedSku))
                        presenter.joinGroupon(detailBean.getActivityInfo().getId() + "", selectedInstance.getInstanceId() + "");
                    else {
                        ToastUtil.show("您选择的商品暂时无货！");
                    }
                }
            });
            v.findViewById(R.id.iv_attr_pannel_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the panel resets quantity and the count label, so the next opening
                    // shows the number that will be ordered.
                    quantity = 1;
                    countText.setText(quantity + "");
                    attrPopup.dismiss();
                }
            });
            v.findViewById(R.id.btn_shopcart_sub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (quantity > 1) {
                        quantity--;
                        countText.setText(quantity + "");
                    }
                }
            });

            v.findViewById(R.id.btn_shopcart_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quantity++;
                    countText.setText(quantity + "");
                }
            });

            // attributes of the activity's default SKU, preselected in the panel
            List<AttrListBean> selectedAttrs = new ArrayList<>();
            if (detailBean != null && detailBean.getSkuList() != null) {
                for (SkuListBean bean :
                        detailBean.getSkuList()) {
                    if (bean.getSku().equals(detailBean.getActivityInfo().getSku())) {
                        selectedAttrs.addAll(bean.getAttrList());
                        break;
                    }
                }
            }
            RecyclerView attrsList = (RecyclerView) v.findViewById(R.id.rv_groupon_attr_list);
            attrsList.setLayoutManager(new WrapContentLinearLayoutManager(this));

            // Without serial attributes attrsAdapter stays null, and the list is given no adapter.
            if (detailBean != null && detailBean.getSerialAttrList() != null) {
                attrsAdapter = new GoodsInfoAttrsAdapter(this, detailBean.getSerialAttrList(), selectedAttrs);
            }
            attrsList.setAdapter(attrsAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The ticking timer is stopped here, because it would otherwise keep changing the list and
        // notifying the adapter after the activity is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onSkuPrice(SkuPriceBean bean) {

    }

    private CountDownTimer countDownTimer;

    @Override
    public void onInstanceList(ArrayList<GrouponInstanceBean> beans) {
        refreshLayout.setRefreshing(false);
        // Only one timer may run: two would each subtract a minute per tick.
        if (countDownTimer != null)
            countDownTimer.cancel();
        for (int i = 0; i < beans.size(); i++) {
            try {
                // A parse failure is logged and leaves that instance's endStamp unchanged.
                beans.get(i).endStamp = dateFormat.parse(beans.get(i).getEndTime()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        long currentTime = System.currentTimeMillis();
        try {
            // The first instance's server timestamp is used as the current time, so countdowns do
            // not depend on the device clock; device time is used for an empty list or when
            // parsing fails.
            if (beans.size() > 0)
                currentTime = dateFormat.parse(beans.get(0).timestamp).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        casesAdapter.setCurrentTime(currentTime);
        // counts the end stamps down once a minute
        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                for (int i = 0; i < instances.size(); i++) {
                    instances.get(i).endStamp -= 60000;
                }
                casesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();

        // Load-more is switched off after every response.
        refreshLayout.setCanLoadMore(false);
        // The timer reads instances on each tick, so rows added after it starts are counted down
        // as well.
        instances.addAll(beans);
        casesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onJoinFlag(JoinFlagBean bean) {
        // Only the flag value "1" allows joining; any other value shows a toast.
        if (bean.getCanJoinFlag().equals("1")) {
            // The order is prepared first. Order confirmation opens only once the presenter calls
            // onFinish.
            presenter.openGrouponInstance(detailBean.getActivityInfo().getId(), selectedSku, quantity);
            JSONObject data = new JSONObject();
            try {
                data.put("sku", selectedSku);
                data.put("activityId", detailBean.getActivityInfo().getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sends a tracking event that carries the chosen SKU and the activity id.
            new TrackerEvent.Builder().setLogEvent("2").setTrackerCode("grpprd_detail_groupbuy").setReferrer("grpprd_detail_001").setPageType("grpprd_detail_008")
                    .setHref("grpprd_detail_008").setDynamicValueJson(data).build().send();
        } else
            ToastUtil.show("不具备参团资格");
    }

    @Override
    public void onOpenInstanceSucc(OpenInstanceSuccBean bean) {

    }

    @Override
    public void onFinish() {
        // The presenter's finish callback is what opens order confirmation; onOpenInstanceSucc
        // does nothing.
        submitOrder();
    }

    /**
     * Builds the order-confirm parameters from the state shared across the join flow.
     * selectedInstance and detailBean must already be set, which holds because only an opened
     * panel can start this flow.
     */
    private void submitOrder() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isGroupon", true);
        params.put("quantity", quantity);
        params.put("orderType", 5);
        params.put("skuCode", selectedSku);
        params.put("instanceId", selectedInstance.getInstanceId());
        params.put("grouponActivityId", detailBean.getActivityInfo().getId());

        JalvolorRouter.openRouteWithParams(this, "order_confirm", params);
    }

    @Override
    public void onGrouponIdSkuInfo(GrouponIdSkuInfoBean bean) {
        // priceText exists here because the panel, which creates it, is built before any SKU can
        // be selected.
        priceText.setText("价格：" + bean.getPrice());
    }

    @Override
    public void onMessage(String message) {
        // Shows presenter messages in a two-button dialog whose confirm action does nothing.
        DialogUtils.showTwoButtonDialog(this, message, getResources().getString(R.string.common_confirm),
                getResources().getString(R.string.cancel), new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
    }

    @Override
    public void onGrouponActivityDetail(GrouponActivityDetailBean detailBean) {
        // Stored for showAttrPanel, the attribute matching and the order steps, which test it for
        // null where it may not have arrived yet.
        this.detailBean = detailBean;
    }
}
