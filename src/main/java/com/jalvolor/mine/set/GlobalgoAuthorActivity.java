/*
 * Collects a name, an 18-character ID number and photos of both ID card sides, and sends them
 * through VerifyPresenter as a create (optype 1), update (optype 2) or delete (optype 3) request.
 * initData reads the launching intent to choose create or edit mode, and in edit mode it fills and
 * locks the form. Tapping a card side sets isFrontSide and opens a gallery/camera popup once
 * permissions are granted. onActivityResult crops the chosen image into imageFile, previews it and
 * uploads it, keeping the returned URL for that side. submitAuthor sends those URLs, and
 * showVerify finishes with RESULT_OK on success.
 */
package com.jalvolor.mine.set;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.personal.PersonalPopupWindow;
import com.jalvolor.mine.presenter.VerifyPresenter;
import com.jalvolor.mine.presenter.VerifyView;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.UploadBean;
import com.jalvolor.taipulibrary.bean.VerifyBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.PhotoHelper;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.ViewUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened under this route name by IdentityAuthenticationActivity with request code 999.
 */
@Router(value = "globalgo_authentication")
public class GlobalgoAuthorActivity extends BaseActivity<VerifyPresenter> implements View.OnClickListener, VerifyView {
    private LinearLayout idCardBackView;
    private LinearLayout idCardFrontView;
    private ImageView idCardBackImage;
    private ImageView idCardFrontImage;
    private TextView userInfoText;
    private TextView saveButton;
    private TextView deleteButton;
    private EditText nameEdit;
    private EditText idNumberEdit;
    /**
     * Which card side the current pick, crop and upload belong to. It is set on each side tap and
     * read again when the upload response arrives, so the URL is stored for whichever side is
     * selected at that moment.
     */
    private boolean isFrontSide = true;
    private PhotoHelper imagePicker;
    /**
     * Crop target that PhotoHelper.newUploadFile creates each time the popup opens; the cropped
     * result is previewed and uploaded from this file.
     */
    private File imageFile;
    /**
     * Server URLs of the two pictures. In edit mode they are prefilled from the intent;
     * submitAuthor sends them as "" while unset.
     */
    private String frontPicUrl;
    private String backPicUrl;
    private LinearLayout uploadView;
    private LinearLayout reUploadView;
    private TextView reUploadPicText;
    private PersonalPopupWindow photoPopup;
    /**
     * Record id taken from the intent in edit mode only; it is sent with update and delete
     * requests.
     */
    private String authorId;
    private boolean isCreating = true;//true创建，false编辑

    @Override
    public int getLayoutId() {
        return R.layout.activity_globalgo_authentication;
    }

    @Override
    public void initPresenter() {
        presenter = new VerifyPresenter(this);
    }

    @Override
    public void initData() {
        // Installs a VM policy built from a fresh builder. The crop requests in onActivityResult
        // hand Uri.fromFile values to other activities.
        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        initViews();

        Intent intent = getIntent();
        // A missing or empty createModel keeps the default create mode; "0" selects create and any
        // other value selects edit.
        String createModel = intent.getStringExtra("createModel");
        if (!TextUtils.isEmpty(createModel)) {
            isCreating = "0".equals(createModel);
        }
        if (isCreating) {
            nameEdit.setEnabled(true);
            idNumberEdit.setEnabled(true);

            uploadView.setVisibility(View.VISIBLE);
            reUploadView.setVisibility(View.INVISIBLE);
        } else {
            String username = intent.getStringExtra("username");
            nameEdit.setText(username);
            nameEdit.setEnabled(false);

            String certificateNumber = intent.getStringExtra("certificateNumber");
            idNumberEdit.setText(certificateNumber);
            idNumberEdit.setEnabled(false);

            frontPicUrl = intent.getStringExtra("frontViewPic");
            backPicUrl = intent.getStringExtra("backViewPic");

            authorId = intent.getStringExtra("id");

            // When neither picture URL is present the upload area shows directly; otherwise the
            // re-upload prompt stays until re_upload_pic is tapped.
            if (TextUtils.isEmpty(frontPicUrl) && TextUtils.isEmpty(backPicUrl)) {
                uploadView.setVisibility(View.VISIBLE);
                reUploadView.setVisibility(View.INVISIBLE);
            } else {
                uploadView.setVisibility(View.INVISIBLE);
                reUploadView.setVisibility(View.VISIBLE);
            }
        }

        userInfoText.setText(Html.fromHtml("<font color = '#464646'>身份信息</font><font color = '#FF1700'>*</font>"));
    }

