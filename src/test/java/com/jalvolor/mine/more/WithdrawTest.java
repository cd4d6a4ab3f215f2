/*
 * Drives member withdrawal for seeded user 10002, whose withdrawable balance is expected to be
 * 128.50 at the start. submit types an amount, clicks submit and runs pending fragment
 * transactions, so the password dialog, when the checks pass, can be found under the tag input;
 * typePwd types into that dialog and settles. The tests follow a wrong then right password to the
 * success screen and back, the order of the amount checks, a user without earnings and the daily
 * count, tracing the balance after each success by subtraction.
 */
package com.jalvolor.mine.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalvolor.mine.R;
import com.jalvolor.mine.withdraw.PwdInputDialog;
import com.jalvolor.mine.withdraw.WithdrawActivity;
import com.jalvolor.mine.withdraw.WithdrawSuccesActivity;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Member withdrawal (route withdraw): the checks, the pay password, the result. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private WithdrawActivity open() {
        server.loginAs("10002", 2);
        WithdrawActivity withdraw = AftersalesScreens.openFromProfile("withdraw");
        // Every test built on open starts from this balance, so the later sums depend on it.
        assertEquals("¥128.50", AftersalesScreens.text(withdraw, R.id.tv_enable_amount));
        return withdraw;
    }

    private static void submit(WithdrawActivity withdraw, String amount) {
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText(amount);
        withdraw.findViewById(R.id.withdraw_submit).performClick();
        withdraw.getFragmentManager().executePendingTransactions();
        AppHost.settle();
    }

    private static void typePwd(WithdrawActivity withdraw, String pwd) {
        // Needs a prior submit that reached the password step; if the checks refused it, no
        // fragment has the tag and dialog is null.
        PwdInputDialog dialog = (PwdInputDialog) withdraw.getFragmentManager().findFragmentByTag("input");
        ((EditText) dialog.getView().findViewById(R.id.et_pwd_input)).setText(pwd);
        AppHost.settle();
    }

    @Test
    public void weChatWithdrawalAfterAWrongPassword() {
        WithdrawActivity withdraw = open();
        submit(withdraw, "60");
        typePwd(withdraw, "111111");
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("支付密码错误，请重试", AftersalesScreens.text(error.getWindow().getDecorView(),
                com.jalvolor.taipulibrary.R.id.tv_dialog_msg_content));
        assertEquals("忘记密码", AftersalesScreens.text(error.getWindow().getDecorView(), com.jalvolor.taipulibrary.R.id.tv_cancel));
        // Confirming the error keeps the password dialog attached, so the next typePwd types into
        // it again.
        error.findViewById(com.jalvolor.taipulibrary.R.id.tv_confirm).performClick();

        typePwd(withdraw, "135790");
        // Peeked before AftersalesScreens.next so the same intent can be handed back in
        // receiveResult.
        Intent shown = shadowOf(withdraw).peekNextStartedActivityForResult().intent;
        WithdrawSuccesActivity success = AftersalesScreens.next(withdraw);
        assertEquals("¥60", AftersalesScreens.text(success, R.id.tv_success_amt));
        assertEquals("微信 laowang88", AftersalesScreens.text(success, R.id.tv_success_account));
        success.findViewById(R.id.tv_success_done).performClick();
        shadowOf(withdraw).receiveResult(shown, shadowOf(success).getResultCode(), shadowOf(success).getResultIntent());
        AppHost.settle();
        // 128.50 - 60 = 68.50 after returning from the success screen, and the amount field is
        // cleared.
        assertEquals("¥68.50", AftersalesScreens.text(withdraw, R.id.tv_enable_amount));
        assertEquals("", AftersalesScreens.text(withdraw, R.id.et_amount));
    }

    /** Minimum, then balance, then WeChat's single limit (Alipay has none), then the account. */
    @Test
    public void amountChecksRunInOrder() {
        WithdrawActivity withdraw = open();
        submit(withdraw, "5");
        assertEquals("提现金额不能少于10元", ShadowToast.getTextOfLatestToast());
        // 200 passes the minimum of 10 but exceeds 128.50; this check also empties the field.
        submit(withdraw, "200");
        assertEquals("提现金额超过可提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals("", AftersalesScreens.text(withdraw, R.id.et_amount));
        // 101 is within the balance, so it meets the single-withdrawal limit of 100 and stops
        // before any password dialog.
        submit(withdraw, "101");
        assertEquals("微信单笔最多提现100元", ShadowToast.getTextOfLatestToast());
        assertNull(withdraw.getFragmentManager().findFragmentByTag("input"));

        TabLayout tabs = withdraw.findViewById(R.id.withdraw_tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // The same 101 on the second tab has no single limit and reaches the password; only after
        // it does the account check answer.
        submit(withdraw, "101");
        assertNotNull(withdraw.getFragmentManager().findFragmentByTag("input"));
        typePwd(withdraw, "135790");
        assertEquals("请填写支付宝账号", ShadowToast.getTextOfLatestToast());
    }

    /** A member without earnings sees zero amounts, and the form's own check answers a submit. */
    @Test
    public void aMemberWithoutEarningsGetsTheFormsOwnCheck() {
        server.loginAs("10301", 2);
        WithdrawActivity withdraw = AftersalesScreens.openFromProfile("withdraw");
        assertEquals("¥0.00", AftersalesScreens.text(withdraw, R.id.tv_enable_amount));
        // performClick still calls the click listener of a disabled view, so submit reaches the
        // form's own check and its dialog with a threshold of 50.
        assertFalse(withdraw.findViewById(R.id.withdraw_submit).isEnabled());
        submit(withdraw, "20");
        assertEquals("可提现金额满50元才能提现", AftersalesScreens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                com.jalvolor.taipulibrary.R.id.tv_dialog_msg_content));
    }

    /** After the day's count of withdrawals no further one reaches the password. */
    @Test
    public void dailyCountStopsTheFourthWithdrawal() {
        WithdrawActivity withdraw = open();
        for (int i = 0; i < 3; i++) {
            submit(withdraw, "10");
            typePwd(withdraw, "135790");
            Intent shown = shadowOf(withdraw).peekNextStartedActivityForResult().intent;
            WithdrawSuccesActivity success = AftersalesScreens.next(withdraw);
            success.findViewById(R.id.tv_success_done).performClick();
            // The result is handed back with no data intent; the balance check below shows the
            // screen still refreshes.
            shadowOf(withdraw).receiveResult(shown, shadowOf(success).getResultCode(), null);
            AppHost.settle();
        }
        // Three withdrawals of 10: 128.50 - 30 = 98.50.
        assertEquals("¥98.50", AftersalesScreens.text(withdraw, R.id.tv_enable_amount));
        submit(withdraw, "10");
        // The fourth is refused before the password step even though 10 fits the balance.
        assertEquals("今日提现次数已达3次", ShadowToast.getTextOfLatestToast());
        assertNull(withdraw.getFragmentManager().findFragmentByTag("input"));
    }
}
