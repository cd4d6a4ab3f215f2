/*
 * Hosts the product detail screen: a tab pager with base info, details and, when the user may see
 * material, a material tab, above a bottom action bar. initView reads the sku from the intent and
 * asks GrouponDetailPresenter2 (built in initPresenter, which must run first) to load the goods.
 * The result arrives in onGoodsLoaded, which stores the sku, name and image URLs, sets the bottom
 * buttons through updateButtonState and rebroadcasts the bean on EventBus. The activity and other
 * components talk mainly through EventBus: it posts bottom-button clicks and loaded data, and it
 * reacts to events that reload goods, toggle the tab header, share, or update the cart badge.
 * share() reads both goodsBean and baseInfoFragment, so it depends on a finished goods load and on
 * setupTabs having run.
 */
package com.jalvolor.shopdetails.group;

import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.cart.CartCountManager;
import com.jalvolor.shopdetails.R;
import com.jalvolor.shopdetails.group.bean.GrouponActivityDetailBean;
import com.jalvolor.shopdetails.group.bean.NormalGoodsBean;
import com.jalvolor.shopdetails.group.bean.RemindFlagBean;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;
import com.jalvolor.shopdetails.group.fragments.GoodsBaseInfoFragment;
import com.jalvolor.shopdetails.group.fragments.GoodsDetailsFragment;
import com.jalvolor.shopdetails.group.fragments.GoodsFodderFragment;
import com.jalvolor.shopdetails.group.presenter.GrouponDetailPresenter2;
import com.jalvolor.shopdetails.group.widget.CartChangeListener;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.base.FragmentAdapter;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.DateUtils;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.view.NoScrollViewPager;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页面
 */
