/*
 * Drives the invoice screen end to end in Robolectric against the fake shop server from the rule.
 * Each test logs a user in, launches the app host, opens an invoice route and follows it to the
 * screen that route started. A submit checks the chosen title type, then finishes the screen with
 * result code 102 and an invoice_id extra, which the tests read off the activity's shadow. openAs
 * sets the main and screen fields, and the cell and click helpers only work once a test has opened
 * a route.
 */
package com.jalvolor.shopcart;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.shopcart.order.invoice.InvoiceNoticeActivity;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.SimpleCellLinearLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invoice screen (route invoice) and its notices. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    /**
     * A new fake server for each test; loginAs picks which canned user, and so which saved
     * invoices, the screen sees.
     */
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Before
    public void newEventBus() throws Exception {
        // Runs before every test, so each test starts from the event bus state
        // CartTest.freshEventBus sets up rather than one left by an earlier test.
        CartTest.freshEventBus();
    }

    private Activity main;
    private Activity screen;

    private Activity open(String route) {
        // User 10002 at level 2 is the account with a saved personal invoice, id 401, which the
        // first test expects to get back.
        return openAs("10002", 2, route);
    }

    private Activity openAs(String userId, int level, String route) {
        // Logs in before launching, so the app host and the routed screen both run as this user.
        server.loginAs(userId, level);
        main = AppHost.launch();
        JalvolorRouter.openRoute(main, route);
        // follow returns the activity the route started from main; screen keeps pointing at it for
        // cell and click.
        screen = AppHost.follow(main);
        return screen;
    }

    private void click(View v) {
        v.performClick();
        // Every click is followed by settle, so the assertions see the screen after the click's
        // effects.
        AppHost.settle();
    }

    private SimpleCellLinearLayout cell(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void theSavedPersonInvoiceIsChosenAndReturnedToTheOrder() {
        // The price 143.50 from the route is shown back with a currency sign; it matches the cart
        // order's pay amount in OrderConfirmTest.
        open("invoice?invoice_price=143.50");
        assertTrue(((RadioButton) screen.findViewById(R.id.title_person)).isChecked());
        assertEquals("¥143.50", cell(R.id.cell_invoice_price).getEtText());
        click(screen.findViewById(R.id.invoice_submit));
        assertTrue(screen.isFinishing());
        // 102 is the result code the order confirm screen receives; the default -10 would only
        // come back if the invoice_id extra were missing.
        assertEquals(102, shadowOf(screen).getResultCode());
        assertEquals(401L, shadowOf(screen).getResultIntent().getLongExtra("invoice_id", -10));
    }

    @Test
    public void aUnitInvoiceNeedsTheCompanyAndTheTaxNumber() {
        // invoice_title_type_default=1 preselects the unit title, which makes the company name
        // cell visible.
        open("invoice?invoice_price=143.50&invoice_title_type_default=1");
        assertTrue(((RadioButton) screen.findViewById(R.id.title_unit)).isChecked());
        assertEquals(View.VISIBLE, cell(R.id.cell_company_name).getVisibility());
        // Each submit reports one missing field at a time, company name first and tax number
        // second, and the screen stays open until both are filled.
        click(screen.findViewById(R.id.invoice_submit));
        assertEquals("请输入企业名称!", ShadowToast.getTextOfLatestToast());
        cell(R.id.cell_company_name).setEtText("上海某某科技有限公司");
        click(screen.findViewById(R.id.invoice_submit));
        assertEquals("请输入纳税人识别号!", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
        cell(R.id.cell_tax_number).setEtText("91310115MA1H7XXXXX");
        click(screen.findViewById(R.id.invoice_submit));
        assertEquals(102, shadowOf(screen).getResultCode());
        long id = shadowOf(screen).getResultIntent().getLongExtra("invoice_id", -10);
        // A newly entered unit invoice gets a fresh positive id, different from the saved personal
        // invoice 401.
        assertTrue(id > 0 && id != 401);
    }

    @Test
    public void withNoSavedInvoiceAUnitTitleStillNeedsTheCompany() {
        // User 10001 has no saved invoice, so the unit title has to be ticked by hand before the
        // submit.
        openAs("10001", 1, "invoice?invoice_price=59.00");
        click(screen.findViewById(R.id.title_unit));
        click(screen.findViewById(R.id.invoice_submit));
        assertEquals("请输入企业名称!", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void theNoticesOpenFromTheToolbarAndByRoute() {
        open("invoice?invoice_price=10");
        // The toolbar's right text starts the invoice notice screen; only the started component's
        // class is checked.
        click(screen.findViewById(R.id.common_title_right_tv));
        assertEquals(InvoiceNoticeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // code_notice is routed from main, not from the invoice screen, and the screen it opens is
        // recognised by its title.
        JalvolorRouter.openRoute(main, "code_notice");
        Activity code = AppHost.follow(main);
        assertEquals("纳税人识别号说明", ((TextView) code.findViewById(com.jalvolor.taipulibrary.R.id.common_title_tv)).getText().toString());
    }
}
