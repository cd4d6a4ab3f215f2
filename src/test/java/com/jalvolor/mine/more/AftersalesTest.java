/*
 * Robolectric tests of the after-sales flows: the paged request list, applying for a return with a
 * reason and a photo, and the detail screen's copy, cancel, progress and chat actions. They also
 * cover entering and tracking the return shipment, the photo viewer, and how the detail screen
 * varies with a request's status. Screens are opened by route through AftersalesScreens, and next
 * turns each newly started screen into a running one. Assertions therefore read the views the app
 * really bound from the ShopServerRule server's answers.
 */
package com.jalvolor.mine.more;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jalvolor.mine.R;
import com.jalvolor.im.ChatActivity;
import com.jalvolor.mine.aftersales.AftersalesActivity;
import com.jalvolor.mine.aftersales.AftersalesApplyActivity;
import com.jalvolor.mine.aftersales.AftersalesCompanyActivity;
import com.jalvolor.mine.aftersales.AftersalesDetailActivity;
import com.jalvolor.mine.aftersales.AftersalesExpressageActivity;
import com.jalvolor.mine.aftersales.AftersalesExpressageDetailActivity;
import com.jalvolor.mine.aftersales.AftersalesProgressActivity;
import com.jalvolor.mine.aftersales.PhotoViewActivity;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After-sales (routes after_sales, customService, after_sales_detail, …) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AftersalesTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Test
    public void listPagesAndARowOpensItsDetail() {
        server.loginAs("10002", 2);
        AftersalesActivity list = AftersalesScreens.open("after_sales");
        RecyclerView rows = list.findViewById(R.id.rv_aftersales);
        // The first page holds 10 requests. Scrolling to the end loads a next page of one more,
        // giving 11.
        assertEquals(10, rows.getAdapter().getItemCount());
        View first = AftersalesScreens.row(rows, 0);
        assertEquals("售后单号：GRF1001", AftersalesScreens.text(first, R.id.tv_No));
        assertEquals("待寄回", AftersalesScreens.text(first, R.id.tv_status));

        AftersalesScreens.scrollToEnd(rows);
        assertEquals(11, rows.getAdapter().getItemCount());

        // Row 0 is laid out again after the scroll, and its detail link starts the detail screen
        // for that request, GRF1001.
        AftersalesScreens.row(rows, 0).findViewById(R.id.tv_detail).performClick();
        AftersalesDetailActivity detail = AftersalesScreens.next(list);
        assertEquals("GRF1001", AftersalesScreens.text(detail, R.id.tv_No));
        assertEquals("商家已同意，请寄回商品", AftersalesScreens.text(detail, R.id.tv_status_describe));
        assertTrue(AftersalesScreens.text(detail, R.id.tv_address).contains("科技园路1号售后中心"));
    }

    @Test
    public void returnIsAppliedWithAPhotoAndListed() throws Exception {
        server.loginAs("10002", 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Opened from the profile so the user is loaded. The route's query names the order item,
        // and the screen starts with a count of 3.
        AftersalesApplyActivity apply = AftersalesScreens.openFromProfile("customService?isEntire=0&soItemCode=SOI2105-1&soCode=SO2105");
        assertEquals("3", AftersalesScreens.text(apply, R.id.tv_count));
        // Subtracting one lowers the count to 2, and the price text follows the new count.
        apply.findViewById(R.id.tv_subtract).performClick();
        assertEquals("2", AftersalesScreens.text(apply, R.id.tv_count));
        assertEquals("¥66.0", AftersalesScreens.text(apply, R.id.tv_aftersales_price));

        apply.findViewById(R.id.tv_submit).performClick();
        assertEquals("售后原因不能为空", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.rl_reason).performClick();
        PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The reason popup's finish button is tapped without picking a row, so the reason shown
        // afterwards is the one selected by default.
        reasons.getContentView().findViewById(R.id.reason_tv_finish).performClick();
        assertEquals("质量问题", AftersalesScreens.text(apply, R.id.tv_reason_detail));
        ((EditText) apply.findViewById(R.id.et_describe)).setText("燕麦片受潮结块");
        // Tapping the first image slot opens the chooser that attachPhoto expects. A successful
        // upload then reveals the second slot.
        apply.findViewById(R.id.image01).performClick();
        AftersalesScreens.attachPhoto(apply);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.rl_images02).getVisibility());
        apply.findViewById(R.id.tv_submit).performClick();
        AppHost.settle();

        assertTrue(apply.isFinishing());
        // The finished apply screen started the list. next shows that list, with the new request
        // first, pending review, at the reduced quantity of 2.
        AftersalesActivity list = AftersalesScreens.next(apply);
        View mine = AftersalesScreens.row((RecyclerView) list.findViewById(R.id.rv_aftersales), 0);
        assertEquals("待审核", AftersalesScreens.text(mine, R.id.tv_status));
        assertEquals("X 2", AftersalesScreens.text(mine, R.id.tv_num));
    }

    @Test
    public void detailCopiesShowsProgressAndCancels() {
        server.loginAs("10002", 2);
        AftersalesDetailActivity detail = AftersalesScreens.open("after_sales_detail?grfCode=GRF1004");
        // The copy action places the request code itself on the clipboard, read back here as the
        // first clip item.
        detail.findViewById(R.id.tv_No_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GRF1004", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        detail.findViewById(R.id.tv_cancel).performClick();
        AppHost.settle();
        // Cancelling is confirmed only by the toast text "success". The progress opened next
        // begins with the cancel step.
        assertEquals("success", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.tv_view_progress).performClick();
        AftersalesProgressActivity progress = AftersalesScreens.next(detail);
        RecyclerView steps = progress.findViewById(R.id.rv_progress);
        // Two progress steps, with the buyer's cancellation at row 0.
        assertEquals(2, steps.getAdapter().getItemCount());
        assertEquals("买家撤销申请", AftersalesScreens.text(AftersalesScreens.row(steps, 0), R.id.tv_message));

        detail.findViewById(R.id.tv_call).performClick();
        // The call button starts the chat screen. Only the started intent's class is checked, and
        // the chat screen is never built.
        assertEquals(ChatActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returnShipmentIsEnteredAndTracked() {
        server.loginAs("10002", 2);
        AftersalesActivity list = AftersalesScreens.open("after_sales");
        // Opening the route from the list screen keeps that list running, and it is read again
        // after the shipment is submitted.
        JalvolorRouter.openRoute(list, "after_sales_expressage?grfCode=GRF1001");
        AftersalesExpressageActivity shipment = AftersalesScreens.next(list);

        shipment.findViewById(R.id.tv_expressage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(shipment).getNextStartedActivityForResult();
        // The company picker is started for a result. The test builds the picker from that same
        // intent and taps row 1. It then hands the picker's result code and data back to the
        // shipment screen as the system would.
        AftersalesCompanyActivity companies = Robolectric.buildActivity(AftersalesCompanyActivity.class, pick.intent).setup().get();
        AppHost.settle();
        AftersalesScreens.row((RecyclerView) companies.findViewById(R.id.rv_aftersales_company), 1)
                .findViewById(R.id.tv_company).performClick();
        shadowOf(shipment).receiveResult(pick.intent, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertEquals("中通快递", AftersalesScreens.text(shipment, R.id.tv_expressage));

        ((EditText) shipment.findViewById(R.id.et_expressage_No)).setText("ZT7788990011");
        ((EditText) shipment.findViewById(R.id.et_expressage_user)).setText("王大伟");
        ((EditText) shipment.findViewById(R.id.et_expressage_phone)).setText("1380000000");
        // The first phone number has ten digits and is refused with the invalid-number toast. The
        // eleven-digit number typed next is accepted.
        shipment.findViewById(R.id.tv_submit).performClick();
        AppHost.settle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) shipment.findViewById(R.id.et_expressage_phone)).setText("13800000002");
        shipment.findViewById(R.id.tv_submit).performClick();
        AppHost.settle();

        // After the submit, the running list's first row shows the waiting-for-the-merchant
        // status.
        View first = AftersalesScreens.row((RecyclerView) list.findViewById(R.id.rv_aftersales), 0);
        assertEquals("待商家收货", AftersalesScreens.text(first, R.id.tv_status));
        JalvolorRouter.openRoute(list, "after_sales_expressage_detail?grfCode=GRF1001");
        AftersalesExpressageDetailActivity tracking = AftersalesScreens.next(list);
        assertEquals("中通快递", AftersalesScreens.text(tracking, R.id.tv_company));
        assertEquals("共1件商品", AftersalesScreens.text(tracking, R.id.tv_count));
        RecyclerView parcel = tracking.findViewById(R.id.rv_expressage);
        assertEquals("中通快递已揽收", AftersalesScreens.text(AftersalesScreens.row(parcel, 0), R.id.tv_message));
    }

    @Test
    public void photosArePagedAndATapCloses() {
        // No login is needed here. The two picture URLs are built from the server's base url and
        // joined by a comma in the pics parameter.
        String url = server.get().url();
        PhotoViewActivity photos = AftersalesScreens.open("photo_view?pics=" + url + "img/a.png," + url + "img/b.png");
        ViewPager pager = photos.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager has one page per URL in pics. Child 0 is the first page, and tapping it
        // finishes the screen.
        pager.getChildAt(0).performClick();
        assertTrue(photos.isFinishing());
    }

    /** The status of a request decides what its detail shows and offers. */
    @Test
    public void detailShowsWhatItsStatusAllows() {
        server.loginAs("10002", 2);
        // Each open launches the app again and shows one request. GRF1004 can still be cancelled
        // and has no return address, while GRF1005 cannot be cancelled and shows its refusal
        // reason.
        AftersalesDetailActivity waiting = AftersalesScreens.open("after_sales_detail?grfCode=GRF1004");
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.ll_return_address).getVisibility());

        AftersalesDetailActivity refused = AftersalesScreens.open("after_sales_detail?grfCode=GRF1005");
        assertEquals(View.GONE, refused.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals("商品已拆封使用，不支持无理由退货", AftersalesScreens.text(refused, R.id.tv_status_reason));

        // GRF1001 is waiting for the goods to be sent back, so it shows the return address and the
        // days left to enter the shipment.
        AftersalesDetailActivity sendBack = AftersalesScreens.open("after_sales_detail?grfCode=GRF1001");
        assertEquals(View.VISIBLE, sendBack.findViewById(R.id.ll_return_address).getVisibility());
        assertEquals("剩余7天，点击填写寄回物流", AftersalesScreens.text(sendBack, R.id.tv_progress_days));

        // GRF1003 shows its carrier and waybill in one text, with the number in brackets, but no
        // refund block. GRF1002 shows the refund block and cannot be cancelled.
        AftersalesDetailActivity sent = AftersalesScreens.open("after_sales_detail?grfCode=GRF1003");
        assertEquals("顺丰速运(SF1234567890)", AftersalesScreens.text(sent, R.id.tv_expressage_name_No));
        assertEquals(View.GONE, sent.findViewById(R.id.ll_refund).getVisibility());

        AftersalesDetailActivity refunded = AftersalesScreens.open("after_sales_detail?grfCode=GRF1002");
        assertEquals(View.VISIBLE, refunded.findViewById(R.id.ll_refund).getVisibility());
        assertEquals("退款方式：原路退回", AftersalesScreens.text(refunded, R.id.tv_refund_type));
        assertEquals(View.GONE, refunded.findViewById(R.id.tv_cancel).getVisibility());
    }
}
