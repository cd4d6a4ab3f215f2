/*
 * Exercises order confirmation for three order kinds, chosen by the route: a bare order_confirm
 * takes the cart's ticked lines, orderType=6 with skuCode and quantity is a buy-now order, and
 * orderType=5 with groupon ids is a group order. Each test logs a user in on the fake server,
 * follows the route to the confirm activity, then checks totals, choices handed back from other
 * screens through receiveResult, and the cashier intent a successful submit starts. A failed check
 * shows a toast and starts nothing, so getNextStartedActivity returns null. open sets both main
 * and confirm, and every helper reads the latest confirm screen.
 */
package com.jalvolor.shopcart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.ExtraTypes;
import com.github.mzule.activityrouter.router.MethodInvoker;
import com.github.mzule.activityrouter.router.Routers;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.shopcart.order.OrderConfirmActivity;
import com.jalvolor.shopcart.pay.CashierDeskActivity;
import com.jalvolor.taipulibrary.bean.UserAddressBean;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order confirmation (route order_confirm): cart, buy-now and group orders, their choices and checks. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {
    /**
     * A new fake server for each test, so orders placed here never leak into another test.
     */
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Before
    public void newEventBus() throws Exception {
        CartTest.freshEventBus();
    }

    private Activity main;
    private Activity confirm;

    /**
     * Each call logs in and relaunches again, so one test can open two routes in a row; confirm
     * then points at the latest screen.
     */
    private OrderConfirmActivity open(String userId, int level, String route) {
        server.loginAs(userId, level);
        main = AppHost.launch();
        JalvolorRouter.openRoute(main, route);
        confirm = AppHost.follow(main);
        return (OrderConfirmActivity) confirm;
    }

    /**
     * Reads a TextView on the current confirm screen, so it only works after open.
     */
    private String text(int id) {
        return ((TextView) confirm.findViewById(id)).getText().toString();
    }

    private void click(View v) {
        v.performClick();
        AppHost.settle();
    }

    /** The cashier the submit opened. */
    private Intent cashier() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call in the
        // same test sees the next started activity, or null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CashierDeskActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void cartOrderLoadsWithTheBestCouponAndGoesToTheCashier() {
        open("10002", 2, "order_confirm");
        // T-shirt 2 x 59 + oats 35.50, the 100-10 coupon on the T-shirts, free delivery
        assertTrue(text(R.id.order_tv_name).contains("王大力"));
        // Worked: 2 x 59 + 35.50 = 153.50 before the coupon; minus the 10.00 coupon and with free
        // delivery, 143.50 is left to pay.
        assertTrue(text(R.id.order_tv_total_price).contains("153.50"));
        assertTrue(text(R.id.order_tv_coupon_usable).contains("满100.00减10.00"));
        assertTrue(text(R.id.order_tv_pay).contains("143.50"));

        click(confirm.findViewById(R.id.order_submit));
        Intent cashier = cashier();
        // Cart and buy-now orders both reach the cashier as orderType 1; only the group order test
        // expects 2.
        assertEquals(1, cashier.getIntExtra("orderType", 0));
        assertEquals("0", cashier.getStringExtra("orderisCross"));
        // Status 1 on the fake server is the unpaid state that PayTest and OrderListTest also
        // start from.
        assertEquals(1, server.get().orderStatus(cashier.getStringExtra("orderCode")));
        // The confirm screen finishes once it has started the cashier.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void theAddressChosenReloadsTheOrderAndTheInvoiceGetsThePrice() {
        // User 10003 starts with a default address, which the test swaps for another one.
        open("10003", 3, "order_confirm");
        assertTrue(text(R.id.order_tv_address).contains("世纪大道100号"));

        click(confirm.findViewById(R.id.order_ll_address));
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.jalvolor.shopcart.address.AddressManagerActivity", pick.getComponent().getClassName());
        UserAddressBean other = new UserAddressBean();
        other.id = "303";
        other.consignee = "李明";
        other.consigneeMobile = "13900000003";
        other.provinceName = "北京市";
        other.cityName = "北京市";
        other.countyName = "朝阳区";
        other.townName = "建外街道";
        other.detailAddress = "光华路8号";
        other.isDefault = "0";
        // 101 is the result code the address picker hands back, carrying the chosen bean as the
        // addr_info extra; the screen then shows and reloads with the new address.
        shadowOf(confirm).receiveResult(pick, 101, new Intent().putExtra("addr_info", other));
        AppHost.settle();
        assertTrue(text(R.id.order_tv_address).contains("光华路8号"));

        click(confirm.findViewById(R.id.order_rl_invoice));
        Intent invoice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The invoice screen gets the order amount as a two-decimal string; 258.00 is this user's
        // amount after the reload.
        assertEquals("258.00", invoice.getStringExtra("invoice_price"));
        // No invoice has been chosen yet, so the invoice row still shows its not-needed text.
        assertEquals("不需要", text(R.id.order_tv_invoice));
    }

    @Test
    public void aCouponPickedInThePopupAndTheInvoiceChosenAreApplied() {
        open("10002", 2, "order_confirm");
        click(confirm.findViewById(R.id.order_rl_coupon));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // laidOut forces a layout so getChildAt returns rows; only one coupon applies to this
        // cart.
        RecyclerView coupons = CartTest.laidOut(popup.getContentView().findViewById(R.id.popup_list_coupon));
        assertEquals(1, coupons.getAdapter().getItemCount());
        click(coupons.getChildAt(0).findViewById(com.jalvolor.taipulibrary.R.id.tv_coupon_get_btn));
        // Picking a coupon closes the popup, and the pay amount stays 143.50 because the picked
        // coupon is the one applied on load.
        assertTrue(!popup.isShowing());
        assertTrue(text(R.id.order_tv_pay).contains("143.50"));

        // the invoice chosen on the invoice screen comes back and is shown
        click(confirm.findViewById(R.id.order_rl_invoice));
        Intent invoice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Hands back result 102 with the saved personal invoice 401, which is what InvoiceTest's
        // first test returns.
        shadowOf(confirm).receiveResult(invoice, 102, new Intent().putExtra("invoice_id", 401L));
        AppHost.settle();
        assertEquals("个人", text(R.id.order_tv_invoice));
    }

    /** Chooses the first gift of the line's pool in the gift popup. */
    private void chooseFirstGift() {
        // Needs the first goods row to offer the get-gift link; it ticks the first gift in the
        // popup and confirms the choice.
        RecyclerView goods = CartTest.laidOut((RecyclerView) confirm.findViewById(R.id.order_good_list));
        TextView getGift = goods.getChildAt(0).findViewById(R.id.item_confirm_order_get_gift);
        assertEquals("领赠品>", getGift.getText().toString());
        click(getGift);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView gifts = CartTest.laidOut(popup.getContentView().findViewById(R.id.popup_list_gift));
        click(gifts.getChildAt(0).findViewById(R.id.item_choose_gift_checkbox_button));
        click(popup.getContentView().findViewById(R.id.popup_gift_confirm));
    }

    private String firstLineGifts() {
        RecyclerView goods = CartTest.laidOut((RecyclerView) confirm.findViewById(R.id.order_good_list));
        RecyclerView gifts = CartTest.laidOut((RecyclerView) goods.getChildAt(0).findViewById(R.id.item_confirm_order_gift_list));
        // Returns an empty string when the row's gift list has no adapter or no items, so a test
        // can assert that no gift is chosen yet.
        return gifts.getAdapter() == null || gifts.getAdapter().getItemCount() == 0 ? ""
                : ((TextView) gifts.getChildAt(0).findViewById(R.id.item_order_confirm_gift_name)).getText().toString();
    }

    @Test
    public void giftsChosenForACartOrderOrABuyNowOrderAreShown() {
        open("10003", 3, "order_confirm");
        chooseFirstGift();
        assertEquals("替换刷头 2支装", firstLineGifts());

        // A second screen, for a buy-now of one SKU under promotion 11001 of type 1; unlike the
        // cart order it starts with no gift chosen.
        open("10003", 3, "order_confirm?orderType=6&skuCode=SKU300002&quantity=1&promotionId=11001&promotionType=1");
        assertEquals("", firstLineGifts());
        chooseFirstGift();
        assertEquals("替换刷头 2支装", firstLineGifts());
    }

    @Test
    public void withoutAnAddressTheOrderIsNotSubmitted() {
        open("10001", 1, "order_confirm?orderType=6&skuCode=SKU100003&quantity=2");
        // User 10001 has no address, so the no-address view shows instead of one.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.order_tv_no_address).getVisibility());
        // 2 x 35.50 is below the free delivery
        assertTrue(text(R.id.order_tv_freight).contains("10.00"));
        click(confirm.findViewById(R.id.order_submit));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // The submit shows a toast and starts no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void buyNowSubmitsTheOneGoodsAndLeavesTheCart() {
        // A buy-now of one unit shows only that SKU's price as the total.
        open("10003", 3, "order_confirm?orderType=6&skuCode=SKU100002&quantity=1");
        assertTrue(text(R.id.order_tv_total_price).contains("89.00"));
        click(confirm.findViewById(R.id.order_submit));
        Intent cashier = cashier();
        assertEquals(1, cashier.getIntExtra("orderType", 0));
        // the cart still has its three lines (a cart order would have taken the ticked ones)
        main = AppHost.launch();
        CartTest.tab(main, "购物车").performClick();
        AppHost.settle();
        TextView badge = main.findViewById(com.jalvolor.optimize.R.id.main_cart_badge);
        // The badge still reads 4, so the buy-now submit took nothing from the cart.
        assertEquals("4", badge.getText().toString());
    }

    @Test
    public void groupOrderJoinsTheGroupAndPaysAsGroupOrder() {
        // grouponActivityId and instanceId with isGroupon=true join an existing group, and the
        // same SKU that costs 89.00 as buy-now pays 69.00 here.
        open("10003", 3, "order_confirm?orderType=5&skuCode=SKU100002&quantity=1&grouponActivityId=5001&instanceId=6001&isGroupon=true");
        assertTrue(text(R.id.order_tv_pay).contains("69.00"));
        click(confirm.findViewById(R.id.order_submit));
        Intent cashier = cashier();
        // orderType 2 marks a group order at the cashier, against 1 for cart and buy-now orders.
        assertEquals(2, cashier.getIntExtra("orderType", 0));
        assertEquals(1, server.get().orderStatus(cashier.getStringExtra("orderCode")));
    }

    @Test
    public void crossBorderGoodsNeedTheReceiversIdNumber() {
        open("10002", 2, "order_confirm?orderType=6&skuCode=SKU300001&quantity=1");
        // A cross-border SKU shows the ID block, and its invoice row says invoices are not
        // available.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.authentication_container).getVisibility());
        assertEquals("全球购商品不支持开发票", text(R.id.order_tv_invoice));
        click(confirm.findViewById(R.id.order_submit));
        assertEquals("请先填写收货人的身份证号码~", ShadowToast.getTextOfLatestToast());

        com.jalvolor.taipulibrary.view.SimpleCellLinearLayout id = confirm.findViewById(R.id.identify_number);
        // A number that is too short is rejected with a toast; the next, full-length number passes
        // and is then shown in the read-only identify_number_modify view.
        id.setEtText("11010519900101");
        click(confirm.findViewById(R.id.authentication_save));
        assertEquals("身份证号码错误，请重新填写~", ShadowToast.getTextOfLatestToast());
        id.setEtText("110105199001011234");
        click(confirm.findViewById(R.id.authentication_save));
        assertEquals("身份信息验证通过", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.authentication_done).getVisibility());
        assertEquals("110105199001011234", text(R.id.identify_number_modify));

        click(confirm.findViewById(R.id.order_submit));
        // orderisCross is "1" here, against "0" for the cart order above.
        assertEquals("1", cashier().getStringExtra("orderisCross"));
    }

    @Test
    public void directMailGoodsAskForTheIdPhotosBeforeSubmitting() throws Exception {
        final List<Bundle> opened = new ArrayList<>();
        // Reflection calls Routers' private map to register globalgo_authentication with a stub
        // invoker, so opening that route only records its bundle and starts no screen.
        Method map = Routers.class.getDeclaredMethod("map", String.class, Class.class, MethodInvoker.class, ExtraTypes.class);
        map.setAccessible(true);
        map.invoke(null, "globalgo_authentication", null, (MethodInvoker) (Context context, Bundle bundle) -> opened.add(bundle), new ExtraTypes());
        // This SKU also needs ID photos, beyond the ID number saved below.
        open("10002", 2, "order_confirm?orderType=6&skuCode=SKU300006&quantity=1");
        ((com.jalvolor.taipulibrary.view.SimpleCellLinearLayout) confirm.findViewById(R.id.identify_number)).setEtText("110105199001011234");
        click(confirm.findViewById(R.id.authentication_save));

        click(confirm.findViewById(R.id.order_submit));
        // The submit starts no activity and shows a dialog with the customs identity message
        // instead.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(confirm.getString(R.string.customs_requirement_identity),
                ((TextView) dialog.findViewById(com.jalvolor.taipulibrary.R.id.tv_dialog_msg_content)).getText().toString());
        // Confirming the dialog opens the stubbed route exactly once, passing the saved ID number
        // as certificateNumber.
        click(dialog.findViewById(com.jalvolor.taipulibrary.R.id.tv_confirm));
        assertEquals(1, opened.size());
        assertEquals("110105199001011234", opened.get(0).getString("certificateNumber"));
    }
}
