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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import q.rorbin.verticaltablayout.VerticalTabLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The category tab: top categories in the side tabs, a category's banner and sub-category grids. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private static Activity openCategoryTab() {
        Activity main = AppHost.launch();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        AppHost.settle();
        return main;
    }

    @Test
    public void choosingACategoryShowsItsBannerAndSubCategories() {
        Activity main = openCategoryTab();
        ViewGroup tabs = (ViewGroup) ((VerticalTabLayout) main.findViewById(R.id.vtl_category)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        RecyclerView content = main.findViewById(R.id.category_goods_list);
        // 服饰: its banner, then 男装 and 女装 with their children
        assertEquals(3, content.getAdapter().getItemCount());
        assertEquals(0, content.getAdapter().getItemViewType(0));
        View menSection = content.getChildAt(1);
        assertEquals("男装", ((TextView) menSection.findViewById(R.id.tv_sub_cate_title)).getText().toString());
        RecyclerView children = menSection.findViewById(R.id.category_item_list);
        assertEquals("T恤", ((TextView) children.getChildAt(0).findViewById(R.id.item_cate_txt)).getText().toString());

        // 品牌: no banner, the brand grid without its title
        tabs.getChildAt(1).performClick();
        AppHost.settle();
        assertEquals(1, content.getAdapter().getItemCount());
        assertEquals(View.GONE, content.getChildAt(0).findViewById(R.id.tv_sub_cate_title).getVisibility());

        // back to 服饰: the banner is not added twice
        tabs.getChildAt(0).performClick();
        AppHost.settle();
        assertEquals(3, content.getAdapter().getItemCount());
    }

    @Test
    public void theBellOpensTheMessageCentreOnlyWhenLoggedIn() {
        Activity main = openCategoryTab();
        main.findViewById(R.id.iv_cate_message_btn).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        server.loginAs("10002", 2);
        main = openCategoryTab();
        assertEquals("6", ((TextView) main.findViewById(R.id.tv_message_count)).getText().toString());
        main.findViewById(R.id.iv_cate_message_btn).performClick();
        assertEquals(MessageCenterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
