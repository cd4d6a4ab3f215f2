/*
 * Runtime-permission helpers. showPermissionDialog offers to open the app's system settings page,
 * and finishes the activity if the user picks the left button instead. requestPermissions asks for
 * permissions through RxPermissions and passes the outcome to a consumer.
 */
package com.jalvolor.taipulibrary.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.jalvolor.taipulibrary.view.SureDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionUtils {

    /**
     * The settings page is opened for result with request code 997, so the activity receives a
     * result with that code when the user comes back.
     */
    public static void showPermissionDialog(final Activity activity, String content){
        SureDialog.SureDialogBuilder sureDialogBuilder = new SureDialog.SureDialogBuilder(activity);
        sureDialogBuilder.setContent(content).setLeftText("取消").setRightText("去设置")
                .setCancelOnTouchOutside(false)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivityForResult(intent,997);
                    }
                }).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activity!=null){
                    activity.finish();
                }
            }
        }).build().show();
    }

    /**
     * requestEach emits one Permission per requested name rather than one combined result.
     */
    private static void requestPermissions(final Activity activity, final RxPermissions rxPermissions, String permissionTitle, Consumer callback, String... permissions) {
        rxPermissions.requestEach(permissions).subscribe(callback);
    }

    /**
     * request emits a single Boolean that is true only when every listed permission is granted.
     */
    public static void requestPermissions(final RxPermissions rxPermissions, Consumer<Boolean> callback, String... permissions) {
        rxPermissions.request(permissions).subscribe(callback);
    }
}
