/*
 * Shows the home screen: a JSON list of modules from the server is turned into cells by a Tangram
 * engine bound to a RecyclerView. Pull-to-refresh reloads the whole list, and push-to-load-more
 * appends goods cells one page at a time. initView registers the cell types, binds the engine and
 * starts the first load; initListener must run after it because it uses the handler and
 * recyclerView created there. Each full load rebuilds the category tabs from the first module,
 * resets paging and decides whether the retry view replaces the list. The gift, ad and new-user
 * popups share fields that onDestroy dismisses, and the gift popup timeout travels from a Timer
 * thread to messageHandler as message 1000.
 */
package com.jalvolor.optimize.home.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvolor.cart.CartCountManager;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.api.OptimizeRepository;
import com.jalvolor.optimize.bean.AdBean;
import com.jalvolor.optimize.bean.HomeBean;
import com.jalvolor.optimize.bean.UserGiftBean;
import com.jalvolor.optimize.home.data.ActivityView;
import com.jalvolor.optimize.home.data.BannerView;
import com.jalvolor.optimize.home.data.DataConstants;
import com.jalvolor.optimize.home.data.GoodView;
import com.jalvolor.optimize.home.data.HomeItemTemplateView;
import com.jalvolor.optimize.home.data.HomeItemTitleView;
import com.jalvolor.optimize.home.data.LineBgView;
import com.jalvolor.optimize.home.data.NoticeView;
import com.jalvolor.optimize.home.data.SimpleCenterTextView;
import com.jalvolor.optimize.home.data.SimpleImgView;
import com.jalvolor.optimize.home.data.SingleImageView;
import com.jalvolor.optimize.home.data.SingleTextView;
import com.jalvolor.search.api.SearchRepository;
import com.jalvolor.search.bean.AutoSearchBean;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.network.BaseObserver;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.NetworkUtils;
import com.jalvolor.taipulibrary.util.SpUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.card.FourColumnCard;
import com.tmall.wireless.tangram.structure.card.OnePlusNCard;
import com.tmall.wireless.tangram.util.IInnerImageSetter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to clicks on the logo, message icon and search bar; the navigation tabs and popup
 * buttons get their own anonymous listeners.
 */
public class HomeFragment extends BaseFragment<WeakHolder> implements View.OnClickListener {
    /**
     * Built once in initView; every data set, card lookup by id and JSON-to-cell parse goes
     * through this engine.
     */
    TangramEngine engine;
    RecyclerView recyclerView;
    private ImageView logoView;
    private ImageView messageIcon;
    private TextView messageCount;
    TextView searchText;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Created in initView on the calling thread's looper and used only to poll for a laid-out root
     * view in initListener.
     */
    private Handler handler;//轮询
    /**
     * Holds the first hot word once loaded; until then the search click passes an empty keyword.
     */
    private String searchKeyword = "";
    /**
     * Next page number for load-more. Each full home load resets it to 2 and each successful
     * load-more adds 1, so the first load-more after a refresh asks for page 2 and the next one
     * for page 3.
     */
    private int pageIndex = 2;
    /**
     * Set from outside so that the next onHiddenChanged reloads the feed. It is cleared in
     * loadHomeData's onComplete or onError.
     */
    private boolean refreshPending = false;//用于页面切换时刷新或者显示

    /**
     * True only when the first module has moduleType "108"; it gates the tab shade icons and the
     * hiding of the navigation bar while the list scrolls.
     */
    private boolean hasSortBar = false;//是否有列表选项
    private RelativeLayout navigationLayout;//导航栏整体布局
    private TabLayout navigationTabs;

    /**
     * Decides in onComplete and onError whether the retry view replaces the list; it stays true
     * when no rows have arrived.
     */
    private boolean isListEmpty = true;//列表数据为空
    private LinearLayout defaultLayout;//默认加载状态
    private Button retryButton;

    /**
     * Delay in milliseconds between layout polls in initListener, so the check runs roughly every
     * 2 ms until the root view has a size.
     */
    private int retryDelay = 2;

