/*
 * Exercises the shop owner's goods-management list against the server's shop 2001. The list pages
 * from 10 to 12 rows on scrolling, and in edit mode the bottom button turns from adding goods into
 * removing the ticked ones. Select-all must carry over to pages loaded later, and one goods can be
 * stuck to the top. openAsShopOwner opens store_goods_manage and lays the screen out so that rows
 * exist. row() scrolls and lays out again before reading, because a RecyclerView binds holders
 * only for laid-out positions. Removals and reordering are checked on the server, not only on
 * screen.
 */
package com.jalvolor.store;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalvolor.mine.more.AftersalesScreens;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.CommonToolBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Goods management: the shop's goods paged, select one / all and remove, stick one to the top. */
@RunWith(RobolectricTestRunner.class)
public class StoreGoodsManageTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private Activity manage;
    private RecyclerView list;
    private TextView bottom;

    @Before
    public void openAsShopOwner() {
        // userInfo is static and survives earlier tests in the same sandbox; clearing it before
        // login makes the screen load this owner.
        UserManager.userInfo = null;
        server.loginAs("10003", 3);
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, "store_goods_manage");
        manage = AppHost.follow(main);
        list = manage.findViewById(R.id.rv_store_goods_manage);
        bottom = manage.findViewById(R.id.tv_bottom_btn);
        // Without a measure and layout pass the RecyclerView creates no view holders, and every
        // row lookup would return null.
        StoreRoutes.layOut(manage);
    }

    /**
     * Returns the bound row at an adapter position. It throws NullPointerException if that
     * position is still off screen after scrolling within the 800-pixel layout.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        StoreRoutes.layOut(manage);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Enters edit mode through the toolbar's right title. Callers rely on the bottom button then
     * reading remove-selected and staying disabled until something is ticked.
     */
    private void editMode() {
        ((CommonToolBar) manage.findViewById(R.id.tb_store_goods_manage)).getRightTitleView().performClick();
        assertEquals("移除所选", bottom.getText().toString());
        assertFalse(bottom.isEnabled());
    }

    @Test
    public void goodsArePagedAndOneIsRemoved() {
        // The first page holds 10; scrolling to the end loads the remaining 2 of the shop's 12.
        assertEquals(10, list.getAdapter().getItemCount());
        AftersalesScreens.scrollToEnd(list);
        assertEquals(12, list.getAdapter().getItemCount());

        editMode();
        // Row 1 is SKU100002, which the server checks below expect to be gone: 12 minus 1 leaves
        // 11.
        row(1).findViewById(R.id.cb_delete_item).performClick();
        assertTrue(bottom.isEnabled());
        bottom.performClick();
        // Removal completes only after settle, so the toast and server state are read after it.
        AppHost.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(11, server.get().shop(2001).skuCodes.size());
        assertFalse(server.get().shop(2001).skuCodes.contains("SKU100002"));
        // A removal ends edit mode: the bottom button goes back to add-new-goods and the tick
        // boxes are hidden.
        assertEquals("添加新商品", bottom.getText().toString());
        assertEquals(View.GONE, row(0).findViewById(R.id.cb_delete_item).getVisibility());
    }

    @Test
    public void selectAllRemovesEveryGoods() {
        editMode();
        manage.findViewById(R.id.cb_delete_all).performClick();
        assertTrue(bottom.isEnabled());
        bottom.performClick();
        AppHost.settle();
        // All 12 are removed even though only the first page of 10 was loaded, so select-all
        // covers goods not yet shown.
        assertTrue(server.get().shop(2001).skuCodes.isEmpty());
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size());
        // With no goods left, the toolbar's edit title is hidden.
        assertEquals(View.GONE, ((CommonToolBar) manage.findViewById(R.id.tb_store_goods_manage)).getRightTitleView().getVisibility());
    }

    @Test
    public void selectAllThenUntickOneRemovesTheOthersAcrossPages() {
        editMode();
        manage.findViewById(R.id.cb_delete_all).performClick();
        // Unticks SKU100002 after select-all; the page loaded afterwards must still arrive ticked.
        row(1).findViewById(R.id.cb_delete_item).performClick();
        AftersalesScreens.scrollToEnd(list);
        assertEquals(12, list.getAdapter().getItemCount());
        // the second page came in ticked, and the untick survives scrolling back
        assertTrue(((CheckBox) row(11).findViewById(R.id.cb_delete_item)).isChecked());
        assertFalse(((CheckBox) row(1).findViewById(R.id.cb_delete_item)).isChecked());

        bottom.performClick();
        AppHost.settle();
        // Of the 12, only the unticked SKU100002 is left.
        assertEquals(Arrays.asList("SKU100002"), server.get().shop(2001).skuCodes);
    }

    @Test
    public void comingBackAfterTheLastPageKeepsTheGoods() {
        AftersalesScreens.scrollToEnd(list);
        assertEquals(12, list.getAdapter().getItemCount());
        // the user leaves the app and comes back
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(manage);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(manage);
        AppHost.settle();
        assertEquals(12, ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size());
    }

    @Test
    public void unselectingTheOnlyChoiceDisablesRemove() {
        editMode();
        View box = row(2).findViewById(R.id.cb_delete_item);
        // Ticking and unticking the same box leaves nothing selected, so remove is disabled and
        // the click sends nothing: the shop keeps all 12.
        box.performClick();
        box.performClick();
        assertFalse(bottom.isEnabled());
        bottom.performClick();
        assertEquals(12, server.get().shop(2001).skuCodes.size());
    }

    @Test
    public void oneIsStuckToTheTop() {
        // The first row is already at the top, so its stick-to-top button is hidden.
        assertEquals(View.GONE, row(0).findViewById(R.id.item_good_imv_share).getVisibility());
        // Row 3 is SKU200002; once it is stuck, the server order starts with it, followed by the
        // former first goods SKU100001.
        row(3).findViewById(R.id.item_good_imv_share).performClick();
        AppHost.settle();
        assertEquals(Arrays.asList("SKU200002", "SKU100001"), server.get().shop(2001).skuCodes.subList(0, 2));
        assertTrue(((TextView) row(0).findViewById(R.id.item_good_name)).getText().toString().contains("竹纤维毛巾"));
    }

    @Test
    public void addNewGoodsOpensSearchToAddToTheShop() {
        // search is mapped to a plain activity so the link the bottom button starts can be read
        // back.
        StoreRoutes.mapElsewhere("search");
        bottom.performClick();
        android.net.Uri link = StoreRoutes.lastLink(manage);
        assertEquals("search", link.getHost());
        assertEquals("true", link.getQueryParameter("is_add_goods_to_shop"));
    }
}
