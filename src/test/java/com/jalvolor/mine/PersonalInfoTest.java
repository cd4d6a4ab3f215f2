/*
 * Robolectric test of editing the profile. The profile tab loads the logged-in user, then the
 * personal screen is opened and its avatar is replaced through the album and crop results. The
 * test then changes the nickname and gender and saves. It checks both the toast and the values
 * stored in UserManager.userInfo.
 */
package com.jalvolor.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvolor.mine.personal.PersonalActivity;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.taipulibrary.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal info (route personal): avatar upload, nickname, gender, birthday, save. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Test
    public void editedProfileIsSavedAndShown() throws Exception {
        server.loginAs("10002", 2);
        // Opening the profile tab first loads the user, and that user fills the personal screen's
        // fields asserted next.
        MineScreens.openProfile();
        PersonalActivity personal = MineScreens.start(PersonalActivity.class, null);
        EditText nickname = personal.findViewById(R.id.personal_tv_nick_name);
        TextView gender = personal.findViewById(R.id.personal_tv_sex);
        assertEquals("会员老王", nickname.getText().toString());
        assertEquals("男", gender.getText().toString());
        assertEquals("1988-10-12", ((TextView) personal.findViewById(R.id.personal_tv_birthday)).getText().toString());

        // avatar: album, crop, then token and upload to the file centre
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        personal.findViewById(R.id.personal_rl_photo).performClick();
        AppHost.settle();
        MineScreens.choose("我的相册");
        ShadowActivity screen = shadowOf(personal);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        // The album pick is answered with a content URI. The screen responds by starting a crop
        // intent, which is recognised by its action.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 20×20 JPEG is written as small.jpg on external storage before the crop result arrives.
        // That result carries no data intent, and the avatar check at the end shows an upload
        // still took place.
        File cropped = new File(Environment.getExternalStorageDirectory(), "small.jpg");
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.receiveResult(crop, Activity.RESULT_OK, null);
        AppHost.settle();

        nickname.setText("王二");
        personal.findViewById(R.id.personal_rl_sex).performClick();
        MineScreens.choose("女");
        assertEquals("女", gender.getText().toString());
        // The title bar's right-hand text is the save action. settle lets the update request
        // answer before the toast and the stored user are checked.
        personal.findViewById(com.jalvolor.taipulibrary.R.id.common_title_right_tv).performClick();
        AppHost.settle();

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(personal.isFinishing());
        assertEquals("王二", UserManager.userInfo.getNickname());
        // The gender chosen as 女 is stored as 2. The birthday was never edited, so it keeps the
        // value that was loaded.
        assertEquals(2, UserManager.userInfo.getGender());
        assertEquals("1988-10-12", UserManager.userInfo.getBornDate());
        assertTrue(UserManager.userInfo.getAvatar().contains("img/upload-"));
    }
}
