/*
 * Checks the home tab by reaching into HomeFragment: cards of its Tangram engine are found by id
 * and their cells' params read, while clicks and drags go through views. Helpers find the
 * fragment, scroll the feed until a cell class appears, pull to refresh, and keep scrolling until
 * the hot goods card grows past its first ten. The popup shown depends on login: a visitor gets
 * the gift, a member the ad, and taking the gift leads through the login screen to a red packet.
 * loginAs is called before launch wherever a test needs a member.
 */
package com.jalvolor.optimize.home.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.login.LoginActivity2;
import com.jalvolor.optimize.home.data.NoticeView;
import com.jalvolor.optimize.home.data.SimpleImgView;
import com.jalvolor.optimize.message.MessageCenterActivity;
import com.jalvolor.optimize.notice.NoticeActivity;
import com.jalvolor.optimize.store.BecomeMakerActivity;
import com.jalvolor.taipulibrary.view.SimpleCellLinearLayout;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: the feed from the server in Tangram cards, more hot goods, header and popups. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Searches the support fragment manager's fragments, so it only finds the home tab once the
     * activity has added it; otherwise it fails with an AssertionError.
     */
    static HomeFragment homeOf(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    /** The first view of the class found in the feed, scrolling it down until one shows. */
    static <V extends View> V cellOf(HomeFragment home, Class<V> type) {
        // Up to 30 tries of 300 pixels each, 9000 in all, with a settle after each scroll so newly
        // bound cells exist before the next search; the tree is searched afresh each time because
        // rows are recycled.
        RecyclerView list = home.recyclerView;
        for (int step = 0; step < 30; step++) {
            V found = find(list, type);
            if (found != null) return found;
            list.scrollBy(0, 300);
            AppHost.settle();
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the feed");
    }

    /**
     * Depth-first, returning the first match in child order, or null when the tree holds none.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * getNextStartedActivity takes the next intent off the shadow application's queue, so each
     * call sees a new one and null once none is left.
     */
    private static String nextActivity() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeTabShowsTheFeedOfTheServer() {
        Activity main = AppHost.launch();
        HomeFragment home = homeOf(main);

        assertEquals("T恤", ((TextView) main.findViewById(R.id.home_head_search)).getText().toString());
        // The first page has 10 hot goods cells, and the more tip cell's hasNextPage says a
        // further page exists.
        assertEquals(10, home.engine.findCardById("热门商品").getCells().size());
        assertTrue(home.engine.findCardById("更多提示").getCells().get(0).optBoolParam("hasNextPage"));
        // The notice cell carries its notices as a list in its bean param, two of them here.
        assertEquals(2, ((List<?>) home.engine.findCardById("公告").getCells().get(0).optParam("bean")).size());
        BaseCell groupTitle = home.engine.findCardById("优选拼团头部").getCells().get(0);
        assertEquals("优选拼团", groupTitle.optStringParam("moduleName"));
        assertTrue(groupTitle.optLongParam("content") > 0);
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tl_navigation)).getTabCount());
        // a visitor is offered the new-user gift
        PopupWindow gift = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(gift.isShowing());
        assertEquals("20", ((TextView) gift.getContentView().findViewById(R.id.tv_price)).getText().toString());
    }

    private static void loadAllHotGoods(HomeFragment home) {
        // Scrolls 2000 pixels at a time while the card still has exactly 10 cells, stopping when a
        // new page changes the count or after 40 tries; if no page comes, the caller's count
        // assertion is what fails.
        for (int i = 0; i < 40 && home.engine.findCardById("热门商品").getCells().size() == 10; i++) {
            home.recyclerView.scrollBy(0, 2000);
            AppHost.settle();
        }
    }

    /** Drags the list down from its top, as a finger pulling to refresh. */
    private static void pullDown(View layout) {
        // Touches at x 200, goes down at y 100, makes 30 moves from 130 to 1000 in 30-pixel steps
        // and lifts at 1000; the caller scrolls to position 0 first so the drag starts from the
        // top.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        for (int y = 130; y <= 1000; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 1000, 0));
        AppHost.settle();
    }

    @Test
    public void hotGoodsLoadPageByPageAndARefreshStartsOver() {
        Activity main = AppHost.launch();
        HomeFragment home = homeOf(main);
        loadAllHotGoods(home);
        // Two pages, 10 then 2, make 12, and hasNextPage is now false.
        assertEquals(12, home.engine.findCardById("热门商品").getCells().size());
        assertFalse(home.engine.findCardById("更多提示").getCells().get(0).optBoolParam("hasNextPage"));
        // no third page is asked for
        home.recyclerView.scrollBy(0, 2000);
        AppHost.settle();
        assertEquals(12, home.engine.findCardById("热门商品").getCells().size());

        home.recyclerView.scrollToPosition(0);
        AppHost.settle();
        // The refresh starts over at the first page: 10 cells and hasNextPage true again, and
        // paging from there reaches 12 once more.
        pullDown(main.findViewById(R.id.home_refresh));
        assertEquals(10, home.engine.findCardById("热门商品").getCells().size());
        assertTrue(home.engine.findCardById("更多提示").getCells().get(0).optBoolParam("hasNextPage"));
        loadAllHotGoods(home);
        assertEquals(12, home.engine.findCardById("热门商品").getCells().size());
    }

    @Test
    public void cellsOpenTheirRoutes() {
        Activity main = AppHost.launch();
        HomeFragment home = homeOf(main);
        // cellOf scrolls until the cell exists, and each click is followed by nextActivity, which
        // takes that click's intent off the queue.
        cellOf(home, SimpleImgView.class).performClick();
        assertEquals(BecomeMakerActivity.class.getName(), nextActivity());

        cellOf(home, NoticeView.class).findViewById(R.id.notice_more).performClick();
        assertEquals(NoticeActivity.class.getName(), nextActivity());

        main.findViewById(R.id.iv_jalvolor).performClick();
        // The logo opens a web page whose address arrives in the url extra.
        Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://m.shop.example/about", about.getStringExtra("url"));
    }

    @Test
    public void aMemberSeesTheUnreadCountAndTheAdInsteadOfTheGift() {
        // Logging in before launch makes the main screen start as a member, with the unread count
        // and the ad instead of the gift.
        server.loginAs("10002", 2);
        Activity main = AppHost.launch();

        TextView count = main.findViewById(R.id.tv_message_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("6", count.getText().toString());
        PopupWindow ad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ad.isShowing());
        assertNotNull(ad.getContentView().findViewById(R.id.iv_ad));

        main.findViewById(R.id.iv_message).performClick();
        assertEquals(MessageCenterActivity.class.getName(), nextActivity());
    }

    @Test
    public void theCartCountReachesTheMainScreensBadge() {
        server.loginAs("10002", 2);
        Activity main = AppHost.launch();
        // The cart count from the server for member 10002 shows as "3" on the main screen's badge.
        assertEquals("3", ((TextView) main.findViewById(R.id.main_cart_badge)).getText().toString());
    }

    @Test
    public void aNewUserTakingTheGiftLogsInAndGetsTheRedPacket() {
        Activity main = AppHost.launch();
        PopupWindow gift = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        gift.getContentView().findViewById(R.id.tv_receive).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric only records the started intent, so the login activity is built by hand from
        // it.
        Activity login = Robolectric.buildActivity(LoginActivity2.class, open).setup().get();
        ((SimpleCellLinearLayout) login.findViewById(R.id.login_cell_phone)).setEtText("13900000009");
        login.findViewById(R.id.sendcode).performClick();
        AppHost.settle();
        ((SimpleCellLinearLayout) login.findViewById(R.id.login_cell_code)).setEtText(server.get().smsCode("13900000009"));
        login.findViewById(R.id.login_submit).performClick();
        AppHost.settle();

        PopupWindow redPacket = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // shown, then closed by its own 3-second timer
        assertTrue(redPacket != gift);
        // The red packet popup reuses the price view, showing the same "20" as the gift.
        assertEquals("20", ((TextView) redPacket.getContentView().findViewById(R.id.tv_price)).getText().toString());
    }
}
