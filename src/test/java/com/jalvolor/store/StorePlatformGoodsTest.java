/*
 * Walks the platform goods grid in one test. The first page shows 10 cells and scrolling to the
 * end loads 12. A pull from the top reloads a single page of 10, and tapping the first cell starts
 * route 205 with that cell's SKU. pull builds the drag gesture by hand from raw MotionEvents.
 */
package com.jalvolor.store;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.jalvolor.mine.more.AftersalesScreens;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Platform goods: the grid pages on, refreshes on a pull, and a cell opens its goods. */
@RunWith(RobolectricTestRunner.class)
public class StorePlatformGoodsTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Test
    public void gridPagesRefreshesAndOpensGoods() {
        UserManager.userInfo = null;
        server.loginAs("10003", 3);
        // Route 205 is mapped before launch so the cell click can be captured through lastLink.
        StoreRoutes.mapElsewhere("205");
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, "platform_goods");
        Activity grid = AppHost.follow(main);
        RecyclerView list = grid.findViewById(R.id.rv_platform_goods);
        StoreRoutes.layOut(grid);
        assertEquals(10, list.getAdapter().getItemCount());

        AftersalesScreens.scrollToEnd(list);
        assertEquals(12, list.getAdapter().getItemCount());

        // Scrolls back to the top and lays out again so the downward drag starts with the list at
        // its first row.
        list.scrollToPosition(0);
        StoreRoutes.layOut(grid);
        pull(grid.findViewById(R.id.platform_goods_refresh));
        AppHost.settle();
        // The refresh replaces the 12 loaded rows with the first page again.
        assertEquals(10, list.getAdapter().getItemCount());

        StoreRoutes.layOut(grid);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        android.net.Uri link = StoreRoutes.lastLink(grid);
        assertEquals("205", link.getHost());
        assertEquals("SKU200005", link.getQueryParameter("skuCode"));
    }

    /** A finger drawn down from the top of the list. */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // All events share down time t, and each move's event time is t plus its y. The moves run
        // y = 60, 90 … 630 (20 events) at x 200, and the up lands at 650 at t + 700.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
        for (int y = 60; y <= 650; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 200, 650, 0));
    }
}
