/*
 * Drives a time-limited sale screen. It first asks the presenter for the session time bar and
 * builds one tab per session. Each session pick, whether the initial default or a tab click, runs
 * showTimeBar. That call resets paging and requests the first page of that session's SKUs. Later
 * pages load through push-to-load-more. The presenter calls back into showTimeBars, showSkus,
 * showBanners and showRemindResult. These callbacks share the fields that showTimeBar sets (tlpId,
 * gradeTimeType, gradeTimeId, skuStatusMode, pageNo, selectedTabIndex), so load-more requests only
 * carry a real session once showTimeBar has run.
 */
package com.jalvolor.search.tlp;

import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.search.R;
import com.jalvolor.search.adapter.ImageBannerHolder;
import com.jalvolor.search.adapter.TlpSkuAdapter;
import com.jalvolor.search.bean.TimeBarListBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.AdsDetailBean;
import com.jalvolor.taipulibrary.bean.RemindBean;
import com.jalvolor.taipulibrary.bean.RemindSku;
import com.jalvolor.taipulibrary.bean.TlpSkuBean;
import com.jalvolor.taipulibrary.util.DateUtils;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.view.CommonToolBar;
import com.jalvolor.taipulibrary.view.SureDialog;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.TimerView2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under the route name tlp; the class implements the TlpView callbacks that
 * TlpPresenter invokes with each response.
 */
@Router(value = "tlp")
/**
 * 限时购
 * 
 */
public class TlpActivity extends BaseActivity<TlpPresenter> implements TlpView {

    private CommonToolBar toolBar;

    private CollapsingToolbarLayout collapsingToolbar;
    private ConvenientBanner goodsBanner;

    private TabLayout tabLayout;
    /**
     * Top-bar countdown; showTimeBar stops it and restarts it for each chosen session.
     */
    private TimerView2 timeLimitView;
    private TextView tipText;
    private LinearLayout tipLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TlpSkuAdapter skuAdapter;
    private ImageView upButton;
    private LinearLayoutManager layoutManager;

