package com.jalvolor.optimize.store;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.MainActivity;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.store.MyStoreFragment;
import com.jalvolor.store.StoreRoutes;
import com.jalvolor.store.StoreWindowTest;
import com.jalvolor.taipulibrary.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Becoming a member with a shop: the three steps of toMaker, from the store-window tab. */
@RunWith(RobolectricTestRunner.class)
public class MakerTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private Activity wizard;
    private ActivityController<BecomeMakerActivity> controller;

    @Before
    public void freshStart() {
        UserManager.userInfo = null;
    }

    @After
    public void closeWizard() {
        // the bus is static: a wizard left open would answer the next test's events
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void openWizard() {
        Activity main = AppHost.launch();
        assertTrue(StoreWindowTest.openStoreWindow(main) instanceof BecomeMakerFragment);
        main.findViewById(R.id.iv_be_maker).performClick();
        AppHost.settle();
        controller = Robolectric.buildActivity(BecomeMakerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        wizard = controller.get();
        AppHost.settle();
    }

    private <T extends View> T view(int id) {
        return wizard.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        AppHost.settle();
    }

    private int step() {
        return ((android.support.v4.view.ViewPager) view(R.id.vp_become_maker)).getCurrentItem();
    }

    /** Step 1 filled in as a user would, for a phone not yet asked for a code. */
    private void fillStep1(String phone, String shopName) {
        ((EditText) view(R.id.et_phone_no)).setText(phone);
        click(R.id.tv_get_verification_code);
        ((EditText) view(R.id.et_verification_code)).setText(server.get().smsCode(phone));
        ((EditText) view(R.id.et_shop_name)).setText(shopName);
        click(R.id.tv_bind_wechat);
        ((CheckBox) view(R.id.cb_recept_agreement)).setChecked(true);
    }

    @Test
    public void newPhoneBecomesAMemberAndTheTabShowsTheShop() {
        openWizard();
        EditText phone = view(R.id.et_phone_no);
        phone.setText("13900001234");
        assertEquals("139 0000 1234", phone.getText().toString());
        assertTrue(view(R.id.tv_get_verification_code).isEnabled());
        click(R.id.tv_get_verification_code);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.tv_get_verification_code).isEnabled());
        assertTrue(((TextView) view(R.id.tv_get_verification_code)).getText().toString().startsWith("重新发送("));

        ((EditText) view(R.id.et_verification_code)).setText(server.get().smsCode("13900001234"));
        ((EditText) view(R.id.et_shop_name)).setText("小张的店");
        click(R.id.tv_bind_wechat);
        assertTrue(((TextView) view(R.id.tv_bind_wechat)).getText().toString().startsWith("wx_"));
        ((CheckBox) view(R.id.cb_recept_agreement)).setChecked(true);
        click(R.id.tv_step1_next);
        assertEquals(1, step());

        // nobody shared anything with this phone: no members to choose, the platform's default
        assertEquals(View.GONE, view(R.id.rv_belongto_makers).getVisibility());
        click(R.id.tv_step2_confirm);
        assertEquals(2, step());
        assertEquals("示例商城顾问店主阿明", ((TextView) view(R.id.tv_be_maker_tutor)).getText().toString());
        assertEquals("微信号：13800000003", ((TextView) view(R.id.tv_be_maker_wechat_no)).getText().toString());
        assertTrue(UserManager.getInstance().isLogin());
        click(R.id.tv_cpy_wechat_no);
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("13800000003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        StoreRoutes.layOut(wizard);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        PopupWindow gift = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(gift.isShowing());
        assertEquals("20", ((TextView) gift.getContentView().findViewById(R.id.tv_price)).getText().toString());

        click(R.id.tv_use_myself);
        assertTrue(wizard.isFinishing());
        Activity main = AppHost.follow(wizard);
        assertTrue(main instanceof MainActivity);
        assertTrue(StoreWindowTest.openStoreWindow(main) instanceof MyStoreFragment);
        // a new shop has no core goods: one tab only
        assertEquals(1, ((android.support.design.widget.TabLayout) main.findViewById(com.jalvolor.store.R.id.tl_store)).getTabCount());

        // the new shop has no goods yet: add goods opens search to add to the shop
        StoreRoutes.mapElsewhere("202");
        main.findViewById(com.jalvolor.store.R.id.tv_add_goods_btn).performClick();
        Uri link = StoreRoutes.lastLink(main);
        assertEquals("202", link.getHost());
        assertEquals("true", link.getQueryParameter("is_add_goods_to_shop"));
        assertEquals("false", link.getQueryParameter("need_request"));
    }

    @Test
    public void memberChosenFromThePagedListIsSent() {
        server.loginAs("10001", 1);
        openWizard();
        EditText phone = view(R.id.et_phone_no);
        assertEquals("138 0000 0001", phone.getText().toString());
        assertFalse(phone.isEnabled());
        click(R.id.tv_get_verification_code);
        ((EditText) view(R.id.et_verification_code)).setText(server.get().smsCode("13800000001"));
        ((EditText) view(R.id.et_shop_name)).setText("小红的店");
        click(R.id.tv_bind_wechat);
        ((CheckBox) view(R.id.cb_recept_agreement)).setChecked(true);
        click(R.id.tv_step1_next);
        assertEquals(1, step());

        RecyclerView makers = view(R.id.rv_belongto_makers);
        assertEquals(4, makers.getAdapter().getItemCount());
        click(R.id.tv_show_some_other);
        assertEquals(1, makers.getAdapter().getItemCount());
        StoreRoutes.layOut(wizard);
        View only = makers.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("会员小吴", ((TextView) only.findViewById(R.id.tv_maker_name)).getText().toString());
        assertEquals("2026-09-12点过该会员分享商品链接", ((TextView) only.findViewById(R.id.tv_maker_sub_title)).getText().toString());
        only.findViewById(R.id.cb_select_maker).performClick();
        click(R.id.tv_step2_confirm);
        assertEquals(2, step());
        assertEquals("10303", server.get().user("10001").belongUserId);
        assertEquals("示例商城顾问会员小吴", ((TextView) view(R.id.tv_be_maker_tutor)).getText().toString());
    }

    @Test
    public void eachStepChecksWhatWasEntered() {
        openWizard();
        ((EditText) view(R.id.et_phone_no)).setText("13900005678");
        click(R.id.tv_step1_next);
        assertEquals("请绑定微信", ShadowToast.getTextOfLatestToast());
        click(R.id.tv_bind_wechat);
        ((EditText) view(R.id.et_shop_name)).setText("店\u0001");
        click(R.id.tv_step1_next);
        assertEquals("店铺名称不能包含特殊字符", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.et_shop_name)).setText("小王的店\uD83D\uDE00");
        click(R.id.tv_step1_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.et_verification_code)).setText("000000");
        click(R.id.tv_step1_next);
        assertEquals("请勾选会员协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) view(R.id.cb_recept_agreement)).setChecked(true);
        click(R.id.tv_step1_next);
        // the server checks the code: a dialog tells the mistake, the user stays on step 1
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("验证码错误", ((TextView) dialog.findViewById(R.id.tv_dialog_msg_content)).getText().toString());
        assertEquals(0, step());
        dialog.dismiss();

        wizard.onBackPressed();
        assertEquals("成为会员后享受更多优惠福利，确认退出吗",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg_content)).getText().toString());
        assertFalse(wizard.isFinishing());
    }

    @Test
    public void stepTwoChecksTheChoice() {
        server.loginAs("10001", 1);
        openWizard();
        click(R.id.tv_get_verification_code);
        ((EditText) view(R.id.et_verification_code)).setText(server.get().smsCode("13800000001"));
        ((EditText) view(R.id.et_shop_name)).setText("小红的店");
        click(R.id.tv_bind_wechat);
        ((CheckBox) view(R.id.cb_recept_agreement)).setChecked(true);
        click(R.id.tv_step1_next);

        click(R.id.tv_step2_confirm);
        assertEquals("请选择归属的会员", ShadowToast.getTextOfLatestToast());
        ((CheckBox) view(R.id.cb_invitation_code)).setChecked(true);
        click(R.id.tv_step2_confirm);
        assertEquals("请填写邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.et_invitation_code)).setText("JV99999");
        click(R.id.tv_step2_confirm);
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, step());
        ((EditText) view(R.id.et_invitation_code)).setText("JV10002");
        click(R.id.tv_step2_confirm);
        assertEquals(2, step());
        assertEquals("10002", server.get().user("10001").belongUserId);
    }

    @Test
    public void pictureCodeWhenAsked() {
        openWizard();
        ((EditText) view(R.id.et_phone_no)).setText("13900002222");
        for (int i = 0; i < 3; i++) {
            click(R.id.tv_get_verification_code);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            AppHost.settle();
        }
        assertEquals(View.GONE, view(R.id.ll_vcode_pannel).getVisibility());
        click(R.id.tv_get_verification_code);
        assertEquals(View.VISIBLE, view(R.id.ll_vcode_pannel).getVisibility());
        String picture = server.get().pictureCode();
        assertNotNull(picture);
        click(R.id.tv_get_verification_code);
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());

        ((EditText) view(R.id.et_vcode)).setText(picture);
        click(R.id.tv_get_verification_code);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
    }

    /** WeChat signs in and hands this code back; back from WeChat, step 1 resumes and hands the code on. */
    private void weChatAnswers(String code) {
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "maker";
        Activity entry = Robolectric.buildActivity(com.jalvolor.share.wxapi.WXEntryActivity.class).create().get();
        ((com.jalvolor.share.wxapi.WXEntryActivity) entry).onResp(resp);
        controller.pause().resume();
        AppHost.settle();
    }

    @Test
    public void weChatCodeIsExchangedAndBound() {
        openWizard();
        weChatAnswers("wx-auth-code-1");
        assertTrue(((TextView) view(R.id.tv_bind_wechat)).getText().toString().startsWith("wx_o"));
        assertFalse(view(R.id.tv_bind_wechat).isEnabled());
    }

    @Test
    public void aWeChatCodeThatWeChatRefusesIsTold() {
        openWizard();
        weChatAnswers("");
        // WeChat answers {errcode, errmsg}: a dialog tells it, and binding can be tried again
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.tv_dialog_msg_content);
        assertNotNull(message);
        assertTrue(dialog.isShowing());
        assertEquals("invalid code", message.getText().toString());
        assertTrue(view(R.id.tv_bind_wechat).isEnabled());
    }
}
