/*
 * Drives the coupon goods screen, opened by route for a fixed coupon. It checks the rules label
 * and the first page, a second page loaded by a pull-up gesture, price sort in both directions,
 * the brand filter popup, and which detail route a tapped row opens for each goods kind. Rows are
 * read from the RecyclerView's laid-out children, so assertions see only rows that are on screen.
 */
package com.jalvolor.shopdetails.group;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.shopdetails.R;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalvolor.shopdetails.group.DetailsGoodsTest.click;
import static com.jalvolor.shopdetails.group.DetailsGoodsTest.popup;
import static com.jalvolor.shopdetails.group.DetailsGoodsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Coupon goods (route coupon_goods): the goods a coupon can be used on, brand filter, price sort, paging. */
@RunWith(RobolectricTestRunner.class)
public class DetailsCouponGoodsTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Clears the default EventBus so screens left over from earlier tests don't also react to this
     * test's events.
     */
    @Before
    public void freshBus() {
        DetailsBus.reset();
    }

    private Activity openCouponGoods() {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, "coupon_goods?coupon_id=70001&coupon_activity_id=7001");
        Activity goods = AppHost.follow(main);
        assertTrue(goods instanceof CouponGoodsActivity);
        return goods;
    }

    /**
     * Joins the price text of each laid-out row with single spaces, so three rows give ¥59.00
     * ¥89.00 ¥35.50; despite the method's name, it reads prices.
     */
    private static String names(Activity goods) {
        RecyclerView list = goods.findViewById(R.id.rv_coupon_goods);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.item_goods_price)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    /** A finger pulling the list up past its end: loads the next page. */
    private static void pullUp(View refresh) {
        // The finger goes down at y 1000, moves up 20, then 980 more to the top: a 1000-pixel
        // upward drag on the refresh layout, all at x 100.
        float[] ys = {1000, 980, 0};
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, ys[2], 0));
        // Settling lets the page request finish and the new rows reach the adapter before the
        // caller asserts.
        AppHost.settle();
    }

    /**
     * Taps the row's item panel and returns the route it started; opened consumes that intent, so
     * successive taps each read their own route.
     */
    private static Uri tapRow(Activity goods, int row) {
        RecyclerView list = goods.findViewById(R.id.rv_coupon_goods);
        click(list.getChildAt(row).findViewById(R.id.ll_coupon_goods_item_pannel));
        return DetailsOrderRoute.opened(goods);
    }

    @Test
    public void listsTheCouponsGoodsPageByPage() {
        Activity goods = openCouponGoods();
        assertEquals("以下商品可用于满100减10，使用时间：2099.12.31 23:59 前", text(goods, R.id.coupon_goods_rules_label));
        assertEquals("¥59.00 ¥89.00 ¥35.50", names(goods));
        RecyclerView list = goods.findViewById(R.id.rv_coupon_goods);
        pullUp(goods.findViewById(R.id.coupon_refresh));
        // Three rows on the first page plus one after the pull-up gives four items in the adapter.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void sortsByPriceBothWaysAndFiltersByBrand() {
        Activity goods = openCouponGoods();
        // The first tap sorts prices ascending and the second descending, as the two expected
        // strings show.
        click(goods.findViewById(R.id.ll_tab_price_btn));
        assertEquals("¥35.50 ¥59.00 ¥62.00", names(goods));
        click(goods.findViewById(R.id.ll_tab_price_btn));
        assertEquals("¥89.00 ¥62.00 ¥59.00", names(goods));
        click(goods.findViewById(R.id.ll_tab_brand_btn));
        RecyclerView brands = popup().getContentView().findViewById(R.id.popup_list_brand);
        assertEquals(3, brands.getAdapter().getItemCount());
        click(brands.getChildAt(0));
        click(popup().getContentView().findViewById(R.id.pop_brand_confirm));
        // Choosing the first of the three brands and confirming leaves two goods.
        assertEquals("¥59.00 ¥62.00", names(goods));
    }

    @Test
    public void aTapOpensTheDetailOfTheGoodsKind() {
        Activity goods = openCouponGoods();
        Uri tlp = tapRow(goods, 0);
        assertEquals("time_limited_goods_detail", tlp.getHost());
        assertEquals("3003", tlp.getQueryParameter("tlpId"));
        assertEquals("SKU100001", tlp.getQueryParameter("skuCode"));
        // Row 2 is a group-buy item, so it opens route 201 with its activity id instead of a sku.
        Uri groupon = tapRow(goods, 2);
        assertEquals("201", groupon.getHost());
        assertEquals("5002", groupon.getQueryParameter("activityId"));
        click(goods.findViewById(R.id.ll_tab_brand_btn));
        RecyclerView brands = popup().getContentView().findViewById(R.id.popup_list_brand);
        click(brands.getChildAt(0));
        click(popup().getContentView().findViewById(R.id.pop_brand_confirm));
        // After the brand filter, row 1 is a plain goods item and opens the goods detail route 205
        // with its sku.
        Uri normal = tapRow(goods, 1);
        assertEquals("205", normal.getHost());
        assertEquals("SKU100014", normal.getQueryParameter("skuCode"));
    }
}
