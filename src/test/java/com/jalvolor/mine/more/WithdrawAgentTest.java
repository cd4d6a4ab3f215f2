/*
 * Drives agent withdrawal for seeded user 10003 at level 3, where the amount comes from invoices
 * added on a child screen started for a result. Robolectric does not carry a child's result back
 * into its parent, so child takes the started intent and answer hands the child's result code and
 * intent to the parent by hand, then settles. addInvoice combines both for one add-invoice round
 * trip, and the tests check the running sum, the count limit, deletion and the status screen
 * reached after the pay password.
 */
package com.jalvolor.mine.more;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalvolor.mine.R;
import com.jalvolor.mine.withdraw.AddInvoiceActivity;
import com.jalvolor.mine.withdraw.InvoiceListActivity;
import com.jalvolor.mine.withdraw.PwdInputDialog;
import com.jalvolor.mine.withdraw.WithdrawAgentActivity;
import com.jalvolor.mine.withdraw.WithdrawStatusActivity;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agent withdrawal (route withdraw_agent) against invoices picked in invoice_list / add_invoice. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawAgentTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /** Opens the screen the given one started for a result; returns it with the intent to answer. */
    private static <T extends Activity> T child(Activity from, Intent[] started) {
        // The one-element array returns the intent alongside the activity; peeking reads it
        // without removing it from the queue.
        started[0] = shadowOf(from).peekNextStartedActivityForResult().intent;
        return AftersalesScreens.next(from);
    }

    /**
     * Call only after the child has set its result or finished; the parent's reaction, such as
     * updating its sum, happens during the settle.
     */
    private static void answer(Activity parent, Intent started, Activity child) {
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppHost.settle();
    }

    private static void addInvoice(InvoiceListActivity list, String no, String value) {
        Intent[] started = new Intent[1];
        list.findViewById(R.id.tv_add_invoice).performClick();
        AddInvoiceActivity add = child(list, started);
        ((EditText) add.findViewById(R.id.et_invoice_no)).setText(no);
        ((EditText) add.findViewById(R.id.et_invoice_value)).setText(value);
        add.findViewById(R.id.tv_invoice_save).performClick();
        // An invalid invoice keeps the add screen open and sets no result, so only a finishing
        // screen is answered; a 7-digit number is refused this way.
        if (add.isFinishing()) answer(list, started[0], add);
    }

    @Test
    public void invoicesMakeTheAmountAndTheStatusIsShown() {
        server.loginAs("10003", 3);
        WithdrawAgentActivity agent = AftersalesScreens.openFromProfile("withdraw_agent");
        assertEquals("深圳阿明贸易有限公司", AftersalesScreens.text(agent, R.id.tv_company));
        assertEquals("最多可添加3张发票", AftersalesScreens.text(agent, R.id.tv_max_invoice));

        Intent[] started = new Intent[1];
        agent.findViewById(R.id.ll_invoice).performClick();
        InvoiceListActivity list = child(agent, started);
        addInvoice(list, "1234567", "1000.5");
        assertEquals("请输入8位发票号码", ShadowToast.getTextOfLatestToast());
        addInvoice(list, "12345678", "1000.5");
        addInvoice(list, "87654321", "200");
        // The refused 7-digit attempt added nothing, so two rows remain: 1000.5 and 200.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rv_invoice)).getAdapter().getItemCount());
        list.onBackPressed();
        answer(agent, started[0], list);
        // 1000.5 + 200 gives 1200.5, shown as the invoice sum and also filled in as the amount to
        // withdraw.
        assertEquals("1200.5", AftersalesScreens.text(agent, R.id.tv_invoice_sum));
        assertEquals("1200.5", AftersalesScreens.text(agent, R.id.et_amount));
        agent.findViewById(R.id.ll_invoice).performClick();
        InvoiceListActivity again = child(agent, started);
        // Reopening the list still shows both invoices, so the picked set outlives the first list
        // screen.
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.rv_invoice)).getAdapter().getItemCount());
        again.onBackPressed();
        answer(agent, started[0], again);

        agent.findViewById(R.id.withdraw_submit).performClick();
        // Runs the pending fragment transaction so the password dialog is attached and can be
        // found under its tag.
        agent.getFragmentManager().executePendingTransactions();
        PwdInputDialog pwd = (PwdInputDialog) agent.getFragmentManager().findFragmentByTag("input");
        ((EditText) pwd.getView().findViewById(R.id.et_pwd_input)).setText("246802");
        AppHost.settle();
        WithdrawStatusActivity status = AftersalesScreens.next(agent);
        assertEquals("¥1200.5", AftersalesScreens.text(status, R.id.tv_status_amt));
        assertEquals("发票2张", AftersalesScreens.text(status, R.id.tv_status_count));
        assertTrue(AftersalesScreens.text(status, R.id.tv_status_progress).startsWith("提交申请"));
    }

    /** At most max_count invoices; deleting the selected ones recomputes the total that is handed back. */
    @Test
    public void invoiceCountLimitAndDeletedInvoicesLeaveTheSum() {
        server.loginAs("10003", 3);
        InvoiceListActivity list = AftersalesScreens.open("invoice_list?max_count=2&amount=500");
        addInvoice(list, "11111111", "300");
        addInvoice(list, "22222222", "150.5");
        // 300 + 150.5 = 450.5 added, against the 500 passed as amount in the route.
        assertEquals("已添加发票总额 ¥450.5 最多可提现佣金 ¥500.0", AftersalesScreens.text(list, R.id.tv_invoice_rule));
        list.findViewById(R.id.tv_add_invoice).performClick();
        assertEquals("最多只能添加2张发票哦", ShadowToast.getTextOfLatestToast());

        // The title's right button switches the list into delete mode, where the add button stays
        // disabled until a row is checked and then removes the checked rows.
        list.findViewById(com.jalvolor.taipulibrary.R.id.common_title_right_tv).performClick();
        assertFalse(list.findViewById(R.id.tv_add_invoice).isEnabled());
        RecyclerView rows = list.findViewById(R.id.rv_invoice);
        AftersalesScreens.row(rows, 0).findViewById(R.id.cb_delete_item).performClick();
        assertTrue(list.findViewById(R.id.tv_add_invoice).isEnabled());
        list.findViewById(R.id.tv_add_invoice).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        // Deleting the 300 invoice leaves 450.5 - 300 = 150.5 and one row.
        assertEquals("已添加发票总额 ¥150.5 最多可提现佣金 ¥500.0", AftersalesScreens.text(list, R.id.tv_invoice_rule));

        list.onBackPressed();
        // Back returns result code 104 with the new total as a string extra, which is what answer
        // hands on to the withdraw screen.
        assertEquals(104, shadowOf(list).getResultCode());
        assertEquals("150.5", shadowOf(list).getResultIntent().getStringExtra("invoice_amount"));
    }
}
