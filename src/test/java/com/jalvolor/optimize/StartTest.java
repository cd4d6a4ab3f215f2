/*
 * Checks the app's start and its router against a fresh shop server without a login: the launcher
 * ends on the main screen, the third bottom tab leads to the become-a-maker screen, and a route's
 * query parameters arrive as typed intent extras.
 */
package com.jalvolor.optimize;

import android.app.Activity;
import android.view.ViewGroup;

import com.github.mzule.activityrouter.router.Routers;
import com.jalvolor.optimize.store.BecomeMakerActivity;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Test
    public void launcherOpensTheMainScreen() {
        Activity screen = AppHost.launch();
        assertTrue(screen instanceof MainActivity);
        assertNotNull(screen.findViewById(R.id.main_tab_bar));
    }

    @Test
    public void storeWindowTabLeadsToBecomingAMaker() {
        Activity screen = AppHost.launch();
        ((ViewGroup) screen.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        AppHost.settle();
        screen.findViewById(R.id.iv_be_maker).performClick();
        assertEquals(BecomeMakerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routerHandsOnTypedExtras() {
        Activity screen = AppHost.launch();
        JalvolorRouter.openRoute(screen, "main?main_index=3&from=cart");
        android.content.Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra(JalvolorRouter.MAIN_INDEX_PAGE, -1));
        assertEquals("cart", intent.getStringExtra("from"));
        assertEquals("jalvolor://main?main_index=3&from=cart", intent.getStringExtra(Routers.KEY_RAW_URL));
    }
}
