/*
 * Covers three order lists reached by route: the user's own orders filtered by status tab, a shop
 * owner's orders from the shop's buyers, and the user's group buys, all built on the same
 * order_list and order_tab_layout views. open logs in, launches, routes and keeps the followed
 * activity in screen, and list, row and selectTab then read or drive that screen. list forces a
 * layout first, so the rows exist when a test looks them up. Row actions call the fake server, and
 * its orderStatus then shows the new state: 4 after receiving, 5 after cancelling.
 */
package com.jalvolor.shopcart;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvolor.mine.more.AftersalesScreens;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.shopcart.order.info.MyGroupOrderActivity;
import com.jalvolor.shopcart.order.info.MyOrderInfoActivity;
import com.jalvolor.shopcart.order.store.StoreOrderActivity;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders (route my_order), the shop's orders (store_order) and my group buys (my_group_order). */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * A new fake server for each test, so receiving or cancelling in one test never changes
     * another's lists.
     */
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Before
    public void newEventBus() throws Exception {
        CartTest.freshEventBus();
    }

    private Activity main;
    private Activity screen;
    /**
     * Only the cancel test uses confirm, to place the order it later finds in the list.
     */
    private Activity confirm;

    private Activity open(String userId, int level, String route) {
        server.loginAs(userId, level);
        main = AppHost.launch();
        JalvolorRouter.openRoute(main, route);
        screen = AppHost.follow(main);
        return screen;
    }

    private RecyclerView list() {
        // laidOut lays the list out, so view holders exist for the positions on screen.
        return CartTest.laidOut((RecyclerView) screen.findViewById(R.id.order_list));
    }

    private View row(int i) {
        // A position with no holder yields null, so .itemView throws a NullPointerException
        // instead of returning a row.
        return list().findViewHolderForAdapterPosition(i).itemView;
    }

    private void click(View v) {
        v.performClick();
        AppHost.settle();
    }

    private void selectTab(int i) {
        ((TabLayout) screen.findViewById(R.id.order_tab_layout)).getTabAt(i).select();
        // Selecting a tab reloads the list for that tab's status; settle waits for the reload to
        // finish.
        AppHost.settle();
    }

    @Test
    public void myOrdersByTabAndReceivingAShippedOne() {
        assertTrue(open("10002", 2, "my_order?order_status=0") instanceof MyOrderInfoActivity);
        assertEquals(10, list().getAdapter().getItemCount()); // the first page of 21
        assertEquals("待发货", ((TextView) row(0).findViewById(R.id.item_my_order_type)).getText().toString());

        // Tab 3 holds the single shipped order, which the rest of the test copies, tracks and
        // receives.
        selectTab(3);
        assertEquals(1, list().getAdapter().getItemCount());
        click(row(0).findViewById(R.id.iv_copy));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the order code on the system clipboard as the first item of the
        // primary clip.
        assertEquals("SO202612010001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(row(0).findViewById(R.id.item_order_check_logistics));
        // Logistics opens through the router, and the raw route URL ends with logistics/ followed
        // by the order code.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(
                com.github.mzule.activityrouter.router.Routers.KEY_RAW_URL).endsWith("logistics/SO202612010001"));
        click(row(0).findViewById(R.id.item_order_confirm_receive));
        // Receiving moves the order to status 4 and takes it off this tab, which then shows its
        // empty view.
        assertEquals(4, server.get().orderStatus("SO202612010001"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.order_ll_no).getVisibility());
    }

    @Test
    public void myOrdersPageOnPastTheirSecondPage() {
        open("10002", 2, "my_order?order_status=0");
        RecyclerView orders = screen.findViewById(R.id.order_list);
        // Each scroll to the end loads one more page of 10: 10 grows to 20, and the next scroll
        // adds the single last order, 21.
        AftersalesScreens.scrollToEnd(orders);
        assertEquals(20, orders.getAdapter().getItemCount());
        AftersalesScreens.scrollToEnd(orders);
        assertEquals(21, orders.getAdapter().getItemCount());
    }

    @Test
    public void anUnpaidOrderCountsDownAndIsCancelledWithAReason() {
        // Places a new cart order the same way OrderConfirmTest does, to get exactly one unpaid
        // order.
        server.loginAs("10002", 2);
        main = AppHost.launch();
        JalvolorRouter.openRoute(main, "order_confirm");
        confirm = AppHost.follow(main);
        click(confirm.findViewById(R.id.order_submit));
        String orderCode = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("orderCode");

        // order_status=1 lists only unpaid orders, which here is just the one placed above.
        JalvolorRouter.openRoute(main, "my_order?order_status=1");
        screen = AppHost.follow(main);
        assertEquals(1, list().getAdapter().getItemCount());
        TextView pay = row(0).findViewById(R.id.item_order_pay_now);
        // The pay button's text starts with the pay-now words, and the countdown follows them.
        assertTrue(pay.getText().toString().startsWith("立即支付"));
        click(pay);
        android.content.Intent cashier = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Pay now opens the cashier for the same order code the submit created.
        assertEquals(orderCode, cashier.getStringExtra("orderCode"));

        click(row(0).findViewById(R.id.item_order_cancel));
        PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the reason popup cancels the order: the server reports status 5 and the
        // unpaid list turns empty.
        click(reasons.getContentView().findViewById(R.id.reason_tv_finish));
        assertEquals(5, server.get().orderStatus(orderCode));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.order_ll_no).getVisibility());
    }

    @Test
    public void shopOrdersAreTheOrdersOfTheOwnersShopWithTheirBuyers() {
        // User 10003 owns the shop; its single order shows the buyer's name in the store field and
        // the order code below it.
        assertTrue(open("10003", 3, "store_order") instanceof StoreOrderActivity);
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("会员老王", ((TextView) row(0).findViewById(R.id.item_my_order_store)).getText().toString());
        assertEquals("SO202612020001", ((TextView) row(0).findViewById(R.id.tv_order)).getText().toString());
    }

    @Test
    public void theOpenerCompletesAWaitingGroupNow() {
        // User 10002 has one group still waiting, with the button that completes it now.
        assertTrue(open("10002", 2, "my_group_order") instanceof MyGroupOrderActivity);
        assertEquals(1, list().getAdapter().getItemCount());
        View open = row(0).findViewById(R.id.btn_open_instant);
        assertEquals(View.VISIBLE, open.getVisibility());
        // That button first asks for confirmation in a dialog, and only its confirm button
        // completes the group.
        click(open);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(com.jalvolor.taipulibrary.R.id.tv_confirm));

        // Once completed, the group is listed on tab 2 without the button, and tab 1 is empty.
        selectTab(2);
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals(View.GONE, row(0).findViewById(R.id.btn_open_instant).getVisibility());
        selectTab(1);
        assertEquals(0, list().getAdapter().getItemCount());
    }
}
