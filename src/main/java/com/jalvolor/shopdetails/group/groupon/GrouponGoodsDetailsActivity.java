/*
 * Shows a group-buy product page, or a plain product page when a skuCode extra is passed, as a tab
 * strip over a pager of fragments plus a bottom bar whose two buttons change with the activity
 * state. Intent extras decide which presenter loads start. Results come back through the
 * GoodsDetailCallback methods, which update the bottom bar, collect share image URLs and
 * rebroadcast the loaded beans on EventBus for the fragments. The activity also listens on
 * EventBus for details-page open and close, remind changes, reload requests and cart-count
 * changes. Bottom-button clicks are posted as events rather than handled here. initData relies on
 * the presenter that initView creates, and the EventBus registration made in initData is undone in
 * onDestroy.
 */
package com.jalvolor.shopdetails.group.groupon;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.cart.CartCountManager;
import com.jalvolor.shopdetails.R;
import com.jalvolor.shopdetails.group.GoodsDetailCallback;
import com.jalvolor.shopdetails.group.presenter.GrouponDetailPresenter2;
import com.jalvolor.shopdetails.group.bean.GrouponActivityDetailBean;
import com.jalvolor.shopdetails.group.bean.NormalGoodsBean;
import com.jalvolor.shopdetails.group.bean.RemindFlagBean;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;
import com.jalvolor.shopdetails.group.fragments.GoodsDetailsFragment;
import com.jalvolor.shopdetails.group.fragments.GoodsFodderFragment;
import com.jalvolor.shopdetails.group.fragments.GrouponBaseInfoFragment;
import com.jalvolor.shopdetails.group.widget.CartChangeListener;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.base.FragmentAdapter;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.jsbridge.WebFragment;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.NoScrollViewPager;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@Router(value = {"201", "group"}, stringParams = {"activityId", "spuid"})
public class GrouponGoodsDetailsActivity extends BaseActivity implements View.OnClickListener, GoodsDetailCallback {

    private ImageView backImage, moreImage;

    private TextView shareText;

    private TabLayout tabLayout;

    private NoScrollViewPager viewPager;

    private TextView detailsText;

    // Starts the activity, normal-goods, SKU price and remind-flag loads; each result returns
    // through the matching callback method of this activity.
    private GrouponDetailPresenter2 presenter;
    // Kept so share() can read its salesCommission and priceStr; assigned in
    // createBaseInfoFragment.
    private GrouponBaseInfoFragment baseInfoFragment;
    private WebFragment webFragment;

    private RelativeLayout headLayout;

    // All three titles are used for shopkeepers; other users get only the first two tabs and
    // pages.
    private String[] tabTitles = new String[]{"商品", "详情", "素材"};
    // Same as the first two entries of tabTitles; passed to the pager adapter for non-shopkeepers
    // so titles match the two-page list.
    private String[] simpleTabTitles = new String[]{"商品", "详情"};

    private TextView homeText, serviceText, buyText, commissionText, joinText, cartText,remindText;
    private LinearLayout leftButtonLayout, rightButtonLayout;

    // Taken from the "activityId" extra, or from "spuid" when that is empty; used for the activity
    // load, remind-flag loads, the base-info fragment argument and tracking.
    private String activityId;
    // When present, the normal-goods load runs and the bottom bar switches to state 100.
    private String skuCode;
    // Created on the first tap of the more icon and reused on later taps instead of being inflated
    // again.
    private PopupWindow morePopup;
    // Null until onGrouponDetailLoaded runs; onSkuPriceLoaded for non-shopkeepers and
    // onRemindFlagLoaded read it.
    public GrouponActivityDetailBean detailBean;

    private TextView cartCountText;
    private TextView activityPriceText;

    // Image URLs from the loaded activity; share() does nothing while this list is empty.
    private ArrayList<String> picUrls = new ArrayList<>();
    private long activityInfoId;

