/*
 * Covers the group-buy detail screen opened through route 201. It checks prices and open groups,
 * joining another user's group and being refused one's own, opening a group logged in and logged
 * out, buying alone, the remind-me toggle and sharing. Every open drains the intent started during
 * launch, so later route reads see only what a tap started. Routes are read back with
 * DetailsOrderRoute.opened, and remind-me also checks the events recorded by DetailsCalendar.
 */
package com.jalvolor.shopdetails.group.groupon;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvolor.login.LoginActivity2;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.shopdetails.R;
import com.jalvolor.shopdetails.group.DetailsBus;
import com.jalvolor.shopdetails.group.DetailsCalendar;
import com.jalvolor.shopdetails.group.DetailsOrderRoute;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jalvolor.shopdetails.group.DetailsGoodsTest.click;
import static com.jalvolor.shopdetails.group.DetailsGoodsTest.popup;
import static com.jalvolor.shopdetails.group.DetailsGoodsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group-buy goods (routes 201, group): activity, open groups, join, open, buy alone, remind me. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Before
    public void freshBus() {
        DetailsBus.reset();
    }

    private Activity openGroupon(String activityId) {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, "201?activityId=" + activityId);
        Activity details = AppHost.follow(main);
        assertTrue(details instanceof GrouponGoodsDetailsActivity);
        // Drains the intent queued while opening, so assertNull and opened see only what later
        // taps start.
        shadowOf(details).getNextStartedActivity();
        return details;
    }

    /**
     * Returns the join button of the given open-group row.
     */
    private static View openGroupRow(Activity details, int row) {
        RecyclerView groups = details.findViewById(R.id.rv_groupon_list);
        return groups.getChildAt(row).findViewById(R.id.tv_go_groupon);
    }

    /**
     * Walks the view depth-first, adding each TextView's text plus a newline with children in
     * order, so a button holding two labels gives two lines.
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void showsTheActivityAndThreeOpenGroups() {
        server.loginAs("10002", 2);
        Activity details = openGroupon("5001");
        // The left button is buying alone at 89.00; the right button carries the 69.00 group price
        // among its other texts.
        assertEquals("单独购买\n¥89.00\n", texts(details.findViewById(R.id.ll_botton_btn_left)));
        assertTrue(texts(details.findViewById(R.id.ll_botton_btn_right)).contains("¥69.00"));
        assertEquals("3人成团", text(details, R.id.tv_count_tag));
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.rv_groupon_list)).getAdapter().getItemCount());
        // The users strip opens the full group list for the same activity.
        click(details.findViewById(R.id.goods_ll_users));
        Uri all = DetailsOrderRoute.opened(details);
        assertEquals("groupon_cases", all.getHost());
        assertEquals("5001", all.getQueryParameter("activityId"));
    }

    @Test
    public void joiningAGroupOpensAGrouponOrder() {
        DetailsOrderRoute.mapIfMissing();
        server.loginAs("10002", 2);
        Activity details = openGroupon("5001");
        click(openGroupRow(details, 0));
        click(popup().getContentView().findViewById(R.id.tv_attr_selec_confirm_btn));
        Uri order = DetailsOrderRoute.opened(details);
        assertEquals("order_confirm", order.getHost());
        // orderType 5, together with the group instance and activity ids, marks a join; buying
        // alone sends 6.
        assertEquals("5", order.getQueryParameter("orderType"));
        assertEquals("6001", order.getQueryParameter("instanceId"));
        assertEquals("5001", order.getQueryParameter("grouponActivityId"));
        assertEquals("SKU100002", order.getQueryParameter("skuCode"));
        assertEquals("1", order.getQueryParameter("quantity"));
    }

    @Test
    public void joiningOnesOwnGroupIsRefused() {
        server.loginAs("10002", 2);
        Activity details = openGroupon("5001");
        // Row 2 is a group this user is already in, so confirming shows a dialog and starts
        // nothing.
        click(openGroupRow(details, 2));
        click(popup().getContentView().findViewById(R.id.tv_attr_selec_confirm_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您已在该团中"));
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void openingAGroupShowsTheResult() {
        server.loginAs("10002", 2);
        Activity details = openGroupon("5001");
        // Opening a group leads straight to the result screen, with no panel to confirm.
        click(details.findViewById(R.id.ll_botton_btn_right));
        Activity result = AppHost.follow(details);
        assertTrue(result instanceof GrouponResultActivity);
        assertEquals("开团成功", text(result, R.id.tv_groupon_status));
        assertEquals("还差3人成团，快去邀请好友吧", text(result, R.id.tv_groupon_state_subtitle));
    }

    @Test
    public void openingAGroupLoggedOutAsksToLogIn() {
        // With no login, opening a group leads to the login screen instead.
        Activity details = openGroupon("5001");
        click(details.findViewById(R.id.ll_botton_btn_right));
        assertTrue(AppHost.follow(details) instanceof LoginActivity2);
    }

    @Test
    public void buyingAloneOpensANormalOrderAndAddsToTheCart() {
        DetailsOrderRoute.mapIfMissing();
        server.loginAs("10002", 2);
        Activity details = openGroupon("5001");
        click(details.findViewById(R.id.ll_botton_btn_left));
        // Adding to the cart from the panel only shows a toast; the second open of the panel then
        // confirms a plain order.
        click(popup().getContentView().findViewById(R.id.tv_attr_selec_add_cart));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        click(details.findViewById(R.id.ll_botton_btn_left));
        click(popup().getContentView().findViewById(R.id.tv_attr_selec_confirm_btn));
        Uri order = DetailsOrderRoute.opened(details);
        assertEquals("6", order.getQueryParameter("orderType"));
        assertEquals("SKU100002", order.getQueryParameter("skuCode"));
    }

    @Test
    public void remindMeBeforeTheStartIsSetOnTheServerAndInTheCalendar() {
        server.loginAs("10002", 2);
        // Installed before the screen opens, so the permissions and the provider are in place when
        // remind-me writes.
        DetailsCalendar.install();
        // Activity 5003 has not started yet, so the right button offers remind-me.
        Activity details = openGroupon("5003");
        assertEquals("提醒我", text(details, R.id.goods_bottom_tv_join));
        click(details.findViewById(R.id.ll_botton_btn_right));
        assertEquals("设置成功，活动开始前将提醒您", ShadowToast.getTextOfLatestToast());
        assertEquals("已提醒", text(details, R.id.goods_bottom_tv_join));
        // Setting the reminder writes exactly one event, and its title carries the start notice.
        assertEquals(1, DetailsCalendar.events.size());
        assertTrue(DetailsCalendar.events.get(0).getAsString(CalendarContract.Events.TITLE).contains("拼团活动即将开始"));
        // A second tap cancels the reminder and restores the button text.
        click(details.findViewById(R.id.ll_botton_btn_right));
        assertEquals("已取消提醒", ShadowToast.getTextOfLatestToast());
        assertEquals("提醒我", text(details, R.id.goods_bottom_tv_join));
    }

    @Test
    public void shareCarriesTheActivity() {
        server.loginAs("10002", 2);
        Activity details = openGroupon("5001");
        click(details.findViewById(R.id.tv_goods_share));
        Uri share = DetailsOrderRoute.opened(details);
        assertEquals("share", share.getHost());
        assertEquals("1", share.getQueryParameter("shareType"));
        assertEquals("5001", share.getQueryParameter("id"));
        // For a running activity, that button shows no remind-me label.
        assertTrue(!"提醒我".equals(text(details, R.id.goods_bottom_tv_join)));
    }
}
