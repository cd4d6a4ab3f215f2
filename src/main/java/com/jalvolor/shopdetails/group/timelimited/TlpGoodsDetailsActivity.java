/*
 * Time-limited goods detail screen. It reads the skuCode and tlpId extras and asks
 * TlpGoodsPresenter to load the goods, and the data comes back through the TlpSkuCallback method
 * onTlpGoods. That method sets the bottom bar state, keeps the bean and image URLs, and posts
 * TIME_LIMITED_GOODS_LOADED on EventBus for other subscribers. The pager has two tabs, or three
 * when the user is logged in. EventBus carries traffic both ways: bottom-button clicks and cart
 * counts are posted, and details-page, remind, share and cart-count events are handled here. The
 * activity registers with EventBus in initView and unregisters in onDestroy, and initData relies
 * on the views found in initView.
 */
package com.jalvolor.shopdetails.group.timelimited;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.jalvolor.shopdetails.group.TlpSkuCallback;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;
import com.jalvolor.shopdetails.group.bean.TlpGoodsBean;
import com.jalvolor.shopdetails.group.fragments.GoodsDetailsFragment;
import com.jalvolor.shopdetails.group.fragments.GoodsFodderFragment;
import com.jalvolor.shopdetails.group.fragments.TlpGoodsBaseInfoFragment;
import com.jalvolor.shopdetails.group.presenter.TlpGoodsPresenter;
import com.jalvolor.shopdetails.group.widget.CartChangeListener;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.base.FragmentAdapter;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.view.NoScrollViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
@Router(value = {"time_limited_goods_detail", "209"}, stringParams = {"skuCode", "tlpId"})
public class TlpGoodsDetailsActivity extends BaseActivity<TlpGoodsPresenter> implements View.OnClickListener, TlpSkuCallback {

    // Tab labels for a logged-in user. The first two entries equal shortTitles, so the tab loop in
    // initData can index this array for either tab count.
    private String[] fullTitles = {"商品", "详情", "素材"};
    private String[] shortTitles = {"商品", "详情"};

