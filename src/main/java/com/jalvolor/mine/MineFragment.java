/*
 * Drives the user-centre screen: it shows the profile header, order badges, a service grid and
 * swipeable income cards, and routes taps to other pages. onResume and onHiddenChanged start the
 * refreshes. refreshUser asks MinePresenter for the user, and onUser lays the screen out by level;
 * for levels other than 1 it then requests income and order counts, which come back through
 * onIncome and onOrderNum. currentUser, incomeInfo, serviceItems and cardAdapter are shared
 * between these callbacks and the click handlers. initListener and initCardList use views that
 * initData looks up, so initData has to run first.
 */
package com.jalvolor.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvolor.mine.adapter.CardAdapter;
import com.jalvolor.mine.adapter.MineServiceAdapter;
import com.jalvolor.mine.bean.CardBean;
import com.jalvolor.mine.bean.IncomeInfoBean;
import com.jalvolor.mine.bean.ListCellBean;
import com.jalvolor.mine.bean.OrderNumBean;
import com.jalvolor.mine.callback.UserInfoCallback;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.jalvolor.taipulibrary.bean.TrackerBean;
import com.jalvolor.taipulibrary.bean.UserBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.SpUtils;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.TrackerEvent;
import com.jalvolor.taipulibrary.view.DividerDecoration;
import com.jalvolor.taipulibrary.view.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 */
public class MineFragment extends BaseFragment<MinePresenter> implements View.OnClickListener, CardAdapter.CardActionListener, UserInfoCallback {

    private TextView businessView, nicknameView, inviteCodeView;
    private ImageView avatarView, levelTagView;
    private LinearLayout inviteCodePanel,serviceLayout;
    private View normalServiceView, payingOrderView, shippingOrderView, receivingOrderView, refundOrderView, agentSnackerView;
    private RecyclerView serviceRecyclerView, salesInfoRecyclerView;
    private TextView titleView, payingCountView, shippingCountView, receivingCountView, levelView, beSellerView, customerServiceView, messageCountView;
    private View headerView;
    /**
     * Set by onUser. onIncome reads it to build the cards, and onAction and the invite-code click
     * read it too.
     */
    private UserBean currentUser;
    /**
     * Latest result passed to onIncome, possibly null; onAction does nothing for withdrawal until
     * it is set.
     */
    private IncomeInfoBean incomeInfo;
    /**
     * Created in initCardList and empty until onIncome calls setDatas; refreshIncome patches only
     * its first item.
     */
    private CardAdapter cardAdapter;

    @Override
    public int getLayoutId() {
        // Set before the layout is returned. initData then gives the header a top padding equal to
        // the status bar height.
        hideStatusSpacer = true;
        return R.layout.fragment_user_center;
    }

    private String[] serviceTitles;
    /**
     * Built in initListener, one item per title, with icon, title and target taken from the same
     * index of the three arrays; onUser later overwrites items 4 and 5.
     */
    private List<ListCellBean> serviceItems;
    /**
     * Index-aligned with serviceTitles and serviceUrls. initListener indexes this array by the
     * title count, so the title array may hold at most these 11 entries.
     */
    private Integer[] serviceIcons = new Integer[]{
            R.drawable.icon_commission,
            R.drawable.icon_order,
            R.drawable.icon_team,
            R.drawable.icon_recommend,
            R.drawable.icon_shop,
            R.drawable.icon_shareshop,
            R.drawable.icon_teather,
            R.drawable.icon_college,
            R.drawable.icon_service_discount,
            R.drawable.icon_service_call,
            R.drawable.icon_service_assist,
    };

    /**
     * Targets are either full web URLs or route names. Entries 4 and 5 are replaced in onUser by
     * share routes built from the user's nickname.
     */
    private String[] serviceUrls = new String[]{
            "https://m.mall.example/my-earnings",
            "store_order",
            "https://m.mall.example/my-team/member-list",
            "https://m.mall.example/college/recommend",
            "search",
            "search",
            "my_teather",
            "https://m.mall.example/college",
            "my_coupons",
            "https://m.mall.example/webchat",
            "https://m.mall.example/protocol/help-center"
    };