@Router(value = "205", stringParams = "skuCode")
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener, GoodsDetailCallback {
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private RelativeLayout headLayout;
    private TextView shareTextView;
    private ImageView shareImageView;
    private ImageView backButton;
    private TextView detailsTextView;
    private TextView homeTextView;
    private TextView serviceTextView;
    private TextView buyTextView;
    private TextView commissionTextView;
    private TextView joinTextView;
    private TextView remindTextView;
    /**
     * setupTabs takes the first two or all three titles, depending on canShowMaterial. The whole
     * array is also passed to the adapter when the material tab is shown.
     */
    private String[] tabTitles = new String[]{"商品", "详情", "素材"};
    /**
     * Adapter titles used when the material tab is hidden, so the title count matches the two
     * fragments.
     */
    private String[] shortTabTitles = new String[]{"商品", "详情"};
    /**
     * Null until the first onGoodsLoaded. It is replaced on every reload, and share() reads its
     * promotion info.
     */
    public NormalGoodsBean goodsBean;
    /**
     * Sku as returned by the loaded goods, used as the id in the share route. skuCode, by
     * contrast, is the requested value from the intent.
     */
    private String sku;
    private String goodsName;
    private String originalPrice;
    private LinearLayout bottomLeftLayout;
    private LinearLayout bottomRightLayout;
    private ImageView moreImageView;
    private TextView cartTextView;
    private GoodsBaseInfoFragment baseInfoFragment;
    /**
     * Picture URLs of the most recent goods load. share() does nothing while this list is empty.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private String activityId;
    private TextView cartCountTextView;
    private GrouponDetailPresenter2 presenter;
    /**
     * Sku used for loading, reloading and tracking. It comes from the "skuCode" extra, or from
     * "spuid" when that extra is null or empty.
     */
    private String skuCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_details;
    }

    @Override
    public void initPresenter() {
        // The presenter is given this activity, which implements GoodsDetailCallback and receives
        // the load results.
        this.presenter = new GrouponDetailPresenter2(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy. From here on, onEventMainThread receives
        // EventMessages posted on the default bus.
        EventBus.getDefault().register(this);
        headLayout = (RelativeLayout) findViewById(R.id.goods_head);
        backButton = (ImageView) findViewById(R.id.goods_back);
        shareTextView = (TextView) findViewById(R.id.tv_goods_share);
        shareImageView = (ImageView) findViewById(R.id.iv_goods_share);
        tabLayout = (TabLayout) findViewById(R.id.goods_tab_layout);
        detailsTextView = (TextView) findViewById(R.id.goods_tv_details);
        viewPager = (NoScrollViewPager) findViewById(R.id.goods_view_pager);
        homeTextView = (TextView) findViewById(R.id.goods_bottom_tv_home);
        serviceTextView = (TextView) findViewById(R.id.goods_bottom_tv_service);
        buyTextView = (TextView) findViewById(R.id.goods_bottom_tv_buy);
        commissionTextView = (TextView) findViewById(R.id.goods_bottom_tv_commision);
        joinTextView = (TextView) findViewById(R.id.goods_bottom_tv_join);
        remindTextView = (TextView) findViewById(R.id.goods_tv_remind);
        bottomLeftLayout = (LinearLayout) findViewById(R.id.ll_botton_btn_left);
        bottomRightLayout = (LinearLayout) findViewById(R.id.ll_botton_btn_right);
        moreImageView = (ImageView) findViewById(R.id.iv_goods_more);
        cartTextView = (TextView) findViewById(R.id.goods_bottom_tv_cart);
        cartCountTextView = (TextView) findViewById(R.id.cart_count_tv);
        // Same flag that the DETAILS_PAGE_OPENED and DETAILS_PAGE_CLOSED events switch off and on
        // again.
        viewPager.setPageScrollChange(true);
        backButton.setOnClickListener(this);
        homeTextView.setOnClickListener(this);
        serviceTextView.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        bottomLeftLayout.setOnClickListener(this);
        bottomRightLayout.setOnClickListener(this);
        moreImageView.setOnClickListener(this);
        cartTextView.setOnClickListener(this);
        activityId = getIntent().getStringExtra("activityId");
        skuCode = getIntent().getStringExtra("skuCode");
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty "skuCode" extra falls
        // back to "spuid".
        if (TextUtils.isEmpty(skuCode)) {
            skuCode = getIntent().getStringExtra("spuid");
        }
        // With neither extra present nothing is requested, and the bar keeps the state set just
        // below.
        if (!TextUtils.isEmpty(skuCode)) {
            presenter.loadNormalGoods(skuCode);
        }
        // Initial bottom bar until goods arrive. onGoodsLoaded then switches it to state 100, or
        // to 101 when the promotion is sold out.
        updateButtonState(0);
    }

    @Override
    protected void initListener() {
        setupTabs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setupTabs() {
        // Tab count and fragment list both follow canShowMaterial. For example, true gives three
        // tabs and three fragments, and false gives two of each.
        int length = UserManager.getInstance().canShowMaterial() ? 3 : 2;
        for (int i = 0; i < length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
        }
        ArrayList<Fragment> tabs = new ArrayList<>();
        GoodsDetailsFragment goodsDetailsFragment = new GoodsDetailsFragment();
        // createBaseInfoFragment also stores baseInfoFragment, whose salePrice and
        // commissionAmount share() reads. It sits at position 0.
        tabs.add(createBaseInfoFragment());
        tabs.add(goodsDetailsFragment);
        if (UserManager.getInstance().canShowMaterial()) {
            tabs.add(new GoodsFodderFragment());
            viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), tabs, tabTitles));
        } else {
            viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), tabs, shortTabTitles));
        }
        // Ties tab selection and paging together. With an adapter set, TabLayout takes its tab
        // labels from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tracking payload holds only the requested sku. Positions 0, 1 and 2 map to
                // the goods, description and material tracker codes, and any other position sends
                // nothing.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sku", skuCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (tab.getPosition() == 0) {
                    new TrackerEvent.Builder().setLogEvent("3").setTrackerCode("prd_detail")
                            .setPageType("prd_detail_001").setHref("prd_detail_001").setDynamicValueJson(jsonObject).build().send();
                } else if (tab.getPosition() == 1) {
                    new TrackerEvent.Builder().setLogEvent("3").setTrackerCode("prd_detail_description")
                            .setPageType("prd_detail_002").setHref("prd_detail_002").setDynamicValueJson(jsonObject).build().send();
                } else if (tab.getPosition() == 2) {
                    new TrackerEvent.Builder().setLogEvent("3").setTrackerCode("prd_detail_material")
                            .setPageType("prd_detail_003").setHref("prd_detail_003").setDynamicValueJson(jsonObject).build().send();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The cart badge is first filled once the tabs are in place.
        loadCartCount();
    }

    private void loadCartCount() {
        // Guests never get a count, so the badge keeps its layout state.
        if (isLogin()) {
            CartCountManager.getInstance().loadCartCount("", new ResponseObserver<Integer>() {
                @Override
                protected void onData(Integer value) {
                    super.onData(value);
                    // A null value posts nothing and leaves the badge as it was.
                    if (value != null) {
                        String count = String.valueOf(value);
                        EventMessage eventMessage = new EventMessage();
                        // The count is broadcast so that other subscribers update too. This
                        // activity also receives it, and its CART_COUNT_CHANGED branch arrives at
                        // the same badge state.
                        eventMessage.code = EventCodes.CART_COUNT_CHANGED;
                        eventMessage.target = count;
                        EventBus.getDefault().post(eventMessage);
                        // Badge rules: 0 hides it, 1 to 99 show the number, and anything larger
                        // shows "99+". For example, 120 gives "99+".
                        if (value == 0) {
                            cartCountTextView.setVisibility(View.GONE);
                        } else {
                            cartCountTextView.setVisibility(View.VISIBLE);
                            if (value > 99) {
                                cartCountTextView.setText("99+");
                            } else {
                                cartCountTextView.setText(count);
                            }
                        }

                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Failures go only to the base observer, and the badge keeps its last state.
                    super.onError(e);
                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {
        // Reloads the goods so that onGoodsLoaded recomputes buttons, images and the cross-border
        // layout.
        if (eventMessage.code == EventCodes.GOODS_PROMOTION_ENDED) {
            if (!TextUtils.isEmpty(skuCode)) {
                presenter.loadNormalGoods(skuCode);
            }
        } else if (eventMessage.code == EventCodes.DETAILS_PAGE_OPENED) {
            // While the details page is open, the tab strip gives way to a details title and
            // paging is switched off. DETAILS_PAGE_CLOSED reverses all three steps.
            tabLayout.setVisibility(View.GONE);
            detailsTextView.setVisibility(View.VISIBLE);
            viewPager.setPageScrollChange(false);
        } else if (eventMessage.code == EventCodes.DETAILS_PAGE_CLOSED) {
            detailsTextView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setPageScrollChange(true);
        } else if (eventMessage.code == EventCodes.EVENT_CODE_NEG97) {

        } else if (eventMessage.code == EventCodes.GROUPON_ACTIVITY_RELOAD) {
            // params must hold a Long. The cast unboxes it, so any other type throws
            // ClassCastException and null throws NullPointerException.
            long gpid = (long) eventMessage.params;
            this.presenter.loadRemindFlag(gpid + "");
        } else if (eventMessage.code == EventCodes.GOODS_SHARE) {
            share();
        } else if (eventMessage.code == EventCodes.CART_COUNT_CHANGED) {
            // EventBus is registered in initView before this view is bound, which is why it is
            // checked for null.
            if (cartCountTextView != null) {
                String count = eventMessage.target;
                // This is the string form of the count. "0" or empty hides the badge, and three or
                // more characters, such as "100", show "99+".
                if (TextUtils.isEmpty(count) || count.equals("0")) {
                    cartCountTextView.setVisibility(View.GONE);
                } else {
                    cartCountTextView.setVisibility(View.VISIBLE);
                    if (count.length() > 2) {
                        count = "99+";
                    }
                    cartCountTextView.setText(count);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this unregister the bus would keep a reference to the destroyed activity and
        // keep calling onEventMainThread.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goods_bottom_tv_home) {
            JalvolorRouter.openRoute(this, "main");
        } else if (v.getId() == R.id.goods_bottom_tv_service) {
            ToastUtil.show("联系客服中，请稍等...");
        } else if (v.getId() == R.id.ll_botton_btn_left) {
            EventMessage eventMessage = new EventMessage();
            eventMessage.code = EventCodes.GOODS_BOTTOM_LEFT_CLICKED;
            EventBus.getDefault().post(eventMessage);
        } else if (v.getId() == R.id.ll_botton_btn_right) {
            EventMessage eventMessage = new EventMessage();
            eventMessage.code = EventCodes.GOODS_BOTTOM_RIGHT_CLICKED;
            EventBus.getDefault().post(eventMessage);
        } else if (v.getId() == R.id.goods_back) {
            finish();
        } else if (v.getId() == R.id.tv_goods_share) {
            share();
        } else if (v.getId() == R.id.iv_goods_share) {
            share();

        } else if (v.getId() == R.id.goods_bottom_tv_cart) {
            // debounceClick is applied to the cart button before it navigates. The cart route then
            // receives last_page_id "prd_detail_004", the same id the tracking event below uses.
            ViewUtils.debounceClick(cartTextView);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("last_page_id", "prd_detail_004");
            JalvolorRouter.openRouteWithParams(this, "shop_cart", params);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sku", skuCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new TrackerEvent.Builder().setLogEvent("3").setTrackerCode("prd_detail_basket")
                    .setPageType("prd_detail_004").setHref("prd_detail_004").setDynamicValueJson(jsonObject).build().send();
        }
    }


    /**
     * Builds a centred bottom popup holding two rows of five overlapping avatars, one in a
     * RecyclerView and one added by hand. Every avatar after the first gets a negative left margin
     * of dp_20, so each overlaps the one before it.
     */
    private void showJoinGroupPopup() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup_goods_joina_group, null);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.popup_list_group_users);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter's list is empty, and getItemCount fixes the item count at 5. Binding is done
        // by the position-based overload, so the object-based overload gets no work.
        BaseAdapter userAdapter = new BaseAdapter<Object>(new ArrayList<Object>(), this) {
            @Override
            protected int setViewLayoutId() {
                return R.layout.simple_image;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                LinearLayout layout = (LinearLayout) holder.findView(R.id.root_ll);
                ImageView image = (ImageView) holder.findView(R.id.iv);
                if (position > 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = -(int) GoodsDetailsActivity.this.getResources().getDimension(R.dimen.dp_20);
                    layout.setLayoutParams(params);
                }
                ImageLoader.loadImage(GoodsDetailsActivity.this, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1512736599252&di=4330296e087593c5594807be2d798069&imgtype=0&src=http%3A%2F%2Fwww.zhlzw.com%2FUploadFiles%2FArticle_UploadFiles%2F201204%2F20120422013455474.JPG", image, R.drawable.ic_launcher);
            }

            @Override
            public int getItemCount() {
                return 5;
            }

            @Override
            protected void onBindViewHolder(ViewHolder viewHolder, Object o) {

            }
        };
        recyclerView.setAdapter(userAdapter);

        LinearLayout layout = (LinearLayout) inflate.findViewById(R.id.popup_group_ll_users);
        for (int i = 0; i < 5; i++) {
            ImageView image = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = -(int) getResources().getDimension(R.dimen.dp_20);
            }
            image.setLayoutParams(params);
            image.setImageResource(R.drawable.ic_launcher);
            layout.addView(image);
        }
        // The close icon dismisses the popup through this reference.
        final PopupWindow popupWindow = DialogUtils.showBottomPopup(this, inflate, Gravity.CENTER);
        inflate.findViewById(R.id.popup_iv_dissmiss).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // An empty listener still makes the content clickable, so taps on it are consumed there
        // and do not reach its parent.
        inflate.findViewById(R.id.popup_content).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    private void share() {
        // Needs at least one image. goodsBean is assigned before imageUrls is filled in
        // onGoodsLoaded, so a non-empty list implies a loaded goodsBean.
        if (imageUrls != null && imageUrls.size() > 0) {
            if (!checkLogin()) {
                return;
            }
            // ArrayList.toString gives "[a, b]", and removing the outer brackets leaves a
            // comma-separated list. For example, ["u1","u2"] becomes "u1, u2".
            String picUrls = imageUrls.toString();
            if (picUrls.length() > 2) {
                picUrls = picUrls.substring(1, picUrls.length() - 1);
            }
            // Defaults to the base-info fragment's sale price. It is swapped for the promotion
            // price only when a promotion with an id has started.
            String discountPrice = baseInfoFragment.salePrice;
            if (goodsBean.getPromInfoVo() != null && !TextUtils.isEmpty(goodsBean.getPromInfoVo().getPromId())) {
                try {
                    // A start time that parses to a millisecond value at or before now counts as
                    // started. A parse failure keeps the sale price.
                    if (DateUtils.parseDateTimeMillis(goodsBean.getPromInfoVo().getPromStartTime()) <= System.currentTimeMillis()) {//活动已经开始的显示优惠价
                        discountPrice = goodsBean.getPromInfoVo().getPromSalePrice() + "";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The route string carries the images, commission, loaded sku, name and chosen price,
            // joined as they are.
            JalvolorRouter.openPage("share?picUrls=" + picUrls + "&saveprice=" + baseInfoFragment.commissionAmount + "&shareType=2&id=" + sku + "&goodsName=" + goodsName + "&goodsPrice=" + discountPrice);
        }
    }

    /**
     * Popup anchored to moreImageView. The home item opens the main route and leaves the popup
     * open. The message-center item opens only when checkLogin passes, and it dismisses the popup
     * either way.
     */
    private void showMorePopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_more_pannel, null);
        final PopupWindow popupWindow = DialogUtils.showOffsetPopup(this, moreImageView, contentView);
        contentView.findViewById(R.id.tv_go_home).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JalvolorRouter.openRoute(getApplicationContext(), "main");
            }
        });
        contentView.findViewById(R.id.tv_go_message_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().checkLogin()) {
                    JalvolorRouter.openRoute(getApplicationContext(), "message_center");
                }
                popupWindow.dismiss();
            }
        });
    }


    @Override
    public void onGrouponDetailLoaded(GrouponActivityDetailBean grouponActivityDetailBean) {
        // getActivityInfo() is dereferenced directly, so a bean without activity info throws here.
        buyTextView.setText(getString(R.string.common_price) + grouponActivityDetailBean.getActivityInfo().getNormalPriceStr());
        commissionTextView.setText(getString(R.string.own_commission) + grouponActivityDetailBean.getActivityInfo().getSalesCommissionStr());
        // Progress 0 maps to state 0, progress 1 to state 1 and progress 2 to state 3. Any other
        // progress value leaves the buttons unchanged.
        if (grouponActivityDetailBean.getActivityInfo().getProgress() == 0) {
            updateButtonState(0);
        } else if (grouponActivityDetailBean.getActivityInfo().getProgress() == 1) {
            updateButtonState(1);
        } else if (grouponActivityDetailBean.getActivityInfo().getProgress() == 2) {
            updateButtonState(3);
        }
        // The full groupon bean is rebroadcast so that other subscribers can render it.
        EventMessage eventMessage = new EventMessage();
        eventMessage.code = EventCodes.GROUPON_DETAIL_LOADED;
        eventMessage.params = grouponActivityDetailBean;
        EventBus.getDefault().post(eventMessage);
    }

    @Override
    public void onGoodsLoaded(NormalGoodsBean normalGoodsBean) {
        this.sku = normalGoodsBean.getSku();
        this.goodsName = normalGoodsBean.getProductCname();
        this.originalPrice = normalGoodsBean.getOriginalPrice();
        // State 100 runs on every load before the stock check. A reload therefore re-enables the
        // right button, and it is disabled again only while the promotion is still sold out.
        updateButtonState(100);
        if (normalGoodsBean.getPromInfoVo() != null && !TextUtils.isEmpty(normalGoodsBean.getPromInfoVo().getPromId())) {
            // Example: a promotion with a non-empty promId and promHasStock 0 switches to state
            // 101. The left button is hidden, and the right one turns grey and is disabled.
            if (normalGoodsBean.getPromInfoVo().getPromHasStock() == 0) {//抢光
                updateButtonState(101);
            }
        }
        this.goodsBean = normalGoodsBean;
        // Images are replaced, so a reload (for example from event -38) does not repeat URLs.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        imageUrls.clear();
        // getImgList() is iterated directly, so it must not be null.
        for (NormalGoodsBean.ImgListBean data : normalGoodsBean.getImgList()) {
            imageUrls.add(data.getPicUrl());
        }
        // State 100 has just made the left button visible. Only a cross-border flag of 1 hides it
        // again, so the layout always follows the current bean.
        if (goodsBean.getIsCrossBorder() == 1) {//跨境商品无添加购物车按钮
            bottomLeftLayout.setVisibility(View.GONE);
        }
        EventMessage eventMessage = new EventMessage();
        // Rebroadcasts the loaded bean, the same object now held in goodsBean, for other
        // subscribers.
        eventMessage.code = EventCodes.NORMAL_GOODS_LOADED;
        eventMessage.params = goodsBean;
        EventBus.getDefault().post(eventMessage);
    }

    @Override
    public void onRemindFlagLoaded(RemindFlagBean remindFlagBean) {

    }

    @Override
    public void onSkuPriceLoaded(SkuPriceBean skuPriceBean) {

    }

    /**
     * Keeps the fragment in baseInfoFragment, replacing any earlier reference. Its cart listener
     * refreshes the badge through loadCartCount when the fragment reports a cart change.
     */
    public Fragment createBaseInfoFragment() {
        baseInfoFragment = new GoodsBaseInfoFragment();
        baseInfoFragment.setCartListener(new CartChangeListener() {
            @Override
            public void onCartChanged() {
                loadCartCount();
            }
        });
        return baseInfoFragment;
    }

    /**
     * 更新底部按钮：1立即开团、2已抢光、3已结束、100立即购买、101已抢光(无库存)
     */
    public void updateButtonState(int state) {
        // Each case sets only some views and leaves the rest. State 101 disables the right button
        // and state 100 turns it back on, and state 100 hides the commission text for good.
        switch (state) {
            // Countdown look: the join text shows the commission label with a clock icon on an
            // orange background.
            case 0:
                bottomLeftLayout.setVisibility(View.VISIBLE);
                joinTextView.setText(getString(R.string.own_commission));
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_clock);
                // setCompoundDrawables draws using the drawable's own bounds, so without setBounds
                // the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                joinTextView.setCompoundDrawables(drawable, null, null, null);
                joinTextView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dp_4));
                bottomRightLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_ffa200));
                break;
            case 1:
                bottomLeftLayout.setVisibility(View.VISIBLE);
                joinTextView.setText("立即开团");
                joinTextView.setCompoundDrawables(null, null, null, null);
                bottomRightLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_d63a39));
                break;
            // States 2 and 3 share the grey, icon-free look and differ only in their text.
            case 2:
                bottomLeftLayout.setVisibility(View.VISIBLE);
                joinTextView.setText("已抢光");
                joinTextView.setCompoundDrawables(null, null, null, null);
                bottomRightLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_b2b2b2));
                break;
            case 3:
                bottomLeftLayout.setVisibility(View.VISIBLE);
                joinTextView.setText("已结束");
                joinTextView.setCompoundDrawables(null, null, null, null);
                bottomRightLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_b2b2b2));
                break;
            // State 100 turns the left area into an orange add-to-cart button and the right area
            // into a red buy button. This overwrites any price text that onGrouponDetailLoaded put
            // in buyTextView.
            case 100:
                bottomLeftLayout.setVisibility(View.VISIBLE);
                buyTextView.setText("加入购物车");
                bottomLeftLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_ffa200));

                joinTextView.setText("立即购买");
                bottomRightLayout.setEnabled(true);
                commissionTextView.setVisibility(View.GONE);
                joinTextView.setCompoundDrawables(null, null, null, null);
                bottomRightLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_d63a39));
                break;
            // Values not listed, such as 4, match no case and change nothing.
            case 101:
                //无库存
                bottomLeftLayout.setVisibility(View.GONE);
                joinTextView.setText("已抢光");
                joinTextView.setCompoundDrawables(null, null, null, null);
                bottomRightLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_b2b2b2));
                bottomRightLayout.setEnabled(false);
                break;
        }
    }
}