    private ImageView backButton;
    private TextView shareButton;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private LinearLayout leftLayout;
    private LinearLayout bottomRightLayout;
    private ImageView moreButton;
    private TextView homeTv;
    private TextView serviceTv;
    private TextView buyTv;
    private TextView commissionTv;
    private TextView joinTv;
    private TextView cartTv;
    private TextView detailsTab;
    // Set in onTlpGoods. It stays null until data arrives, and shareGoods reads it.
    public TlpGoodsBean goodsBean;
    private String skuCode;
    private String tlpId;
    private String goodsName;
    private String goodsPrice;
    private TextView cartCountTv;
    private TlpGoodsBaseInfoFragment baseInfoFragment;
    // Filled from the loaded bean's image list. shareGoods uses it only as a gate; the shared
    // pictures come from the base info fragment.
    private ArrayList<String> imageUrls = new ArrayList<>();
    private TextView remindTv;
    private RelativeLayout goodsHead;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tlp_goods_details;
    }

    @Override
    public void initPresenter() {
        presenter = new TlpGoodsPresenter(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);

        goodsHead = findViewById(R.id.goods_head);
        backButton = findViewById(R.id.goods_back);
        shareButton = findViewById(R.id.tv_goods_share);
        tabLayout = findViewById(R.id.goods_tab_layout);
        detailsTab = findViewById(R.id.goods_tv_details);
        viewPager = findViewById(R.id.goods_view_pager);
        homeTv = findViewById(R.id.goods_bottom_tv_home);
        serviceTv = findViewById(R.id.goods_bottom_tv_service);
        buyTv = findViewById(R.id.goods_bottom_tv_buy);
        commissionTv = findViewById(R.id.goods_bottom_tv_commision);
        joinTv = findViewById(R.id.goods_bottom_tv_join);
        remindTv = findViewById(R.id.goods_tv_remind);
        leftLayout = findViewById(R.id.ll_botton_btn_left);
        bottomRightLayout = findViewById(R.id.ll_botton_btn_right);
        moreButton = findViewById(R.id.iv_goods_more);
        cartTv = findViewById(R.id.goods_bottom_tv_cart);
        cartCountTv = findViewById(R.id.cart_count_tv);

        //设置ViewPager支持滑动
        viewPager.setPageScrollChange(true);

        backButton.setOnClickListener(this);
        homeTv.setOnClickListener(this);
        serviceTv.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        bottomRightLayout.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        cartTv.setOnClickListener(this);
        findViewById(R.id.iv_goods_share).setOnClickListener(this);

        skuCode = getIntent().getStringExtra("skuCode");
        tlpId = getIntent().getStringExtra("tlpId");
        // The load only starts when both extras are non-empty. Otherwise nothing is fetched and
        // the bar keeps the state set below.
        if (!TextUtils.isEmpty(skuCode) && !TextUtils.isEmpty(tlpId)) {
            presenter.loadTlpGoods(tlpId, skuCode);
        }
        // Starts the bar in the "remind me" state. onTlpGoods replaces it once the goods data
        // comes in.
        setButtonState(0);
    }



    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {
        // Gives 3 tabs when logged in and 2 otherwise, which matches the fragment count added
        // below.
        int tabCount = UserManager.getInstance().isLogin() ? 3 : 2;
        for (int i = 0; i < tabCount; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(fullTitles[i]));
        }

        ArrayList<Fragment> fragments = new ArrayList<>();
        GoodsDetailsFragment detailsFragment = new GoodsDetailsFragment();
        GoodsFodderFragment goodsFodderFragment = new GoodsFodderFragment();
        // The base info fragment is page 0. createBaseInfoFragment also stores it in
        // baseInfoFragment, whose imageUrls and commissionText shareGoods reads.
        fragments.add(createBaseInfoFragment());
        fragments.add(detailsFragment);
        if (UserManager.getInstance().isLogin()){
            fragments.add(goodsFodderFragment);
            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, fullTitles);
            viewPager.setAdapter(adapter);
        }else {
            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, shortTitles);
            viewPager.setAdapter(adapter);
        }
        tabLayout.setupWithViewPager(viewPager);

        //加载购物车商品数量
        loadCartCount();

    }

    private void loadCartCount() {
        if (isLogin()) {
            // Only a logged-in user gets a request. A null count is ignored.
            CartCountManager.getInstance().loadCartCount("", new ResponseObserver<Integer>() {
                @Override
                protected void onData(Integer count) {
                    super.onData(count);

                    if (count != null) {
                        String cartCount = String.valueOf(count);
                        EventMessage countMessage = new EventMessage();
                        countMessage.code = EventCodes.CART_COUNT_CHANGED;
                        countMessage.target = cartCount;
                        // The count is posted as a string so every subscriber updates. This
                        // activity is registered too, so it also gets the event in
                        // onEventMainThread.
                        EventBus.getDefault().post(countMessage);
                        if (count == 0) {
                            cartCountTv.setVisibility(View.GONE);
                        } else {
                            cartCountTv.setVisibility(View.VISIBLE);
                            // A count of 150 shows "99+", a count of 7 shows "7", and a count of 0
                            // hides the badge.
                            if (count > 99) {
                                cartCountTv.setText("99+");
                            } else {
                                cartCountTv.setText(cartCount);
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
    }


    // No thread mode is given, so EventBus runs this on the thread that posted the event.
    @Subscribe
    public void onEventMainThread(EventMessage message) {
        if (message.code == EventCodes.DETAILS_PAGE_OPENED) {
            tabLayout.setVisibility(View.GONE);
            detailsTab.setVisibility(View.VISIBLE);
            // While the details page is open, the tab row becomes a single title and swiping
            // between pages is turned off. DETAILS_PAGE_CLOSED undoes all three steps.
            viewPager.setPageScrollChange(false);

        } else if (message.code == EventCodes.DETAILS_PAGE_CLOSED) {
            detailsTab.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setPageScrollChange(true);

        }else if(message.code == EventCodes.TIME_LIMITED_REMIND_STATE){
            //监听提醒我的状态 1：已提醒，其他：未提醒
            if ("1".equals(message.target)){
                joinTv.setText("已提醒");
            }else {
                joinTv.setText("提醒我");
            }
        }else if(message.code == EventCodes.EVENT_CODE_NEG97) {
            // 该事件在此页不处理
        }else if (message.code == EventCodes.GOODS_SHARE) {
            shareGoods();
        } else if (message.code == EventCodes.CART_COUNT_CHANGED) {
            //设置首页购物车数量
            if (cartCountTv != null) {
                String cartCount = message.target;
                // An empty string or "0" hides the badge. Any count of three or more digits shows
                // "99+", so "123" becomes "99+" while "45" stays "45".
                if (!TextUtils.isEmpty(cartCount) && !cartCount.equals("0")) {
                    cartCountTv.setVisibility(View.VISIBLE);
                    if (cartCount.length() > 2) {
                        cartCount = "99+";
                    }
                    cartCountTv.setText(cartCount);
                } else {
                    cartCountTv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goods_bottom_tv_home) {
            JalvolorRouter.openRoute(this, "main");
        } else if (v.getId() == R.id.goods_bottom_tv_service) {
            ToastUtil.show("联系客服中，请稍等...");
        } else if (v.getId() == R.id.ll_botton_btn_left) {
            // The two bottom buttons do no work here. They only post an event, and whichever
            // subscriber handles it does the action.
            EventMessage message = new EventMessage();
            message.code = EventCodes.GOODS_BOTTOM_LEFT_CLICKED;
            EventBus.getDefault().post(message);
        } else if (v.getId() == R.id.ll_botton_btn_right) {
            EventMessage message = new EventMessage();
            message.code = EventCodes.GOODS_BOTTOM_RIGHT_CLICKED;
            EventBus.getDefault().post(message);
        } else if (v.getId() == R.id.goods_back) {
            finish();
        } else if (v.getId() == R.id.tv_goods_share) {
            shareGoods();
        } else if(v.getId() == R.id.iv_goods_share) {
            shareGoods();
        } else if (v.getId() == R.id.iv_goods_more) {
            showMorePanel();
        } else if (v.getId() == R.id.goods_bottom_tv_cart) {//购物车
            // The click goes through ViewUtils.debounceClick on cartTv before the cart route opens
            // with an empty parameter map.
            ViewUtils.debounceClick(cartTv);
            HashMap<String, Object> params = new HashMap<>();
            JalvolorRouter.openRouteWithParams(this, "shop_cart",params);
        }
    }

    private void shareGoods() {
        // Until onTlpGoods has added at least one image URL, or when checkLogin returns false,
        // sharing does nothing.
        if (imageUrls == null || imageUrls.size() <= 0 || !checkLogin()){
            return;
        }
        String images = "";
        if (baseInfoFragment != null && baseInfoFragment.imageUrls != null) {
            images = baseInfoFragment.imageUrls.toString();
        }
        // List.toString gives "[a, b]", and removing the first and last characters leaves "a, b".
        // An empty list's "[]" has length 2 and is left as it is.
        if (images.length() > 2) {
            images = images.substring(1, images.length() - 1);
        }
        String sku = "";
        String tlp = "";
        String price ="";
        // Without loaded data, sku, tlp and price stay empty strings in the share route.
        if (goodsBean != null && goodsBean.getTlpGoodsVo() != null){
            sku = goodsBean.getTlpGoodsVo().getSkuCode();
            tlp = goodsBean.getTlpGoodsVo().getTlpId() +"";
            price = goodsBean.getTlpGoodsVo().getTlpPrice();
        }
        // Opens the share page with share type 9. The goods name gets the time-limited prefix, and
        // the commission text comes from the base info fragment.
        JalvolorRouter.openPage("share?picUrls=" + images+ "&saveprice=" + baseInfoFragment.commissionText
                + "&shareType=9"
                + "&id=" + sku
                + "&tlp=" + tlp
                + "&goodsName=" + "【限时购】" + goodsName
                + "&goodsPrice=" + price);

        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is only printed, and the tracking event below is still sent
            // with whatever the object holds.
            jsonObject.put("sku", goodsBean.getTlpGoodsVo().getSkuCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new TrackerEvent.Builder()
                .setLogEvent("2")
                .setTrackerCode("limitprd_distribute")
                .setReferrer("limitprd_detail")
                .setPageType("limitprd_dsb_001")
                .setHref("limitprd_dsb_001")
                .setDynamicValueJson(jsonObject)
                .build()
                .send();

    }

    /**
     * 显示更多面板
     */
    private void showMorePanel() {
        // The panel is inflated with no parent, and DialogUtils shows it as a popup placed against
        // the more button.
        View popup = LayoutInflater.from(this).inflate(R.layout.view_more_pannel, null);
        PopupWindow morePopup = DialogUtils.showOffsetPopup(this, moreButton, popup);

        popup.findViewById(R.id.tv_go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JalvolorRouter.openRoute(getApplicationContext(), "main");
            }
        });
        popup.findViewById(R.id.tv_go_message_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager userManager = UserManager.getInstance();
                // The message center only opens for a VIP user, but the popup is dismissed in
                // either case.
                if (userManager.isVip()) {
                    JalvolorRouter.openRoute(getApplicationContext(), "message_center");
                }
                morePopup.dismiss();
            }
        });
    }

    @Override
    public void onTlpGoods(TlpGoodsBean bean) {
        goodsName = bean.getProductCname();
        goodsPrice = bean.getTlpGoodsVo().getTlpPrice();

        // States are applied in order, and each later call overrides the earlier one. The goods
        // start as purchasable (100), become sold out (2) when usable stock is 0, and become
        // "remind me" (0) when the start time is after the bean's timestamp.
        setButtonState(100);
        if(bean.getTlpGoodsVo().getCanUseStock() == 0){
            setButtonState(2);
        }

        long startTime = 0;
        long currentTime = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Both strings must match "yyyy-MM-dd HH:mm:ss". If either parse fails, both times stay 0,
        // the comparison below is false, and the earlier state stays.
        try {
            Date startDate = formatter.parse(bean.getTlpGoodsVo().getStartTime());
            Date currentDate = formatter.parse(bean.timestamp);
            startTime = startDate.getTime();
            currentTime = currentDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(startTime > currentTime){
            setButtonState(0);
        }

        this.goodsBean = bean;
        if(imageUrls == null){
            imageUrls = new ArrayList<String>();
        }
        // URLs are appended to the list, which is created empty and not cleared here.
        for (TlpGoodsBean.ImgListBean item : bean.getImgList()) {
            imageUrls.add(item.getPicUrl());
        }
        // The left bottom button is hidden whatever state was chosen above.
        leftLayout.setVisibility(View.GONE);
        EventMessage loadStateMessage = new EventMessage();
        loadStateMessage.code = EventCodes.TIME_LIMITED_GOODS_LOADED;
        loadStateMessage.params = bean;
        // Sends the whole bean to other subscribers once the bottom bar is set.
        EventBus.getDefault().post(loadStateMessage);
    }

    public Fragment createBaseInfoFragment() {
        baseInfoFragment = new TlpGoodsBaseInfoFragment();
        baseInfoFragment.setCartChangeListener(new CartChangeListener() {
            @Override
            public void onCartChanged() {
                loadCartCount();
            }
        });
        return baseInfoFragment;
    }


    public void setButtonState(int state){
        // 100 means purchasable and takes the else branch. 0 to 3 are not started, open group,
        // sold out and ended, and any other value changes nothing.
        if (state != 100) {
            switch (state){
                case 0:
                    leftLayout.setVisibility(View.GONE);
                    joinTv.setText(getString(R.string.remind_me));
                    Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.icon_clock);
                    // setCompoundDrawables draws using the drawable's bounds, so they are set to
                    // its minimum size first, or the icon would not show.
                    drawable1.setBounds(0,0,drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    joinTv.setCompoundDrawables(drawable1,null,null,null);
                    joinTv.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dp_4));
                    bottomRightLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.c_ffa200));
                    break;
                case 1:
                    leftLayout.setVisibility(View.GONE);
                    joinTv.setText("立即开团");
                    joinTv.setCompoundDrawables(null,null,null,null);
                    bottomRightLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.c_d63a39));
                    break;
                case 2:
                    leftLayout.setVisibility(View.GONE);
                    joinTv.setText("已抢光");
                    joinTv.setCompoundDrawables(null,null,null,null);
                    bottomRightLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.c_b2b2b2));
                    // Sold out is the only state that disables the right button. Clicks on it then
                    // no longer post GOODS_BOTTOM_RIGHT_CLICKED.
                    bottomRightLayout.setEnabled(false);
                    break;
                case 3:
                    leftLayout.setVisibility(View.GONE);
                    joinTv.setText("已结束");
                    joinTv.setCompoundDrawables(null,null,null,null);
                    bottomRightLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.c_b2b2b2));
                    break;
                default:
                    break;
            }
        } else {
            leftLayout.setVisibility(View.GONE);
            // Labels both buttons for buying and hides the commission text. The left layout stays
            // hidden even though its colour is set.
            buyTv.setText("加入购物车");
            leftLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.c_ffa200));
            joinTv.setText("立即购买");
            commissionTv.setVisibility(View.GONE);
            joinTv.setCompoundDrawables(null,null,null,null);
            bottomRightLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.c_d63a39));
        }
    }

    @Override
    public void onSkuPrice(SkuPriceBean bean) {
    }
}