    /**
     * Assigned in showTimeBar from the chosen session (1 when gradeTimeType is 40 or more, else 0)
     * and read by showSkus to rewrite each row's status.
     */
    private int skuStatusMode = 0;// 根据不同时间段显示不同的价格 0.进行中倒计时.1.开始前倒计时
    /**
     * Next page to request. showTimeBar resets it to 1 and each successful showSkus adds one, so
     * page 1 replaces the list and later pages append to it.
     */
    private int pageNo = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tlp;
    }

    @Override
    public void initPresenter() {
        presenter = new TlpPresenter(this);
    }

    @Override
    public void initView() {
        toolBar = (CommonToolBar) findViewById(R.id.tool_bar);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        goodsBanner = (ConvenientBanner) findViewById(R.id.goods_banner);
        // The banner pages every 3000 ms once pages are supplied; showBanners supplies them later.
        goodsBanner.startTurning(3000L);

        tabLayout = (TabLayout) findViewById(R.id.tl_navigation);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // 顶栏时间
        timeLimitView = (TimerView2) findViewById(R.id.tv_time_limit);
        timeLimitView.textColor = R.color.c_ff1700;
        timeLimitView.colonColor = R.color.c_ff1700;
        timeLimitView.rectColor = R.color.white;
        timeLimitView.setHasDay(true);

        // The listener is empty, so when the countdown ends the tip text and the list stay as they
        // are until another session is chosen.
        timeLimitView.setStopLisenter(new TimerView2.StopListener() {
            @Override
            public void stop() {
            }
        });

        tipLayout = (LinearLayout) findViewById(R.id.ll_time_tips);
        tipText = (TextView) findViewById(R.id.tv_time_tip);

        recyclerView = (RecyclerView) findViewById(R.id.rcv);
        layoutManager = new LinearLayoutManager(TlpActivity.this);

        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built over the skuList field itself, which showSkus clears and
        // showRemindResult edits in place.
        skuAdapter = new TlpSkuAdapter(Glide.with(this), skuList, this);
        recyclerView.setAdapter(skuAdapter);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setDefaultView(true);
        refreshLayout.setTargetScrollWithLayout(true);// 是否跟随滑动
        // Pull-to-refresh is disabled; only push-to-load-more is active, and reloading a session
        // goes through showTimeBar instead.
        refreshLayout.setCanRefresh(false);
        refreshLayout.setLoadMore(true);// 自动开启上拉加载

        upButton = (ImageView) findViewById(R.id.fbtn_up);
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the first row with zero offset rather than smooth-scrolling.
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
    }

    @Override
    public void initData() {
        presenter.loadTimeBars();// 先请求时间轴,再根据选中的场次拉取sku列表.
        // 查询Banner
        JSONObject jb = new JSONObject();
        // A JSONException here is only logged, and loadBanners still runs with whatever keys were
        // put.
        try {
            jb.put("belongContentType", 60);
            jb.put("belongSubType", 33);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.loadBanners(jb);

        // 上拉加载
        refreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses pageNo and the session fields as last set by showTimeBar and advanced by
                // showSkus; before any session is chosen they still hold their defaults (page 1,
                // null tlpId, zeros).
                presenter.loadSkus(pageNo, tlpId, gradeTimeType, gradeTimeId);
            }
        });

        toolBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is offered only when canShare() is true. The link carries the shop id
                // only when hasShop() is true and userInfo is set; both other branches share the
                // same plain link and text.
                if (UserManager.getInstance().canShare()) {
                    if (UserManager.getInstance().hasShop()) {
                        if (UserManager.userInfo != null) {
                            DialogUtils.createSharePopup(TlpActivity.this, "https://m.shop.example/timelimit?shopid=" + UserManager.userInfo.getShopId(), "乐享商城 | 限时购", "大牌“价”到限时抢购，再犹豫就涨价了~", null, R.drawable.icons_timelimited, "  ", "");
                        } else {
                            DialogUtils.createSharePopup(TlpActivity.this, "https://m.shop.example/timelimit", "乐享商城 | 限时购", "大牌“价”到限时抢购，再犹豫就涨价了~", null, R.drawable.icons_timelimited, "  ", "");
                        }
                    } else {
                        DialogUtils.createSharePopup(TlpActivity.this, "https://m.shop.example/timelimit", "乐享商城 | 限时购", "大牌“价”到限时抢购，再犹豫就涨价了~", null, R.drawable.icons_timelimited, "  ", "");
                    }
                }
            }
        });
    }

    /**
     * Never assigned in this class. showRemindResult compares each row's SKU code against it, so
     * it must hold the changed SKU before a remind result arrives.
     */
    public String selectedSkuCode;
    /**
     * Also sent with every loadSkus request for the chosen session.
     */
    private String tlpId;// 商品集合id 用于提交提醒
    /**
     * Type and id of the chosen time-bar entry, copied in showTimeBar and sent with every SKU page
     * request.
     */
    private int gradeTimeType;
    private int gradeTimeId;
    /**
     * Not assigned in this class; in showRemindResult it decides whether the matched row becomes
     * status 2 (true) or 1 (false) and which dialog text appears.
     */
    public boolean remindMode = true;

    ArrayList<TlpSkuBean.ListBean> skuList = new ArrayList<>();

    /**
     * Index of the last chosen session, kept so showSkus can derive the same tracking code that
     * showTimeBar used.
     */
    private int selectedTabIndex = 0;

    /*
     * 设置时间轴标签
     */
    private void setupTimeTabs(final TimeBarListBean data) {
        // Null data or an empty list adds no tabs and wires no listeners; showTimeBars returns on
        // the same checks.
        if (data == null) {
            return;
        }
        List<TimeBarListBean.TimeBarBean> dataList = data.getTimeBarList();
        if (dataList == null || dataList.size() < 1) {
            return;
        }

        for (TimeBarListBean.TimeBarBean model : dataList) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.item_tablayout);
            TextView timeTextView = (TextView) tab.getCustomView().findViewById(R.id.tv_time);
            TextView descTextView = (TextView) tab.getCustomView().findViewById(R.id.tv_desc);
            // Types 10 and 50 show only the description in the upper text view and hide the lower
            // one. Types 20, 30 and 40 show the time string above the description. Any other type
            // leaves both views as the layout defines them.
            if (model.getGradeTimeType() == 10) {
                descTextView.setVisibility(View.GONE);
                timeTextView.setText(model.getTypeDesc());

            } else if (model.getGradeTimeType() == 20) {
                timeTextView.setText(model.getGradeTimeStr());
                descTextView.setText(model.getTypeDesc());
            } else if (model.getGradeTimeType() == 30) {
                timeTextView.setText(model.getGradeTimeStr());
                descTextView.setText(model.getTypeDesc());
            } else if (model.getGradeTimeType() == 40) {
                timeTextView.setText(model.getGradeTimeStr());
                descTextView.setText(model.getTypeDesc());
            } else if (model.getGradeTimeType() == 50) {
                descTextView.setVisibility(View.GONE);
                timeTextView.setText(model.getTypeDesc());
            }

            // Tabs are appended in list order, so tab index i matches dataList index i, which the
            // click handlers below rely on.
            tabLayout.addTab(tab);
        }

        // 通过反射拿到每个Tab的View,点击时切换场次（support 28 中字段名为 view）
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                return;
            }
            Class<?> c = tab.getClass();
            try {
                // The field is looked up on the tab's runtime class; if it is absent, the
                // exception is caught below.
                Field field = c.getDeclaredField("view");
                field.setAccessible(true);
                final View view = (View) field.get(tab);
                if (view == null) {
                    return;
                }
                // The index is stored as the view's tag and read back on click, so each listener
                // passes its own position; for example, clicking the third tab calls
                // showTimeBar(data, 2).
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int i = (Integer) view.getTag();
                        showTimeBar(data, i);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Selection only toggles the selected state of both text views so their styling follows
        // the tab. Loading a session is done by the click listeners above, not here.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_time).setSelected(true);
                tab.getCustomView().findViewById(R.id.tv_desc).setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_time).setSelected(false);
                tab.getCustomView().findViewById(R.id.tv_desc).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void showSkus(TlpSkuBean data) {
        // Null data or a null list changes nothing, and pageNo is not advanced.
        if (data != null && data.getList() != null) {
            // 根据场次状态设置商品状态.
            for (int i = 0; i < data.getList().size(); i++) {
                if (skuStatusMode == 0) {// 正在售卖中.
                    data.getList().get(i).setStatus(skuStatusMode);
                } else if (skuStatusMode == 1) {// 非售卖中
                    if (data.getList().get(i).getStatus() != 2) {
                        data.getList().get(i).setStatus(skuStatusMode);
                    }
                }
            }

            // The first page clears the shared list and installs a fresh adapter over it; later
            // pages only append through addData.
            if (pageNo == 1) {// 第一页
                skuList.clear();
                skuAdapter = new TlpSkuAdapter(Glide.with(this), skuList, this);
                recyclerView.setAdapter(skuAdapter);
            }
            skuAdapter.addData(data.getList());

            refreshLayout.setLoadMore(false);
            // Load-more stays available only while the server reports a next page.
            refreshLayout.setCanLoadMore(data.isHasNextPage());
            // Advanced only after a page is shown; for example, after page 1 arrives the next push
            // requests page 2.
            pageNo++;

            // 限时购列表分场名称
            String page_type_flag = "limit_time_001";
            // The tab index is reduced modulo 4 to pick one of four codes; for example, index 5
            // gives 1 and so limit_time_002. All four branches are covered, so the initial value
            // is only a default.
            int groupIndex = selectedTabIndex % 4;
            if (groupIndex == 0) {
                page_type_flag = "limit_time_001";
            } else if (groupIndex == 1) {
                page_type_flag = "limit_time_002";
            } else if (groupIndex == 2) {
                page_type_flag = "limit_time_003";
            } else if (groupIndex == 3) {
                page_type_flag = "limit_time_004";
            }
            new TrackerEvent.Builder()
                    //Event type
                    .setLogEvent("1")
                    .setTrackerCode("limit_time_prdlist")
                    //来源页面 code
                    .setReferrer(page_type_flag)
                    //页面 code
                    .setPageType("limit_time_prdlist")
                    //当前页面 code
                    .setHref("limit_time_prdlist")
                    .build()
                    .send();


        }
    }

    @Override
    public void showTimeBars(TimeBarListBean data) {
        // setupTimeTabs runs before the checks below because it applies the same null and empty
        // checks itself.
        setupTimeTabs(data);
        if (data == null) {
            return;
        }

        List<TimeBarListBean.TimeBarBean> dataList = data.getTimeBarList();
        if (dataList == null || dataList.size() < 1) {
            return;
        }
        // Defaults to the first entry of type 30, else index 0; for example, types [10, 20, 30,
        // 40] pick index 2.
        int currentTabSelectIndex = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getGradeTimeType() == 30) {// 默认选中类型为30的场次
                currentTabSelectIndex = i;
                break;
            }
        }
        final int selectedIndex = currentTabSelectIndex;

        // The visible tab selection is posted 300 ms later and only updates tab styling through
        // the selected listener. The session itself is loaded at once by the direct showTimeBar
        // call below.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt(selectedIndex).select();
            }
        }, 300);
        showTimeBar(data, currentTabSelectIndex);
    }

    private void showTimeBar(TimeBarListBean data, int currentTabSelectIndex) {
        // The current countdown is stopped before a new one is set for the chosen session.
        timeLimitView.stop2();
        // Sessions of type 40 or more count down to their start time, others to their end time.
        // The value is the parsed time minus now in milliseconds; for example, a start two hours
        // ahead gives 7,200,000.
        if (data.getTimeBarList().get(currentTabSelectIndex).getGradeTimeType() >= 40) {// 未开始,倒计时到开始时间
            tipText.setText(getResources().getString(R.string.tlp_time_tips_begin));
            if (!timeLimitView.isRunning()) {
                timeLimitView.setCountdown(DateUtils.parseDateTimeMillisSafe(data.getTimeBarList().get(currentTabSelectIndex).getStartTime()) - Calendar.getInstance().getTimeInMillis());
            }
        } else {// 倒计时到结束时间
            tipText.setText(getResources().getString(R.string.tlp_time_tips_end));
            if (!timeLimitView.isRunning()) {
                timeLimitView.setCountdown(DateUtils.parseDateTimeMillisSafe(data.getTimeBarList().get(currentTabSelectIndex).getEndTime()) - Calendar.getInstance().getTimeInMillis());
            }
        }

        // The same threshold sets skuStatusMode before the request goes out, so showSkus applies
        // the matching mode to this session's pages.
        if (data.getTimeBarList().get(currentTabSelectIndex).getGradeTimeType() >= 40) {
            skuStatusMode = 1;
        } else {
            skuStatusMode = 0;
        }
        // 查询已选择的场次商品信息
        pageNo = 1;
        // With pageNo reset just above, these three fields define the session; every later
        // load-more request reuses them until another session is chosen.
        tlpId = data.getTimeBarList().get(currentTabSelectIndex).getTlpId();

        gradeTimeType = data.getTimeBarList().get(currentTabSelectIndex).getGradeTimeType();
        gradeTimeId = data.getTimeBarList().get(currentTabSelectIndex).getGradeTimeId();
        presenter.loadSkus(pageNo, tlpId, gradeTimeType, gradeTimeId);

        String page_type_flag = "limit_time_001";

        // Saved so that showSkus derives the same tracking code for this session's list pages.
        selectedTabIndex = currentTabSelectIndex;
        int groupIndex = currentTabSelectIndex % 4;
        if (groupIndex == 0) {
            page_type_flag = "limit_time_001";
        } else if (groupIndex == 1) {
            page_type_flag = "limit_time_002";
        } else if (groupIndex == 2) {
            page_type_flag = "limit_time_003";
        } else if (groupIndex == 3) {
            page_type_flag = "limit_time_004";
        }


        // Logs the session pick with the page code derived above.
        new TrackerEvent.Builder()
                //Event type
                .setLogEvent("2")
                .setTrackerCode("limit_time")
                //来源页面 code
                .setReferrer("home_bottom_001")
                //页面 code
                .setPageType(page_type_flag)
                //当前页面 code
                .setHref(page_type_flag)
                .build()
                .send();



    }

    @Override
    public void showRemindResult(RemindBean data) {

        // Only the first row whose SKU code equals selectedSkuCode is changed. If none matches, no
        // row changes, but the whole list is still redrawn.
        for (int i = 0; i < skuList.size(); i++) {
            if (selectedSkuCode.equals(skuList.get(i).getSkuCode())) {
                if (remindMode) {
                    skuList.get(i).setStatus(2);
                } else {
                    skuList.get(i).setStatus(1);
                }

                break;
            }
        }
        skuAdapter.notifyDataSetChanged();
        // The dialog appears only when the response asks for it; the row status has already been
        // updated either way.
        if (data.needPopup) {
            if (remindMode) {
                new SureDialog.SureDialogBuilder(this).setContent(getString(R.string.tlp_time_set_remind)).setTitle(getString(R.string.tlp_time_set_remind_success)).setLeftText("确定").setSingleButton(true).build().show();
            } else {
                new SureDialog.SureDialogBuilder(this).setContent(getString(R.string.tlp_time_cancel_remind)).setLeftText("确定").setSingleButton(true).build().show();
            }

        }
    }

    @Override
    public void showRemindSkus(List<RemindSku> data) {

    }

    /**
     * Forwards to the presenter, and the outcome comes back through showRemindResult.
     */
    public void setRemind(String tlpId, String skuCode, int remindMode) {
        presenter.submitRemind(tlpId, skuCode, remindMode);
    }

    @Override
    public void showBanners(final List<AdsDetailBean> banners) {
        List<String> bannerUrls = new ArrayList<>();
        // With no banners, the whole collapsing header is hidden and the list alone remains.
        if (banners == null || banners.size() < 1) {
            collapsingToolbar.setVisibility(View.GONE);
            return;
        } else {
            for (int i = 0; i < banners.size(); i++) {
                bannerUrls.add(banners.get(i).getImgUrl());
            }
        }

        // One image URL per banner, in order, so a clicked position indexes the same entry in
        // banners.
        goodsBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new ImageBannerHolder(Glide.with(TlpActivity.this));
            }
        }, bannerUrls);

        goodsBanner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the banner's route, then logs the click. Positions 0 to 3 map to codes 001
                // to 004, and any later position keeps the default; for example, position 5 logs
                // limit_banner_001.
                JalvolorRouter.openRouteWithQuery(banners.get(position).getBusinessId(), banners.get(position).getToUrl());
                JSONObject dynamicValue = new JSONObject();
                try {
                    dynamicValue.put("activityId", banners.get(position).getBusinessId());
                    dynamicValue.put("url", banners.get(position).getToUrl());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String page_type_flag = "limit_banner_001";
                if (position == 0) {
                    page_type_flag = "limit_banner_001";
                } else if (position == 1) {
                    page_type_flag = "limit_banner_002";
                } else if (position == 2) {
                    page_type_flag = "limit_banner_003";
                } else if (position == 3) {
                    page_type_flag = "limit_banner_004";
                }

                new TrackerEvent.Builder()
                        //Event type
                        .setLogEvent("2")
                        .setTrackerCode("limit_banner")
                        //来源页面 code
                        .setReferrer("global_main")
                        //页面 code
                        .setPageType(page_type_flag)
                        //当前页面 code
                        .setHref(page_type_flag)
                        //点击事件的动态值,通常会携带与当前事件紧密相关的业务数据.
                        .setDynamicValueJson(dynamicValue)
                        .build()
                        .send();


            }
        });
    }

}
