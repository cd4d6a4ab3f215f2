/*
 * Exercises the goods detail screen reached through route 205 against the test server, logging in
 * first so the app starts as a given user. Its static helpers are reused by the other detail
 * tests. The click helper settles the app after each tap, so asynchronous work lands before any
 * assertion. The popup helper always returns the window shown last, so it must be called again
 * after any tap that opens or rebuilds a panel. Tests that read an opened route first drain
 * earlier started intents, because opened reads the next queued one.
 */
package com.jalvolor.shopdetails.group;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.shopdetails.R;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.FlowTagLayout.FlowTagLayout;
import com.jalvolor.taipulibrary.view.photoview.previewlibrary.ImagePreviewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail (route 205): goods, coupons, comments, the spec panel, cart and buy now. */
@RunWith(RobolectricTestRunner.class)
public class DetailsGoodsTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Before
    public void freshBus() {
        DetailsBus.reset();
    }

    /**
     * Defaults to user 10002 at level 2, the account most tests here use.
     */
    private Activity openGoods(String sku) {
        return openGoods(sku, "10002", 2);
    }

    private Activity openGoods(String sku, String userId, int level) {
        // Login comes before launch so the app starts already signed in as that user.
        server.loginAs(userId, level);
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, "205?skuCode=" + sku);
        Activity details = AppHost.follow(main);
        assertTrue(details instanceof GoodsDetailsActivity);
        return details;
    }

    public static PopupWindow popup() {
        // Robolectric tracks the latest shown popup per application, so this returns whichever
        // panel the last click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static void click(View view) {
        // Every tap is followed by a settle, so the screen reflects the tap's results before
        // anything is asserted.
        view.performClick();
        AppHost.settle();
    }

    /** Taps the value at index of the spec group at row in the open spec panel. */
    public static void tapSpec(int row, int index) {
        RecyclerView groups = popup().getContentView().findViewById(R.id.rv_groupon_attr_list);
        // Each child of the tag layout is one value of that spec group.
        FlowTagLayout tags = groups.getChildAt(row).findViewById(R.id.ftl_filter_attr);
        click(tags.getChildAt(index));
    }

    public static String text(Activity activity, int id) {
        // Throws if the id is absent or is not a TextView, so a wrong id fails loudly instead of
        // comparing against nothing.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsGoodsCouponsAndThreeComments() {
        Activity details = openGoods("SKU100001");
        assertEquals("夏季新款 · 纯棉短袖T恤", text(details, R.id.tv_goods_title));
        assertTrue(text(details, R.id.tv_normal_goods_price).contains("59.00"));
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.coupon_tag)).getChildCount());
        // The label counts four comments while the list adapter holds three.
        assertEquals("素材(4)", text(details, R.id.tv_comment_count));
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.rv_goods_comments_list)).getAdapter().getItemCount());
    }

    @Test
    public void goingThroughTheTabsAndBackShowsTheGoodsAgain() {
        Activity details = openGoods("SKU100001");
        // The tab layout's first child holds the tab views; visiting tabs 1 and 2, then 0, returns
        // to the goods tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) details.findViewById(R.id.goods_tab_layout)).getChildAt(0);
        for (int tab : new int[] {1, 2, 0}) {
            click(tabs.getChildAt(tab));
        }
        assertTrue(text(details, R.id.tv_normal_goods_price).contains("59.00"));
    }

    @Test
    public void addToCartRaisesTheCartBadge() {
        Activity details = openGoods("SKU100002");
        assertEquals("3", text(details, R.id.cart_count_tv));
        click(details.findViewById(R.id.ll_botton_btn_left));
        click(popup().getContentView().findViewById(R.id.tv_attr_selec_confirm_btn));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // The badge rises from 3 to 4 after one item is added.
        assertEquals("4", text(details, R.id.cart_count_tv));
    }

    @Test
    public void buyNowOpensOrderConfirmWithTheChosenSkuAndQuantity() {
        // Maps order_confirm to a bare activity so buying now has a screen to start.
        DetailsOrderRoute.mapIfMissing();
        Activity details = openGoods("SKU100001");
        click(details.findViewById(R.id.ll_botton_btn_right));
        // Picking value 1 of spec group 0 switches the sku to SKU100014, and the single add that
        // follows raises the quantity from 1 to 2.
        tapSpec(0, 1);
        click(popup().getContentView().findViewById(R.id.btn_shopcart_add));
        click(popup().getContentView().findViewById(R.id.tv_attr_selec_confirm_btn));
        Uri order = DetailsOrderRoute.opened(details);
        assertEquals("order_confirm", order.getHost());
        // orderType 6 is the plain buy; the group-buy join path sends 5.
        assertEquals("6", order.getQueryParameter("orderType"));
        assertEquals("SKU100014", order.getQueryParameter("skuCode"));
        assertEquals("2", order.getQueryParameter("quantity"));
        assertEquals("prd_detail_007", order.getQueryParameter("last_page_id"));
    }

    @Test
    public void closingTheSpecPanelShowsTheQuantityThatIsOrdered() {
        DetailsOrderRoute.mapIfMissing();
        Activity details = openGoods("SKU100002");
        // Drains any intent queued while opening, so the later opened call reads the order route.
        shadowOf(details).getNextStartedActivity();
        click(details.findViewById(R.id.ll_botton_btn_right));
        click(popup().getContentView().findViewById(R.id.btn_shopcart_add));
        // After one add, closing the panel and reopening it shows 1 again, and 1 is the quantity
        // ordered.
        click(popup().getContentView().findViewById(R.id.iv_attr_pannel_back));
        click(details.findViewById(R.id.ll_botton_btn_right));
        assertEquals("1", text(popup().getContentView(), R.id.tv_shopcart_num));
        click(popup().getContentView().findViewById(R.id.tv_attr_selec_confirm_btn));
        assertEquals("1", DetailsOrderRoute.opened(details).getQueryParameter("quantity"));
    }

    @Test
    public void aSpecWithoutSkuCannotBeBought() {
        Activity details = openGoods("SKU100001");
        shadowOf(details).getNextStartedActivity();
        click(details.findViewById(R.id.ll_botton_btn_right));
        // Value 1 of spec group 1 has no sku, so confirming only shows a toast.
        tapSpec(1, 1);
        click(popup().getContentView().findViewById(R.id.tv_attr_selec_confirm_btn));
        assertEquals("您选择的商品暂时无货！", ShadowToast.getTextOfLatestToast());
        // Nothing was started after the drain.
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void quantityStaysWithinTheGoodsLimits() {
        Activity details = openGoods("SKU100002");
        click(details.findViewById(R.id.ll_botton_btn_left));
        View panel = popup().getContentView();
        // Starting at 1, four adds reach 5 and the fifth is refused with the limit toast.
        for (int i = 0; i < 5; i++) {
            click(panel.findViewById(R.id.btn_shopcart_add));
        }
        assertEquals("5", ((TextView) panel.findViewById(R.id.tv_shopcart_num)).getText().toString());
        assertEquals("单次限购5件", ShadowToast.getTextOfLatestToast());
        // Four subtractions return to 1 and the fifth is refused with the minimum toast.
        for (int i = 0; i < 5; i++) {
            click(panel.findViewById(R.id.btn_shopcart_sub));
        }
        assertEquals("1", ((TextView) panel.findViewById(R.id.tv_shopcart_num)).getText().toString());
        assertEquals("1件起售", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponIsReceivedAndOpensItsGoods() {
        Activity details = openGoods("SKU100001", "10001", 1); // holds no coupon yet
        click(details.findViewById(R.id.ll_coupon_pannel));
        RecyclerView coupons = popup().getContentView().findViewById(R.id.popup_list_coupon);
        assertEquals(2, coupons.getAdapter().getItemCount());
        click(coupons.getChildAt(0).findViewById(com.jalvolor.taipulibrary.R.id.tv_coupon_get_btn));
        assertEquals("恭喜你，领券成功！", ShadowToast.getTextOfLatestToast());
        // Receiving a coupon rebuilds the list, so it is looked up again; it now holds four rows.
        coupons = popup().getContentView().findViewById(R.id.popup_list_coupon);
        assertEquals(4, coupons.getAdapter().getItemCount());
        // Measuring and laying out at 1000 by 3000 pixels makes the RecyclerView create enough
        // rows for child 3 to exist.
        coupons.measure(0, 0);
        coupons.layout(0, 0, 1000, 3000);
        shadowOf(details).getNextStartedActivity();
        // Once the coupon is received, this row's button opens the goods the coupon applies to.
        click(coupons.getChildAt(3).findViewById(com.jalvolor.taipulibrary.R.id.tv_coupon_get_btn));
        Uri goods = DetailsOrderRoute.opened(details);
        assertEquals("coupon_goods", goods.getHost());
        assertEquals("7001", goods.getQueryParameter("coupon_activity_id"));

        // the received coupon is one of my coupons
        JalvolorRouter.openRoute(details, "my_coupons");
        // The coupon list screen shows the one coupon just received.
        RecyclerView mine = AppHost.follow(details).findViewById(com.jalvolor.mine.R.id.rv_my_coupon);
        assertEquals(1, mine.getAdapter().getItemCount());
    }

    @Test
    public void giftPromotionShowsItsGifts() {
        Activity details = openGoods("SKU100002");
        assertEquals("买2件赠有机燕麦片1袋", text(details, R.id.promotion_gift_label));
        assertEquals("每人限购5件", text(details, R.id.promotion_limit_label));
        click(details.findViewById(R.id.ll_promotion_pannel));
        RecyclerView gifts = popup().getContentView().findViewById(R.id.goods_promotion_gift_list);
        assertEquals(1, gifts.getAdapter().getItemCount());
    }

    @Test
    public void aCommentSavesItsPicturesAndCopiesItsText() {
        Activity details = openGoods("SKU100001");
        RecyclerView comments = details.findViewById(R.id.rv_goods_comments_list);
        // Saving all from the first comment saves its pictures and puts its text on the clipboard;
        // the toast and the primary clip check both.
        click(comments.getChildAt(0).findViewById(R.id.ll_save_all));
        assertEquals("图片保存成功，文案也帮您复制了哦", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("面料很舒服，尺码标准", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void detailTabsCartHomeShareAndTheBannerOpenTheirScreens() {
        // Maps shop_cart as well, so the cart button has a screen to start.
        DetailsOrderRoute.mapIfMissing("shop_cart");
        Activity details = openGoods("SKU100001");
        assertEquals("https://m.shop.example/implant/detail?sku=SKU100001&descTab=0",
                shadowOf((WebView) details.findViewById(R.id.detail_web)).getLastLoadedUrl());
        // The config tab reloads the detail web view with descTab=1 instead of 0.
        click(details.findViewById(R.id.ll_goods_config));
        assertEquals("https://m.shop.example/implant/detail?sku=SKU100001&descTab=1",
                shadowOf((WebView) details.findViewById(R.id.detail_web)).getLastLoadedUrl());
        shadowOf(details).getNextStartedActivity();
        click(details.findViewById(R.id.goods_bottom_tv_cart));
        Uri cart = DetailsOrderRoute.opened(details);
        assertEquals("shop_cart", cart.getHost());
        assertEquals("prd_detail_004", cart.getQueryParameter("last_page_id"));
        // No drain is needed here, because opened already consumed the cart intent.
        click(details.findViewById(R.id.goods_bottom_tv_home));
        assertEquals("main", DetailsOrderRoute.opened(details).getHost());
        // Drains anything else queued, so only the share tap's intent is read next.
        shadowOf(details).getNextStartedActivity();
        click(details.findViewById(R.id.tv_goods_share));
        Uri share = DetailsOrderRoute.opened(details);
        assertEquals("share", share.getHost());
        // Here the share carries type 2 and the sku, while the group-buy share carries 1 and its
        // activity id.
        assertEquals("2", share.getQueryParameter("shareType"));
        assertEquals("SKU100001", share.getQueryParameter("id"));
        // The banner's first child is its pager. Tapping the first page starts the image preview
        // activity directly, so the test checks the component class rather than a route.
        ViewGroup pager = (ViewGroup) ((ViewGroup) details.findViewById(R.id.goods_banner)).getChildAt(0);
        click(pager.getChildAt(0));
        assertEquals(ImagePreviewActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
}
