/*
 * Opens the cross-border home by route from the launched main screen, clicks a section's image and
 * follows to that section's list, then reads the SKU codes held by the list adapter. Each pull-up
 * on the refresh layout loads the next page: four goods first, six after one pull-up, and a second
 * pull-up adds none, showing the last page was reached.
 */
package com.jalvolor.optimize.global;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.optimize.bean.ChannelProductsBean;
import com.jalvolor.optimize.global.adapter.GlobalItemAdapter;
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

/** A cross-border section's list, opened from its title on the cross-border home. */
@RunWith(RobolectricTestRunner.class)
public class GlobalListTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Test
    public void sectionTitleOpensAllItsGoodsPageByPage() {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, "global_main");
        // follow builds the activity the route started; the section list is likewise followed from
        // the click.
        Activity global = AppHost.follow(main);
        global.findViewById(R.id.image).performClick();
        Activity list = AppHost.follow(global);
        assertTrue(list instanceof GlobalListActivity);
        assertEquals(Arrays.asList("SKU600001", "SKU600002", "SKU600003", "SKU600004"), goods(list));

        GlobalMainTest.pullUp(list.findViewById(R.id.global_refresh));
        assertEquals(Arrays.asList("SKU600001", "SKU600002", "SKU600003", "SKU600004", "SKU600005", "SKU600006"),
                goods(list));
        GlobalMainTest.pullUp(list.findViewById(R.id.global_refresh));
        assertEquals(6, goods(list).size());
    }

    private static List<String> goods(Activity list) {
        RecyclerView rows = list.findViewById(R.id.global_recy_view);
        List<String> skus = new ArrayList<>();
        // The adapter's data is cast item by item, so every row must be a WarefareDetailListBean.
        for (Object item : ((GlobalItemAdapter) rows.getAdapter()).getData()) {
            skus.add(((ChannelProductsBean.WarefareDetailListBean) item).getSkuCode());
        }
        return skus;
    }
}
