/*
 * Shows a store's name, description, logo and background and lets the user change each one,
 * sending every change through StoreInfoPresenter as a whole StoreInfoBean. Text fields are edited
 * on the store_info_edit route, and its result is copied into the bean and submitted. Images
 * follow a longer chain: permission request, camera or gallery choice, a crop into one fixed file,
 * decoding it, saving a JPEG in the upload cache, fetching a token, uploading, then submitting the
 * returned URL. pickTarget, imageUri and pendingFile carry state between these asynchronous steps,
 * so each step relies on the previous one having set them.
 */
package com.jalvolor.store;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.store.bean.FcTokenBean;
import com.jalvolor.store.mvp.StoreInfoPresenter;
import com.jalvolor.store.mvp.StoreInfoView;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.StoreInfoBean;
import com.jalvolor.taipulibrary.bean.UploadBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.PhotoHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.ViewUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

@Router("store_info_settings")
public class StoreInfoSettingsActivity extends BaseActivity<StoreInfoPresenter> implements View.OnClickListener, StoreInfoView {


    private ImageView logoView;
    private ImageView backgroundView;
    private TextView nameView;
    private TextView introView;

    private PhotoHelper imagePicker;
    /**
     * Destination of every crop, set just before a crop starts and read back when the crop result
     * arrives.
     */
    private Uri imageUri;

    /**
     * The bean sent on every submit; since it holds all loaded fields, each submit carries the
     * whole store record, not only the changed value.
     */
    private StoreInfoBean storeInfo;

    /**
     * 0代表logo，1代表店铺背景图
     */
    private int pickTarget = 0;
    /**
     * JPEG written by saveBitmap and uploaded in showToken once the token arrives.
     */
    private File pendingFile;
    private static final int REQUEST_EDIT_NAME = 110;
    private static final int REQUEST_EDIT_INTRO = 111;


    @Override
    public int getLayoutId() {
        return R.layout.activity_store_info_settings;
    }

    @Override
    public void initPresenter() {
        presenter = new StoreInfoPresenter(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // A blank bean is set first so clicks before loading finishes have an object to read and
        // write; showStoreInfo later replaces it.
        storeInfo = new StoreInfoBean();
        logoView = (ImageView) (findViewById(R.id.iv_store_logo));
        backgroundView = (ImageView) findViewById(R.id.iv_store_bg_img);
        nameView = (TextView) findViewById(R.id.tv_store_name);
        introView = (TextView) findViewById(R.id.tv_store_introduce);
        findViewById(R.id.rl_store_name).setOnClickListener(this);
        findViewById(R.id.rl_store_desc).setOnClickListener(this);
        findViewById(R.id.rl_store_logo).setOnClickListener(this);
        findViewById(R.id.rl_store_bg).setOnClickListener(this);
        // The reply arrives in showStoreInfo, or in showError on failure.
        presenter.loadStoreInfo();
    }

    private void requestPermissions() {
        com.tbruyelle.rxpermissions2.RxPermissions createPermissionFragment = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        // RxPermissions emits true only when all three permissions are granted; a refusal shows a
        // toast and no source dialog opens.
        createPermissionFragment.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean o) throws Exception {
                        new Consumer<Boolean>() {

                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (!aBoolean) {
                                    ToastUtil.show("店铺设置需要使用文件读写权限、相机权限，才能正常工作!");
                                } else {
                                    showImageSourceDialog();
                                }
                            }
                        }.accept(o);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // The branches are separate ifs, but a view id matches at most one. Image rows set
        // pickTarget before asking for permissions, because every later image step reads it.
        if (v.getId() == R.id.rl_store_logo) {
            pickTarget = 0;
            requestPermissions();
        }
        if (v.getId() == R.id.rl_store_bg) {
            pickTarget = 1;
            requestPermissions();
        }
        if (v.getId() == R.id.rl_store_name) {
            ViewUtils.debounceClick(findViewById(R.id.rl_store_name));
            HashMap<String, String> params = new HashMap<>();
            // The mode digit is prefixed to the current value, so a shop named "Jade" sends
            // "0Jade", which the edit screen splits back into mode "0" and text "Jade".
            params.put("store_info_edit_mode", "0"+storeInfo.getShopName());
            JalvolorRouter.openRouteForResult(this, "store_info_edit", params,
                    REQUEST_EDIT_NAME);
        }
        if (v.getId() == R.id.rl_store_desc) {
            ViewUtils.debounceClick(findViewById(R.id.rl_store_desc));
            HashMap<String, String> params = new HashMap<>();
            params.put("store_info_edit_mode", "1"+storeInfo.getShopDesc());
            JalvolorRouter.openRouteForResult(this, "store_info_edit", params,
                    REQUEST_EDIT_INTRO);
        }
    }