    private void initViews() {
        idCardBackView = (LinearLayout) findViewById(R.id.idcardback_view);
        idCardBackImage = (ImageView) findViewById(R.id.idcardback_iv);
        idCardFrontView = (LinearLayout) findViewById(R.id.idcardfront_view);
        idCardFrontImage = (ImageView) findViewById(R.id.idcardfront_iv);
        userInfoText = (TextView) findViewById(R.id.user_id_info);
        saveButton = (TextView) findViewById(R.id.save_btn);
        deleteButton = (TextView) findViewById(R.id.delete_btn);
        reUploadPicText = (TextView) findViewById(R.id.re_upload_pic);
        nameEdit = (EditText) findViewById(R.id.user_name_et);
        idNumberEdit = (EditText) findViewById(R.id.user_id_number_et);
        uploadView = (LinearLayout) findViewById(R.id.upload_view);
        reUploadView = (LinearLayout) findViewById(R.id.re_upload_view);

        idCardBackView.setOnClickListener(this);
        idCardFrontView.setOnClickListener(this);
        idCardBackImage.setOnClickListener(this);
        idCardFrontImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        reUploadPicText.setOnClickListener(this);
    }

    /**
     * All three permissions are requested together. RxPermissions emits one Boolean that is true
     * only when every permission is granted, so any denial shows the toast instead of the popup.
     */
    private void requestPermissionAndPick() {
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onPermissionResult((Boolean) o);
                    }

