/*
 * Opens the channel screen by route with a title parameter and checks that the title decides which
 * goods, tabs and rank images appear. After each action the tests read the adapter's SKU list:
 * switching the sort radio, tapping a tab, scrolling to the end for another page, or pulling down
 * to reload the first. Private helpers find tab views and names and fake a pull-down gesture.
 */
package com.jalvolor.optimize.home.channel;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvolor.mine.more.AftersalesScreens;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.optimize.bean.CategoryResultBean;
import com.jalvolor.optimize.bean.ChannelProductsBean;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The channel lists the home cells open: the title given picks the list. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * The title goes into the route's query as it is, and the resulting activity must be
     * ChannelActivity before any test reads the screen.
     */
    private Activity open(String title) {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, "channel?title=" + title);
        Activity channel = AppHost.follow(main);
        assertTrue(channel instanceof ChannelActivity);
        return channel;
    }

    /**
     * Six tabs and four goods show by default; rebate rate reorders to a different four, and tab 3
     * loads its own page of four, which scrolling to the end grows to eight with the first four
     * kept in place.
     */
    @Test
    public void rebateRankingSortsByAmountOrRateWithinACategory() {
        Activity channel = open("高返榜单");
        TabLayout tabs = channel.findViewById(R.id.channel_tab_layout);
        assertEquals(Arrays.asList("精选", "服饰鞋包", "家居日用", "食品保健", "美妆个护", "品牌"), tabTexts(tabs));
        assertEquals(Arrays.asList("SKU600007", "SKU100011", "SKU600005", "SKU600009"), goods(channel));
        RecyclerView list = channel.findViewById(R.id.channel_recy_view);
        // getChildAt(0) is the first laid-out row; its top image shows on this ranking and is
        // hidden for new arrivals below.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_good_img_top).getVisibility());

        channel.findViewById(R.id.radio_back_rate).performClick();
        AppHost.settle();
        assertEquals(Arrays.asList("SKU100006", "SKU100011", "SKU100008", "SKU600005"), goods(channel));

        tab(tabs, 3).performClick();
        AppHost.settle();
        assertEquals(Arrays.asList("SKU600005", "SKU600009", "SKU100010", "SKU600001"), goods(channel));
        AftersalesScreens.scrollToEnd(channel.findViewById(R.id.channel_recy_view));
        assertEquals(Arrays.asList("SKU600005", "SKU600009", "SKU100010", "SKU600001", "SKU100009", "SKU100003",
                "SKU600006", "SKU600004"), goods(channel));
    }

    /**
     * Scrolling adds one item (4 to 5), and pulling down drops back to the first page's four, so a
     * refresh replaces the list instead of appending.
     */
    @Test
    public void hotListPagesThroughTheTappedTabsGoods() {
        Activity channel = open("热卖");
        TabLayout tabs = channel.findViewById(R.id.channel_tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(Arrays.asList("今日爆款", "居家好物"), tabTexts(tabs));
        assertEquals(Arrays.asList("SKU600001", "SKU600005", "SKU100002", "SKU600002"), goods(channel));

        tab(tabs, 0).performClick();
        AppHost.settle();
        AftersalesScreens.scrollToEnd(channel.findViewById(R.id.channel_recy_view));
        assertEquals(Arrays.asList("SKU600001", "SKU600005", "SKU100002", "SKU600002", "SKU600008"), goods(channel));
        pullDown(channel.findViewById(R.id.channel_refresh));
        assertEquals(Arrays.asList("SKU600001", "SKU600005", "SKU100002", "SKU600002"), goods(channel));

        // The second tab loads its own goods, two SKUs, in place of the first tab's.
        tab(tabs, 1).performClick();
        AppHost.settle();
        assertEquals(Arrays.asList("SKU600007", "SKU100002"), goods(channel));
    }

    @Test
    public void newArrivalsHaveNoTabsAndNoRanks() {
        Activity channel = open("上架新品");
        assertEquals(View.GONE, channel.findViewById(R.id.channel_tab_layout).getVisibility());
        assertEquals(Arrays.asList("SKU600009", "SKU600008", "SKU600006"), goods(channel));
        RecyclerView list = channel.findViewById(R.id.channel_recy_view);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_good_img_top).getVisibility());
    }

    /**
     * Items are of one of two bean types depending on the list shown; anything that is not a
     * CategoryResultBean item is cast to ChannelProductsBean.WarefareDetailListBean, so a third
     * type throws ClassCastException.
     */
    private static List<String> goods(Activity channel) {
        RecyclerView list = channel.findViewById(R.id.channel_recy_view);
        List<String> skus = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            skus.add(item instanceof CategoryResultBean.PageBean.ListBean
                    ? ((CategoryResultBean.PageBean.ListBean) item).getSkuCode()
                    : ((ChannelProductsBean.WarefareDetailListBean) item).getSkuCode());
        }
        return skus;
    }

    /**
     * The TabLayout's first child holds the tab views in tab order, so the index picks the tab the
     * user would tap.
     */
    private static View tab(TabLayout tabs, int index) {
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(index);
    }

    /**
     * Reads each tab's text; String.valueOf turns a null text into "null" rather than throwing.
     */
    private static List<String> tabTexts(TabLayout tabs) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            texts.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return texts;
    }

    /** Scrolls the list back to its top and drags it down past the refresh mark. */
    private static void pullDown(View refreshLayout) {
        ((ViewGroup) refreshLayout).getChildAt(0).scrollBy(0, -100000);
        // All events share time t and the layout's middle x; the finger goes down at y 10, makes
        // 24 moves from 30 to 490 in 20-pixel steps and lifts at 500, a 490-pixel pull downward.
        long t = android.os.SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 500; y += 20) {
            refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refreshLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, 500, 0));
        // Settles after the gesture, before the caller reads the adapter's goods.
        AppHost.settle();
    }
}
