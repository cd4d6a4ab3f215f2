/*
 * Robolectric tests for the profile area of the main screen opened by MineScreens.openProfile, for
 * user 10002, a logged-out visitor and user 10001. Member 10002 sees the nickname, invite code,
 * order badges, message count, three earnings cards and eleven services. Copying the invite code
 * and opening a card's help dialog are also checked. Logged out, the cards and business services
 * are hidden and tapping the nickname starts LoginActivity2. User 10001 gets the normal service
 * block without cards. In both logged-in cases the settings button starts JalvolorSetActivity.
 */
package com.jalvolor.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvolor.login.LoginActivity2;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.optimize.mine.JalvolorSetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab (tab 4 of the main screen) with the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class MineProfileTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void memberSeesProfileFromServerAndOpensItsEntries() {
        server.loginAs("10002", 2);
        Activity main = MineScreens.openProfile();

        assertEquals("会员老王", text(main, R.id.tv_user_center_nickname));
        assertEquals("邀请码JV10002", text(main, R.id.tv_invite_code));
        // the orders my_order lists: none to pay, one to ship, one to receive
        assertEquals(View.GONE, main.findViewById(R.id.tv_paiding_number).getVisibility());
        assertEquals("1", text(main, R.id.tv_shipping_number));
        assertEquals("1", text(main, R.id.tv_receiving_number));
        assertEquals("6", text(main, R.id.tv_message_count));
        RecyclerView cards = main.findViewById(R.id.mine_sale_info_view);
        assertEquals(3, cards.getAdapter().getItemCount());
        RecyclerView services = main.findViewById(R.id.service_list_bussniss);
        assertEquals(11, services.getAdapter().getItemCount());

        main.findViewById(R.id.ll_invide_code_pannel).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the code is copied, without the 邀请码 prefix shown on screen.
        assertEquals("JV10002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        // the first card's help opens its dialog; its amount is the balance the server keeps
        cards.measure(0, 0);
        cards.layout(0, 0, 2000, 1000);
        View card = cards.getLayoutManager().findViewByPosition(0);
        // Uses contains rather than equals, so a label or currency sign around 128.50 does not
        // matter.
        assertTrue(((TextView) card.findViewById(R.id.tv_amount)).getText().toString().contains("128.50"));
        card.findViewById(R.id.iv_help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());

        main.findViewById(R.id.iv_user_center_settings_btn).performClick();
        // Read from main's shadow because the settings button must start its screen from the
        // activity itself.
        assertEquals(JalvolorSetActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutUserSeesTheReducedLayout() {
        Activity main = MineScreens.openProfile();

        assertEquals("登录/注册", text(main, R.id.tv_user_center_nickname));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_service_normal).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_sale_info_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.service_ll_bussniss).getVisibility());
        // INVISIBLE rather than GONE, so the invite panel still takes up its space.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_invide_code_pannel).getVisibility());
        main.findViewById(R.id.tv_user_center_nickname).performClick();
        // Read from the application's shadow, where the login start is expected when the nickname
        // is tapped while logged out.
        assertEquals(LoginActivity2.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ordinaryUserGetsNoEarningsCards() {
        server.loginAs("10001", 1);
        Activity main = MineScreens.openProfile();

        assertEquals("小红", text(main, R.id.tv_user_center_nickname));
        assertEquals("普通用户", text(main, R.id.tv_user_center_user_level));
        // As when logged out, the earnings cards are hidden, while the normal service block is
        // shown.
        assertEquals(View.GONE, main.findViewById(R.id.mine_sale_info_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_service_normal).getVisibility());
        main.findViewById(R.id.iv_user_center_settings_btn).performClick();
        assertEquals(JalvolorSetActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
