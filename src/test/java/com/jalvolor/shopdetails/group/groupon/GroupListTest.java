/*
 * Tests the full group list and the group result screen, each opened by route with user 10002
 * logged in. The result screen takes its whole state from the instanceInfo parameter. With it, the
 * screen shows the status, a share popup and a link to the group page. Without it, the screen
 * shows no status and its link button does nothing.
 */
package com.jalvolor.shopdetails.group.groupon;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.shopdetails.R;
import com.jalvolor.shopdetails.group.DetailsBus;
import com.jalvolor.shopdetails.group.DetailsOrderRoute;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalvolor.shopdetails.group.DetailsGoodsTest.click;
import static com.jalvolor.shopdetails.group.DetailsGoodsTest.popup;
import static com.jalvolor.shopdetails.group.DetailsGoodsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group list (route groupon_cases) and the group result (route groupon_result). */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Before
    public void freshBus() {
        DetailsBus.reset();
        // Logged in before any screen opens, for every test here.
        server.loginAs("10002", 2);
    }

    private Activity open(String route) {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, route);
        Activity screen = AppHost.follow(main);
        // Drains the intent started during opening so later reads see only what taps start.
        shadowOf(screen).getNextStartedActivity();
        return screen;
    }

    @Test
    public void listsOpenGroupsWithTheirCountdownAndJoinsOne() {
        DetailsOrderRoute.mapIfMissing();
        Activity cases = open("groupon_cases?activityId=5001");
        assertTrue(cases instanceof GrouponCaseListActivity);
        RecyclerView list = cases.findViewById(R.id.rv_groupon_case_list);
        // The list holds four open groups, one more than the detail page shows.
        assertEquals(4, list.getAdapter().getItemCount());
        // Only the prefix is checked, because the countdown's seconds keep moving.
        assertTrue(text(list.getChildAt(0), R.id.item_fodder_tv_content).startsWith("仅剩01:5"));
        click(list.getChildAt(0).findViewById(R.id.tv_go_groupon));
        click(popup().getContentView().findViewById(R.id.tv_attr_selec_confirm_btn));
        Uri order = DetailsOrderRoute.opened(cases);
        assertEquals("order_confirm", order.getHost());
        assertEquals("5", order.getQueryParameter("orderType"));
        assertEquals("6001", order.getQueryParameter("instanceId"));
        assertEquals("5001", order.getQueryParameter("grouponActivityId"));
    }

    @Test
    public void theResultSharesAndLinksToTheGroup() {
        // instanceInfo is a single @-separated string, and its second field, 6001, is the instance
        // id that reappears in the group link.
        Activity result = open("groupon_result?instanceInfo=0@6001@5001@3@img/sku100002-1.png@69.00@保温杯3人团@5.00");
        assertTrue(result instanceof GrouponResultActivity);
        assertEquals("开团成功", text(result, R.id.tv_groupon_status));
        click(result.findViewById(R.id.ll_state_btn_1));
        PopupWindow share = popup();
        assertTrue(share.isShowing());
        // This button starts the web route with the group page as its url parameter and finishes
        // the result screen.
        click(result.findViewById(R.id.tv_state_btn_3));
        Uri web = DetailsOrderRoute.opened(result);
        assertEquals("https://m.shop.example/group/info?id=6001", web.getQueryParameter("url"));
        assertTrue(result.isFinishing());
    }

    @Test
    public void theResultWithoutItsInfoShowsNoStateAndDoesNothing() {
        Activity result = open("groupon_result");
        assertTrue(result instanceof GrouponResultActivity);
        assertEquals("", text(result, R.id.tv_groupon_status));
        click(result.findViewById(R.id.tv_state_btn_3));
        // Without instanceInfo the button starts nothing and the screen stays open.
        assertNull(shadowOf(result).getNextStartedActivity());
        assertTrue(!result.isFinishing());
    }
}