    /**
     * Fetches the withdraw switch into the global UserManager.withdrawSwitch. onIncome reads the
     * same value when it builds card 0, so the switch is right whichever response arrives first.
     */
    private void refreshIncome() {
        //查询提现开关，并同步到收益卡片
        ApiRequests.getInstance().queryWithdrawSwitch(new ResponseObserver<Boolean>() {
            @Override
            protected void onResponse(ApiResponse<Boolean> response) {
                // A missing value counts as "withdrawal hidden", so the switch is never stored as
                // null.
                if (response.datas == null) {
                    response.datas = false;
                }
                UserManager.withdrawSwitch = response.datas;
                // Card 0 is the balance card built in onIncome. Only that item is rebound, and
                // only after the adapter has data.
                if (cardAdapter != null && cardAdapter.getData() != null && cardAdapter.getData().size() > 0) {
                    ((CardBean) cardAdapter.getData().get(0)).showWithDraw = UserManager.withdrawSwitch;
                    cardAdapter.notifyItemChanged(0);
                }
            }

            // Overridden with an empty body, so the base class's completion handling does not run
            // for this request.
            @Override
            public void onComplete() {
            }
        });
    }

    private void refreshUser() {
        // An empty "token" preference means logged out; while visible, the header resets to the
        // login prompt and all level-specific panels are hidden.
        if (TextUtils.isEmpty(SpUtils.getSharedPreference("token", "")) && isVisible()) {
            ImageLoader.loadImage(activity, "", avatarView, R.drawable.usercenter_photo02);
            nicknameView.setText(getResources().getString(R.string.login_sign));
            levelView.setVisibility(View.GONE);
            levelTagView.setVisibility(View.GONE);
            payingCountView.setVisibility(View.GONE);
            shippingCountView.setVisibility(View.GONE);
            receivingCountView.setVisibility(View.GONE);
            inviteCodePanel.setVisibility(View.INVISIBLE);
            businessView.setVisibility(View.GONE);
            normalServiceView.setVisibility(View.VISIBLE);
            salesInfoRecyclerView.setVisibility(View.GONE);
            agentSnackerView.setVisibility(View.GONE);
            serviceRecyclerView.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.GONE);

        } else {
            // Nothing happens while the fragment is not visible, logged in or not. A skipped
            // refresh is redone in onHiddenChanged only if markRefreshLogin was called.
            if (!isVisible()) {
                return;
            }
            List<String> ids = new ArrayList<>();
            // The request carries just the current user's id; the answer arrives in onUser.
            ids.add(UserManager.getInstance().getUserId());
            showLoading();
            data.loadUser(ids);
        }
    }

    /**
     * Each resume reloads the user, the withdraw switch and the unread-message badge.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUser();
        refreshIncome();
        refreshMessageCount();
    }

    @Override
    public void initView() {
        // The presenter is kept in the inherited data field, which refreshUser, onHiddenChanged
        // and onUser call through.
        data = new MinePresenter(this);
    }

    @Override
    public void initData() {
        headerView = findView(R.id.my_head_ll);
        headerView.setPadding(0, DensityUtil.getStatusBarHeight(getActivity()), 0, 0);
        nicknameView = (TextView) findView(R.id.tv_user_center_nickname);
        serviceRecyclerView = (RecyclerView) findView(R.id.service_list_bussniss);
        serviceLayout = (LinearLayout) findView(R.id.service_ll_bussniss);
        businessView = (TextView) findView(R.id.tv_user_center_bussniss);
        inviteCodeView = (TextView) findView(R.id.tv_invite_code);
        normalServiceView = findView(R.id.mine_service_normal);
        payingOrderView = findView(R.id.ll_order_state_paying);
        shippingOrderView = findView(R.id.ll_order_state_shiping);
        receivingOrderView = findView(R.id.ll_order_state_receiving);
        refundOrderView = findView(R.id.ll_order_state_refund);
        salesInfoRecyclerView = (RecyclerView) findView(R.id.mine_sale_info_view);
        levelTagView = (ImageView) findView(R.id.iv_user_level_tag);
        inviteCodePanel = (LinearLayout) findView(R.id.ll_invide_code_pannel);
        payingCountView = (TextView) findView(R.id.tv_paiding_number);
        shippingCountView = (TextView) findView(R.id.tv_shipping_number);
        receivingCountView = (TextView) findView(R.id.tv_receiving_number);
        beSellerView = (TextView) findView(R.id.tv_service_be_seler);
        customerServiceView = (TextView) findView(R.id.tv_service_customer_server);
        agentSnackerView = findView(R.id.ll_agent_snacker);
        messageCountView = (TextView) findView(R.id.tv_message_count);

        // Every clickable view shares this fragment as listener, and onClick tells them apart by
        // view id.
        agentSnackerView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        beSellerView.setOnClickListener(this);
        customerServiceView.setOnClickListener(this);
        levelView = (TextView) findView(R.id.tv_user_center_user_level);
        levelView.setOnClickListener(this);
        avatarView = (ImageView) findView(R.id.iv_user_center_photo);
        avatarView.setOnClickListener(this);
        payingOrderView.setOnClickListener(this);
        shippingOrderView.setOnClickListener(this);
        receivingOrderView.setOnClickListener(this);
        refundOrderView.setOnClickListener(this);
        inviteCodePanel.setOnClickListener(this);
        findView(R.id.rl_check_all_order).setOnClickListener(this);
        findView(R.id.rl_check_all_group_order).setOnClickListener(this);
        findView(R.id.iv_user_center_settings_btn).setOnClickListener(this);
        findView(R.id.iv_user_center_msg_btn).setOnClickListener(this);
        findView(R.id.tv_service_help_center).setOnClickListener(this);
        findView(R.id.tv_service_coupon).setOnClickListener(this);


    }

    /**
     * Shows the unread-message badge: the count comes from ApiRequests and the badge text and
     * background change by size.
     */
    private void refreshMessageCount() {
        ApiRequests.getInstance().countUnReadMsg(new ResponseObserver<Integer>() {
            @Override
            protected void onData(Integer integer) {
                super.onData(integer);
                // A null, zero or negative count hides the badge.
                if (integer == null || integer <= 0) {
                    messageCountView.setVisibility(View.GONE);
                    return;
                }
                String value = String.valueOf(integer);
                messageCountView.setVisibility(View.VISIBLE);
                // Counts above 99 are capped: 150 shows "99+" on the wider background, while 42
                // shows "42" on the normal one.
                if (integer > 99) {
                    value = "99+";
                    messageCountView.setBackgroundResource(R.drawable.shape_bg_message_count_99plus_no_stroke);
                } else {
                    messageCountView.setBackgroundResource(R.drawable.shape_bg_message_count_no_stroke);
                }
                messageCountView.setText(value);
            }
        });

    }

    @Override
    public void initListener() {
        // The title array sets how many service cells exist; with 11 titles the four-column grid
        // below has three rows.
        serviceTitles = getResources().getStringArray(R.array.mine_service_title_array);
        serviceItems = new ArrayList<>();
        for (int i = 0; i < serviceTitles.length; i++) {
            ListCellBean item = new ListCellBean();
            item.resId = serviceIcons[i];
            item.title = serviceTitles[i];
            item.toUrl = serviceUrls[i];
            serviceItems.add(item);
        }
        serviceRecyclerView.setHasFixedSize(true);
        // The grid is not focusable and does not scroll on its own, so it lays out at full height
        // inside the page.
        serviceRecyclerView.setFocusable(false);
        serviceRecyclerView.setNestedScrollingEnabled(false);
        serviceRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(activity, 4));
        serviceRecyclerView.setAdapter(new MineServiceAdapter(serviceItems));
        // Needs salesInfoRecyclerView, which initData looks up.
        initCardList();
    }

    private void initCardList() {
        // Income cards run horizontally, and the snap helper stops each swipe on a single card.
        salesInfoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(salesInfoRecyclerView);
        // The divider is added only once, so repeated calls do not stack spacing.
        if (salesInfoRecyclerView.getItemDecorationCount() == 0) {
            DividerDecoration itemDecoration = new DividerDecoration(getActivity(), 10, 10);
            salesInfoRecyclerView.addItemDecoration(itemDecoration);
        }
        // Starts with no data; onIncome fills it with two or three cards.
        cardAdapter = new CardAdapter(null, getActivity());
        salesInfoRecyclerView.setAdapter(cardAdapter);
        salesInfoRecyclerView.setNestedScrollingEnabled(false);
        salesInfoRecyclerView.setHasFixedSize(true);
        // Card buttons report back through onAction.
        cardAdapter.setListener(this);

    }

    /**
     * Set from outside the fragment; the next time the fragment is shown, onHiddenChanged reloads
     * order counts once and clears it.
     */
    private boolean needRefreshAgent = false;

    public void markRefreshAgent() {
        needRefreshAgent = true;
    }

    /**
     * Set from outside the fragment; the next time the fragment is shown, onHiddenChanged runs
     * refreshUser once and clears it.
     */
    private boolean needRefreshLogin = false;

    public void markRefreshLogin() {
        needRefreshLogin = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each flag is cleared before its reload, so one mark gives exactly one reload. The
        // withdraw switch and message count reload every time the fragment is shown.
        if (!hidden) {
            if (needRefreshLogin) {
                needRefreshLogin = false;
                refreshUser();
            }
            if (needRefreshAgent) {
                needRefreshAgent = false;
                data.loadOrderNum();
            }
            refreshIncome();
            refreshMessageCount();
        }

    }

    @Override
    public void onClick(View v) {
        // Becoming a seller is the only action open without login: it reports a tracker event for
        // page per_service_002 and opens "toMaker".
        if (v.getId() == R.id.tv_service_be_seler) {
            TrackerBean trackerBean = new TrackerBean();
            trackerBean.setLogEvent("3");
            trackerBean.setTrackerCode("per_order");
            trackerBean.setReferrer("home_bottom_005");
            trackerBean.setPageType("per_service_002");
            trackerBean.setHref("per_service_002");
            UserManager.getInstance().reportTracker(trackerBean);
            JalvolorRouter.openPage("toMaker");

            return;
        }
        // Every other click needs a logged-in user; a logged-out tap opens the login page.
        if (UserManager.getInstance().checkLogin()) {
            if (v.getId() == R.id.iv_user_center_settings_btn) {
                JalvolorRouter.openRoute(activity, "setting");
            } else if (v.getId() == R.id.rl_check_all_order) {
                trackAndOpen("3", "per_order", "per_order_001", null);
                JalvolorRouter.openRoute(activity, "my_order");
            } else if (v.getId() == R.id.rl_check_all_group_order) {
                trackAndOpen("3", "per_grpord", "per_grpprd", null);
                JalvolorRouter.openRoute(activity, "my_group_order");
            } else if (v.getId() == R.id.mine_tv_account_manager) {
                JalvolorRouter.openRoute(activity, "account_manager");
            } else if (v.getId() == R.id.iv_user_center_msg_btn) {
                // For users who are not VIP, tapping the message button does nothing.
                if (UserManager.getInstance().isVip()) {
                    JalvolorRouter.openPage("message_center");
                }
            } else if (v.getId() == R.id.tv_user_center_nickname) {
                JalvolorRouter.openPage("personal");
            } else if(v.getId() == R.id.tv_service_help_center) {
                TrackerBean trackerBean = new TrackerBean();
                trackerBean.setLogEvent("3");
                trackerBean.setTrackerCode("per_order");
                trackerBean.setReferrer("home_bottom_005");
                trackerBean.setPageType("per_service_004");
                trackerBean.setHref("per_service_004");
                UserManager.getInstance().reportTracker(trackerBean);
                JalvolorRouter.openPage("https://m.mall.example/protocol/help-center");

            }else if(v.getId() == R.id.tv_service_customer_server) {
                TrackerBean trackerBean = new TrackerBean();
                trackerBean.setLogEvent("3");
                trackerBean.setTrackerCode("per_order");
                trackerBean.setReferrer("home_bottom_005");
                trackerBean.setPageType("per_service_003");
                trackerBean.setHref("per_service_003");
                UserManager.getInstance().reportTracker(trackerBean);
                JalvolorRouter.openPage("https://m.mall.example/webchat");
            }else if(v.getId() == R.id.tv_service_coupon) {
                TrackerBean trackerBean = new TrackerBean();
                trackerBean.setLogEvent("3");
                trackerBean.setTrackerCode("per_order");
                trackerBean.setReferrer("home_bottom_005");
                trackerBean.setPageType("per_service_001");
                trackerBean.setHref("per_service_001");
                UserManager.getInstance().reportTracker(trackerBean);
                JalvolorRouter.openPage("my_coupons");
            }
            else if (v.getId() == R.id.iv_user_center_photo) {
                JalvolorRouter.openPage("personal");
            } else if (v.getId() == R.id.ll_order_state_paying) {
                trackAndOpen("3", "per_order", "per_order_002", null);
                // The order badges map to list filters: paying is order_status=1, shipping is 2
                // and receiving is 3.
                JalvolorRouter.openRouteWithQuery("my_order", "order_status=1");
            } else if (v.getId() == R.id.ll_order_state_shiping) {
                trackAndOpen("3", "per_order", "per_order_003", null);
                JalvolorRouter.openRouteWithQuery("my_order", "order_status=2");
            } else if (v.getId() == R.id.ll_order_state_receiving) {
                trackAndOpen("3", "per_order", "per_order_004", null);
                JalvolorRouter.openRouteWithQuery("my_order", "order_status=3");
                trackAndOpen("3", "per_order", "per_order_005", null);

            } else if (v.getId() == R.id.ll_order_state_refund) {
                // Refund opens the after-sales page without a tracker event.
                JalvolorRouter.openPage("after_sales");
            } else if (v.getId() == R.id.ll_invide_code_pannel) {
                // Nothing is copied until a user with a non-empty invite code has been loaded.
                if (currentUser == null || TextUtils.isEmpty(currentUser.getInviteCode())) {
                    return;
                }
                StringHelper.copyToClipboard(currentUser.getInviteCode());
                ToastUtil.show("已复制到剪贴板");
            } else if (v.getId() == R.id.ll_agent_snacker) {
                JalvolorRouter.openPage("https://m.mall.example/protocol/help-center");
            }
        }
    }

    @Override
    public void onUser(UserBean userBean) {
        // Stored first, because onIncome and the click handlers read it after this returns.
        currentUser = userBean;
        // The nickname is concatenated as is: for "Amy" this gives
        // share?shareType=5&id=&goodsName=Amy邀请你开启社交新浪潮！&nickname=Amy.
        String shareUrl = "share?shareType=5&id=&goodsName=" + userBean.getNickname() + "邀请你开启社交新浪潮！" + "&nickname=" + userBean.getNickname();
        // Items 4 and 5 are the shop and share-shop cells, whose icons are icon_shop and
        // icon_shareshop.
        serviceItems.get(4).toUrl = shareUrl;
        String shareUrl2 = "share?shareType=0&id=&goodsName=" + userBean.getNickname() + "的店铺&nickname=" + userBean.getNickname();//分享店铺
        serviceItems.get(5).toUrl = shareUrl2;

        // Rebinds the grid so the cells pick up the new share targets.
        serviceRecyclerView.getAdapter().notifyDataSetChanged();
        ImageLoader.loadImage(activity, userBean.getAvatar(), avatarView, R.drawable.usercenter_photo01);
        nicknameView.setText(userBean.getNickname());
        businessView.setVisibility(View.GONE);
        levelTagView.setVisibility(View.VISIBLE);
        // Stays "游客" for any level other than 2 or 3.
        String business = "游客";
        // Level 1 gets the plain service panel and no cards, and it triggers no income or
        // order-count load.
        if (userBean.getUserLevel() == 1) {
            normalServiceView.setVisibility(View.VISIBLE);
            salesInfoRecyclerView.setVisibility(View.GONE);
            serviceRecyclerView.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.GONE);
            levelView.setText("普通用户");
            levelTagView.setImageResource(R.drawable.ptyh);
        } else {
            if (userBean.getUserLevel() == 2) {
                business = "会员";
                // An isKernel value other than 0 or 1 leaves the tag image unchanged.
                if (userBean.getIsKernel() == 0) {
                    levelTagView.setImageResource(R.drawable.member);
                } else if (userBean.getIsKernel() == 1) {
                    levelTagView.setImageResource(R.drawable.super_member);
                }
            } else if (userBean.getUserLevel() == 3) {
                business = "代理商";
                if (userBean.getIsKernel() == 0) {
                    levelTagView.setImageResource(R.drawable.yys_checking);
                } else if (userBean.getIsKernel() == 1) {
                    levelTagView.setImageResource(R.drawable.zlyys_checking);
                }
            }
            agentSnackerView.setVisibility(View.GONE);
            inviteCodePanel.setVisibility(View.VISIBLE);
            inviteCodeView.setText("邀请码" + userBean.getInviteCode());
            levelView.setVisibility(View.GONE);
            businessView.setText(business);
            normalServiceView.setVisibility(View.GONE);
            serviceRecyclerView.setVisibility(View.VISIBLE);
            serviceLayout.setVisibility(View.VISIBLE);
            salesInfoRecyclerView.setVisibility(View.VISIBLE);
            // Both loads run only here. Their results need currentUser, which is already set
            // above.
            data.loadIncome();
            data.loadOrderNum();
        }
    }

    @Override
    public void onIncome(IncomeInfoBean bean) {
        // Stored even when null, so onAction stops acting on a stale income value.
        incomeInfo = bean;
        if (bean != null) {
            List<CardBean> datas = new ArrayList<>();
            CardBean cardBean = new CardBean();
            cardBean.position = 0;
            cardBean.type = currentUser.getUserLevel();
            // A card is marked employee only for a level 2 user with channel source 3 whose
            // belongUserId is "1"; the same test repeats for each card.
            cardBean.employee = currentUser.getUserLevel() == 2 && currentUser.getChannelSource() == 3 && "1".equals(currentUser.getBelongUserId());
            cardBean.amount = bean.getRemainingAcount();
            cardBean.value1 = bean.getMonthTotalAmount();
            cardBean.value2 = bean.getUnableAmount();
            cardBean.value3 = bean.getTotalAmount();
            cardBean.showWithDraw = UserManager.withdrawSwitch;
            datas.add(cardBean);
            // Card 1 holds the user's own sales: month amount, order count, total amount and
            // count.
            CardBean sellCardBean = new CardBean();
            sellCardBean.position = 1;
            sellCardBean.type = currentUser.getUserLevel();
            sellCardBean.employee = currentUser.getUserLevel() == 2 && currentUser.getChannelSource() == 3 && "1".equals(currentUser.getBelongUserId());
            sellCardBean.amount = bean.getMonthTotalAmountSell();
            sellCardBean.value1 = bean.getOrderNum() + "";
            sellCardBean.value2 = bean.getTotalAmountSell();
            sellCardBean.value3 = bean.getNum() + "";
            datas.add(sellCardBean);
            // Card 2, with subordinate sales, is added only while MineRouter.hideAgentTips is
            // false, so the list has three cards or two.
            if (!MineRouter.hideAgentTips) {
                CardBean sellCardBean2 = new CardBean();
                sellCardBean2.position = 2;
                sellCardBean2.type = currentUser.getUserLevel();
                sellCardBean2.employee = currentUser.getUserLevel() == 2 && currentUser.getChannelSource() == 3 && "1".equals(currentUser.getBelongUserId());
                sellCardBean2.amount = bean.getSubordinateMonthAmountSell();
                sellCardBean2.value1 = bean.getSubordinateMonthOrderNum() + "";
                sellCardBean2.value2 = bean.getSubordinateTotalAmountSell();
                sellCardBean2.value3 = bean.getSubordinateNum() + "";
                datas.add(sellCardBean2);
            }
            cardAdapter.setDatas(datas);

            int state = bean.getWithdrawStatus();
            // Withdraw status 4 shows the agent bar; onAction treats the same status with a
            // dialog.
            agentSnackerView.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onOrderNum(OrderNumBean bean) {
        // Each badge shows only for a positive count: 0 paying orders hides the badge, 3 shows
        // "3". Refund has no badge.
        if (bean != null) {
            if (bean.getPaidingNum() > 0) {
                payingCountView.setVisibility(View.VISIBLE);
                payingCountView.setText(bean.getPaidingNum() + "");
            } else {
                payingCountView.setVisibility(View.GONE);
            }
            if (bean.getDeliveringNum() > 0) {
                shippingCountView.setVisibility(View.VISIBLE);
                shippingCountView.setText(bean.getDeliveringNum() + "");
            } else {
                shippingCountView.setVisibility(View.GONE);
            }
            if (bean.getReceivingNum() > 0) {
                receivingCountView.setVisibility(View.VISIBLE);
                receivingCountView.setText(bean.getReceivingNum() + "");
            } else {
                receivingCountView.setVisibility(View.GONE);
            }


        }

    }

    /**
     * Null checks let this run before initData has looked up the views.
     */
    public void hideOrderBadges() {
        if (payingCountView != null) {
            payingCountView.setVisibility(View.GONE);
        }
        if (shippingCountView != null) {
            shippingCountView.setVisibility(View.GONE);
        }
        if (receivingCountView != null) {
            receivingCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Referrer for trackAndOpen; the tracker beans built inside onClick use the same literal.
     */
    public String referrer = "home_bottom_005";

    /**
     * Only sends the tracker event, with href equal to pageType; callers open the page themselves.
     */
    public void trackAndOpen(String type, String code, String pageType, String url) {
        new TrackerEvent.Builder()
                .setLogEvent(type)
                .setTrackerCode(code)
                .setReferrer(referrer)
                .setPageType(pageType)
                .setHref(pageType)
                .build().send();
    }

    @Override
    public void onAction(int position, int action) {
        // Action 11 is withdrawal. It does nothing until both the user and the income info are
        // loaded.
        if (action == 11) {
            if (currentUser != null && incomeInfo != null) {
                int state = incomeInfo.getWithdrawStatus();
                // Statuses 2 and 3 only show the server's description. Status 4 shows it in a
                // dialog whose "去查看" button opens the help centre. Any other status goes on to
                // withdrawal.
                if (state == 2) {
                    ToastUtil.show(incomeInfo.getWithdrawStatusDesc());
                    return;
                } else if (state == 3) {
                    ToastUtil.show(incomeInfo.getWithdrawStatusDesc());
                    return;
                } else if (state == 4) {
                    DialogUtils.showSimpleDialogWithCallbacks(getActivity(), "", incomeInfo.getWithdrawStatusDesc(), "", "去查看", null, new DialogUtils.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            JalvolorRouter.openPage("https://m.mall.example/protocol/help-center");
                        }
                    });

                    return;
                }


                // Level 2 opens "withdraw" and level 3 opens "withdraw_agent"; other levels do
                // nothing.
                int userLevel = currentUser.getUserLevel();
                if (userLevel == 2) { //会员提现
                    JalvolorRouter.openPage("withdraw");
                } else if (userLevel == 3) { //代理商提现
                    JalvolorRouter.openPage("withdraw_agent");
                }
            }
        } else if (action == 12) {  //结算明细
            JalvolorRouter.openPage("https://m.mall.example/my-earnings?clearing=1%26earnings=4");
        }
    }

}
