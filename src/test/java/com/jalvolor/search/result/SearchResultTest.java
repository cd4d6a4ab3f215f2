/*
 * Robolectric tests for the search results screen opened through routes, checking order and counts
 * on the adapter's data rather than on the views. Helpers open a route from a fresh main screen,
 * turn the list into two-digit sku suffixes, scroll to a row by sku and return it, click and
 * settle, and fire the refresh layout's private listeners. The expected orders follow the goods
 * that ShopServerRule serves.
 */
package com.jalvolor.search.result;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.search.R;
import com.jalvolor.search.SearchRoutes;
import com.jalvolor.search.bean.SearchResultBean;
import com.jalvolor.search.result.adapter.SearchResultListAdapter;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.SwipeRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The results screen (routes 202/203/204): sorting, filtering, paging, goods routes, adding to a shop. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private static Activity open(String route) {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, route);
        Activity screen = AppHost.follow(main);
        assertTrue(screen instanceof SearchResultActivity);
        return screen;
    }

    private static List<SearchResultBean.PageBean.ListBean> items(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.sresult_recy_view);
        // The adapter's data list, not the visible rows, so items below the screen count too.
        return ((SearchResultListAdapter) list.getAdapter()).getData();
    }

    private static String skus(Activity screen) {
        List<String> out = new ArrayList<>();
        for (SearchResultBean.PageBean.ListBean item : items(screen)) {
            // Only the two digits after the shared prefix are kept: "SKU100005" becomes "05", and
            // the list prints as "[05, 04, ...]".
            out.add(item.getSkuCode().replace("SKU1000", ""));
        }
        return out.toString();
    }

    private static View row(Activity screen, String skuCode) {
        RecyclerView list = screen.findViewById(R.id.sresult_recy_view);
        List<SearchResultBean.PageBean.ListBean> data = items(screen);
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getSkuCode().equals(skuCode)) {
                // Scrolling and idling the main looper bind the row's view holder; a row that was
                // never bound has no holder, and reading itemView would throw.
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(skuCode + " not listed");
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.settle();
    }

    /** Pulls the list down or up, as the refresh layout reports it. */
    private static void pull(Activity screen, String listenerField) throws Exception {
        SwipeRefreshLayout refresh = screen.findViewById(R.id.sresult_refresh);
        // The listener fields are private, so reflection reads them; the field name picks which
        // listener fires.
        Field f = SwipeRefreshLayout.class.getDeclaredField(listenerField);
        f.setAccessible(true);
        Object listener = f.get(refresh);
        // The type the field holds decides the call: onRefresh for a pull listener, onLoadMore
        // otherwise.
        if (listener instanceof SwipeRefreshLayout.OnPullRefreshListener) {
            ((SwipeRefreshLayout.OnPullRefreshListener) listener).onRefresh();
        } else {
            ((SwipeRefreshLayout.OnPushLoadMoreListener) listener).onLoadMore();
        }
        AppHost.settle();
    }

    @Test
    public void sortingReordersTheResultsAndAResultOpensItsGoodsRoute() {
        Activity screen = open("202?keyword=T恤");
        assertEquals("[05, 04, 01, 06, 14]", skus(screen));
        // The first click on the price tab sorts by price, and a second click on it gives a
        // different order, as the two asserts show.
        click(screen, R.id.ll_tab_price_btn);
        assertEquals("[01, 04, 14, 05, 06]", skus(screen));
        click(screen, R.id.ll_tab_price_btn);
        assertEquals("[06, 05, 14, 01, 04]", skus(screen));
        click(screen, R.id.ll_tab_soldcount_btn);
        assertEquals("[01, 06, 04, 05, 14]", skus(screen));

        // The commission tab opens a popup of ways to sort; picking proportion closes it, renames
        // the tab and reorders the list.
        click(screen, R.id.ll_tab_commision_btn);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rl_commision_sortby_proportion).performClick();
        AppHost.settle();
        assertFalse(popup.isShowing());
        assertEquals("佣金比例", ((TextView) screen.findViewById(R.id.tv_commision)).getText().toString());
        assertEquals("[06, 01, 04, 05, 14]", skus(screen));

        // Goods routes map to bare activities so each click's link can be read: ordinary goods go
        // to 205 with skuCode, goods in an activity to 201 with activityId, time-limited goods to
        // their own route with tlpId.
        SearchRoutes.capture("201", "205", "time_limited_goods_detail");
        Activity cups = open("202?keyword=杯");
        assertEquals("[07, 02, 08]", skus(cups));
        row(cups, "SKU100008").performClick();
        Uri plain = SearchRoutes.opened(cups);
        assertEquals("205", plain.getHost());
        assertEquals("SKU100008", plain.getQueryParameter("skuCode"));
        row(cups, "SKU100002").performClick();
        // Stripping the scheme compares host and query in one string.
        assertEquals("201?activityId=5001", SearchRoutes.opened(cups).toString().replace("jalvolor://", ""));
        row(cups, "SKU100007").performClick();
        Uri timed = SearchRoutes.opened(cups);
        assertEquals("time_limited_goods_detail", timed.getHost());
        assertEquals("3003", timed.getQueryParameter("tlpId"));
    }

    @Test
    public void drawerFiltersStayOnLoadMoreAndRefresh() throws Exception {
        Activity screen = open("202");
        // Route 202 without a keyword lists goods ten to a page.
        assertEquals(10, items(screen).size());
        click(screen, R.id.ll_tab_filter_btn);
        ((CheckBox) screen.findViewById(R.id.cb_availble_only)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_filter_price_high)).setText("130");
        // Filtering to in-stock goods up to 130 keeps the page size at ten.
        click(screen, R.id.tv_filter_confirm_btn);
        assertEquals(10, items(screen).size());

        pull(screen, "pushLoadMoreListener");
        // within returns a positive count only when every listed item matches, so more than ten
        // proves load-more fetched the next page with the same filters.
        assertTrue("more than a page, all in stock up to 130", within(screen, 130) > 10);

        click(screen, R.id.ll_tab_filter_btn);
        RecyclerView attributes = screen.findViewById(R.id.rv_fiter_view);
        // The attribute list's third row is colour; picking its first chip narrows the results to
        // 01 and 13.
        View colour = attributes.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("颜色", ((TextView) colour.findViewById(R.id.tv_filter_attr_name)).getText().toString());
        ViewGroup colours = colour.findViewById(R.id.ftl_filter_attr);
        colours.getChildAt(0).performClick();
        click(screen, R.id.tv_filter_confirm_btn);
        assertEquals("[01, 13]", skus(screen));

        // A refresh reloads with the filters still applied, and a later price sort orders only the
        // filtered items.
        pull(screen, "pullRefreshListener");
        assertEquals("[01, 13]", skus(screen));
        click(screen, R.id.ll_tab_price_btn);
        assertEquals("[13, 01]", skus(screen));
    }

    /**
     * Counts items in stock (getHasRealStock of 1) priced at or under high; the sign marks a
     * mismatch: 20 items of which 19 match give -19, all 20 matching give 20.
     */
    private static int within(Activity screen, double high) {
        int n = 0;
        for (SearchResultBean.PageBean.ListBean item : items(screen)) {
            if (item.getHasRealStock() == 1 && item.getPrice() <= high) n++;
        }
        return n == items(screen).size() ? n : -n;
    }

    @Test
    public void aMistypedKeywordShowsTheCorrectedOneAndNoMatchShowsTheEmptyView() {
        // "T血" is answered with the results for the corrected word, and a notice above the list
        // says so; the five items are the T恤 results.
        Activity screen = open("202?keyword=T血");
        TextView notice = screen.findViewById(R.id.tv_sresult_empty);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("已为您显示“T恤”的搜索结果", notice.getText().toString());
        assertEquals(5, items(screen).size());

        Activity none = open("202?keyword=冰箱");
        assertEquals(0, items(none).size());
        RecyclerView list = none.findViewById(R.id.sresult_recy_view);
        // With no result the list's first child is the empty view, whose text says nothing was
        // found.
        assertEquals("没有找到相关商品", ((TextView) list.getChildAt(0).findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void pickedGoodsAreAddedToTheShopAndThenShownAsAdded() {
        // User 10003 already has SKU100001 in the shop, so its box shows but is disabled, and the
        // add button stays off until something is picked.
        server.loginAs("10003", 3);
        Activity main = AppHost.launch();
        // Opening search with is_add_goods_to_shop=true puts the results screen it opens into add
        // mode.
        JalvolorRouter.openRoute(main, "search?is_add_goods_to_shop=true");
        Activity search = AppHost.follow(main);
        EditText box = search.findViewById(R.id.search_et_keywords);
        box.setText("T恤");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity screen = AppHost.follow(search);
        CheckBox owned = row(screen, "SKU100001").findViewById(R.id.cb_add_shop);
        assertEquals(View.VISIBLE, owned.getVisibility());
        assertFalse(owned.isEnabled());
        View add = screen.findViewById(R.id.tv_add_to_shop_btn);
        assertFalse(add.isEnabled());

        // Box clicks toggle: SKU100004 is clicked once and SKU100006 three times, so both end up
        // picked and the add button turns on.
        row(screen, "SKU100004").findViewById(R.id.cb_add_shop).performClick();
        row(screen, "SKU100006").findViewById(R.id.cb_add_shop).performClick();
        row(screen, "SKU100006").findViewById(R.id.cb_add_shop).performClick();
        row(screen, "SKU100006").findViewById(R.id.cb_add_shop).performClick();
        assertTrue(add.isEnabled());
        click(screen, R.id.tv_add_to_shop_btn);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Adding succeeds with a toast and closes the results screen.
        assertTrue(screen.isFinishing());

        // Reopened in add mode, the newly added goods also show as already in the shop, while
        // SKU100005 can still be picked.
        Activity again = open("202?keyword=T恤&is_add_goods_to_shop=true");
        for (String sku : new String[]{"SKU100001", "SKU100004", "SKU100006"}) {
            assertFalse(sku, row(again, sku).findViewById(R.id.cb_add_shop).isEnabled());
        }
        assertTrue(row(again, "SKU100005").findViewById(R.id.cb_add_shop).isEnabled());
    }
}