    private void showImageSourceDialog() {
        // Created once and kept, because onActivityResult later asks this same instance for the
        // captured file, the crop and the decode.
        if (imagePicker == null) {
            imagePicker = new PhotoHelper(this);
        }
        final View root = LayoutInflater.from(this).inflate(R.layout.view_select_img_pop, null);
        final PopupWindow popupWindow = DialogUtils.showBottomPopup(this, root, Gravity
                .BOTTOM);

        root.findViewById(R.id.tv_pic_from_camara).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.takePhoto();
                popupWindow.dismiss();
            }
        });
        root.findViewById(R.id.tv_pic_from_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.pickImage();
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three picker codes drive the image chain; the two edit codes apply text results from
        // the edit screen.
        switch (requestCode) {
            case PhotoHelper.REQUEST_CAPTURE:
                File currentFile = imagePicker.getCurrentFile();
                // An empty capture file is deleted and no crop starts, so the chain ends here.
                if (currentFile != null && currentFile.length() <= 0) {
                    currentFile.delete();
                } else {
                    // Both capture paths crop into this fixed file, which the REQUEST_CROP case
                    // decodes afterwards.
                    imageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small" + ".jpg");
                    // The logo and the background pass different crop parameters to the picker.
                    if (pickTarget == 0) {
                        imagePicker.cropImageSquareTo(PhotoHelper.toUri(this, currentFile), 200, 201,
                                imageUri);
                    } else {
                        imagePicker.cropImageSquareTo(PhotoHelper.toUri(this, currentFile), 100, 375,
                                imageUri);
                    }
                }
                break;
            case PhotoHelper.REQUEST_CROP:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                // Reads the crop output from the imageUri set in the REQUEST_CAPTURE or
                // REQUEST_PICK case.
                Bitmap bmp = imagePicker.decodeBitmap(imageUri);
                // A null decode ends the chain; nothing is saved or uploaded.
                if (bmp != null) {
                    saveBitmap(bmp);
                }
                break;
            case PhotoHelper.REQUEST_PICK:
                if (data != null) {
                    // A null intent starts no crop. This local imageUri is the chosen source
                    // image, while the field this.imageUri is the crop destination.
                    Uri imageUri = data.getData();
                    this.imageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small" + ".jpg");
                    if (pickTarget == 0) {
                        imagePicker.cropImageSquareTo(imageUri, 200, 201, this.imageUri);
                    } else {
                        imagePicker.cropImageSquareTo(imageUri, 100, 375, this.imageUri);
                    }
                }
                break;
            case REQUEST_EDIT_NAME:
                // Name and description results update the label and submit the whole bean at once;
                // a null intent changes nothing.
                if (data != null) {
                    storeInfo.setShopName(data.getStringExtra("shopName"));
                    nameView.setText(storeInfo.getShopName());
                    presenter.submitStoreInfo(storeInfo);
                }
                break;
            case REQUEST_EDIT_INTRO:
                if (data != null) {
                    storeInfo.setShopDesc(data.getStringExtra("shopDes"));
                    introView.setText(storeInfo.getShopDesc());
                    presenter.submitStoreInfo(storeInfo);
                }
                break;
        }
    }

    @Override
    public void showResult(String result) {
        ToastUtil.show("修改成功");
    }

    @Override
    public void showStoreInfo(StoreInfoBean storeInfo) {
        // Replacing the bean means later edits are submitted on top of the loaded values.
        this.storeInfo = storeInfo;
        nameView.setText(storeInfo.getShopName());
        introView.setText(storeInfo.getShopDesc());
        ImageLoader.loadImage(this, storeInfo.getShopLogo(), logoView);
        ImageLoader.loadImage(this, storeInfo.getShopBackground(), backgroundView);

    }

    @Override
    public void showToken(FcTokenBean fcToken) {
        // Uploads the file saved by saveBitmap under the form key "file", using the token just
        // fetched.
        HashMap<String, File> uploadFiles = new HashMap<>();
        uploadFiles.put("file", pendingFile);
        ApiRequests.getInstance().uploadFiles(uploadFiles, fcToken.getFcToken(), new
                ResponseObserver<UploadBean>() {
                    @Override
                    protected void onResponse(ApiResponse<UploadBean> response) {
                        super.onResponse(response);
                        ToastUtil.show("修改成功");
                        // pickTarget is read when the upload responds, so the URL goes to the
                        // target set by the last image row click. The bean is submitted before the
                        // new image is loaded into the view.
                        String url = response.datas.picUrl;
                        if (pickTarget == 0) {
                            storeInfo.setShopLogo(url);
                            presenter.submitStoreInfo(storeInfo);
                            Glide.with(StoreInfoSettingsActivity.this)
                                    .load(url).apply(new RequestOptions().placeholder(R.drawable.usercenter_photo02)
                                    .error(R.drawable.usercenter_photo02)).into(logoView);
                        } else {
                            storeInfo.setShopBackground(url);
                            presenter.submitStoreInfo(storeInfo);
                            Glide.with(StoreInfoSettingsActivity.this)
                                    .load(url).apply(new RequestOptions().placeholder(R.drawable.mystore_top_bg)
                                    .error(R.drawable.mystore_top_bg)).into(backgroundView);
                        }
                    }
                });
    }

    @Override
    public void showError(String code) {
        // Shows the presenter's error text as a toast.
        ToastUtil.show(code);
    }

    private void saveBitmap(Bitmap bitmap) {
        try {
            // Each save gets a fresh name from the current time in milliseconds plus "_small.jpg",
            // so an earlier pending file is not overwritten.
            pendingFile = new File(imagePicker.getUploadCacheDir(), System.currentTimeMillis() +
                    "_small.jpg");
            //转成jpg上传
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new
                    FileOutputStream(pendingFile));
            // The token request comes only after the file is written, because showToken uploads
            // pendingFile as soon as the token arrives.
            presenter.loadToken();
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, only the stack trace is printed and no token is
            // requested, so the image chain stops here.
            e.printStackTrace();
        }
    }
}
