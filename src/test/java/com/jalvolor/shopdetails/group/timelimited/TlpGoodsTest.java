/*
 * Drives the time-limited goods details screen in Robolectric against the server of
 * ShopServerRule. It checks the screen's labels, toasts, dialog, calendar entries and the route
 * links it starts. Every test enters through openTlp, which launches the main activity, opens a
 * route and follows into the details activity. freshBus resets DetailsBus and logs in before each
 * test. Sale 3003 on SKU100002 shows the buy label, while sales 3004 and 3005 show the remind
 * label and are used for the reminder flow.
 */
package com.jalvolor.shopdetails.group.timelimited;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.provider.CalendarContract;

import com.github.mzule.activityrouter.router.Routers;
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

import java.text.SimpleDateFormat;

import static com.jalvolor.shopdetails.group.DetailsGoodsTest.click;
import static com.jalvolor.shopdetails.group.DetailsGoodsTest.popup;
import static com.jalvolor.shopdetails.group.DetailsGoodsTest.text;
import static com.jalvolor.shopdetails.group.groupon.GroupBuyTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Time-limited goods (routes time_limited_goods_detail, 209): price, remind me before the start, buy after it. */
@RunWith(RobolectricTestRunner.class)
public class TlpGoodsTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Before
    public void freshBus() {
        // DetailsBus is reset through a static call, so what it holds outlives one test; resetting
        // here keeps each test independent of the order the tests run in.
        DetailsBus.reset();
        server.loginAs("10002", 2);
    }

    /**
     * Opens a details route from a freshly launched main activity and returns the details screen.
     * Both the named host and the numeric 209 host must land on TlpGoodsDetailsActivity, or the
     * assertion fails.
     */
    private Activity openTlp(String route) {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, route);
        Activity details = AppHost.follow(main);
        assertTrue(details instanceof TlpGoodsDetailsActivity);
        // Pops the start that opening the screen left on the details activity. Later
        // getNextStartedActivity calls then see only what the test's own clicks start, which is
        // what makes the assertNull checks below meaningful.
        shadowOf(details).getNextStartedActivity();
        return details;
    }

    @Test
    public void buyingARunningSaleOpensOrderConfirmAtTheSalePrice() {
        Activity details = openTlp("time_limited_goods_detail?skuCode=SKU100002&tlpId=3003");
        assertEquals("¥59.00", text(details, R.id.tv_normal_price));
        assertEquals("立即购买", text(details, R.id.goods_bottom_tv_join));
        // The right button does not buy at once: it opens the attribute popup, and only the
        // popup's confirm button starts the order screen.
        click(details.findViewById(R.id.ll_botton_btn_right));
        click(popup().getContentView().findViewById(R.id.tv_attr_selec_confirm_btn));
        Activity confirm = AppHost.follow(details);
        // the goods at the sale price, not the list price 89.00
        assertTrue(text(confirm, com.jalvolor.shopcart.R.id.order_tv_total_price).contains("59.00"));
        // The order screen was opened by route, so its raw-URL extra carries every parameter the
        // details screen passed on.
        Uri order = Uri.parse(confirm.getIntent().getStringExtra(Routers.KEY_RAW_URL));
        assertEquals("order_confirm", order.getHost());
        assertEquals("6", order.getQueryParameter("orderType"));
        assertEquals("11", order.getQueryParameter("activityType"));
        // activityId repeats the tlpId of the opening route, while promotionId 8001 is not in that
        // route, so it comes from the data the screen loaded.
        assertEquals("3003", order.getQueryParameter("activityId"));
        assertEquals("SKU100002", order.getQueryParameter("skuCode"));
        assertEquals("8001", order.getQueryParameter("promotionId"));
        assertEquals("limitprd_detail_buy", order.getQueryParameter("last_page_id"));
    }

    @Test
    public void buyingMoreThanTheSaleAllowsIsRefused() {
        // Opened through the numeric route 209, which must reach the same screen as
        // time_limited_goods_detail.
        Activity details = openTlp("209?skuCode=SKU100002&tlpId=3003");
        click(details.findViewById(R.id.ll_botton_btn_right));
        // Two taps on the add button raise the quantity past the per-person limit of 2 that the
        // refusal toast names.
        for (int i = 0; i < 2; i++) {
            click(popup().getContentView().findViewById(R.id.btn_shopcart_add));
        }
        click(popup().getContentView().findViewById(R.id.tv_attr_selec_confirm_btn));
        assertEquals("每人限购2件", ShadowToast.getTextOfLatestToast());
        // A refused purchase starts nothing at all; openTlp already drained the opening start, so
        // null here really means no order screen.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void remindMeBeforeTheStartTogglesOnTheServerAndAddsACalendarEntry() {
        // Installed before the screen opens, so the entries the screen adds can be read from
        // DetailsCalendar.events.
        DetailsCalendar.install();
        Activity details = openTlp("time_limited_goods_detail?skuCode=SKU700001&tlpId=3004");
        assertEquals("¥99.00", text(details, R.id.tv_normal_price));
        assertEquals("提醒我", text(details, R.id.goods_bottom_tv_join));
        click(details.findViewById(R.id.ll_botton_btn_right));
        // The first tap sets the reminder: the label flips, a confirmation dialog appears and
        // exactly one calendar entry is added.
        assertEquals("已提醒", text(details, R.id.goods_bottom_tv_join));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("将在开抢前三分钟提醒您"));
        assertEquals(1, DetailsCalendar.events.size());
        assertEquals("[好物商城]限时购活动即将开始", DetailsCalendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
        // A second tap cancels the reminder and restores the label; neither tap starts an
        // activity.
        click(details.findViewById(R.id.ll_botton_btn_right));
        assertEquals("提醒我", text(details, R.id.goods_bottom_tv_join));
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void remindMeForASaleOnAnotherDayAddsOneEntryAtItsStart() throws Exception {
        DetailsCalendar.install();
        Activity details = openTlp("time_limited_goods_detail?skuCode=SKU700009&tlpId=3005");
        assertEquals("提醒我", text(details, R.id.goods_bottom_tv_join));
        click(details.findViewById(R.id.ll_botton_btn_right));
        // The start time is read from the loaded goods bean, so the check follows whatever date
        // the server set rather than a fixed one.
        String start = ((TlpGoodsDetailsActivity) details).goodsBean.getTlpGoodsVo().getStartTime();
        assertEquals(1, DetailsCalendar.events.size());
        // the sale starts the day after the server started: the entry is on that day, not today
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start).getTime(),
                (long) DetailsCalendar.events.get(0).getAsLong(CalendarContract.Events.DTSTART));
        // Cancelling restores the label, but the entry count stays at 1: the calendar entry is not
        // removed by the toggle.
        click(details.findViewById(R.id.ll_botton_btn_right));
        assertEquals("提醒我", text(details, R.id.goods_bottom_tv_join));
        assertEquals(1, DetailsCalendar.events.size());
    }

    @Test
    public void addToCartAndShare() {
        Activity details = openTlp("time_limited_goods_detail?skuCode=SKU100002&tlpId=3003");
        // The left button adds to the cart through the same attribute popup that buying uses.
        click(details.findViewById(R.id.ll_botton_btn_left));
        click(popup().getContentView().findViewById(R.id.tv_attr_selec_confirm_btn));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        click(details.findViewById(R.id.tv_goods_share));
        // shareType 9 and the tlp parameter tie the share link to sale 3003.
        Uri share = DetailsOrderRoute.opened(details);
        assertEquals("share", share.getHost());
        assertEquals("9", share.getQueryParameter("shareType"));
        assertEquals("3003", share.getQueryParameter("tlp"));
    }
}
