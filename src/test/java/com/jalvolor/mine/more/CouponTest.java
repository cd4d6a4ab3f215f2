/*
 * Drives the coupon list through Robolectric against a fresh shop server per test, logged in as
 * seeded user 10002 at level 2. Each test opens the screen from the profile, reads tab labels and
 * the list adapter's count, and switches tabs by clicking the tab views, settling the main looper
 * after every step that waits on a request. The first test follows paging, the use and share
 * buttons of one coupon and all three tabs; the second checks that pausing and resuming keeps the
 * chosen tab and reloads it.
 */
package com.jalvolor.mine.more;

import android.app.Instrumentation;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalvolor.mine.R;
import com.jalvolor.mine.common.MyCouponActivity;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My coupons (route my_coupons): unused / used / expired tabs, paging, sharing one to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Test
    public void tabsPageAndASharedCouponIsGivenAway() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package under the WeChat name with the shadow package manager, so a check
        // for that installed app succeeds when the share dialog offers it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        server.loginAs("10002", 2);
        MyCouponActivity coupons = AftersalesScreens.openFromProfile("my_coupons");
        TabLayout tabs = coupons.findViewById(R.id.coupon_tab_layout);
        RecyclerView list = coupons.findViewById(R.id.rv_my_coupon);
        // The first page holds ten coupons; scrolling to the end loads the eleventh, and the tab
        // label counts all eleven, not just the first page.
        assertEquals(10, list.getAdapter().getItemCount());
        AftersalesScreens.scrollToEnd(list);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("未使用(11)", tabs.getTabAt(0).getText().toString());

        View first = AftersalesScreens.row(list, 0);
        assertEquals("满60减6券", AftersalesScreens.text(first, R.id.tv_coupon_title));
        // 去使用 opens the goods of the coupon's activity
        first.findViewById(R.id.tv_coupon_get_btn).performClick();
        RecyclerView goods = AftersalesScreens.next(coupons).findViewById(com.jalvolor.shopdetails.R.id.rv_coupon_goods);
        assertEquals(2, goods.getAdapter().getItemCount());
        // The row view read before the goods screen opened still belongs to the coupon list, so
        // its share button can be clicked afterwards.
        first.findViewById(R.id.tv_is_coupon_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin_share).performClick();
        AppHost.settle();
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        AppHost.settle();
        // The shared coupon is expected on the used tab, which is why it counts two here while the
        // second test, which shares nothing, counts one.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("已使用(2)", tabs.getTabAt(1).getText().toString());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        AppHost.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("双十一满199减30券", AftersalesScreens.text(AftersalesScreens.row(list, 0), R.id.tv_coupon_title));
    }

    @Test
    public void comingBackReloadsTheSelectedTab() {
        server.loginAs("10002", 2);
        MyCouponActivity coupons = AftersalesScreens.openFromProfile("my_coupons");
        TabLayout tabs = coupons.findViewById(R.id.coupon_tab_layout);
        RecyclerView list = coupons.findViewById(R.id.rv_my_coupon);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        AppHost.settle();
        assertEquals(1, list.getAdapter().getItemCount());

        // another screen covers the list, then the user comes back to it
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(coupons);
        host.callActivityOnStop(coupons);
        host.callActivityOnRestart(coupons);
        host.callActivityOnStart(coupons);
        host.callActivityOnResume(coupons);
        // Runs main-looper work posted with a delay of up to 300 ms, so anything the screen
        // schedules on resume has run before the network settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppHost.settle();
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("已使用(1)", tabs.getTabAt(1).getText().toString());
    }
}