    /**
     * Kept so the registered cell types stay on the builder that produced engine.
     */
    TangramBuilder.InnerBuilder innerBuilder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
    }


    @Override
    public void onDestroy() {
        // All three popups are closed before the fragment goes, and a queued timeout message is
        // removed so handleMessage does not run against a destroyed fragment.
        dismissPopup(newUserPopup);
        dismissPopup(giftPopup);
        dismissPopup(adPopup);
        if (messageHandler.hasMessages(1000)) {
            messageHandler.removeMessages(1000);
        }
        // Pairs with the register call in initView; without it the bus would keep delivering
        // events to this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Cancelling the Timer drops pending gift timeouts; a Timer that has been cancelled throws
        // IllegalStateException if schedule is called on it again.
        if (timer != null)
            timer.cancel();
    }

    /**
     * Accepts a popup that was never created and skips one that is not on screen.
     */
    private void dismissPopup(PopupWindow popup) {
        if (popup != null && popup.isShowing())
            popup.dismiss();
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so events only reach the fragment between
        // those two calls.
        EventBus.getDefault().register(this);
        handler = new Handler();
        refreshLayout = (SwipeRefreshLayout) findView(R.id.home_refresh);
        //头部栏引用
        logoView = (ImageView) findView(R.id.iv_jalvolor);
        messageIcon = (ImageView) findView(R.id.iv_message);
        messageCount = (TextView) findView(R.id.tv_message_count);
        searchText = (TextView) findView(R.id.home_head_search);
        //导航栏
        navigationLayout = (RelativeLayout) findView(R.id.rl_navigation);
        navigationTabs = (TabLayout) findView(R.id.tl_navigation);
        // Scrollable mode lets any number of category tabs fit the bar instead of squeezing them
        // into its width.
        navigationTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        defaultLayout = (LinearLayout) findView(R.id.ll_default);
        retryButton = (Button) findView(R.id.bt_default);

        //设置点击监听
        logoView.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        searchText.setOnClickListener(this);
        //设置刷新
        refreshLayout.setDefaultView(true);
        //设置内容view
        recyclerView = (RecyclerView) findView(R.id.home_recy_view);
        // Sets the image loader every Tangram image cell uses; Glide.with on the fragment ties
        // each load to this fragment's lifecycle.
        TangramBuilder.init(activity, new IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE view, @Nullable String url) {
                Glide.with(HomeFragment.this).load(url).into(view);
            }
        }, ImageView.class);
        innerBuilder = TangramBuilder.newInnerBuilder(activity);
        // Each call maps a cell type number that can appear in the JSON to the view class that
        // renders it.
        innerBuilder.registerCell(1, BannerView.class);
        innerBuilder.registerCell(1000, NoticeView.class);
        innerBuilder.registerCell(1001, SimpleCenterTextView.class);
        innerBuilder.registerCell(1002, ActivityView.class);
        innerBuilder.registerCell(1003, GoodView.class);
        innerBuilder.registerCell(1005, SingleTextView.class);
        innerBuilder.registerCell(1006, HomeItemTitleView.class);
        innerBuilder.registerCell(1007, HomeItemTemplateView.class);
        innerBuilder.registerCell(1008, LineBgView.class);
        innerBuilder.registerCell(DataConstants.C_BANNERVIEW, SimpleImgView.class);
        innerBuilder.registerCell(199, SingleImageView.class);
        engine = innerBuilder.build();
        engine.bindView(recyclerView);
        // Offsets fixed-position layouts by 40 on the top edge.
        engine.getLayoutManager().setFixOffset(0, 40, 0, 0);

        // The loading view shown here is dismissed by loadHomeData's onComplete or onError.
        showLoading();
        // Single entry point for a full reload, shared with pull-to-refresh and onHiddenChanged.
        reloadHome();
    }

    public void setRefreshPending(boolean refresh) {
        this.refreshPending = refresh;
    }


    /**
     * 重新加载数据
     */
    private void reloadHome() {
        loadHomeData();
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // NEW_USER_GIFT carries the gift amount as its target string; a finished countdown reloads
        // the whole feed.
        if (event.code == EventCodes.NEW_USER_GIFT)
            showGiftPopup(event.target);
        else if (event.code == EventCodes.HOME_COUNTDOWN_ENDED)
            loadHomeData();
    }

    /**
     * Only the first ad in the result is shown; an empty list shows nothing, and an error only
     * gets the observer's default handling.
     */
    private void loadAdPopup() {
        OptimizeRepository.getInstance().loadAdsByArea("64", "40", new ResponseObserver<ArrayList<AdBean>>() {
            @Override
            protected void onData(ArrayList<AdBean> data) {
                super.onData(data);
                if (data.size() > 0)
                    showAdPopup(data.get(0).imgUrl, data.get(0).toUrl);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 设置点击事件监听
     */
    @Override
    public void initListener() {
        // Wait until the layout has been measured before showing the new-user gift or ad popup
        Runnable r = new Runnable() {
            // Runs on the handler until the root view has a nonzero width and height, then decides
            // once between the new-user gift and the ad popup.
            @Override
            public void run() {
                View v = findView(R.id.relativelayout);
                if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
                    //判断是否首次登陆
                    if (SpUtils.getSharedPreference("newUser1", true)) {
                        SpUtils.putSharedPreference("newUser1", false);
                        OptimizeRepository.getInstance().loadNewUserGift("1", new ResponseObserver<UserGiftBean>() {
                            @Override
                            protected void onResponse(ApiResponse<UserGiftBean> uiModelApiResponse) {
                                // An amount of "0" (after trimming) or null falls back to the ad,
                                // while any other text such as "15" shows the new-user popup; a
                                // gift popup cancelled later also leads to the ad.
                                if (uiModelApiResponse.datas.getTotalAmountStr() != null && !uiModelApiResponse.datas.getTotalAmountStr().trim().equals("0")) {
                                    showNewUserPopup(uiModelApiResponse.datas.getTotalAmountStr());
                                } else {
                                    //如果是新用户没领取礼包的情况，就执行广告
                                    loadAdPopup();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                loadAdPopup();//领取礼包出错也要进入广告加载页面
                            }
                        });
                    } else {
                        loadAdPopup();
                    }

                    handler.removeCallbacks(this);
                } else {
                    // Layout not ready yet, so the same runnable is queued again after retryDelay.
                    handler.postDelayed(this, retryDelay);
                }
            }
        };
        handler.post(r);
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the shade
        // and slide icons keep their current visibility.
        if (Build.VERSION.SDK_INT >= 23) {
            navigationTabs.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (hasSortBar) {
                        //滑动，不能显示分类条之后的点击事件
                        if (scrollX > 0) {
                            findView(R.id.iv_shade).setVisibility(View.GONE);
                            findView(R.id.iv_slide).setVisibility(View.GONE);
                        } else {
                            findView(R.id.iv_shade).setVisibility(View.VISIBLE);
                            findView(R.id.iv_slide).setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A downward step above 10 px hides the navigation bar and any upward step shows
                // it again; a step of, say, 5 px leaves it as it is.
                if (hasSortBar) {
                    if (dy > 10)
                        findView(R.id.rl_navigation).setVisibility(View.GONE);
                    if (dy < 0)
                        findView(R.id.rl_navigation).setVisibility(View.VISIBLE);
                }
            }


        });
        // These four loads are independent requests and may finish in any order.
        setupRefreshListeners();
        loadCartCount();
        loadSearchKeyword();
        loadMessageCount();
    }

    /**
     * 加载消息数量
     */
    private void loadMessageCount() {
        ApiRequests.getInstance().countUnReadMsg(new ResponseObserver<Integer>() {
            @Override
            protected void onData(Integer integer) {
                super.onData(integer);
                // Null or zero hides the badge; 5 shows "5" on the normal background, and 150
                // shows "99+" on the wider background.
                if (integer != null && integer > 0) {
                    String countStr = String.valueOf(integer);
                    messageCount.setVisibility(View.VISIBLE);
                    if (integer > 99) {
                        countStr = "99+";
                        messageCount.setBackgroundResource(R.drawable.shape_bg_message_count_99plus);
                    } else {
                        messageCount.setBackgroundResource(R.drawable.shape_bg_message_count);
                    }
                    messageCount.setText(countStr);
                } else {
                    messageCount.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 加载搜索关键字
     */
    private void loadSearchKeyword() {
        SearchRepository.getInstance().getHotwords("1", new ResponseObserver<ArrayList<AutoSearchBean>>() {
            @Override
            protected void onData(ArrayList<AutoSearchBean> uiModels) {
                super.onData(uiModels);
                // An empty or null result keeps the previous keyword, and the text view is only
                // changed when a keyword is present.
                if (uiModels != null && uiModels.size() > 0)
                    searchKeyword = uiModels.get(0).keyword;
                if (!TextUtils.isEmpty(searchKeyword))
                    searchText.setText(searchKeyword);
            }

            @Override
            public void onComplete() {
                // Intentionally skips the default completion handling
            }
        });
    }

    private void setupRefreshListeners() {
        //设置下拉刷新监听
        refreshLayout.setOnPullRefreshListener(new SwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                reloadHome();
            }
        });

        //设置加载更多监听
        refreshLayout.setOnPushLoadMoreListener(new SwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Marks load-more as in progress. It is cleared in onData and in onError.
                refreshLayout.setLoadMore(true);
                // Requests the page in pageIndex; pageIndex advances on any successful response,
                // even one without elements.
                OptimizeRepository.getInstance().loadHotWarefare(pageIndex, new ResponseObserver<HomeBean.DatasBean>() {
                    @Override
                    protected void onData(HomeBean.DatasBean datasBean) {
                        super.onData(datasBean);
                        refreshLayout.setLoadMore(false);
                        pageIndex += 1;
                        // Only the first element is used: its hasNextPage rewrites the tip card
                        // and toggles load-more, and its related items are converted to template
                        // cells and appended to the goods card.
                        if (datasBean.elementDatas != null && datasBean.elementDatas.size() > 0) {
                            HomeBean.DatasBean.ElementDatasBean elementDatasBean = datasBean.elementDatas.get(0);
                            updateLoadMoreCard(elementDatasBean.hasNextPage);
                            FourColumnCard goodCard = (FourColumnCard) engine.findCardById("热门商品");
                            JSONArray goodsArray = new JSONArray();
                            try {
                                elementDatasBean.setElementJSONArray(goodsArray, DataConstants.HOMEITEMTEMPLATEVIEW);
                                goodCard.addCells(engine.parseComponent(goodsArray));
                                goodCard.notifyDataChange();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.setLoadMore(false);
                    }
                });
            }
        });

    }

    /**
     * 加载购物车角标数字
     */
    private void loadCartCount() {
        // Nothing is requested when logged out. The count is not shown here but posted on EventBus
        // as CART_COUNT_CHANGED with the number as a string.
        if (isLogin())
            CartCountManager.getInstance().loadCartCount("", new ResponseObserver<Integer>() {
                @Override
                protected void onData(Integer integer) {
                    super.onData(integer);
                    if (integer != null) {
                        EventMessage event = new EventMessage();
                        event.code = EventCodes.CART_COUNT_CHANGED;
                        event.target = String.valueOf(integer);
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
    }


    /**
     * Builds ten fixed goods entries and appends them to the goods card through the same JSON
     * conversion that load-more uses.
     */
    private void addMockGoods() {
        HomeBean.DatasBean.ElementDatasBean goodBean = new HomeBean.DatasBean.ElementDatasBean();
        goodBean.relateElementDatas = new ArrayList<>();
        FourColumnCard goodCard = (FourColumnCard) engine.findCardById("热门商品");
        JSONArray goodsArray = new JSONArray();
        try {
            for (int i = 0; i < 10; i++) {
                HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean relate = new HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean();
                relate.name = "加载更多商品" + i;
                relate.salesCommission = "10.23";
                relate.toUrl = "group";
                relate.imgUrl = "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=1321369622,2610836616&fm=27&gp=0.jpg";
                goodBean.relateElementDatas.add(relate);
            }
            goodBean.setElementJSONArray(goodsArray, DataConstants.HOMEITEMTEMPLATEVIEW);
            goodCard.addCells(engine.parseComponent(goodsArray));
            goodCard.notifyDataChange();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 当子fragment显示时刷新数据
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // A pending refresh reloads on any hidden change, whether the fragment is being shown or
        // hidden.
        if (refreshPending) {
            showLoading();
            reloadHome();
        }

        NoticeView noticeView = null;
        // Only attached children are searched, so a notice row scrolled out of the RecyclerView is
        // not found and its scrolling is left unchanged.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof NoticeView) {
                noticeView = (NoticeView) child;
                break;
            }
        }

        if (noticeView != null) {
            if (hidden)
                noticeView.textView.stopScroll();
            else
                noticeView.textView.startAutoScroll();
        }

        //获取是否显示小圆点角标
        if (!hidden)
            loadMessageCount();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_jalvolor:
                JalvolorRouter.openPage("https://m.shop.example/about");
                break;
            case R.id.iv_message:
                // Non-VIP users get no response from the message icon.
                if (isVip()) {
                    JalvolorRouter.openRoute(activity, "message_center");
                }
                break;
            case R.id.home_head_search:
                // Debounces the search view before routing, and passes the current hot word along
                // with a source page id, then records the click event.
                ViewUtils.debounceClick(searchText);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("keyword", searchKeyword == null ? "" : searchKeyword);
                map.put("last_page_id", "home_search_001");
                JalvolorRouter.openRouteWithParams(activity, "search", map);
                new TrackerEvent.Builder()
                        .setLogEvent("2")
                        .setTrackerCode("home_search")
                        .setReferrer("home_bottom_001")
                        .setPageType("home_search_001")
                        .setHref("home_search_001")
                        .build()
                        .send();
                break;
        }
    }

    /**
     * One Timer thread serves every gift timeout; its tasks run off the main thread, which is why
     * they only send a message to messageHandler.
     */
    Timer timer = new Timer();
    /**
     * Created on the thread that constructs the fragment. Any message it receives closes both the
     * gift and the ad popup, since msg.what is not checked.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissPopup(giftPopup);
            dismissPopup(adPopup);
        }
    };

    private PopupWindow giftPopup;

    //显示红包弹框
    private void showGiftPopup(String amount) {
        //设置定时器，3秒后删除该弹框
        if (giftPopup == null || activity == null || activity.isFinishing()) {
            View giftView = LayoutInflater.from(activity).inflate(R.layout.pop_gift, null);
            TextView price = (TextView) giftView.findViewById(R.id.tv_price);
            ImageView cancel = (ImageView) giftView.findViewById(R.id.iv_cancel);
            price.setText(amount);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    giftPopup.dismiss();
                }
            });
            // If the activity went away while inflating, nothing is shown and no timeout is
            // scheduled.
            if (activity == null || activity.isFinishing()) return;
            giftPopup = DialogUtils.showSizedPopup(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, giftView, Gravity.CENTER);
        } else {
            ((TextView) giftPopup.getContentView().findViewById(R.id.tv_price)).setText(amount);
            giftPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        // Auto-dismisses after 3000 ms. Each show schedules the timeout.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                messageHandler.sendEmptyMessage(1000);
            }
        }, 3000);
    }

    private PopupWindow adPopup;

    //显示广告弹框
    private void showAdPopup(final String imgUrl, final String toUrl) {

        // A popup that already exists is shown again with the image and link of the first ad it
        // was built with; the new arguments are not used.
        if (adPopup != null)
            adPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        else {
            View adView = LayoutInflater.from(activity).inflate(R.layout.pop_ad, null);
            ImageView adImage = (ImageView) adView.findViewById(R.id.iv_ad);
            ImageView cancel = (ImageView) adView.findViewById(R.id.iv_cancel);
            ImageLoader.loadImage(activity, imgUrl, adImage);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image routes to the ad's link, then closes the popup.
                    JalvolorRouter.openRouteWithQuery("", toUrl);
                    adPopup.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adPopup.dismiss();
                }
            });
            createAdPopup(adView);
        }
    }

    /**
     * Builds the ad popup. Overriding showAtLocation dims the status bar on both the first show
     * and later shows, and the dismiss listener makes it transparent again;
     * Window.setStatusBarColor needs API 21.
     */
    public void createAdPopup(View view) {
        adPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
            @Override
            public void showAtLocation(View parent, int gravity, int y, int z) {
                super.showAtLocation(parent, gravity, y, z);
                //半透明背景
                if (Build.VERSION.SDK_INT >= 21 && activity != null && !activity.isFinishing()) {
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.transp_black_50));
                }
            }
        };
        // Not focusable and not outside-touchable, so taps outside do not close it; it closes
        // through its image, its cancel button, the gift timeout message or onDestroy.
        adPopup.setFocusable(false);
        adPopup.setOutsideTouchable(false);
        adPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //退出半透明
                if (Build.VERSION.SDK_INT >= 21 && activity != null && !activity.isFinishing()) {
                    activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            }
        });
        // The popup is kept in adPopup even when the activity is finishing, but it is only shown
        // while the activity is alive.
        if (activity == null || activity.isFinishing())
            return;
        adPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private PopupWindow newUserPopup;

    //显示首次登录的礼包弹框
    private void showNewUserPopup(String amount) {
        // Reuses an existing popup without changing its amount; a fresh one gets the amount and
        // its two buttons.
        if (newUserPopup == null || activity == null || activity.isFinishing()) {
            View newUserView = LayoutInflater.from(activity).inflate(R.layout.pop_newuser, null);
            TextView price = (TextView) newUserView.findViewById(R.id.tv_price);
            TextView receive = (TextView) newUserView.findViewById(R.id.tv_receive);
            ImageView cancel = (ImageView) newUserView.findViewById(R.id.iv_cancel);
            price.setText(amount);
            receive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击领取
                    JalvolorRouter.openRouteWithQuery("login", "newUserFlag=1");
                    newUserPopup.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newUserPopup.dismiss();
                    loadAdPopup();//放弃新用户礼包后加载广告
                }
            });
            newUserPopup = DialogUtils.showSizedPopup(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, newUserView, Gravity.CENTER);
        } else {
            newUserPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 加载首页数据
     */
    private void loadHomeData() {
        // Each full load replaces the engine's data, rebuilds the tabs and recomputes paging from
        // the response.
        OptimizeRepository.getInstance().loadHomeData(new BaseObserver() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull Object jsonArray) {
                // The repository's result is cast to JSONArray before anything else uses it.
                handleHomeData((JSONArray) jsonArray);
            }

            public void handleHomeData(@io.reactivex.annotations.NonNull JSONArray jsonArray) {
                // Data arrived, so the list is shown; onComplete checks again whether it is empty.
                showRetryView(false);
                if (jsonArray != null && jsonArray.length() > 0)
                    isListEmpty = false;
                else
                    isListEmpty = true;
                //获取导航栏数据绑定
                try {
                    // Tab binding errors of type JSONException are caught here so engine.setData
                    // still runs.
                    bindNavigation(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                engine.setData(jsonArray);
                // Page 2 is the first one load-more asks for after a full load.
                pageIndex = 2;

                //刷新分页
                OnePlusNCard goodMoreTip = (OnePlusNCard) engine.findCardById("更多提示");
                boolean hasNextPage = false;
                // The first cell of the tip card carries hasNextPage; without that card load-more
                // stays disabled.
                if (goodMoreTip != null)
                    hasNextPage = goodMoreTip.getCells().get(0).optBoolParam("hasNextPage");
                refreshLayout.setCanLoadMore(hasNextPage);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The retry view appears only if no rows were ever loaded; after a failed refresh
                // of a filled list the old rows stay visible.
                showRetryView(isListEmpty);
                refreshLayout.setRefreshing(false);
                refreshPending = false;
                dismissLoading();
            }

            @Override
            public void onComplete() {
                // Runs after both data and no data, but not after an error. Refresh state, the
                // pending flag and the loading view are reset here and in onError.
                super.onComplete();
                showRetryView(isListEmpty);
                refreshLayout.setRefreshing(false);
                refreshPending = false;
                dismissLoading();
            }

        });
    }

    /**
     * 显示加载重试view
     */
    private void showRetryView(boolean show) {
        // Swaps the refresh layout for the default layout. The retry button's listener is set on
        // each show, replacing the previous one.
        if (show) {
            refreshLayout.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline taps show the network dialog and send no request.
                    if (NetworkUtils.isNetworkAvailable()) {
                        showLoading();
                        loadHomeData();
                    } else
                        DialogUtils.showNetCutDialog(activity);
                }
            });
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            defaultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新加载下一页提示
     */
    private void updateLoadMoreCard(boolean hasNextPage) {
        //刷新分页
        OnePlusNCard goodMoreTip = (OnePlusNCard) engine.findCardById("更多提示");
        BaseCell moreCell = goodMoreTip.getCells().get(0);
        goodMoreTip.removeCell(moreCell);
        JSONArray moreTipArray = new JSONArray();
        try {
            JSONObject moreJson = new JSONObject();
            moreJson.put("type", DataConstants.LINEBGVIEW);
            moreJson.put("id", "更多提示");
            moreJson.put("hasNextPage", hasNextPage);
            moreTipArray.put(moreJson);
            goodMoreTip.addCells(engine.parseComponent(moreTipArray));
            goodMoreTip.notifyDataChange();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        refreshLayout.setCanLoadMore(hasNextPage);
    }

    private void bindNavigation(JSONArray jsonArray) throws JSONException {
        // Only the first module is inspected; when it is type "108" its items array supplies the
        // tabs and hasSortBar is set.
        JSONArray secJSONArray = new JSONArray();
        if (jsonArray != null && jsonArray.length() > 0) {
            if (jsonArray.getJSONObject(0).getString("moduleType").equals("108")) {
                secJSONArray = jsonArray.getJSONObject(0).getJSONArray("items");
                hasSortBar = true;
            } else
                hasSortBar = false;
        }
        //导航栏
        final ArrayList<HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean> navigationList = (ArrayList<HomeBean.DatasBean.ElementDatasBean.RelateElementDatasBean>) secJSONArray.getJSONObject(0).get("navigationList");
        List<String> navigationTabItems = new ArrayList<>();
        // A non-empty list makes the navigation bar visible; an empty one adds no tabs and leaves
        // the bar's visibility as it was.
        if (navigationList != null && navigationList.size() > 0) {
            navigationLayout.setVisibility(View.VISIBLE);
            for (int j = 0; j < navigationList.size(); j++) {
                navigationTabItems.add(navigationList.get(j).categoryName);
            }
        }
        //绑定tab
        navigationTabs.removeAllTabs();
        for (int i = 0; i < navigationTabItems.size(); i++) {
            navigationTabs.addTab(navigationTabs.newTab().setText(navigationTabItems.get(i)));
        }
        // The tab view is reached through the support library's "view" field so that a
        // click opens the category page instead of selecting the tab. The index is stored in the
        // view's tag so each click resolves its own entry.
        for (int i = 0; i < navigationTabs.getTabCount(); i++) {
            final TabLayout.Tab tab = navigationTabs.getTabAt(i);
            // A missing tab or tab view ends the loop, leaving the remaining tabs without the
            // category click.
            if (tab == null) return;
            Class clazz = tab.getClass();
            try {
                Field field = clazz.getDeclaredField("view");
                field.setAccessible(true);
                final View tabView = (View) field.get(tab);
                if (tabView == null) return;
                tabView.setTag(i);
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tabPosition = (int) tabView.getTag();
                        // Opens the category route for the clicked entry's navCatId and records a
                        // click event with that id as its dynamic value.
                        JalvolorRouter.openRouteWithQuery("202", "navCatId=" + navigationList.get(tabPosition).navCatId);
                        JSONObject value = new JSONObject();
                        try {
                            value.put("spu", navigationList.get(tabPosition).navCatId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        TrackerEvent trackerEvent = new TrackerEvent.Builder()
                                .setLogEvent("2")
                                .setTrackerCode("home_category_click")
                                .setReferrer("global_main")
                                .setPageType("home_category")
                                .setHref("home_category")
                                .setDynamicValueJson(value)
                                .build();
                        trackerEvent.send();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
