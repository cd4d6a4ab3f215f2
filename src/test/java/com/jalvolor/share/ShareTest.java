/*
 * Opens the share screen by route, with goods fields and two picture URLs on the rule's server,
 * and checks two outcomes. With all pictures picked, the server-made poster is shared through the
 * popup sheet. With none picked, nothing is shared and only a toast appears.
 */
package com.jalvolor.share;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.PopupWindow;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing goods: pick pictures, the server makes the poster, the share sheet shares it. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private Activity openShare() {
        Activity main = AppHost.launch();
        // picUrls is one comma-joined value; both URLs point at the rule's server so the screen
        // can load the images.
        JalvolorRouter.openRoute(main, "share?shareType=2&id=SKU100001&goodsName=T恤&goodsPrice=59&saveprice=6"
                + "&picUrls=" + server.get().url() + "img/a.png," + server.get().url() + "img/b.png");
        Activity share = AppHost.follow(main);
        assertTrue(share instanceof ShareActivity);
        return share;
    }

    @Test
    public void goodsPosterIsMadeAndShared() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A package named com.tencent.mm is registered with the shadow package manager, so the
        // sheet finds that target installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Activity share = openShare();

        // Share sends the picked pictures off for the poster; the sheet appears only after
        // settling.
        share.findViewById(R.id.share_btn).performClick();
        AppHost.settle();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());

        sheet.getContentView().findViewById(com.jalvolor.taipulibrary.R.id.share_tv_wchat).performClick();
        AppHost.settle();
        // The success toast appears once the sheet's target is tapped and the work has settled.
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingIsSharedWithoutAPicture() {
        Activity share = openShare();
        // the main screen's own popup (the home tab's new-user gift) may be the latest one
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.support.v7.widget.RecyclerView pictures = share.findViewById(R.id.share_rv_pics);
        // Only attached children are toggled; every shown picture starts ticked, so one click each
        // leaves none picked.
        for (int i = 0; i < pictures.getChildCount(); i++) {
            pictures.getChildAt(i).findViewById(R.id.item_share_check).performClick();
        }
        share.findViewById(R.id.share_btn).performClick();
        AppHost.settle();
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());
        // The latest popup is still the earlier one, so no share sheet was opened.
        assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
