/*
 * Shows the cart list, the bottom total and checkout bar, and bottom popups for coupons and gifts.
 * Server work goes through the presenter held in data, and results come back through the
 * ShopCartView callbacks that this class implements. It also reacts to EventBus messages from the
 * list adapters and other screens; it registers in initData and unregisters in onDestroyView.
 * initData needs the presenter that initView creates, and initListener needs the views that
 * initData finds. The embedded flag switches the back button, which coupon event is handled, and
 * how onResume handles login.
 */
package com.jalvolor.shopcart;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalvolor.shopcart.adapter.CartShopAdapter;
import com.jalvolor.shopcart.adapter.ChooseGiftAdapter;
import com.jalvolor.shopcart.bean.CartProperTyBean;
import com.jalvolor.shopcart.bean.ChangePromGiftsInputParamBean;
import com.jalvolor.shopcart.bean.LoseGoodsHeadBean;
import com.jalvolor.shopcart.bean.ShopCartV2Bean;
import com.jalvolor.shopcart.callback.ShopCartView;
import com.jalvolor.shopcart.presenter.GiftChoiceListener;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.adapter.GoodsCouponAdapter;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.CouponEmptyBean;
import com.jalvolor.taipulibrary.bean.GiftPoolBean;
import com.jalvolor.taipulibrary.bean.GoodsCouponBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.CommonToolBar;
import com.jalvolor.taipulibrary.view.SwipeItemLayout;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The data field used throughout is inherited from BaseFragment and holds the GiftChoiceListener
 * presenter created in initView.
 */
public class CartFragment extends BaseFragment<GiftChoiceListener> implements View.OnClickListener, ShopCartView {

    private CommonToolBar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private TextView rightTitleView;
    private LinearLayout manLayout,listLayout,noDataLayout;
    private RelativeLayout addItemLayout;
    private RecyclerView shopRecyclerView;
    private ImageView toTopButton,allSelectImage;
    private LinearLayout bottomBar;
    /**
     * Mirrors the cart's all-select flag from the last non-empty showCart; the select-all click
     * sends the opposite value.
     */
    private boolean allSelected = false;

    private LinearLayout bottomTotalLayout;
    private TextView totalText,addItemText,totalPriceText,saveText;
    private Button accountButton;

    /**
     * True only after setEmbedded; it picks the back button, the adapter flag, which coupon event
     * is answered, and the login flow in onResume.
     */
    private boolean isEmbedded;

    /**
     * Shared with shopAdapter and refilled in place by showCart, so it must stay the same list
     * instance the adapter was given.
     */
    private ArrayList<MultiItemEntity> items;
    /**
     * Last non-empty cart shown; it stays null until one arrives, and delete and select-all do
     * nothing while it is null.
     */
    private ShopCartV2Bean cartBean;

    private CartShopAdapter shopAdapter;
    /**
     * Set when this fragment opens the login page, so the next onResume can tell a return from
     * login apart from an ordinary resume.
     */
    private boolean loginPending = false;
    /**
     * Index from the last MAIN_TAB_SWITCHED event with a non-empty target, passed back to the main
     * route when login is abandoned.
     */
    private String mainIndex = "0";

    /**
     * False when the checked paid amount string is exactly "0"; updateBottomBar then hides the
     * totals and disables the button.
     */
    private boolean hasPaidAmount;
    /**
     * Suffix for the bottom button, such as "(3)" when three SKUs are checked, or empty when none
     * are.
     */
    private String checkedCountText;
    /**
     * Format with two integer slots, selected count then maximum; it is static, so every instance
     * shares the last loaded value.
     */
    private static String giftCountPattern;
    private TextView giftCountText;

