/*
 * Robolectric tests for AccountManagerActivity, reached by routing from the profile screen to
 * setting and clicking its third row. For user 10001 they check the phone and unset states, bind
 * WeChat, and set a first pay password in PayPwdSettingActivity. That screen's result is fed back
 * so the account page refreshes. For user 10003 they check the agent audit row and the editable
 * form it opens. openAccount and text are package-visible so other tests in this package reuse
 * them.
 */
package com.jalvolor.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvolor.mine.set.AccountManagerActivity;
import com.jalvolor.mine.set.PayPwdSettingActivity;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and security (route account_manager) reached from the settings list. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    /**
     * Row index 2 of the settings list must start AccountManagerActivity. Reordering that list
     * breaks this helper and every test that calls it.
     */
    static Activity openAccount() {
        Activity main = MineScreens.openProfile();
        JalvolorRouter.openRoute(main, "setting");
        Activity settings = AppHost.follow(main);
        SettingTest.row(settings, 2).performClick();
        Activity account = AppHost.follow(settings);
        assertTrue(account instanceof AccountManagerActivity);
        return account;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void statesShowAndWeChatGetsBound() {
        server.loginAs("10001", 1);
        Activity account = openAccount();
        assertEquals("13800000001", text(account, R.id.account_tv_phone));
        assertEquals("未绑定", text(account, R.id.account_tv_wchat));
        assertEquals("未设置", text(account, R.id.account_tv_pwd));
        assertEquals("未认证", text(account, R.id.authentication_tv));
        // The agent row stays hidden for user 10001. For the 10003 login below it is visible.
        assertEquals(View.GONE, account.findViewById(R.id.ll_agent_status).getVisibility());

        account.findViewById(R.id.account_ll_wchat).performClick();
        AppHost.settle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Only the wx_ prefix is checked, so the rest of the bound name may vary. The arrow is
        // hidden once WeChat is bound.
        assertTrue(text(account, R.id.account_tv_wchat).startsWith("wx_"));
        assertEquals(View.GONE, account.findViewById(R.id.bind_wechat_arrow).getVisibility());
    }

    @Test
    public void firstPayPasswordIsSetWithTheSmsCode() {
        server.loginAs("10001", 1);
        Activity account = openAccount();
        account.findViewById(R.id.account_ll_pay_pwd).performClick();
        // The pay-password row must start its screen for a result, with isNew "1" marking a first
        // password. The test then builds that screen itself from the captured intent.
        ShadowActivity.IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
        assertEquals("1", request.intent.getStringExtra("isNew"));
        PayPwdSettingActivity setting = MineScreens.start(PayPwdSettingActivity.class, request.intent);

        // PayPwdTest's helper fills the phone and the SMS code issued by the server. Only then is
        // the new password typed twice.
        PayPwdTest.fillAndSendCode(setting, server, "13800000001");
        PayPwdTest.type(setting, R.id.new_pay_password_et, "135246");
        PayPwdTest.type(setting, R.id.confirm_pay_password_et, "135246");
        setting.findViewById(R.id.submit_btn).performClick();
        AppHost.settle();
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());

        // The setting screen's result code and intent are handed back to account explicitly. Only
        // after that must the password state read 已设置.
        shadowOf(account).receiveResult(request.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        assertEquals("已设置", text(account, R.id.account_tv_pwd));
    }

    @Test
    public void agentSeesItsAuditStateAndOpensTheForm() {
        server.loginAs("10003", 3);
        Activity account = openAccount();
        assertEquals(View.VISIBLE, account.findViewById(R.id.ll_agent_status).getVisibility());
        assertEquals("未认证", text(account, R.id.tv_agent_status));
        account.findViewById(R.id.ll_agent_status).performClick();
        Intent agent = shadowOf(account).getNextStartedActivityForResult().intent;
        // For an agent whose status is 未认证, the form is started with editable set to true.
        assertTrue(agent.getBooleanExtra("editable", false));
    }
}