                    public void onPermissionResult(Boolean granted) throws Exception {
                        if (!granted) {
                            ToastUtil.showLong("实名认证需要使用文件读写权限、相机权限，才能正常工作!");
                        } else {
                            showPhotoPopup();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the placeholder and the preview image of a side start a pick, so a side that is
        // already previewed can be replaced.
        if (id == R.id.idcardback_view || id == R.id.idcardback_iv) {//身份证反面
            isFrontSide = false;
            requestPermissionAndPick();
        } else if (id == R.id.idcardfront_view || id == R.id.idcardfront_iv) {//身份证正面
            isFrontSide = true;
            requestPermissionAndPick();
        } else if (id == R.id.save_btn) {
            ViewUtils.debounceClick(saveButton);
            submitAuthor();
        } else if (id == R.id.delete_btn) {
            ViewUtils.debounceClick(deleteButton);
            confirmDelete();
        } else if (id == R.id.re_upload_pic) {
            uploadView.setVisibility(View.VISIBLE);
            reUploadView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * After confirmation, sends a delete request (optype 3) carrying only the record id and the
     * global flag. Unlike submitAuthor, it shows no loading indicator first.
     */
    private void confirmDelete() {
        DialogUtils.showTwoButtonDialog(this,
                getString(R.string.confirm_delete_author_info),
                getString(R.string.common_confirm),
                getString(R.string.cancel),
                new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("isGlobalFlag", 1);
                            object.put("id", authorId);
                            object.put("optype", 3);//2为主动更新认证，3为删除
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        presenter.verify(object);
                    }
                });
    }

    /**
     * In create mode the name must be non-empty and the ID number exactly 18 characters, or one
     * shared toast is shown and nothing is sent; a 17-character number, for example, fails
     * length() != 18. Edit mode skips these checks and sends the record id instead of the name and
     * number.
     */
    private void submitAuthor() {
        String userName = "";
        String userId = "";
        if (isCreating) {
            userName = nameEdit.getText().toString();
            userId = idNumberEdit.getText().toString();

            if (TextUtils.isEmpty(userName)) {
                ToastUtil.show(R.string.submit_author_info_toast);
                return;
            }
            if (TextUtils.isEmpty(userId) || userId.length() != 18) {
                ToastUtil.show(R.string.submit_author_info_toast);
                return;
            }
        }
        JSONObject object = new JSONObject();
        try {
            if (isCreating) {
                object.put("name", userName);
                object.put("idCard", userId);
            } else {
                object.put("id", authorId);
            }
            object.put("isGlobalFlag", 1);
            object.put("optype", isCreating ? 1 : 2);//1为第一次审核,2为主动更新认证
            // Null or empty URLs go out as "", so a side that was never uploaded is still present
            // in the request.
            object.put("frontOfIdCard", TextUtils.isEmpty(frontPicUrl) ? "" : frontPicUrl); //正面文件url
            object.put("backOfIdCard", TextUtils.isEmpty(backPicUrl) ? "" : backPicUrl); //背面文件url
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showLoading();
        presenter.verify(object);
    }

    /**
     * The PhotoHelper is created once and reused, while every call makes a new target file. When
     * newUploadFile returns null, no popup is shown.
     */
    private void showPhotoPopup() {
        if (imagePicker == null) {
            imagePicker = new PhotoHelper(GlobalgoAuthorActivity.this);
        }
        imageFile = imagePicker.newUploadFile();
        if (imageFile == null) {
            return;
        }

        // Listeners in order: pickImage, takePhoto, one with an empty body, and dismiss; the first
        // two dismiss the popup after starting their action.
        photoPopup = new PersonalPopupWindow(GlobalgoAuthorActivity.this,
                5,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imagePicker.pickImage();
                        photoPopup.dismiss();
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePicker.takePhoto();
                photoPopup.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPopup.dismiss();
            }
        });
        photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
                0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results, such as a cancelled picker or crop, are ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case PhotoHelper.REQUEST_PICK: // picked from gallery
                    if (data != null) {
                        Uri uri = data.getData();
                        // The picked image is cropped into imageFile with the arguments 500 and
                        // 800; the outcome comes back as REQUEST_CROP.
                        imagePicker.cropImageSquareTo(uri, 500, 800, Uri.fromFile(imageFile));
                    }
                    break;
                case PhotoHelper.REQUEST_CAPTURE: // taken with camera
                    File currentFile = imagePicker.getCurrentFile();
                    // A capture file of length 0 is deleted and no crop starts. Otherwise,
                    // including when currentFile is null, the capture is converted with
                    // PhotoHelper.toUri and cropped into imageFile.
                    if (currentFile != null && currentFile.length() <= 0) {
                        currentFile.delete();
                    } else {
                        imagePicker.cropImageSquareTo(PhotoHelper.toUri(this, currentFile),
                                500, 800, Uri.fromFile(imageFile));
                    }
                    break;
                case PhotoHelper.REQUEST_CROP: // cropped image ready
                    if (imageFile == null) {
                        return;
                    }
                    String path = imageFile.getAbsolutePath();
                    // The selected side's placeholder is hidden and its image view loads the
                    // cropped file from disk before the upload starts, so the preview appears
                    // whatever the upload outcome.
                    if (isFrontSide) {
                        idCardFrontView.setVisibility(View.GONE);
                        idCardFrontImage.setVisibility(View.VISIBLE);
                        Glide.with(this)
                                .load(path)
                                .into(idCardFrontImage);
                    } else {
                        idCardBackView.setVisibility(View.GONE);
                        idCardBackImage.setVisibility(View.VISIBLE);
                        Glide.with(this)
                                .load(path)
                                .into(idCardBackImage);
                    }
                    uploadImage(imageFile);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads in two steps: getFcTokenForIdCard fetches a token, then uploadFiles sends the file
     * under the key "file" together with that token (response.datas). A null or missing file
     * returns before loading is shown. The token observer dismisses loading only in onResultCode
     * and onError.
     */
    private void uploadImage(final File file) {
        if (file == null || !file.exists()) {
            return;
        }
        showLoading();
        ApiRequests.getInstance().getFcTokenForIdCard(new ResponseObserver<String>() {
            @Override
            public void onComplete() {

            }

            @Override
            protected void onResultCode(String resultCode) {
                GlobalgoAuthorActivity.this.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                GlobalgoAuthorActivity.this.dismissLoading();
            }

            @Override
            protected void onResponse(ApiResponse<String> response) {
                super.onResponse(response);
                HashMap paramaters = new HashMap<>();
                paramaters.put("file", file);
                ApiRequests.getInstance().uploadFiles(paramaters, response.datas, new ResponseObserver<UploadBean>() {
                    @Override
                    protected void onResponse(ApiResponse<UploadBean> response) {
                        super.onResponse(response);
                        // The toast is shown before the body is checked; a null body leaves both
                        // URLs unchanged.
                        ToastUtil.show("上传成功");
                        if (response != null && response.datas != null) {
                            UploadBean uploadBean = response.datas;
                            String picUrl = uploadBean.picUrl;
                            if (isFrontSide) {
                                frontPicUrl = picUrl;
                            } else {
                                backPicUrl = picUrl;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * A null bean is ignored. On success the message is toasted and RESULT_OK makes
     * IdentityAuthenticationActivity reload its list for request 999; on failure the message is
     * shown in a dialog and the form stays open.
     */
    @Override
    public void showVerify(VerifyBean verifyBean) {
        if (verifyBean != null) {
            if (verifyBean.isVerifyResult()) {
                ToastUtil.show(verifyBean.getVerifyMsg());
                setResult(RESULT_OK);
                finish();
            } else {
                DialogUtils.showSimpleDialog(this, "", verifyBean.getVerifyMsg(), "", "知道了", null);
            }
        }
    }


    public void loadData() {

    }
}
