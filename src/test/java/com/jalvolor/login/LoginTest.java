/*
 * Robolectric tests that drive LoginActivity2, reached through the login route. They cover phone
 * plus SMS code, the newUserFlag query, local input checks, a wrong code, the picture-code
 * fallback, the pay-password check mode and WeChat sign-in. The helpers open the screen, type into
 * SimpleCellLinearLayout cells, and click with a settle so server answers land before any
 * assertion. SMS codes are read back from server.get() by phone number, so a test can type exactly
 * the code that was issued. Results are judged by UserManager, the saved token, toasts, and
 * whether the screen finishes.
 */
package com.jalvolor.login;

import android.app.Activity;
import android.view.View;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.SpUtils;
import com.jalvolor.taipulibrary.view.SimpleCellLinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Logging in through the `login` route, with the shop server stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * query is appended straight after "login", so callers pass "" or a string starting with "?".
     * The instanceof check makes sure later view ids are looked up on the login screen.
     */
    private static Activity openLogin(String query) {
        Activity main = AppHost.launch();
        JalvolorRouter.openRoute(main, "login" + query);
        Activity login = AppHost.follow(main);
        assertTrue(login instanceof LoginActivity2);
        return login;
    }

    private static void type(Activity screen, int cell, String text) {
        ((SimpleCellLinearLayout) screen.findViewById(cell)).setEtText(text);
    }

    /**
     * Every click is followed by a settle, so any assertion after click sees the request's
     * outcome.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHost.settle();
    }

    private static void sendCode(Activity screen, String phone) {
        type(screen, R.id.login_cell_phone, phone);
        click(screen, R.id.sendcode);
    }

    @Test
    public void logsInWithPhoneAndSmsCodeAndSendsTheToken() {
        Activity screen = openLogin("");
        sendCode(screen, "13800000002");
        type(screen, R.id.login_cell_code, server.get().smsCode("13800000002"));
        click(screen, R.id.login_submit);

        assertTrue(UserManager.getInstance().isLogin());
        // The token held by UserManager must equal the one saved under "token". The "" default
        // makes a missing save fail, unless the token itself is "".
        assertEquals(UserManager.getInstance().getToken(), SpUtils.getSharedPreference("token", ""));
        assertTrue(screen.isFinishing());
        // The next request carries the token: an order that needs a logged-in user is answered.
        final Object[] order = {null};
        ApiRequests.getInstance().submitGrouponOrder(5001, "SKU100002", 1, new ResponseObserver<Object>() {
            @Override
            protected void onData(Object data) {
                order[0] = data;
            }
        });
        AppHost.settle();
        assertNotNull(order[0]);
    }

    /**
     * Collects every EventMessage posted on the default EventBus while registered. The subscriber
     * method is public, as EventBus requires.
     */
    public static class Events {
        final List<EventMessage> received = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMessage message) {
            received.add(message);
        }
    }

    @Test
    public void newUserFromTheGiftLinkPostsTheGift() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        Activity screen = openLogin("?newUserFlag=1");
        sendCode(screen, "13900000009");
        type(screen, R.id.login_cell_code, server.get().smsCode("13900000009"));
        click(screen, R.id.login_submit);
        // Unregistering before the assertions keeps this collector off the shared default bus, so
        // it cannot gather events from later tests.
        EventBus.getDefault().unregister(events);

        boolean gift = false;
        // The test passes if any received message has code -45. Other events posted during login
        // are ignored.
        for (EventMessage message : events.received) gift |= message.code == -45;
        assertTrue(gift);
    }

    @Test
    public void inputIsCheckedBeforeAnythingIsSent() {
        Activity screen = openLogin("");
        // A 7-digit number must be refused on the screen. The server therefore holds no code for
        // it, and smsCode returns null.
        sendCode(screen, "1380000");
        assertNull(server.get().smsCode("1380000"));

        type(screen, R.id.login_cell_phone, "13800000001");
        // The phone is valid but the code cell is still empty, so submit must show the
        // please_write_sms toast and leave the user logged out.
        click(screen, R.id.login_submit);
        assertEquals(screen.getString(R.string.please_write_sms), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        Activity screen = openLogin("");
        sendCode(screen, "13800000001");
        // Takes whichever of two six-digit strings differs from the issued code, so the typed code
        // is wrong whatever the server chose.
        String wrong = "000000".equals(server.get().smsCode("13800000001")) ? "111111" : "000000";
        type(screen, R.id.login_cell_code, wrong);
        click(screen, R.id.login_submit);

        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void pictureCodeIsAskedForAfterRepeatedCodes() {
        Activity screen = openLogin("");
        // After four send requests for the same phone, the picture-code row must be visible.
        for (int i = 0; i < 4; i++) sendCode(screen, "13800000003");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_ll_pic_code).getVisibility());

        type(screen, R.id.login_cell_pic_code, server.get().pictureCode());
        String before = server.get().smsCode("13800000003");
        click(screen, R.id.sendcode);
        // With the picture code typed, another send must issue a fresh SMS code, which shows up as
        // a change from the code read just before.
        assertFalse(before.equals(server.get().smsCode("13800000003")));
    }

    @Test
    public void payPasswordCheckHandsOnWithoutLoggingIn() {
        Activity screen = openLogin("?phone_check_page=1");
        assertEquals(screen.getString(R.string.verification), ((android.widget.Button) screen.findViewById(R.id.login_submit)).getText());
        type(screen, R.id.login_cell_phone, "13800000002");
        // The fixed 123456 is typed without sending a code first. In this mode the screen must
        // still finish, and the user must stay logged out.
        type(screen, R.id.login_cell_code, "123456");
        click(screen, R.id.login_submit);
        assertTrue(screen.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void weChatSignInLogsIn() {
        Activity screen = openLogin("");
        // Nothing is typed. The WeChat button alone must log the user in and finish the screen.
        click(screen, R.id.login_wechat_submit);
        assertTrue(UserManager.getInstance().isLogin());
        assertTrue(screen.isFinishing());
    }
}
