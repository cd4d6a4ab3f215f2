/*
 * Checks the main screen's store-window tab. It shows MyStoreFragment for the shop owner 10003 and
 * BecomeMakerFragment for a visitor or for user 10002. The MyStoreActivity reached by the store
 * route is checked as well. openStoreWindow finds the tab by its text, clicks it and returns the
 * visible fragment; StoreSettingsTest uses it too. Routes 202 and 205 are mapped to a plain
 * activity, and each shop button's link is read back through StoreRoutes.lastLink.
 */
package com.jalvolor.store;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.optimize.store.BecomeMakerFragment;
import com.jalvolor.taipulibrary.UserManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store-window tab of the main screen: the shop of a shop owner, become-a-member for the others. */
@RunWith(RobolectricTestRunner.class)
public class StoreWindowTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Before
    public void freshStart() {
        // static: kept from an earlier test in the same sandbox
        UserManager.userInfo = null;
    }

    /** Taps the store-window tab of the main screen; returns the fragment shown in it. */
    public static Fragment openStoreWindow(Activity main) {
        ViewGroup bar = main.findViewById(com.jalvolor.optimize.R.id.main_tab_bar);
        String title = main.getString(com.jalvolor.optimize.R.string.main_tab_chuang);
        // Tabs are matched by text, not index; every child whose text equals the title is clicked,
        // and if none matches nothing is clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            if (tab instanceof TextView && title.contentEquals(((TextView) tab).getText())) {
                tab.performClick();
            }
        }
        AppHost.settle();
        // Returns the first visible fragment in getFragments order, or null when none is visible.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    @Test
    public void shopOwnerSeesTheShop() {
        server.loginAs("10003", 3);
        Activity main = AppHost.launch();
        Fragment shown = openStoreWindow(main);
        assertTrue(shown instanceof MyStoreFragment);

        TabLayout tabs = main.findViewById(R.id.tl_store);
        // Two tabs; the second, core goods, holds only 2 items.
        assertEquals(2, tabs.getTabCount());
        assertEquals("核心商品", tabs.getTabAt(1).getText().toString());
        RecyclerView goods = main.findViewById(R.id.rv_store_goods);
        assertEquals(10, goods.getAdapter().getItemCount());
        RecyclerView picks = main.findViewById(R.id.rv_platform_chosen);
        assertEquals(10, picks.getAdapter().getItemCount());

        // 我的精选 pages on when the list is scrolled to its end
        StoreRoutes.layOut(main);
        // smoothScrollBy runs over main-looper frames, so the looper is idled for two seconds to
        // let the scroll reach the end and load the next page.
        goods.smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppHost.settle();
        assertEquals(12, goods.getAdapter().getItemCount());

        tabs.getTabAt(1).select();
        AppHost.settle();
        // The core-goods tab swaps the same list to its 2 items and hides the manage entry.
        assertEquals(2, goods.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.good_manage_view).getVisibility());
    }

    @Test
    public void storeRouteShowsTheShop() {
        server.loginAs("10003", 3);
        Activity main = AppHost.launch();
        com.jalvolor.taipulibrary.util.JalvolorRouter.openRoute(main, "store");
        Activity store = AppHost.follow(main);
        assertTrue(store instanceof MyStoreActivity);
        assertEquals(2, ((TabLayout) store.findViewById(R.id.tl_store)).getTabCount());
        assertEquals(10, ((RecyclerView) store.findViewById(R.id.rv_store_goods)).getAdapter().getItemCount());
    }

    @Test
    public void othersSeeBecomeAMember() {
        // With no login a visitor gets the become-a-member page, and so does user 10002 after
        // logging in.
        Activity main = AppHost.launch();
        assertTrue(openStoreWindow(main) instanceof BecomeMakerFragment);

        server.loginAs("10002", 2);
        main = AppHost.launch();
        assertTrue(openStoreWindow(main) instanceof BecomeMakerFragment);
    }

    @Test
    public void shopButtonsHandOnTheirLinks() {
        // Routes 202 and 205 are mapped so starts on them land on a plain activity; the other
        // links are checked by host alone.
        StoreRoutes.mapElsewhere("202", "205");
        server.loginAs("10003", 3);
        Activity main = AppHost.launch();
        openStoreWindow(main);

        main.findViewById(R.id.iv_store_share).performClick();
        Uri share = StoreRoutes.lastLink(main);
        assertEquals("share", share.getHost());
        // shareType 0 with id 2001, the shop's id, and the shop name as nickname.
        assertEquals("0", share.getQueryParameter("shareType"));
        assertEquals("2001", share.getQueryParameter("id"));
        assertEquals("阿明的小店", share.getQueryParameter("nickname"));

        RecyclerView goods = main.findViewById(R.id.rv_store_goods);
        StoreRoutes.layOut(main);
        // The first row is SKU100001, opened through route 205.
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        Uri detail = StoreRoutes.lastLink(main);
        assertEquals("205", detail.getHost());
        assertEquals("SKU100001", detail.getQueryParameter("skuCode"));

        main.findViewById(R.id.iv_store_message).performClick();
        assertEquals("message_center", StoreRoutes.lastLink(main).getHost());
        main.findViewById(R.id.good_manage_view).performClick();
        assertEquals("store_goods_manage", StoreRoutes.lastLink(main).getHost());
        main.findViewById(R.id.rl_platform_chosen).performClick();
        assertEquals("platform_goods", StoreRoutes.lastLink(main).getHost());
    }
}
