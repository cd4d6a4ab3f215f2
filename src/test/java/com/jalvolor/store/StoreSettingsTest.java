package com.jalvolor.store;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.CommonToolBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop settings: name and intro through the editor, logo by camera and crop, saved with editShop. */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingsTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    private Activity main;

    @Before
    public void openAsShopOwner() {
        UserManager.userInfo = null;
        server.loginAs("10003", 3);
        main = AppHost.launch();
    }

    private Activity infoSettings() {
        JalvolorRouter.openRoute(main, "store_settings");
        Activity settings = AppHost.follow(main);
        settings.findViewById(R.id.rl_store_info_set).performClick();
        Activity info = AppHost.follow(settings);
        assertTrue(info instanceof StoreInfoSettingsActivity);
        return info;
    }

    /** Opens the editor from a row of the info screen; returns it with the request it came from. */
    private ShadowActivity.IntentForResult openEditor(Activity info, int row) {
        info.findViewById(row).performClick();
        return forResult(info);
    }

    /** The activity the screen started for a result (taken off the started list too). */
    private static ShadowActivity.IntentForResult forResult(Activity screen) {
        shadowOf(screen).getNextStartedActivity();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private Activity build(Intent intent) {
        return org.robolectric.Robolectric.buildActivity(StoreInfoEditActivity.class, intent).setup().get();
    }

    private void save(Activity editor) {
        ((CommonToolBar) editor.findViewById(R.id.tb_store_edit_bar)).getRightTitleView().performClick();
    }

    @Test
    public void nameIsEditedAndTheTabShowsIt() {
        Activity info = infoSettings();
        assertEquals("阿明的小店", ((TextView) info.findViewById(R.id.tv_store_name)).getText().toString());

        ShadowActivity.IntentForResult request = openEditor(info, R.id.rl_store_name);
        Activity editor = build(request.intent);
        EditText name = editor.findViewById(R.id.et_store_info_name);
        assertEquals("阿明的小店", name.getText().toString());

        name.setText("阿明 好物");
        assertEquals("阿明好物", name.getText().toString());
        assertEquals("店铺名称不能包含空格", ShadowToast.getTextOfLatestToast());
        name.setText("阿明\u0001好物");
        save(editor);
        assertEquals("不能包含特殊字符", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        name.setText("阿明好物");
        save(editor);
        assertTrue(editor.isFinishing());
        shadowOf(info).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        AppHost.settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("阿明好物", server.get().shop(2001).shopName);

        main = AppHost.launch();
        StoreWindowTest.openStoreWindow(main);
        main.findViewById(R.id.iv_store_share).performClick();
        assertEquals("阿明好物", StoreRoutes.lastLink(main).getQueryParameter("nickname"));
    }

    @Test
    public void introStopsAtFiftyCharacters() {
        Activity info = infoSettings();
        ShadowActivity.IntentForResult request = openEditor(info, R.id.rl_store_desc);
        Activity editor = build(request.intent);
        EditText intro = editor.findViewById(R.id.et_store_info_introduce);
        assertEquals("精选好物，天天低价", intro.getText().toString());

        StringBuilder sixty = new StringBuilder();
        for (int i = 0; i < 60; i++) sixty.append(i % 10);
        intro.setText(sixty);
        assertEquals(50, intro.length());
        assertEquals("50/50", ((TextView) editor.findViewById(R.id.tv_max_length)).getText().toString());
        save(editor);
        shadowOf(info).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        AppHost.settle();
        assertEquals(sixty.substring(0, 50), server.get().shop(2001).shopDesc);
    }

    @Test
    public void logoAndBackgroundArePickedCroppedAndUploaded() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity info = infoSettings();
        info.findViewById(R.id.rl_store_logo).performClick();
        AppHost.settle();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.tv_pic_from_camara).performClick();

        // the camera (a device) writes its photo where it was asked to
        ShadowActivity.IntentForResult camera = forResult(info);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String[] place = photo.getPath().substring(1).split("/", 2);
        writeJpeg(new File("cache".equals(place[0]) ? info.getCacheDir() : Environment.getExternalStorageDirectory(), place[1]));
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppHost.settle();

        // the crop screen (another app) writes its result where it was asked to
        ShadowActivity.IntentForResult crop = forResult(info);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(201, crop.intent.getIntExtra("outputX", 0));
        writeJpeg(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        AppHost.settle();

        assertEquals(server.get().url() + "img/upload-1.png", server.get().shop(2001).shopLogo);
        assertEquals("阿明的小店", server.get().shop(2001).shopName);

        // the background from the album, cropped wide
        info.findViewById(R.id.rl_store_bg).performClick();
        AppHost.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pic_from_local).performClick();
        ShadowActivity.IntentForResult album = forResult(info);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/shop.jpg")));
        crop = forResult(info);
        assertEquals(375, crop.intent.getIntExtra("outputX", 0));
        writeJpeg(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        AppHost.settle();
        assertEquals(server.get().url() + "img/upload-2.png", server.get().shop(2001).shopBackground);
    }

    private static void writeJpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
