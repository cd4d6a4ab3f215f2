/*
 * Robolectric tests of the pay-password screens: the SMS-code reset form, setting a forgotten
 * password after an SMS login, and the six-digit keypad's change and validation flows. Each test
 * logs in on the ShopServerRule server and opens a route from a launched main screen. It then
 * follows the screens that route starts and reads outcomes from the latest toast and isFinishing.
 */
package com.jalvolor.mine;

import android.app.Activity;
import android.widget.EditText;

import com.jalvolor.mine.set.PayPwdSettingActivity;
import com.jalvolor.mine.set.setpwd.PayPwdSetActivity;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.SimpleCellLinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Pay password: reset with SMS code (route setting_pay_pwd) and the six-digit keypad (route pay_pwd_set). */
@RunWith(RobolectricTestRunner.class)
public class PayPwdTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Sets the text directly, which fires the field's text watchers. On the keypad a complete
     * entry is what moves the flow on, with no separate submit tap.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the phone, asks for the SMS code and types the code the server sent. */
    static void fillAndSendCode(Activity a, ShopServerRule server, String phone) {
        type(a, R.id.phone_number_et, phone);
        a.findViewById(R.id.sendcode).performClick();
        AppHost.settle();
        // The send toast is checked before the code is read, so a failed send stops the test here.
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // The code is taken from what the server recorded for this phone, so no test hard-codes
        // it.
        type(a, R.id.sms_verification_et, server.get().smsCode(phone));
    }

    private Activity open(String route) {
        Activity main = AppHost.launch();
        // The route is opened from the main screen, and follow returns the screen that route
        // started.
        JalvolorRouter.openRoute(main, route);
        return AppHost.follow(main);
    }

    @Test
    public void passwordIsResetOnlyWhenBothEntriesMatch() {
        server.loginAs("10002", 2);
        Activity setting = open("setting_pay_pwd");
        assertTrue(setting instanceof PayPwdSettingActivity);
        fillAndSendCode(setting, server, "13800000002");
        // The two entries differ only in their last digit. The first submit must show the mismatch
        // toast and leave the screen open. Only after the confirmation is retyped to match does
        // the reset succeed and finish the screen.
        type(setting, R.id.new_pay_password_et, "258025");
        type(setting, R.id.confirm_pay_password_et, "258026");
        setting.findViewById(R.id.submit_btn).performClick();
        AppHost.settle();
        assertEquals("两次输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());

        type(setting, R.id.confirm_pay_password_et, "258025");
        setting.findViewById(R.id.submit_btn).performClick();
        AppHost.settle();
        assertEquals("支付密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void forgottenPasswordIsSetFromTheLoginScreen() {
        server.loginAs("10002", 2);
        Activity login = open("login?phone_check_page=2");
        ((SimpleCellLinearLayout) login.findViewById(R.id.login_cell_phone)).setEtText("13800000002");
        login.findViewById(R.id.sendcode).performClick();
        AppHost.settle();
        ((SimpleCellLinearLayout) login.findViewById(R.id.login_cell_code)).setEtText(server.get().smsCode("13800000002"));
        login.findViewById(R.id.login_submit).performClick();
        // Submitting the login form on this route leads to the keypad. Each full six-digit entry
        // moves to the next keypad screen, and the second screen takes the confirmation.
        Activity keypad = AppHost.follow(login);
        assertTrue(keypad instanceof PayPwdSetActivity);
        type(keypad, R.id.pwd_et_input, "258025");
        keypad = AppHost.follow(keypad);
        type(keypad, R.id.pwd_et_input, "258025");
        AppHost.settle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    /** The change flow: old password, new one, confirmation; the old one goes to the server. */
    private void change(String oldPwd, String newPwd) {
        // Each typed entry advances via follow. The last screen is asserted finishing even when
        // the server rejects the old password, so callers must tell the outcomes apart by the
        // toast.
        Activity screen = open("pay_pwd_set?pwd_page_type=1&pwd_type=2");
        assertTrue(screen instanceof PayPwdSetActivity);
        type(screen, R.id.pwd_et_input, oldPwd);
        screen = AppHost.follow(screen);
        type(screen, R.id.pwd_et_input, newPwd);
        screen = AppHost.follow(screen);
        type(screen, R.id.pwd_et_input, newPwd);
        AppHost.settle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void keypadChangeNeedsTheRightOldPassword() {
        server.loginAs("10002", 2);
        // Toasts left from launching are cleared first, so the null assertion shows the first
        // change produced no toast at all. The second old password is the one the server accepts,
        // as its success toast shows.
        ShadowToast.reset();
        change("123123", "258025");
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        change("135790", "258025");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keypadRejectsSameDigitsAndAMismatch() {
        server.loginAs("10002", 2);
        Activity screen = open("pay_pwd_set?pwd_page_type=0");
        type(screen, R.id.pwd_et_input, "666666");
        // Six identical digits are refused on the first keypad screen itself, so it stays open and
        // no confirmation screen follows.
        assertEquals("密码不能是相同的数字", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.pwd_et_input, "147258");
        screen = AppHost.follow(screen);
        type(screen, R.id.pwd_et_input, "147259");
        assertEquals("两次输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