    /**
     * Filled from the arguments and mapped to the next page id in goToOrderConfirm.
     */
    protected String lastPageId = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cart;
    }

    @Override
    public void initView() {
        // Passing this as the view lets the presenter report results through the ShopCartView
        // methods below.
        data = new GiftChoiceListener(this);
    }

    @Override
    public void initData() {
        // Read here because resources need the fragment to be attached.
        this.giftCountPattern = getResources().getString(R.string.selected_gift_count_pattern);
        couponList = new ArrayList<>();
        // Popup adapters are built once, and each popup reuses them; their lists are cleared and
        // refilled in place before display.
        couponAdapter = new GoodsCouponAdapter(couponList,1);
        giftList = new ArrayList<>();
        giftAdapter = new ChooseGiftAdapter(activity,giftList, data,1);
        loginPending = false; //没有登陆前
        // Paired with the unregister in onDestroyView; a second registration without that would
        // make EventBus throw.
        EventBus.getDefault().register(this);
        toolbar = (CommonToolBar) findView(R.id.cart_toolbar);
        findView(R.id.common_iv_back).setVisibility(View.GONE); //不需要返回按钮
        refreshLayout= (SwipeRefreshLayout) findView(R.id.cart_refresh);
        manLayout = (LinearLayout) findView(R.id.man_relativelayout);
        listLayout = (LinearLayout) findView(R.id.cart_ll_list);
        noDataLayout = (LinearLayout) findView(R.id.cart_ll_no);
        addItemLayout = (RelativeLayout) findView(R.id.cart_ll_add_item);
        rightTitleView = toolbar.getRightTitleView();
        shopRecyclerView = (RecyclerView) findView(R.id.shop_recycleview);
        toTopButton = (ImageView) findView(R.id.img_totop_button);
        bottomBar = (LinearLayout) findView(R.id.linear_bottom_bar);
        allSelectImage = (ImageView)findView(R.id.img_allselect);
        bottomTotalLayout = (LinearLayout)findView(R.id.linear_bottom_total);
        addItemText = (TextView)findView(R.id.cart_tv_add_item);
        totalText = (TextView)findView(R.id.tv_total);
        totalPriceText = (TextView)findView(R.id.tv_shopcart_Zprice);
        saveText = (TextView)findView(R.id.tv_shopcart_save);
        accountButton = (Button)findView(R.id.btn_shopcart_account);
        refreshLayout.setDefaultView(true);
        toolbar.setRightListener(this);
        allSelectImage.setOnClickListener(this);
        accountButton.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        // Only CartActivity sets arguments here; without them lastPageId keeps its empty default.
        Bundle arg = getArguments();
        if(arg != null){
            lastPageId = arg.getString("last_page_id");
        }
        refreshLayout.setOnPullRefreshListener(new SwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        refreshLayout.setCanLoadMore(false);
        // Guards against rebuilding the layout manager, touch listener and adapter if initListener
        // runs again on the same instance.
        if(shopAdapter==null){
            shopRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
            shopRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
            items = new ArrayList<>();
            // The adapter receives the inverse of the embedded flag, the shared items list and the
            // presenter.
            shopAdapter = new CartShopAdapter(Glide.with(this), activity, items, data, !isEmbedded);
            shopRecyclerView.setAdapter(shopAdapter);
            // The back button is applied here as well as in setEmbedded because setEmbedded can
            // run before the toolbar exists.
            if(isEmbedded){
                toolbar.showLeftButton();
            }else{
                toolbar.hideLeftButton();
            }
        }
    }

    /**
     * Can be called before views are bound, when toolbar is still null; in that case only the flag
     * is set.
     */
    public void setEmbedded(){
        if(toolbar!=null){
            toolbar.showLeftButton();
        }
        isEmbedded = true;
    }

    /**
     * The loaded cart comes back through showCart.
     */
    private void refreshData(){
        showLoading();
        data.loadCart();
    }

    @Override
    public void onClick(View v) {
        // Toggles edit mode. In edit mode the button becomes delete with the same count suffix and
        // the totals are hidden; notifyDataSetChanged makes every row redraw for the new mode.
        if(v.getId()==R.id.common_title_right_tv || v.getId()==R.id.common_title_right_img){
            shopAdapter.editMode = !shopAdapter.editMode;
            if(shopAdapter.editMode){
                rightTitleView.setText(R.string.finish);
                accountButton.setText(getResources().getString(R.string.delete) + checkedCountText);
                bottomTotalLayout.setVisibility( View.INVISIBLE);
            }else{
                rightTitleView.setText(R.string.editor);
                accountButton.setText(getResources().getString(R.string.account) + checkedCountText);
                bottomTotalLayout.setVisibility(View.VISIBLE);
            }

            shopAdapter.notifyDataSetChanged();
        }else if(v.getId()==R.id.img_allselect){
            // Sends 0 to clear all selections when everything is selected, otherwise 1; for
            // example, allSelected true sends 0.
            showLoading();
            if(cartBean!=null){
                data.selectAll(cartBean.getUserId()+"",allSelected?0:1);
            }
        }else if(v.getId()==R.id.btn_shopcart_account){ //去结算逻辑
            // Collects checked rows from the start of items and stops at the first entry that is
            // not a cart item, which is the lost-goods header. For example, with A, B, header, C,
            // only A and B can be collected.
            if(shopAdapter.editMode){
                if(items!=null && cartBean != null){
                    ArrayList<ShopCartV2Bean.ShoppingCartItemVOsBean> deleList = new ArrayList<>();
                    for(MultiItemEntity item:items){
                        if(item instanceof ShopCartV2Bean.ShoppingCartItemVOsBean){
                            ShopCartV2Bean.ShoppingCartItemVOsBean cartBean = (ShopCartV2Bean.ShoppingCartItemVOsBean)item;
                            if(cartBean.isChecked()){
                                deleList.add(cartBean);
                            }
                        }else{
                            break;
                        }
                    }
                    // A non-empty list goes to the presenter and returns early; otherwise the
                    // toast below asks the user to select goods.
                    if(deleList.size()>0){
                        data.deleteItems(deleList);
                        return;
                    }
                }
                ToastUtil.show("请选中要删除的商品!");
            }else {
                // Checkout continues only when the inherited isVip check passes.
                if(isVip()){
                    data.loadEmptyConfirmOrder();
                }
            }
        }
    }

    @Override
    public void showCart(ShopCartV2Bean cart) {
        // Posts CART_COUNT_CHANGED with the total SKU quantity as text, or an empty string when
        // the cart is null or has no items. The title shows the same count, for example a total of
        // 5 gives the cart title followed by "(5)".
        EventMessage bus = new EventMessage();
        bus.code = EventCodes.CART_COUNT_CHANGED;
        List<ShopCartV2Bean.ShoppingCartItemVOsBean> shoppingCartItems = null;
        if(cart != null){
            shoppingCartItems = cart.getShoppingCartItemVOs();
        }
        if ((cart == null) || (shoppingCartItems == null) || (shoppingCartItems.size() == 0)) {
            bus.target = "";
            toolbar.setMidTitle(getResources().getString(R.string.shop_cart));
        } else {
            bus.target = cart.getTotalSkuQuantity() + "";
            toolbar.setMidTitle(getResources().getString(R.string.shop_cart) + "(" +bus.target+ ")");
        }
        EventBus.getDefault().post(bus); //发送购物车商品数量事件
        //数据传入初始化
        if ((cart == null) || (shoppingCartItems == null) || (shoppingCartItems.size() == 0)) {
            //创建空视图
            showEmptyView(true);
        }else {
            // Each branch below runs only for a cart with at least one item.
            showEmptyView(false);

            //刷新合计,传入数据1:是否全选 2:如果没有选择返回 checkcount 3:返回购物车的总价
            if(cart.isAllSelect()){
                allSelected = true;
                allSelectImage.setImageResource(R.drawable.choice);
            }else {
                allSelected = false;
                allSelectImage.setImageResource(R.drawable.choice_no);
            }

            String cartPrice = cart.getCheckedPaidAmountStr(); //已选商品的总计
            // For example, 3 checked SKUs give "(3)", and 0 gives an empty suffix.
            checkedCountText = (cart.getCheckedSkuQuantity()==0)?"":"("+cart.getCheckedSkuQuantity()+")";
            if(shopAdapter.editMode){
                accountButton.setText(getResources().getString(R.string.delete) + checkedCountText);
            }else{
                accountButton.setText(getResources().getString(R.string.account) + checkedCountText);
            }
            // The comparison is on the exact string "0"; in that case the price and saving texts
            // keep their old values, but their layout is hidden.
            if ("0".equals(cartPrice)) {
                hasPaidAmount = false;
                updateBottomBar();
            } else {
                hasPaidAmount = true;
                updateBottomBar();
                totalPriceText.setText(getString(R.string.common_price) + " " +cart.getCheckedPaidAmountStr());
                saveText.setText("省  " + cart.getCheckedDiscountAmountStr());
            }

            items.clear();
            cartBean = cart;
            // Finds the first non-null inactive item. For example, active A, active B, inactive C,
            // inactive D give index 2, and the header lands before C, so only one header is ever
            // added.
            int loseGoodStartIndex = -1;
            for(int i=0;i<shoppingCartItems.size(); i++){
                if(shoppingCartItems.get(i)==null)continue;
                if(!shoppingCartItems.get(i).isActive()){
                    loseGoodStartIndex = i;
                    break;
                }
            }
            // All entries are added, including nulls; nulls are skipped only in the search above.
            items.addAll(shoppingCartItems);
            if(loseGoodStartIndex>=0){
                //添加 删除失效宝贝标签
                items.add(loseGoodStartIndex,new LoseGoodsHeadBean());
            }
            shopAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches between the empty layout and the list plus bottom bar; the two are never shown
     * together.
     */
    private void showEmptyView(boolean empty){
        noDataLayout.setVisibility(empty?View.VISIBLE:View.GONE);
        listLayout.setVisibility(empty?View.GONE:View.VISIBLE);
        bottomBar.setVisibility(empty?View.GONE:View.VISIBLE);
    }

    /**
     * The saving text is only hidden here and never made visible again, so after one hide it stays
     * hidden for this view.
     */
    private void updateBottomBar(){
        if(!hasPaidAmount){ //未选中任何商品
            bottomTotalLayout.setVisibility(View.INVISIBLE);
            accountButton.setEnabled(false);
        }else{
            if(!UserManager.getInstance().isShowDiscount()){
                saveText.setVisibility(View.GONE);
            }
            // In edit mode the totals stay hidden, as the edit toggle left them.
            if(!shopAdapter.editMode){ //编辑模式不能出现
                bottomTotalLayout.setVisibility(View.VISIBLE);
            }
            accountButton.setEnabled(true);
        }
    }

    /**
     * Dispatches on the message code; each branch handles one event, and any other code is
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        if (msg.code == EventCodes.CART_UPDATE_DELETE_BUTTON) {
            updateDeleteButton();
        }else if(msg.code == EventCodes.COUPON_USABLE_GOODS_ALT){
            couponPopup.dismiss();
            if(msg.params!=null && msg.params instanceof HashMap){
                HashMap<String,String> param = (HashMap<String,String>)msg.params;
                if(param != null) JalvolorRouter.openRouteWithMapParams("coupon_goods",param);
            }
        }else if((msg.code == EventCodes.CART_ITEM_COUPONS && !isEmbedded) || (msg.code == EventCodes.CART_ITEM_COUPONS_EMBEDDED && isEmbedded)){
            pendingCouponId = msg.target;
            showLoading();
            data.loadCouponCount(msg.target);
        }else if(msg.code == EventCodes.COUPON_CENTER_RECEIVE_ALT && couponPopup != null && couponPopup.isShowing()){ //领取优惠券（GoodsCouponAdapter 发出，target 为券活动id）
            data.receiveCoupon(msg.target);
        }else if(msg.code == EventCodes.MAIN_TAB_SWITCHED && msg.target !=null && msg.target.length()>0){
            mainIndex = msg.target;
        }
    }

    /**
     * Updates the counter only while the gift popup is showing; for example, 2 and 3 are filled
     * into the pattern's two slots.
     */
    @Override
    public void showCounts(int selectedCount,int max){
        if(giftPopup.isShowing() && giftCountText!=null){
            giftCountText.setText(String.format(giftCountPattern,selectedCount,max));
        }
    }

    private PopupWindow couponPopup; //优惠券弹框
    private List<MultiItemEntity> couponList;
    private GoodsCouponAdapter couponAdapter;
    /**
     * Inflates a new popup view each time but reuses couponAdapter, whose list showCoupons fills
     * before calling this.
     */
    private void showCouponPopup(){
        LayoutInflater inflater= LayoutInflater.from(UserManager.getInstance().getContext());
        View view = inflater.inflate(R.layout.popup_goods_coupon,null);
        view.findViewById(R.id.popup_list_coupon_rule_label).setOnClickListener((v)->{
            JalvolorRouter.openPage("https://m.shop.example/protocol/coupon");
        }); //规则页面
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.popup_list_coupon);
        listView.setLayoutManager(new WrapContentLinearLayoutManager(UserManager.getInstance().getContext()));
        listView.setAdapter(couponAdapter);
        // Stored so showCoupons and the event handler can check whether it is showing and dismiss
        // it.
        couponPopup = DialogUtils.showBottomPopup(activity,view, Gravity.BOTTOM);  //显示

        view.findViewById(R.id.popup_iv_dissmiss).setOnClickListener((v)->{
            this.couponPopup.dismiss();
        });

    }

    private PopupWindow giftPopup;
    private List<GiftPoolBean.GiftPoolItemBean> giftList;
    private ChooseGiftAdapter giftAdapter;

    @Override
    public void showGiftPool(GiftPoolBean bean,ShopCartV2Bean.ShoppingCartItemVOsBean item){
        giftList.clear();
        if(bean==null || bean.getGiftList()==null)return;
        // The cart item is given to the adapter before the gifts are added and the popup is shown.
        giftAdapter.setCartItem(item);
        giftList.addAll(bean.getGiftList());
        LayoutInflater inflater= LayoutInflater.from(UserManager.getInstance().getContext());
        View view = inflater.inflate(R.layout.popup_gifts,null);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.popup_list_gift);
        listView.setLayoutManager(new WrapContentLinearLayoutManager(UserManager.getInstance().getContext()));
        listView.setAdapter(giftAdapter);
        giftPopup = DialogUtils.showBottomPopup(activity,view, Gravity.BOTTOM);  //显示
        view.findViewById(R.id.popup_iv_dissmiss).setOnClickListener((v)->{
            this.giftPopup.dismiss();
        });
        giftCountText = (TextView) view.findViewById(R.id.popup_gift_selected_count);
        // The counter starts from the cart item's current gift count and maximum; showCounts
        // updates it later.
        giftCountText.setText(String.format(giftCountPattern,item.getGiftNum(),item.getMaxGiftNum()));
        // Builds the request from gifts whose selected value is 1, each with quantity 1 and the
        // pool's shop id. A request is still sent with an empty item list if none are selected.
        view.findViewById(R.id.popup_gift_confirm).setOnClickListener((View.OnClickListener) (v)->{
            ChangePromGiftsInputParamBean param = new ChangePromGiftsInputParamBean();
            param.setSkuCode(bean.getSkuCode());
            param.setShopId(bean.getShopId());
            List<ChangePromGiftsInputParamBean.ItemsBean> items = new ArrayList<>();
            for(GiftPoolBean.GiftPoolItemBean itemBean : bean.getGiftList()){
                if(itemBean.getSelected() == 1){
                    ChangePromGiftsInputParamBean.ItemsBean giftItem = new ChangePromGiftsInputParamBean.ItemsBean();
                    giftItem.setSkuCode(itemBean.getSku());
                    giftItem.setShopId(bean.getShopId());
                    giftItem.setQuantity(1);
                    items.add(giftItem);
                }
            }
            param.setItems(items);
            this.giftPopup.dismiss();
            showLoading();
            data.changePromGifts(param);
        });
    }

    /**
     * Enables the bottom button if any cart item before the first non-cart entry can be deleted;
     * an empty list leaves it disabled.
     */
    private void updateDeleteButton() {
        boolean selectedFlag = false;
        for(MultiItemEntity item:items){
            if(item instanceof ShopCartV2Bean.ShoppingCartItemVOsBean){
                ShopCartV2Bean.ShoppingCartItemVOsBean bean = (ShopCartV2Bean.ShoppingCartItemVOsBean)item;
                if(bean.isCanBeDel()){
                    selectedFlag = true;
                    break;
                }
            }else{
                break;
            }
        }
        accountButton.setEnabled(selectedFlag);
    }

    /**
     * Only non-embedded instances react. When shown, it opens login and sets loginPending if the
     * user is not logged in; otherwise it reloads the cart.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden && !isEmbedded){
            if(!isLogin()){
                JalvolorRouter.openPage("login");
                loginPending = true;
            }else{
                refreshData();
            }
        }
    }

    /**
     * Non-embedded: an invisible fragment does nothing, and a logged-out user who already returned
     * from login is sent to the main route with mainIndex instead of login again. Embedded: a
     * return from login reloads if logged in, otherwise it finishes the host activity. Since
     * loginPending is not cleared here, every later embedded resume takes that branch.
     */
    @Override
    public void onResume(){
        super.onResume();
        if(!isEmbedded){
            if(!isVisible()){
                return;
            }
            if(!isLogin()){
                if(loginPending == true){ //如果是从登陆页回来的,返回首页和首页判断一样
                    JalvolorRouter.openRouteWithQuery("main", "main_index=" + mainIndex);
                    return;
                }
                JalvolorRouter.openPage("login");
                loginPending = true;
                return;
            }
            if(isVisible()){
                refreshData();
            }
        }else{
            if(loginPending == true){ //如果是从登陆页回来的
                if(isLogin()){
                    refreshData();
                }else{
                    getActivity().finish();
                }
                return;
            }
            if(!isLogin()){
                loginPending = true;
                JalvolorRouter.openPage("login");
                return;
            }
            refreshData();
        }
    }

    /**
     * Coupon target from the last cart item coupon event; it is used to reload coupons after one
     * is received.
     */
    private String pendingCouponId;

    @Override
    public void showCoupons(GoodsCouponBean bean) {
        if(bean!=null){
            couponList.clear();
            if(bean.getCouponActivityList()!=null && bean.getCouponActivityList().size()>0){
                couponList.addAll(bean.getCouponActivityList());
            }
            if(bean.getMyCoupons()!=null && bean.getMyCoupons().size()>0){
                CouponEmptyBean couponEmptyBean = new CouponEmptyBean();
                couponList.add(couponEmptyBean); //当前商品可用优惠券
                couponList.addAll(bean.getMyCoupons());
            }
            if(couponPopup!=null && couponPopup.isShowing()){
                if(couponAdapter!=null){
                    couponAdapter.notifyDataSetChanged();
                }
            }else{
                showCouponPopup();
            }
        }
    }

    @Override
    public void onCouponReceived() {
        if(this.pendingCouponId!=null && this.pendingCouponId.length()>0){
            showLoading();
            data.loadCouponCount(this.pendingCouponId);
        }else {
            couponPopup.dismiss();
        }
        ToastUtil.show("恭喜你，领券成功！");
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so no event reaches a fragment whose views are being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Intentionally empty here; TpCartFragment overrides it to show the attribute picker.
     */
    @Override
    public void showProperties(CartProperTyBean bean) {

    }

    @Override
    public void refreshCart() {
        goToOrderConfirm();
    }

    /**
     * Maps the two known detail page ids to their follow-up ids, for example "prd_detail_004"
     * becomes "prd_detail_005"; any other lastPageId sends no page id.
     */
    private void goToOrderConfirm(){
        HashMap<String, Object> params = new HashMap<>();
        if("grpprd_detail_004".equals(lastPageId)){
            params.put("last_page_id", "grpprd_detail_005");
        }else if("prd_detail_004".equals(lastPageId)){
            params.put("last_page_id", "prd_detail_005");
        }
        JalvolorRouter.openRouteWithParams(activity, "order_confirm", params);
    }
}
