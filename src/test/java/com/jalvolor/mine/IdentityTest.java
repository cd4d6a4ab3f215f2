/*
 * Robolectric tests for IdentityAuthenticationActivity, opened through the identity_authentication
 * route. One test drives the real-name check in AccountSafeVerifyActivity: after the SMS code, a
 * malformed ID is refused by a toast and a mismatched name and ID by a dialog. The correct ID then
 * succeeds, and the result shows on the identity screen. The other test creates, photographs and
 * deletes a cross-border ID record through GlobalgoAuthorActivity, counting list items after each
 * step. child and returnTo work as a pair: child captures the started-for-result intent into a
 * one-slot array and builds the screen, and returnTo feeds that screen's result back and settles.
 */
package com.jalvolor.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvolor.mine.set.AccountSafeVerifyActivity;
import com.jalvolor.mine.set.GlobalgoAuthorActivity;
import com.jalvolor.mine.set.IdentityAuthenticationActivity;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.SimpleCellLinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Identity: the account's real-name check and the cross-border ID records. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private IdentityAuthenticationActivity openIdentity() {
        Activity main = MineScreens.openProfile();
        JalvolorRouter.openRoute(main, "identity_authentication");
        return (IdentityAuthenticationActivity) AppHost.follow(main);
    }

    /** Opens what the screen started for a result, and hands its result back when it finished. */
    private static <T extends Activity> T child(Activity parent, Class<T> type, ShadowActivity.IntentForResult[] request) {
        request[0] = shadowOf(parent).getNextStartedActivityForResult();
        assertEquals(type.getName(), request[0].intent.getComponent().getClassName());
        return MineScreens.start(type, request[0].intent);
    }

    private static void returnTo(Activity parent, ShadowActivity.IntentForResult request, Activity child) {
        // Fails unless the child has finished, so a screen that only showed an error is never
        // treated as done.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppHost.settle();
    }

    /**
     * Fills both cells and submits, settling so the server's answer is on screen before the caller
     * asserts.
     */
    private static void submitRealName(Activity verify, String name, String idCard) {
        ((SimpleCellLinearLayout) verify.findViewById(R.id.user_name_et)).setEtText(name);
        ((SimpleCellLinearLayout) verify.findViewById(R.id.user_id_number_et)).setEtText(idCard);
        verify.findViewById(R.id.next_btn).performClick();
        AppHost.settle();
    }

    @Test
    public void realNameIsCheckedThenVerified() {
        server.loginAs("10001", 1);
        IdentityAuthenticationActivity identity = openIdentity();
        assertEquals("未认证", text(identity, R.id.account_authentication_state));
        identity.findViewById(R.id.account_authentication_view).performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AccountSafeVerifyActivity verify = child(identity, AccountSafeVerifyActivity.class, request);
        PayPwdTest.fillAndSendCode(verify, server, "13800000001");

        // The 17-character ID is refused with a toast.
        submitRealName(verify, "张三", "11010119900307001");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // This ID has 18 characters but is refused for this name, in a dialog, and the screen
        // stays open.
        submitRealName(verify, "张三", "110101199003070012");
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("身份证号码与姓名不匹配", ((TextView) refused.findViewById(com.jalvolor.taipulibrary.R.id.tv_dialog_msg_content)).getText().toString());
        assertFalse(verify.isFinishing());

        // the refused check did not use up the SMS code; the right number passes
        submitRealName(verify, "张三", "110101199003070011");
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        returnTo(identity, request[0], verify);
        // Once the result is back, the state line shows the name and the summary shows the ID
        // number.
        assertEquals("张三", text(identity, R.id.account_authentication_state));
        assertEquals("110101199003070011", text(identity, R.id.account_authentication_summary));
    }

    @Test
    public void crossBorderRecordIsCreatedGetsPhotosAndIsDeleted() throws Exception {
        server.loginAs("10002", 2);
        IdentityAuthenticationActivity identity = openIdentity();
        RecyclerView records = identity.findViewById(R.id.global_authentication_recycler_view);
        // User 10002 starts with one record.
        assertEquals(1, records.getAdapter().getItemCount());

        // create: the name and 18-character number are checked before anything is sent
        identity.findViewById(R.id.global_add_iv).performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        GlobalgoAuthorActivity create = child(identity, GlobalgoAuthorActivity.class, request);
        ((EditText) create.findViewById(R.id.user_name_et)).setText("王小明");
        ((EditText) create.findViewById(R.id.user_id_number_et)).setText("44030619850320201");
        create.findViewById(R.id.save_btn).performClick();
        assertEquals("请填写正确的姓名和18位身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.user_id_number_et)).setText("440306198503202011");
        create.findViewById(R.id.save_btn).performClick();
        AppHost.settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        returnTo(identity, request[0], create);
        assertEquals(2, records.getAdapter().getItemCount());

        // edit: upload the front photo of the new record
        records.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        records.layout(0, 0, 1000, 3000);
        records.getChildAt(1).performClick();
        GlobalgoAuthorActivity edit = child(identity, GlobalgoAuthorActivity.class, request);
        assertEquals("王小明", ((EditText) edit.findViewById(R.id.user_name_et)).getText().toString());
        // In edit mode the name is prefilled and cannot be changed.
        assertFalse(edit.findViewById(R.id.user_name_et).isEnabled());
        // Storage and camera permissions are granted up front, so tapping the front photo is not
        // stopped at a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        edit.findViewById(R.id.idcardfront_view).performClick();
        AppHost.settle();
        PopupWindow photoPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's tv_title entry must start the album pick read just below.
        photoPopup.getContentView().findViewById(R.id.tv_title).performClick();
        ShadowActivity screen = shadowOf(edit);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        // The same pick-then-crop sequence as the agent documents: a content Uri answers the pick,
        // then a 50x80 JPEG is written at the crop's EXTRA_OUTPUT before the crop result is sent.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/2")));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        File output = new File(((Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        output.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(output)) {
            Bitmap.createBitmap(50, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.receiveResult(crop, Activity.RESULT_OK, null);
        AppHost.settle();
        // The photo must upload, shown by 上传成功, before save is pressed.
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.save_btn).performClick();
        AppHost.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        returnTo(identity, request[0], edit);
        // Laid out again so row 1 reflects the refreshed record before its photo state is read.
        records.layout(0, 0, 1000, 3000);
        assertEquals("已上传身份证照片", ((TextView) records.getChildAt(1).findViewById(R.id.user_id_pic_state)).getText().toString());

        // delete after confirming
        records.getChildAt(1).performClick();
        GlobalgoAuthorActivity delete = child(identity, GlobalgoAuthorActivity.class, request);
        delete.findViewById(R.id.delete_btn).performClick();
        // The delete goes through only via the latest dialog's confirm button, after which the
        // list must return to one record.
        ShadowDialog.getLatestDialog().findViewById(com.jalvolor.taipulibrary.R.id.tv_confirm).performClick();
        AppHost.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        returnTo(identity, request[0], delete);
        assertEquals(1, records.getAdapter().getItemCount());
    }
}
