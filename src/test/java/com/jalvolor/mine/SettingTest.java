/*
 * Robolectric tests of the settings screen: clearing the cache behind a confirm dialog, rows that
 * open the about and personal screens, and logging out. Logging out must clear the stored session
 * and switch the main screen's profile tab to its logged-out layout. Rows are reached by fixed
 * child index after a forced layout.
 */
package com.jalvolor.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvolor.mine.personal.PersonalActivity;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.MainActivity;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.optimize.mine.JalvolorAboutUsActivity;
import com.jalvolor.optimize.mine.JalvolorSetActivity;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.util.AppConstants;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (route setting): rows, clearing the cache, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Taps the right-hand button of the newest dialog, which both flows here use as confirm. It
     * then settles, so the confirmed work has run before the caller asserts.
     */
    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(com.jalvolor.taipulibrary.R.id.tv_right).performClick();
        AppHost.settle();
    }

    static View row(Activity settings, int index) {
        RecyclerView list = settings.findViewById(R.id.set_list);
        // Measuring 1000 wide and up to 3000 high makes the rows exist as children. index is a
        // child index, which equals the row's position only while the list is unscrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(index);
    }

    @Test
    public void cacheIsClearedAfterConfirmingAndRowsOpenTheirScreens() throws Exception {
        server.loginAs("10002", 2);
        Activity main = AppHost.launch();
        File cached = new File(main.getCacheDir(), "pictures.tmp");
        // A 300 × 1024 byte file in the cache dir gives the cache something to clear, so the size
        // text must change after clearing.
        java.nio.file.Files.write(cached.toPath(), new byte[300 * 1024]);
        JalvolorRouter.openRoute(main, "setting");
        Activity settings = AppHost.follow(main);
        assertTrue(settings instanceof JalvolorSetActivity);

        // Rows 5, 4 and 0 are the cache, about and personal rows, so reordering the settings list
        // breaks these indices.
        View clearRow = row(settings, 5);
        TextView size = clearRow.findViewById(R.id.set_item_sub_title);
        String before = size.getText().toString();
        clearRow.performClick();
        confirmDialog();
        assertFalse(cached.exists());
        assertFalse(before.equals(size.getText().toString()));

        row(settings, 4).performClick();
        assertEquals(JalvolorAboutUsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        row(settings, 0).performClick();
        assertEquals(PersonalActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSessionAndTheProfileShowsLoggedOut() {
        server.loginAs("10002", 2);
        Activity main = MineScreens.openProfile();
        assertEquals("会员老王", ((TextView) main.findViewById(R.id.tv_user_center_nickname)).getText().toString());
        JalvolorRouter.openRoute(main, "setting");
        Activity settings = AppHost.follow(main);

        settings.findViewById(R.id.set_quit).performClick();
        confirmDialog();

        assertFalse(UserManager.getInstance().isLogin());
        // The default "x" comes back only when the key is absent, so this shows the token was
        // rewritten as an empty value rather than removed.
        assertEquals("", SpUtils.getSharedPreference(AppConstants.TOKEN_KEY, "x"));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        // the main screen went back to its first tab; the profile tab shows the logged-out layout
        assertTrue(main instanceof MainActivity);
        // The nickname view still exists but is not shown, because the main screen left the
        // profile tab. Reopening the tab shows the logged-out label.
        assertFalse(main.findViewById(R.id.tv_user_center_nickname).isShown());
        main = MineScreens.openProfile();
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.tv_user_center_nickname)).getText().toString());
    }
}
