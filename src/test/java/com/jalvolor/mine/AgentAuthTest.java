/*
 * Robolectric tests that walk agent user 10003 from account and security into AgentAuthActivity.
 * The test fills the company form, picks a four-level address, uploads three documents in
 * AgentUploadActivity and submits. It then reopens the agent_auth route in view mode. Screens
 * started for a result are built with MineScreens.start from the captured intent, and their
 * results are passed back by hand with receiveResult. The second test opens the form read-only
 * before any submission and checks that the document screen can still be reached.
 */
package com.jalvolor.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvolor.mine.set.AgentAuthActivity;
import com.jalvolor.mine.set.AgentUploadActivity;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.AddressPickerDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agent qualification (routes agent_auth, agent_upload), reached from account and security. */
@RunWith(RobolectricTestRunner.class)
public class AgentAuthTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the document's picture from the album, crops it and lets it upload. */
    private static void uploadDocument(AgentUploadActivity upload, int imageId) throws Exception {
        upload.findViewById(imageId).performClick();
        ShadowActivity screen = shadowOf(upload);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/3")));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        // The crop intent must carry a file Uri in EXTRA_OUTPUT. Nothing performs the crop, so the
        // test itself writes a 60x40 JPEG at that path before answering.
        File output = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Parent directories may not exist yet, and FileOutputStream cannot create them.
        output.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(output)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no data intent. Only the file written above holds the image.
        screen.receiveResult(crop, Activity.RESULT_OK, null);
        AppHost.settle();
    }

    /**
     * Keeps the last AddressPickerDialog among all dialogs shown so far, so the newest picker
     * wins. If none was shown, picker stays null and the findViewById call throws a
     * NullPointerException.
     */
    private static void pickPlace(int position) {
        Dialog picker = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AddressPickerDialog) picker = shown;
        }
        ListView places = picker.findViewById(com.jalvolor.taipulibrary.R.id.address_list_view);
        // Clicks list row position, passing a null view and an id equal to the position. The
        // result settles before the next level is picked.
        places.performItemClick(null, position, position);
        AppHost.settle();
    }

    @Test
    public void formIsCheckedCompletedWithDocumentsSubmittedAndShown() throws Exception {
        server.loginAs("10003", 3);
        Activity account = AccountSecurityTest.openAccount();
        account.findViewById(R.id.ll_agent_status).performClick();
        ShadowActivity.IntentForResult toForm = shadowOf(account).getNextStartedActivityForResult();
        AgentAuthActivity form = MineScreens.start(AgentAuthActivity.class, toForm.intent);
        // The contact name is prefilled from the server's data for user 10003.
        assertEquals("李明", text(form, R.id.tv_name));

        type(form, R.id.tv_company_name, "深圳阿明贸易有限公司");
        type(form, R.id.tv_bussniss_licence, "91440300MA5F000001");
        type(form, R.id.tv_company_contact_name, "李明");
        // The submit check refuses this phone, as asserted below, and it is then replaced by a
        // mobile number.
        type(form, R.id.tv_company_contact_phone, "0755-8888");
        type(form, R.id.et_address_detail, "科技园1号");
        type(form, R.id.tv_bank_name, "招商银行");
        type(form, R.id.tv_bank_account, "6225880000000001");
        type(form, R.id.tv_bank_account_name, "深圳阿明贸易有限公司");
        type(form, R.id.tv_link_bank_num, "308584000013");
        form.findViewById(R.id.ll_company_address).performClick();
        AppHost.settle();
        // Row 1 and then row 0 three times gives the address asserted next. Each level's name is
        // followed by two spaces, including the last one.
        pickPlace(1);
        pickPlace(0);
        pickPlace(0);
        pickPlace(0);
        assertEquals("广东省  深圳市  南山区  粤海街道  ", text(form, R.id.tv_company_address));

        form.findViewById(R.id.ll_company_upload).performClick();
        ShadowActivity.IntentForResult toUpload = shadowOf(form).getNextStartedActivityForResult();
        AgentUploadActivity upload = MineScreens.start(AgentUploadActivity.class, toUpload.intent);
        uploadDocument(upload, R.id.iv_doc1);
        uploadDocument(upload, R.id.iv_doc2);
        uploadDocument(upload, R.id.iv_doc3);
        assertEquals("已上传", text(upload, R.id.tv_doc3_state));
        // Date ranges are typed only for documents 1 and 3. Save must still finish the upload
        // screen.
        type(upload, R.id.et_doc1_start, "2020-01-01");
        type(upload, R.id.et_doc1_end, "2040-01-01");
        type(upload, R.id.et_doc3_start, "2024-01-01");
        type(upload, R.id.et_doc3_end, "2027-01-01");
        upload.findViewById(R.id.btn_save).performClick();
        assertTrue(upload.isFinishing());
        // The upload screen's result, handed back to the form, must turn the upload row to 已上传.
        shadowOf(form).receiveResult(toUpload.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        assertEquals("已上传", text(form, R.id.tv_company_upload));

        ((CheckBox) form.findViewById(R.id.ck_agree)).setChecked(true);
        // Ticking the agreement must enable submit. The phone format is checked only when submit
        // is clicked.
        assertTrue(form.findViewById(R.id.btn_submit).isEnabled());
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("公司联系电话格式错误", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_company_contact_phone, "13800000003");
        form.findViewById(R.id.btn_submit).performClick();
        AppHost.settle();
        // Success is shown as a dialog message, not a toast. Afterwards the form's fields are
        // disabled.
        assertEquals("资质已提交，请等待审核", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.jalvolor.taipulibrary.R.id.tv_dialog_msg_content)).getText().toString());
        assertFalse(form.findViewById(R.id.tv_company_name).isEnabled());

        // Passing the form's result back to account must switch the agent status to 认证中.
        shadowOf(account).receiveResult(toForm.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppHost.settle();
        assertEquals("认证中", text(account, R.id.tv_agent_status));

        // view mode shows what was submitted, with the places' names
        shadowOf(account).clearNextStartedActivities();
        JalvolorRouter.openRoute(account, "agent_auth");
        Activity view = AppHost.follow(account);
        assertEquals("深圳阿明贸易有限公司", text(view, R.id.tv_company_name));
        assertEquals("广东省  深圳市  南山区  粤海街道  ", text(view, R.id.tv_company_address));
        assertEquals("已上传", text(view, R.id.tv_company_upload));
        // isShown is false if the button or any of its ancestors is not visible, so a hidden
        // container also passes.
        assertFalse(view.findViewById(R.id.btn_submit).isShown());
    }

    @Test
    public void readOnlyFormBeforeAnySubmitStillOpensTheDocuments() {
        server.loginAs("10003", 3);
        Activity account = AccountSecurityTest.openAccount();
        JalvolorRouter.openRoute(account, "agent_auth");
        Activity view = AppHost.follow(account);
        assertTrue(view instanceof AgentAuthActivity);
        view.findViewById(R.id.ll_company_upload).performClick();
        ShadowActivity.IntentForResult toUpload = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(AgentUploadActivity.class.getName(), toUpload.intent.getComponent().getClassName());
    }
}
