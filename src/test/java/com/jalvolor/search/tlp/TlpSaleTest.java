/*
 * Drives the limited-time sale screen end to end against the server rule and checks several
 * behaviours: the session tabs and their countdown, paging of the goods list, reminders written to
 * the device calendar, and the banner and share taps. Every test starts from open(), which
 * launches the main screen, routes to "tlp" and follows to the activity that this starts. The
 * helpers then read views by id. Two of them use reflection to reach private fields of TimerView2
 * and SwipeRefreshLayout, because the tests need values the views only hold internally. The
 * reminder tests register DeviceCalendar under the calendar authority, so every event the screen
 * inserts can be inspected afterwards.
 */
package com.jalvolor.search.tlp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvolor.login.LoginActivity2;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.search.R;
import com.jalvolor.search.SearchRoutes;
import com.jalvolor.search.adapter.TlpSkuAdapter;
import com.jalvolor.taipulibrary.bean.TlpSkuBean;
import com.jalvolor.search.result.SearchResultActivity;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;
import com.jalvolor.taipulibrary.view.TimerView2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The limited-time sale (route tlp): banners, sessions with countdown, goods, reminders, share. */
@RunWith(RobolectricTestRunner.class)
public class TlpSaleTest {
    /**
     * Each test talks to the server through this rule; tests that need a user call loginAs on it
     * before opening the screen.
     */
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Routes from the main activity and follows to whatever it starts, so a route that opened some
     * other screen fails here rather than in a later view lookup.
     */
    private static Activity open() {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, "tlp");
        Activity screen = AppHost.follow(main);
        assertTrue(screen instanceof TlpActivity);
        // Advancing the main looper's clock by 300 ms runs the work the screen schedules while
        // opening, before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return screen;
    }

    /**
     * The tab's custom view sits inside the tab's own view, so clicking its parent selects the
     * session through TabLayout's normal click handling; the settle lets that session's goods
     * arrive.
     */
    private static void pickSession(Activity screen, int index) {
        TabLayout tabs = screen.findViewById(R.id.tl_navigation);
        ((View) tabs.getTabAt(index).getCustomView().getParent()).performClick();
        AppHost.settle();
    }

    private static RecyclerView goods(Activity screen) {
        return screen.findViewById(R.id.rcv);
    }

    /**
     * A row has no view holder until it is scrolled into place and laid out; without the scroll
     * and idle, findViewHolderForAdapterPosition can return null for a far position.
     */
    private static Button button(Activity screen, int position) {
        RecyclerView list = goods(screen);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bt_buy);
    }

    private static String tip(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_time_tip)).getText().toString();
    }

    /** Whole hours left on the countdown. */
    private static long hoursLeft(Activity screen) throws Exception {
        // The countdown's whole hours are read from TimerView2's private field totalHours, on the
        // view with id tv_time_limit.
        Field hours = TimerView2.class.getDeclaredField("totalHours");
        hours.setAccessible(true);
        return hours.getLong(screen.findViewById(R.id.tv_time_limit));
    }

    /** The characters the countdown draws, in order. */
    private static String countdown(Activity screen) {
        final StringBuilder drawn = new StringBuilder();
        View timer = screen.findViewById(R.id.tv_time_limit);
        // Bitmap.createBitmap rejects a zero width or height, which a view not yet laid out has,
        // so each side is at least 1; the canvas replaces painting with recording, so the result
        // is the text sequence the view draws.
        timer.draw(new Canvas(Bitmap.createBitmap(Math.max(1, timer.getWidth()), Math.max(1, timer.getHeight()), Bitmap.Config.ARGB_8888)) {
            // Only this drawText overload is captured; text drawn through other Canvas text
            // methods would not appear in the result.
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        return drawn.toString();
    }

    /** The device's calendar: keeps the events put in; has no calendar until one is added. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Holds only rows inserted on the Events URI, in insertion order; tests read index 0 as
         * the first event the screen created.
         */
        final List<ContentValues> events = new ArrayList<>();
        /**
         * Counter for the ids handed back by insert; the first insert gets 1, the next 2, and so
         * on, whatever the URI.
         */
        private long ids;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns zero rows with the requested columns, whatever the selection, so
            // no lookup ever finds an existing entry.
            return new MatrixCursor(projection);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Matched on path alone, so the URI's authority and query parameters do not affect
            // which inserts are kept.
            if (uri.getPath().equals(CalendarContract.Events.CONTENT_URI.getPath())) events.add(values);
            return ContentUris.withAppendedId(uri, ++ids);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theCurrentSessionCountsDownToItsEndAndItsGoodsArePaged() throws Exception {
        // The buy tap below is expected to start an intent whose raw URL has this host.
        SearchRoutes.capture("time_limited_goods_detail");
        Activity screen = open();
        // The banner's first child is its ViewPager; two pages are expected.
        assertEquals(2, ((ViewPager) ((ViewGroup) screen.findViewById(R.id.goods_banner)).getChildAt(0)).getAdapter().getCount());
        TabLayout tabs = screen.findViewById(R.id.tl_navigation);
        // Five sessions are shown, and the one at index 2 is preselected as the running one, so
        // the tip reads 距结束 with 2 whole hours left.
        assertEquals(5, tabs.getTabCount());
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals("距结束", tip(screen));
        assertEquals(2, hoursLeft(screen));
        assertEquals(10, goods(screen).getAdapter().getItemCount());
        assertEquals("立即抢购", button(screen, 0).getText().toString());

        SwipeRefreshLayout refresh = screen.findViewById(R.id.refresh);
        // The pull-up gesture is skipped: the private load-more listener is called directly, and
        // after settling, the second page adds one good, 10 to 11.
        Field f = SwipeRefreshLayout.class.getDeclaredField("pushLoadMoreListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnPushLoadMoreListener) f.get(refresh)).onLoadMore();
        AppHost.settle();
        assertEquals(11, goods(screen).getAdapter().getItemCount());

        button(screen, 0).performClick();
        // The buy tap starts an activity whose raw URL extra carries the goods detail route with
        // the first good's skuCode and the session's tlpId.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri link = Uri.parse(detail.getStringExtra(com.github.mzule.activityrouter.router.Routers.KEY_RAW_URL));
        assertEquals("time_limited_goods_detail", link.getHost());
        assertEquals("SKU100001", link.getQueryParameter("skuCode"));
        assertEquals("3003", link.getQueryParameter("tlpId"));
    }

    @Test
    public void aSessionMoreThanADayAwayShowsTheDayAndOnlyTheHoursBeyondIt() throws Exception {
        Activity screen = open();
        // Session index 4 has not started yet; its totalHours is 24, but the drawn text begins "1天
        // 00:", so a full day is split off and only the 0 hours beyond it are shown.
        pickSession(screen, 4);
        assertEquals("距开始", tip(screen));
        assertEquals(24, hoursLeft(screen));
        String shown = countdown(screen);
        // The drawn text is passed as the message so a failure shows what was actually drawn.
        assertTrue(shown, shown.startsWith("1天 00:"));
    }

    @Test
    public void remindMeAddsACalendarEventAndTheReminderStaysOnReload() throws Exception {
        server.loginAs("10002", 2);
        Application app = RuntimeEnvironment.getApplication();
        // Both calendar permissions are granted and the provider is registered before opening, so
        // the screen's permission check passes and its inserts land in DeviceCalendar.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        Activity screen = open();
        // Session index 3 starts within the hour (1 whole hour left), so its rows offer 提醒我
        // instead of a buy button.
        pickSession(screen, 3);
        assertEquals("距开始", tip(screen));
        assertEquals(1, hoursLeft(screen));
        assertEquals("提醒我", button(screen, 0).getText().toString());

        button(screen, 0).performClick();
        AppHost.settle();
        // One tap flips the first row to 已提醒, shows a dialog and adds exactly one event with the
        // sale's title.
        assertEquals("已提醒", button(screen, 0).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[示例商城]限时购活动即将开始", calendar.events.get(0).getAsString(CalendarContract.Events.TITLE));

        // A fresh screen shows the reminder kept for the first good only; tapping it again cancels
        // it and the label returns to 提醒我.
        Activity again = open();
        pickSession(again, 3);
        assertEquals("已提醒", button(again, 0).getText().toString());
        assertEquals("提醒我", button(again, 1).getText().toString());
        button(again, 0).performClick();
        AppHost.settle();
        assertEquals("提醒我", button(again, 0).getText().toString());
    }

    @Test
    public void remindMeForASessionOnAnotherDayPutsTheEventAtItsStart() throws Exception {
        server.loginAs("10002", 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        Activity screen = open();
        pickSession(screen, 4);
        // The start time is taken from the adapter's first bean as text in yyyy-MM-dd HH:mm:ss.
        String start = ((TlpSkuBean.ListBean) ((TlpSkuAdapter) goods(screen).getAdapter()).getData().get(0)).getStartTime();
        button(screen, 0).performClick();
        AppHost.settle();
        // the session starts the day after the server started: the event is on that day, not today
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start).getTime(),
                (long) calendar.events.get(0).getAsLong(CalendarContract.Events.DTSTART));
    }

    @Test
    public void remindMeNeedsALoginAndTheCalendar() {
        // Logged out, the reminder tap goes to LoginActivity2 before any calendar check.
        Activity screen = open();
        pickSession(screen, 3);
        button(screen, 0).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity2.class.getName(), login.getComponent().getClassName());

        // Logged in but with no calendar permission granted, the tap only toasts and the label
        // stays 提醒我.
        server.loginAs("10002", 2);
        button(screen, 0).performClick();
        AppHost.settle();
        assertEquals("提醒需要使用系统日历权限，才能正常工作!", ShadowToast.getTextOfLatestToast());
        assertEquals("提醒我", button(screen, 0).getText().toString());
    }

    @Test
    public void aBannerOpensItsRouteAndShareOpensThePopup() {
        server.loginAs("10002", 2);
        Activity screen = open();
        // The title bar's right text opens the share popup.
        screen.findViewById(R.id.common_title_right_tv).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        ViewPager pages = (ViewPager) ((ViewGroup) screen.findViewById(R.id.goods_banner)).getChildAt(0);
        // The first banner page routes to the search results with the keyword 面膜.
        pages.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("面膜", next.getStringExtra("keyword"));
    }
}
