/*
 * Opens the main screen's second bottom tab and checks the category page: the vertical side tabs,
 * a content list whose adapter mixes a banner row with sub-category sections, and the search
 * result screen that a sub-category or brand opens. Each tap is followed by a settle before counts
 * are read, and SKUs come from the search result adapter's data. The last test tries the message
 * bell as a visitor, then launches the main screen again after loginAs and uses the new instance.
 */
package com.jalvolor.optimize.home.fragments;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.optimize.message.MessageCenterActivity;
import com.jalvolor.search.bean.SearchResultBean;
import com.jalvolor.search.result.SearchResultActivity;
import com.jalvolor.search.result.adapter.SearchResultListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category tab: top categories in the side tabs, a category's banner and sub-category grids. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Child 1 of the bottom bar is clicked as the category tab, and a settle runs before any
     * caller reads the category content.
     */
    private static Activity openCategoryTab() {
        Activity main = AppHost.launch();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        AppHost.settle();
        return main;
    }

    @Test
    public void choosingACategoryShowsItsBannerAndSubCategories() {
        Activity main = openCategoryTab();
        // The VerticalTabLayout's first child holds one view per category, so its child count is
        // the number of categories, here five.
        ViewGroup tabs = (ViewGroup) ((VerticalTabLayout) main.findViewById(R.id.vtl_category)).getChildAt(0);
        assertEquals(5, tabs.getChildCount());
        RecyclerView content = main.findViewById(R.id.category_goods_list);
        // 服饰鞋包: its banner, then 服饰 and 鞋靴 with their children
        assertEquals(3, content.getAdapter().getItemCount());
        // View type 0 is the banner row, and it comes first when the category has one.
        assertEquals(0, content.getAdapter().getItemViewType(0));
        // getChildAt(1) is the second laid-out row, the first sub-category section after the
        // banner.
        View section = content.getChildAt(1);
        assertEquals("服饰", ((TextView) section.findViewById(R.id.tv_sub_cate_title)).getText().toString());
        RecyclerView children = section.findViewById(R.id.category_item_list);
        assertEquals("T恤", ((TextView) children.getChildAt(0).findViewById(R.id.item_cate_txt)).getText().toString());

        // 家居日用: no banner, its two sections
        tabs.getChildAt(1).performClick();
        AppHost.settle();
        assertEquals(2, content.getAdapter().getItemCount());

        // back to 服饰鞋包: the banner is not added twice
        tabs.getChildAt(0).performClick();
        AppHost.settle();
        assertEquals(3, content.getAdapter().getItemCount());

        // 品牌: no banner, the brand grid without its title; a brand lists its goods
        tabs.getChildAt(4).performClick();
        AppHost.settle();
        // One item, the brand grid; child 1 of its inner list is the second brand, whose results
        // hold two SKUs.
        assertEquals(1, content.getAdapter().getItemCount());
        assertEquals(View.GONE, content.getChildAt(0).findViewById(R.id.tv_sub_cate_title).getVisibility());
        ((RecyclerView) content.getChildAt(0).findViewById(R.id.category_item_list)).getChildAt(1)
                .findViewById(R.id.ll_cate_item).performClick();
        assertEquals(Arrays.asList("SKU100007", "SKU100002"), skus(AppHost.follow(main)));
    }

    @Test
    public void aSubCategoryListsItsGoods() {
        Activity main = openCategoryTab();
        RecyclerView children = ((RecyclerView) main.findViewById(R.id.category_goods_list)).getChildAt(1)
                .findViewById(R.id.category_item_list);
        // The first child of the first section opens search results with five SKUs in the server's
        // order.
        children.getChildAt(0).findViewById(R.id.ll_cate_item).performClick();
        Activity result = AppHost.follow(main);
        assertTrue(result instanceof SearchResultActivity);
        assertEquals(Arrays.asList("SKU100005", "SKU100004", "SKU100001", "SKU100006", "SKU100014"), skus(result));
    }

    private static List<String> skus(Activity result) {
        List<String> skus = new ArrayList<>();
        // The list lives in the search module, so its id comes from that module's R class.
        RecyclerView list = result.findViewById(com.jalvolor.search.R.id.sresult_recy_view);
        for (SearchResultBean.PageBean.ListBean item : ((SearchResultListAdapter) list.getAdapter()).getData()) {
            skus.add(item.getSkuCode());
        }
        return skus;
    }

    @Test
    public void theBellOpensTheMessageCentreOnlyWhenLoggedIn() {
        Activity main = openCategoryTab();
        main.findViewById(R.id.iv_cate_message_btn).performClick();
        // As a visitor the click starts nothing, so the queue of started activities is empty and
        // returns null.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        server.loginAs("10002", 2);
        main = openCategoryTab();
        // After login the unread count shows "6" on this tab's header.
        assertEquals("6", ((TextView) main.findViewById(R.id.tv_message_count)).getText().toString());
        main.findViewById(R.id.iv_cate_message_btn).performClick();
        assertEquals(MessageCenterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
