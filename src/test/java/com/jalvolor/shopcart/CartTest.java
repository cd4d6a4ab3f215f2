/*
 * Exercises the cart in the main screen's tab and in the screen opened by the shop_cart route,
 * both against the server rule. openCartTab optionally logs in, launches the main screen, clicks
 * the tab titled 购物车 and keeps the CartFragment found among the activity's fragments. list, items
 * and row all read that fragment. Its adapter data mixes cart lines with a LoseGoodsHeadBean
 * header that comes before invalid lines. Each action is a click followed by a settle, and text
 * and badge then read the total, the checkout button and the main tab's badge. Two tests register
 * route handlers through Routers' private map method, which records the Bundle a route is opened
 * with.
 */
package com.jalvolor.shopcart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.github.mzule.activityrouter.router.ExtraTypes;
import com.github.mzule.activityrouter.router.MethodInvoker;
import com.github.mzule.activityrouter.router.Routers;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.MainActivity;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.shopcart.adapter.CartShopAdapter;
import com.jalvolor.shopcart.bean.LoseGoodsHeadBean;
import com.jalvolor.shopcart.bean.ShopCartV2Bean;
import com.jalvolor.shopcart.order.OrderConfirmActivity;
import com.jalvolor.login.LoginActivity2;

import org.greenrobot.eventbus.EventBus;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab of the main screen: lines from the server, ticking, quantities, deleting, coupons, gifts, checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Screens of earlier tests are never destroyed here, so their subscribers would stay on the
     * shared default event bus (and answer this test's events): each test starts with a new bus.
     */
    @Before
    public void newEventBus() throws Exception {
        freshEventBus();
    }

    /**
     * Clearing the static defaultInstance makes the next EventBus.getDefault() build a new bus,
     * and subscribers left on the old one no longer receive events; AddressTest calls this too.
     */
    static void freshEventBus() throws Exception {
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    private Activity main;
    private CartFragment cart;

    /** Logs in as the shop owner 10003 (cart: toothbrush x2 with a gift promotion, cup x1 not ticked, off-sale earphones). */
    private void openCartTab(String userId, int level) {
        // A null user skips login, so the tab opens logged out.
        if (userId != null) server.loginAs(userId, level);
        main = AppHost.launch();
        tab(main, "购物车").performClick();
        AppHost.settle();
        // JUnit makes a new test object per test, so cart stays null if no CartFragment is
        // present.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof CartFragment) cart = (CartFragment) f;
        }
    }

    static View tab(Activity main, String title) {
        android.view.ViewGroup bar = main.findViewById(com.jalvolor.optimize.R.id.main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // contentEquals compares the tab's CharSequence directly, without toString.
            if (title.contentEquals(((TextView) bar.getChildAt(i)).getText())) return bar.getChildAt(i);
        }
        // Fails the test when no tab has that title.
        throw new AssertionError("no tab " + title);
    }

    private RecyclerView list() {
        return cart.getView().findViewById(R.id.shop_recycleview);
    }

    private List<MultiItemEntity> items() {
        return ((CartShopAdapter) list().getAdapter()).getData();
    }

    /** Lays a list out on a tall screen so that every row has a view. */
    static RecyclerView laidOut(RecyclerView rv) {
        // An exact 1080 x 6000 measure and layout gives every row a view holder without scrolling.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    /** The row of a cart line. */
    private View row(String skuCode) {
        RecyclerView rv = laidOut(list());
        List<MultiItemEntity> items = items();
        // The index in getData() is used as the adapter position, and non-line items such as the
        // header are skipped.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ShopCartV2Bean.ShoppingCartItemVOsBean
                    && skuCode.equals(((ShopCartV2Bean.ShoppingCartItemVOsBean) items.get(i)).getSkuCode())) {
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no line " + skuCode);
    }

    private void click(View v) {
        v.performClick();
        AppHost.settle();
    }

    private String text(int id) {
        return ((TextView) cart.getView().findViewById(id)).getText().toString();
    }

    private String badge() {
        TextView badge = main.findViewById(com.jalvolor.optimize.R.id.main_cart_badge);
        // A hidden badge reads as "", so a test can assert that no badge is shown.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void cartTabShowsTheLinesWithInvalidGoodsApartAndTheBadge() {
        openCartTab("10003", 3);
        List<MultiItemEntity> items = items();
        // Valid lines come first, then the header, then the invalid earphones line.
        assertEquals(4, items.size());
        assertEquals("SKU300002", ((ShopCartV2Bean.ShoppingCartItemVOsBean) items.get(0)).getSkuCode());
        assertEquals("SKU100002", ((ShopCartV2Bean.ShoppingCartItemVOsBean) items.get(1)).getSkuCode());
        assertTrue(items.get(2) instanceof LoseGoodsHeadBean);
        assertEquals("SKU300004", ((ShopCartV2Bean.ShoppingCartItemVOsBean) items.get(3)).getSkuCode());
        // Only the ticked toothbrush x2 is summed: 258.00, so 129 each, and the button counts its
        // 2 pieces.
        assertTrue(text(R.id.tv_shopcart_Zprice).contains("258.00"));
        assertEquals("结算(2)", text(R.id.btn_shopcart_account));
        // The badge counts pieces on all lines, invalid included: 2 + 1 + 1 = 4.
        assertEquals("4", badge());
    }

    @Test
    public void tickingALineAndTickAllChangeTheTotal() {
        openCartTab("10003", 3);
        click(row("SKU100002").findViewById(R.id.checkbox_button));
        // Ticking the cup adds 89: 258 + 89 = 347, and the count becomes 2 + 1 = 3.
        assertTrue(text(R.id.tv_shopcart_Zprice).contains("347.00"));
        assertEquals("结算(3)", text(R.id.btn_shopcart_account));

        // all valid lines are ticked now: tick all unticks them and nothing is left to pay
        click(cart.getView().findViewById(R.id.img_allselect));
        assertFalse(cart.getView().findViewById(R.id.btn_shopcart_account).isEnabled());
        assertEquals(View.INVISIBLE, cart.getView().findViewById(R.id.linear_bottom_total).getVisibility());

        click(cart.getView().findViewById(R.id.img_allselect));
        // A second tick-all ticks every valid line again, giving the same 347.00.
        assertTrue(text(R.id.tv_shopcart_Zprice).contains("347.00"));
    }

    @Test
    public void quantityStepsWithinTheBuyLimits() {
        openCartTab("10003", 3);
        click(row("SKU300002").findViewById(R.id.btn_shopcart_add));
        // Toothbrush 2 to 3: 3 x 129 = 387.00, and the badge goes from 4 to 5.
        assertEquals("3", ((TextView) row("SKU300002").findViewById(R.id.tv_shopcart_num)).getText().toString());
        assertTrue(text(R.id.tv_shopcart_Zprice).contains("387.00"));
        assertEquals("5", badge());

        // the number dialog: above the limit of 5 is refused, 5 is taken
        click(row("SKU300002").findViewById(R.id.tv_shopcart_num));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.tv_shopcart_num);
        number.setText("6");
        click(dialog.findViewById(R.id.popup_btn_confirm));
        assertEquals("该商品限购5件", ShadowToast.getTextOfLatestToast());
        // A refused number keeps the dialog open, so the same field is edited again.
        assertTrue(dialog.isShowing());
        number.setText("0");
        click(dialog.findViewById(R.id.popup_btn_confirm));
        assertEquals("该商品1件起购", ShadowToast.getTextOfLatestToast());
        number.setText("5");
        click(dialog.findViewById(R.id.popup_btn_confirm));
        assertFalse(dialog.isShowing());
        // 5 x 129 = 645.00.
        assertTrue(text(R.id.tv_shopcart_Zprice).contains("645.00"));

        // at the upper limit "+" only tells the limit
        click(row("SKU300002").findViewById(R.id.btn_shopcart_add));
        assertEquals("该商品限购5件", ShadowToast.getTextOfLatestToast());
        assertEquals("5", ((TextView) row("SKU300002").findViewById(R.id.tv_shopcart_num)).getText().toString());
    }

    @Test
    public void quantityAboveTheStockIsRefusedByTheServer() {
        openCartTab("10003", 3);
        // the toothbrush has 6 in stock and a limit of 5; the cup (stock 40) has none
        click(row("SKU100002").findViewById(R.id.tv_shopcart_num));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_shopcart_num)).setText("41");
        click(dialog.findViewById(R.id.popup_btn_confirm));
        // onResume is called by hand so the fragment reloads the lines from the server, which
        // refused 41 and kept the cup at 1.
        cart.onResume();
        AppHost.settle();
        assertEquals("1", ((TextView) row("SKU100002").findViewById(R.id.tv_shopcart_num)).getText().toString());
    }

    @Test
    public void linesAreDeletedByRowInEditModeAndAsInvalidGoods() {
        openCartTab("10003", 3);
        assertTrue(items().get(2) instanceof LoseGoodsHeadBean);
        click(laidOut(list()).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cart_tv_clear_lose));
        // Clearing invalid goods removes both the header and the earphones line: 4 items to 2,
        // badge 4 to 3.
        assertEquals(2, items().size());
        assertEquals("3", badge());

        click(row("SKU100002").findViewById(R.id.tv_delete));
        assertEquals(1, items().size());

        // The title's right text switches to edit mode, where the checkout button becomes a delete
        // button for the ticked lines.
        click(cart.getView().findViewById(R.id.common_title_right_tv));
        assertEquals("删除(2)", text(R.id.btn_shopcart_account));
        click(cart.getView().findViewById(R.id.btn_shopcart_account));
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.cart_ll_no).getVisibility());
        // Deleting the last line shows the empty panel and hides the badge.
        assertEquals("", badge());
    }

    @Test
    public void aLinesCouponIsReceivedOnceFromItsPopup() {
        openCartTab("10003", 3);
        click(row("SKU100002").findViewById(R.id.item_cart_get_coupon));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView coupons = popup.getContentView().findViewById(R.id.popup_list_coupon);
        laidOut(coupons);
        // The first entry in the popup is the activity whose coupon is received.
        click(coupons.getChildAt(0).findViewById(com.jalvolor.taipulibrary.R.id.tv_coupon_get_btn));
        assertEquals("恭喜你，领券成功！", ShadowToast.getTextOfLatestToast());

        // the received coupon is now the user's; a second one of the same activity is refused
        click(coupons.getChildAt(0).findViewById(com.jalvolor.taipulibrary.R.id.tv_coupon_get_btn));
        assertEquals("您已领取过该优惠券", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCouponTheUserHoldsShowsItsUsableGoods() throws Exception {
        final List<Bundle> opened = new ArrayList<>();
        // Routers.map is private, so it is reached by reflection; the route is mapped to this
        // lambda, which records each Bundle it receives.
        Method map = Routers.class.getDeclaredMethod("map", String.class, Class.class, MethodInvoker.class, ExtraTypes.class);
        map.setAccessible(true);
        map.invoke(null, "coupon_goods", null, (MethodInvoker) (Context context, Bundle bundle) -> opened.add(bundle), new ExtraTypes());
        openCartTab("10002", 2);
        click(row("SKU100001").findViewById(R.id.item_cart_get_coupon));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView coupons = laidOut(popup.getContentView().findViewById(R.id.popup_list_coupon));
        // the two activities, the "usable on this goods" divider, then the user's coupon
        assertEquals(4, coupons.getAdapter().getItemCount());
        click(coupons.getChildAt(3).findViewById(com.jalvolor.taipulibrary.R.id.tv_coupon_get_btn));
        // Tapping the held coupon closes the popup and opens coupon_goods once, with the coupon's
        // id and its activity's id.
        assertTrue(!popup.isShowing());
        assertEquals(1, opened.size());
        assertEquals("8001", opened.get(0).getString("coupon_id"));
        assertEquals("7001", opened.get(0).getString("coupon_activity_id"));
    }

    @Test
    public void promotionGiftsAreChosenWithinTheirLimit() {
        openCartTab("10003", 3);
        TextView getGift = row("SKU300002").findViewById(R.id.item_cart_get_gift);
        assertEquals("领赠品>", getGift.getText().toString());
        click(getGift);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView gifts = popup.getContentView().findViewById(R.id.popup_list_gift);
        laidOut(gifts);
        // the storage box is out of stock
        click(gifts.getChildAt(1).findViewById(R.id.item_choose_gift_checkbox_button));
        assertEquals("该商品已抢光！", ShadowToast.getTextOfLatestToast());
        click(gifts.getChildAt(0).findViewById(R.id.item_choose_gift_checkbox_button));
        assertEquals("已选1/1件", ((TextView) popup.getContentView().findViewById(R.id.popup_gift_selected_count)).getText().toString());
        click(popup.getContentView().findViewById(R.id.popup_gift_confirm));

        // The toothbrush line is first in the data, so its gift list is read from index 0.
        ShopCartV2Bean.ShoppingCartItemVOsBean line = (ShopCartV2Bean.ShoppingCartItemVOsBean) items().get(0);
        assertEquals(1, line.getGifts().size());
        assertEquals("SKU300003", line.getGifts().get(0).getSkuCode());
        // With a gift chosen, the line's label changes from 领赠品> to 换赠品>.
        assertEquals("换赠品>", ((TextView) row("SKU300002").findViewById(R.id.item_cart_get_gift)).getText().toString());
    }

    @Test
    public void aLineOpensItsGoodsByRoute205() throws Exception {
        final List<Bundle> opened = new ArrayList<>();
        Method map = Routers.class.getDeclaredMethod("map", String.class, Class.class, MethodInvoker.class, ExtraTypes.class);
        map.setAccessible(true);
        map.invoke(null, "205", null, (MethodInvoker) (Context context, Bundle bundle) -> opened.add(bundle), new ExtraTypes());
        openCartTab("10003", 3);
        // Tapping the body of a valid line opens route 205 with its skuCode.
        click(row("SKU100002").findViewById(R.id.conterper));
        assertEquals(1, opened.size());
        assertEquals("SKU100002", opened.get(0).getString("skuCode"));
        // an invalid line opens nothing
        click(row("SKU300004").findViewById(R.id.conterper));
        // An invalid line's tap leaves the record at one call.
        assertEquals(1, opened.size());
    }

    @Test
    public void loggedOutTheTabOpensLoginAndComingBackLoggedOutGoesToTheMainScreen() {
        openCartTab(null, 0);
        // Logged out, the cart tab starts LoginActivity2 straight away.
        Activity login = AppHost.follow(main);
        assertTrue(login instanceof LoginActivity2);
        login.finish();
        // After login is left still logged out, the resumed fragment starts MainActivity.
        cart.onResume();
        android.content.Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void routeShopCartEmbedsTheCartWithItsOwnCouponEvent() {
        openCartTab("10003", 3);
        // The route is opened while the cart tab is already loaded, so both carts exist at once.
        com.jalvolor.taipulibrary.util.JalvolorRouter.openRoute(main, "shop_cart?last_page_id=prd_detail_004");
        Activity screen = AppHost.follow(main);
        assertTrue(screen instanceof CartActivity);
        // CartActivity hosts a single fragment, a TpCartFragment, which shows its own back icon.
        cart = (CartFragment) ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
        assertTrue(cart instanceof TpCartFragment);
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.common_iv_back).getVisibility());
        click(row("SKU100002").findViewById(R.id.item_cart_get_coupon));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // only this cart receives the coupon, not the cart tab behind it as well
        RecyclerView coupons = laidOut(popup.getContentView().findViewById(R.id.popup_list_coupon));
        click(coupons.getChildAt(0).findViewById(com.jalvolor.taipulibrary.R.id.tv_coupon_get_btn));
        assertEquals("恭喜你，领券成功！", ShadowToast.getTextOfLatestToast());

        click(cart.getView().findViewById(R.id.btn_shopcart_account));
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The route passed prd_detail_004, and checkout carries prd_detail_005 as last_page_id.
        assertEquals("prd_detail_005", next.getStringExtra("last_page_id"));
    }

    @Test
    public void routeShopCartLoggedOutClosesWhenLoginIsLeft() {
        main = AppHost.launch();
        com.jalvolor.taipulibrary.util.JalvolorRouter.openRoute(main, "shop_cart");
        Activity screen = AppHost.follow(main);
        assertTrue(screen instanceof LoginActivity2);
        // back from login still logged out: the cart screen closes
        android.content.Intent cartIntent = new android.content.Intent(RuntimeEnvironment.getApplication(), CartActivity.class);
        // The route returned the login screen instead, so CartActivity is built directly with
        // setup() to get its fragment.
        CartActivity host = org.robolectric.Robolectric.buildActivity(CartActivity.class, cartIntent).setup().get();
        AppHost.settle();
        cart = (CartFragment) host.getSupportFragmentManager().getFragments().get(0);
        // With no login, resuming the fragment finishes its host activity.
        cart.onResume();
        assertTrue(host.isFinishing());
    }

    @Test
    public void checkoutOpensTheOrderConfirmationForMembers() {
        openCartTab("10003", 3);
        // The ticked toothbrush line allows checkout, which starts OrderConfirmActivity from the
        // main screen.
        click(cart.getView().findViewById(R.id.btn_shopcart_account));
        assertTrue(AppHost.follow(main) instanceof OrderConfirmActivity);
    }
}
