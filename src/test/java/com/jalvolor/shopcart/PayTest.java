/*
 * Checks the cashier desk without any real payment. cashier() places user 10002's cart order,
 * takes the intent the confirm screen started, and builds CashierDeskActivity from it with an
 * ActivityController, so the test can pause and resume it by hand. The desk moves on to the
 * success screen on a resume only once the fake server reports the order paid; before that, a pay
 * attempt or a resume starts nothing.
 */
package com.jalvolor.shopcart;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.shopcart.pay.CashierDeskActivity;
import com.jalvolor.shopcart.pay.PaySuccessActivity;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cashier desk (route cashier_desk): the order to pay, its channels; payment stays unpaid until the payment service says paid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * A new fake server for each test; setPaid is called on it later to mark the order paid.
     */
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Before
    public void newEventBus() throws Exception {
        CartTest.freshEventBus();
    }

    private Activity main;
    private Activity confirm;

    /** Places 10002's cart order (143.50 to pay) and opens the cashier it leads to. */
    private ActivityController<CashierDeskActivity> cashier() {
        server.loginAs("10002", 2);
        main = AppHost.launch();
        JalvolorRouter.openRoute(main, "order_confirm");
        confirm = AppHost.follow(main);
        // Submits the order without the click helper, so settle is called explicitly on the next
        // line.
        confirm.findViewById(R.id.order_submit).performClick();
        AppHost.settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric only records the started intent, so the desk is built here from that intent;
        // setup runs create, start and resume.
        ActivityController<CashierDeskActivity> cashier = Robolectric.buildActivity(CashierDeskActivity.class, next).setup();
        AppHost.settle();
        return cashier;
    }

    @Test
    public void payingLeavesTheOrderUnpaidUntilThePaymentServiceSaysPaid() {
        ActivityController<CashierDeskActivity> controller = cashier();
        CashierDeskActivity desk = controller.get();
        String orderCode = desk.getIntent().getStringExtra("orderCode");
        assertTrue(((TextView) desk.findViewById(R.id.cashier_tv_amount)).getText().toString().contains("143.50"));
        // The countdown reads 00:29: right after the order is placed, so it starts just under
        // thirty minutes.
        assertTrue(((TextView) desk.findViewById(R.id.cashier_tv_time)).getText().toString().startsWith("剩余支付时间 00:29:"));
        // The desk lists two payment channels for this order.
        assertEquals(2, ((RecyclerView) desk.findViewById(R.id.cashier_pay_list)).getAdapter().getItemCount());

        desk.findViewById(R.id.cashier_btn_pay).performClick();
        AppHost.settle();
        // WeChat is not on this device; the payment service has not said paid
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // The failed attempt leaves the order at status 1, unpaid.
        assertEquals(1, server.get().orderStatus(orderCode));
        // A pause and resume while the order is unpaid starts no activity.
        controller.pause().resume();
        AppHost.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Marks the order paid on the fake server; the next resume then opens the success screen
        // and finishes the desk.
        server.get().setPaid(orderCode);
        controller.pause().resume();
        AppHost.settle();
        assertEquals(PaySuccessActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(desk.isFinishing());
    }
}