    private String goodsName;
    private String activityPriceStr;
    // Holds 0 or 1 as set by onRemindFlagLoaded and is sent as text in the right-button event,
    // e.g. "1" once a reminder is set.
    private int remindFlag = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_groupon_goods_details;
    }

    @Override
    public void initView() {
        presenter = new GrouponDetailPresenter2(this);
    }

    @Override
    public void initData() {
        // Must happen before any load result or event arrives; onDestroy unregisters.
        EventBus.getDefault().register(this);

        headLayout = (RelativeLayout) findViewById(R.id.goods_head);
        backImage = (ImageView) findViewById(R.id.goods_back);
        shareText = (TextView) findViewById(R.id.tv_goods_share);

        tabLayout = (TabLayout) findViewById(R.id.goods_tab_layout);
        detailsText = (TextView) findViewById(R.id.goods_tv_details);
        viewPager = (NoScrollViewPager) findViewById(R.id.goods_view_pager);

        //底部bt
        homeText = (TextView) findViewById(R.id.goods_bottom_tv_home);
        serviceText = (TextView) findViewById(R.id.goods_bottom_tv_service);
        buyText = (TextView) findViewById(R.id.goods_bottom_tv_buy);
        commissionText = (TextView) findViewById(R.id.goods_bottom_tv_commision);
        joinText = (TextView) findViewById(R.id.goods_bottom_tv_join);
        remindText = (TextView) findViewById(R.id.goods_tv_remind);
        leftButtonLayout = (LinearLayout) findViewById(R.id.ll_botton_btn_left);
        rightButtonLayout = (LinearLayout) findViewById(R.id.ll_botton_btn_right);
        cartCountText = (TextView) findViewById(R.id.cart_count_tv);
        activityPriceText = (TextView) findViewById(R.id.tv_groupon_activity_price);
        moreImage = (ImageView) findViewById(R.id.iv_goods_more);
        cartText = (TextView) findViewById(R.id.goods_bottom_tv_cart);

        // Paging starts enabled; the DETAILS_PAGE_OPENED and DETAILS_PAGE_CLOSED events turn it
        // off and back on.
        viewPager.setPageScrollChange(true);
        backImage.setOnClickListener(this);
        homeText.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        leftButtonLayout.setOnClickListener(this);
        rightButtonLayout.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        cartText.setOnClickListener(this);
        findViewById(R.id.iv_goods_share).setOnClickListener(this);

        // The router accepts either "activityId" or "spuid", so either one can identify the
        // activity.
        activityId = getIntent().getStringExtra("activityId");
        if (TextUtils.isEmpty(activityId)) {
            activityId = getIntent().getStringExtra("spuid");
        }
        skuCode = getIntent().getStringExtra("skuCode");
        // Both loads run if both extras are present, and the bottom bar then shows whichever state
        // the last callback sets.
        if (!TextUtils.isEmpty(activityId)) {
            presenter.loadGrouponActivity(activityId);
        }
        if (!TextUtils.isEmpty(skuCode)) {
            presenter.loadNormalGoods(skuCode);
        }

        // Shows the not-started layout until a load result replaces it.
        setButtonState(0);
    }

    @Override
    public void initListener() {
        // Shows the badge count at once; the base-info fragment's cart listener calls this again
        // after cart changes.
        loadCartCount();
        // Tab count follows the same shopkeeper check as the fragment list below, e.g. 3 tabs and
        // 3 pages for a shopkeeper, 2 and 2 otherwise.
        int count = 3;
        if (!UserManager.getInstance().isShopkeeper()) {
            count = 2;
        }

        for (int i = 0; i < count; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
        }

        ArrayList<Fragment> fragments = new ArrayList<>();

        GoodsDetailsFragment detailsFragment = new GoodsDetailsFragment();
        GoodsFodderFragment fodderFragment = new GoodsFodderFragment();
        // Must come after initData has set activityId, because the fragment's arguments carry it.
        fragments.add(createBaseInfoFragment());
        fragments.add(detailsFragment);
        if (UserManager.getInstance().isShopkeeper()) {
            fragments.add(fodderFragment);
            viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, tabTitles));
        } else {
            viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, simpleTabTitles));
        }

        // setupWithViewPager links tab selection to the pager pages, so the tracker listener below
        // sees positions matching the fragment list order.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //埋点 商品
                JSONObject obj = new JSONObject();
                // If put fails, the exception is printed and the event is still sent with whatever
                // fields were added.
                try {
                    obj.put("sku", skuCode);
                    obj.put("activityId",activityId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Position 2 only exists for shopkeepers, so non-shopkeepers send only the first
                // two events.
                if (tab.getPosition() == 0) {
                    new TrackerEvent.Builder()
                            .setLogEvent("3")
                            .setTrackerCode("grpprd_detail")
                            .setPageType("grpprd_detail_001")
                            .setHref("grpprd_detail_001")
                            .setDynamicValueJson(obj)
                            .build().send();
                } else if (tab.getPosition() == 1) {
                    new TrackerEvent.Builder()
                            .setLogEvent("3")
                            .setTrackerCode("grpprd_detail_description")
                            .setPageType("grpprd_detail_002")
                            .setHref("grpprd_detail_002")
                            .setDynamicValueJson(obj)
                            .build().send();
                } else if (tab.getPosition() == 2) {
                    new TrackerEvent.Builder()
                            .setLogEvent("1")
                            .setTrackerCode("grpprd_detail_material")
                            .setPageType("grpprd_detail_003")
                            .setHref("grpprd_detail_003")
                            .setDynamicValueJson(obj)
                            .build().send();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    // Skips the request when the user is not logged in, leaving the badge in its layout state.
    private void loadCartCount() {
        if (isLogin())
            CartCountManager.getInstance().loadCartCount("", new ResponseObserver<Integer>() {
                @Override
                protected void onData(Integer data) {
                    super.onData(data);
                    // The count is posted as CART_COUNT_CHANGED so other listeners stay in sync;
                    // this activity also receives that event and sets the badge again the same
                    // way.
                    if (data != null) {
                        String countStr = String.valueOf(data);
                        //同步tab上的购物车的数量
                        EventMessage e = new EventMessage();
                        e.code = EventCodes.CART_COUNT_CHANGED;
                        e.target = countStr;
                        EventBus.getDefault().post(e);

                        // A count of 0 hides the badge; for example 120 shows "99+" and 7 shows
                        // "7".
                        if (data == 0) {
                            cartCountText.setVisibility(View.GONE);
                        } else {
                            cartCountText.setVisibility(View.VISIBLE);
                            if (data > 99) {
                                cartCountText.setText("99+");
                            } else {
                                cartCountText.setText(countStr);
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
    }

    // No threadMode is given, so EventBus calls this on the thread that posted the event.
    @Subscribe
    public void onEventMainThread(EventMessage e) {
        // While the details page is open, the tabs give way to a plain title and pager paging is
        // disabled; closing restores both.
        if (e.code == EventCodes.DETAILS_PAGE_OPENED) {
            tabLayout.setVisibility(View.GONE);
            detailsText.setVisibility(View.VISIBLE);
            viewPager.setPageScrollChange(false);
        } else if (e.code == EventCodes.DETAILS_PAGE_CLOSED) {
            detailsText.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setPageScrollChange(true);
        } else if (e.code == EventCodes.EVENT_CODE_NEG97) {
        } else if(e.code == EventCodes.GROUPON_REMIND_CHANGED){
            presenter.loadRemindFlag(activityId);
        }else if (e.code == EventCodes.GROUPON_ACTIVITY_RELOAD) {
            // e.params must hold a Long here; any other type fails the cast.
            long activityInstId = (long) e.params;
            presenter.loadGrouponActivity(activityInstId + "");
        } else if (e.code == EventCodes.CART_COUNT_CHANGED) {
            String count = e.target;
            if (cartCountText != null) {
                // An empty or "0" count hides the badge.
                if (TextUtils.isEmpty(count) || count.equals("0")) {
                    cartCountText.setVisibility(View.GONE);
                } else {
                    cartCountText.setVisibility(View.VISIBLE);
                    // Any count of three or more characters becomes "99+", e.g. "100" shows "99+"
                    // and "99" shows as is.
                    if (count.length() > 2) {
                        count = "99+";
                    }
                    cartCountText.setText(count);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goods_bottom_tv_home) {
            JalvolorRouter.openRoute(GrouponGoodsDetailsActivity.this, "main");
        } else if (v.getId() == R.id.goods_bottom_tv_service) {
            ViewUtils.debounceClick(serviceText);
            ToastUtil.show("联系客服中，请稍等...");
        } else if (v.getId() == R.id.ll_botton_btn_left) {
            EventMessage e = new EventMessage();
            e.code = EventCodes.GROUPON_BOTTOM_LEFT_CLICKED;
            EventBus.getDefault().post(e);
        } else if (v.getId() == R.id.ll_botton_btn_right) {
            // Returns without posting when checkLogin fails; the event target carries remindFlag
            // so subscribers can tell whether a reminder is already set.
            if (!UserManager.getInstance().checkLogin())
                return;
            ViewUtils.debounceClick(rightButtonLayout);
            EventMessage e = new EventMessage();
            e.code = EventCodes.GROUPON_BOTTOM_RIGHT_CLICKED;
            e.target = remindFlag + "";
            EventBus.getDefault().post(e);
        } else if (v.getId() == R.id.goods_back) {
            finish();
        } else if (v.getId() == R.id.tv_goods_share) {
            share();
        } else if (v.getId() == R.id.iv_goods_share) {
            share();
        } else if (v.getId() == R.id.iv_goods_more) {
            // The popup is reused and shown 50 pixels higher than a plain drop-down.
            if (morePopup != null) {
                morePopup.showAsDropDown(moreImage, 0, -50);
            } else {
                showMorePopup();
            }
        } else if (v.getId() == R.id.goods_bottom_tv_cart) {
            ViewUtils.debounceClick(cartText);

            // Tells the cart page which page opened it; the same id is used as the tracker page
            // type below.
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("last_page_id", "grpprd_detail_004");
            JalvolorRouter.openRouteWithParams(this, "shop_cart", extras);

            //埋点 商品
            JSONObject obj = new JSONObject();
            try {
                obj.put("sku", skuCode);
                obj.put("activityId",activityId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TrackerEvent.Builder()
                    .setLogEvent("3")
                    .setTrackerCode("grpprd_detail_basket")
                    .setReferrer("grpprd_detail_001")
                    .setPageType("grpprd_detail_004")
                    .setHref("grpprd_detail_004")
                    .setDynamicValueJson(obj)
                    .build().send();
        }
    }

    // Returns null until the activity detail has loaded.
    public GrouponActivityDetailBean getDetailBean() {
        return detailBean;
    }

    /**
     * 创建并展示拼团 弹框
     */
    private void showJoinPopup() {
        // Builds a popup with a horizontal list of five fixed avatar items and a row of five
        // overlapping placeholder images; the close icon dismisses it.
        View root = LayoutInflater.from(this).inflate(R.layout.popup_goods_joina_group, null);
        RecyclerView usersList = (RecyclerView) root.findViewById(R.id.popup_list_group_users);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        usersList.setLayoutManager(layoutManager);

        BaseAdapter<Object> adapter = new BaseAdapter<Object>(new ArrayList<>(), this) {
            @Override
            protected int setViewLayoutId() {
                return R.layout.simple_image;
            }

            @Override
            protected void onBindViewHolder(ViewHolder holder, Object data) {

            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                LinearLayout root = (LinearLayout) holder.findView(R.id.root_ll);
                ImageView avatarImage = (ImageView) holder.findView(R.id.iv);

                // Each item after the first gets a negative left margin of dp_20, so the avatars
                // overlap like a stack.
                if (position > 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = (int) -getResources().getDimension(R.dimen.dp_20);
                    root.setLayoutParams(params);
                }
                String url = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1512736599252&di=4330296e087593c5594807be2d798069&imgtype=0&src=http%3A%2F%2Fwww.zhlzw.com%2FUploadFiles%2FArticle_UploadFiles%2F201204%2F20120422013455474.JPG";
                ImageLoader.loadImage(GrouponGoodsDetailsActivity.this, url, avatarImage, R.drawable.ic_launcher);
            }

            @Override
            public int getItemCount() {
                // The count is fixed at 5 and does not depend on the adapter's data list, which is
                // empty.
                return 5;
            }
        };
        usersList.setAdapter(adapter);
        LinearLayout usersLayout = (LinearLayout) root.findViewById(R.id.popup_group_ll_users);
        // Same overlap rule as the list items: every image but the first is pulled left by dp_20.
        for (int i = 0; i < 5; i++) {
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = (int) -getResources().getDimension(R.dimen.dp_20);
            }
            iv.setLayoutParams(params);
            iv.setImageResource(R.drawable.ic_launcher);
            usersLayout.addView(iv);
        }

        // Kept final so the close-icon lambda can dismiss it.
        final PopupWindow popup = DialogUtils.showBottomPopup(this, root, Gravity.CENTER);
        root.findViewById(R.id.popup_iv_dissmiss).setOnClickListener(listener -> {
            popup.dismiss();
        });
        // An empty click handler makes the content view clickable, so taps on it are consumed
        // there.
        root.findViewById(R.id.popup_content).setOnClickListener(listener -> {
        });
    }

    /**
     * 跳转 分享
     */
    private void share() {
        // Needs at least one image URL and a logged-in user before opening the share page.
        if (picUrls != null && picUrls.size() > 0) {
            if (!checkLogin())
                return;
            // ArrayList.toString gives "[a, b]"; dropping the first and last characters leaves "a,
            // b", and an empty list's "[]" is never cut.
            String urls = picUrls.toString();
            if (urls.length() > 2)
                urls = urls.substring(1, urls.length() - 1);
            // Reads salesCommission and priceStr from baseInfoFragment, so the fragment must
            // already exist.
            String url = "share?picUrls=" + urls + "&saveprice="
                    + baseInfoFragment.salesCommission
                    + "&shareType=1&id=" + activityInfoId
                    + "&goodsName=" + goodsName
                    + "&goodsPrice=" + baseInfoFragment.priceStr;
            JalvolorRouter.openPage(url);
        }
    }

    /**
     * 创建并展示 更多 弹框
     */
    private void showMorePopup() {

        View view = LayoutInflater.from(this).inflate(R.layout.view_more_pannel, null);
        // Stored so later taps on the more icon reuse this popup.
        morePopup = DialogUtils.showOffsetPopup(this, moreImage, view);

        view.findViewById(R.id.tv_go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JalvolorRouter.openRoute(getApplicationContext(), "main");
            }
        });

        view.findViewById(R.id.tv_go_message_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed whether or not the login check passes.
                if (UserManager.getInstance().checkLogin()) {
                    JalvolorRouter.openRoute(getApplicationContext(), "message_center");
                }
                morePopup.dismiss();
            }
        });
    }

    @Override
    public void onGrouponDetailLoaded(GrouponActivityDetailBean detailBean) {
        // Progress maps to bar state 0→0, 1→1 and 2→3; any other progress value leaves the current
        // state.
        activityInfoId = detailBean.getActivityInfo().getId();
        goodsName = detailBean.getActivityInfo().getName();
        activityPriceStr = detailBean.getActivityInfo().getPriceStr();
        if (detailBean.getActivityInfo().getProgress() == 0) {
            setButtonState(0);
        } else if (detailBean.getActivityInfo().getProgress() == 1) {
            setButtonState(1);
        } else if (detailBean.getActivityInfo().getProgress() == 2) {
            setButtonState(3);
        }
        // Stock overrides progress, e.g. progress 1 with stockAvailable 0 ends in state 2.
        if (detailBean.getActivityInfo().getStockAvailable() != 1) {
            setButtonState(2);
        }
        // Stored before the SKU price and remind-flag loads below, since their callbacks read
        // detailBean.
        this.detailBean = detailBean;
        if (picUrls == null)
            picUrls = new ArrayList<>();
        // Appends to the existing list, so each load adds the bean's image URLs after those
        // already held.
        for (GrouponActivityDetailBean.ImgListBean imageBean : detailBean.getImgList()) {
            picUrls.add(imageBean.getPicUrl());
        }
        presenter.loadSkuPrice(detailBean.getActivityInfo().getSku());
        presenter.loadRemindFlag(activityId);
        // Lets the fragments show the loaded detail without holding their own copy.
        EventMessage e = new EventMessage();
        e.code = EventCodes.GROUPON_DETAIL_LOADED;
        e.params = detailBean;
        EventBus.getDefault().post(e);
    }

    @Override
    public void onGoodsLoaded(NormalGoodsBean goodsBean) {
        // A plain product always uses the add-to-cart and buy-now layout, whatever state was set
        // before.
        setButtonState(100);
        EventMessage e = new EventMessage();
        e.code = EventCodes.NORMAL_GOODS_LOADED;
        e.params = goodsBean;
        EventBus.getDefault().post(e);
    }

    @Override
    public void onSkuPriceLoaded(SkuPriceBean bean) {
        // Shopkeepers see the single-buy price and their own commission; other users see the sale
        // price in commissionText at size 14 and the activity price in activityPriceText.
        if (bean != null) {
            if (UserManager.getInstance().isShopkeeper()) {
                buyText.setText("单买" + getString(R.string.common_price) + bean.getSalePriceStr());
                commissionText.setText(getString(R.string.own_commission) + bean.getOwnCommissionAmountStr());
            } else {
                buyText.setText("单独购买");
                commissionText.setTextSize(14);
                commissionText.setText(getString(R.string.common_price) + bean.getSalePriceStr());
                // Reads detailBean, which onGrouponDetailLoaded assigns before requesting this
                // price.
                activityPriceText.setText(getString(R.string.common_price) + detailBean.getActivityInfo().getPriceStr());
            }
        }
    }

    @Override
    public void onRemindFlagLoaded(RemindFlagBean flag) {
        // The flag is applied only while the activity has not started; at other progress values
        // remindFlag keeps its previous value.
        if (detailBean.getActivityInfo().getProgress() == 0) {
            if (flag.getRemindFlag() == 1) {
                remindFlag = 1;
                joinText.setText("已提醒");
            } else {
                remindFlag = 0;
                joinText.setText("提醒我");
            }
        }
    }

    // Passes activityId under "groupActivityId" and reloads the cart badge whenever the fragment
    // reports a cart change.
    public Fragment createBaseInfoFragment() {
        baseInfoFragment = new GrouponBaseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupActivityId", activityId);
        baseInfoFragment.setArguments(bundle);
        baseInfoFragment.setCartChangeListener(new CartChangeListener() {
            @Override
            public void onCartChanged() {
                loadCartCount();
            }
        });
        return baseInfoFragment;
    }

    // Type 0 is not started, 1 in progress, 2 sold out, 3 ended and 100 single purchase; any other
    // value changes nothing.
    public void setButtonState(int type) {
        switch (type) {
            case 0: //未开始
                leftButtonLayout.setVisibility(View.VISIBLE);
                joinText.setText("提醒我");
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
                // minimum size first; the other states clear this icon.
                Drawable icon = ContextCompat.getDrawable(this, R.drawable.icon_clock);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                joinText.setCompoundDrawables(icon, null, null, null); // 设置左图标
                joinText.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dp_4));

                rightButtonLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_ffa200));
                break;
            case 1: //进行中
                leftButtonLayout.setVisibility(View.VISIBLE);
                if (UserManager.getInstance().isShopkeeper()) {
                    joinText.setText(getResources().getString(R.string.open_instance));
                } else {
                    joinText.setText(getResources().getString(R.string.join_instance_1));
                    // The activity price line is made visible only for non-shopkeepers while the
                    // activity is in progress.
                    activityPriceText.setVisibility(View.VISIBLE);
                }
                joinText.setCompoundDrawables(null, null, null, null);
                rightButtonLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_d63a39));
                break;
            case 2: //已抢光
                leftButtonLayout.setVisibility(View.VISIBLE);
                joinText.setText("已抢光");
                // The sold-out state disables joinText; no other state calls setEnabled.
                joinText.setEnabled(false);
                joinText.setCompoundDrawables(null, null, null, null);
                rightButtonLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_b2b2b2));
                break;
            case 3: //已结束
                leftButtonLayout.setVisibility(View.VISIBLE);
                joinText.setText("已结束");
                joinText.setCompoundDrawables(null, null, null, null);
                rightButtonLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_b2b2b2));
                break;
            case 100: //单独购买
                leftButtonLayout.setVisibility(View.VISIBLE);
                // Single purchase recolors the left button and hides the commission line shown in
                // the group-buy states.
                leftButtonLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_ffa200));
                buyText.setText("加入购物车");
                joinText.setText("立即购买");
                commissionText.setVisibility(View.GONE);

                joinText.setCompoundDrawables(null, null, null, null);
                rightButtonLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_d63a39));
                break;
            default:
                break;

        }
    }
}
