/*
 * Edits the signed-in user's profile: avatar, nickname, gender and birthday. The fields start from
 * the cached UserManager.userInfo, and avatarUrl, gender and birthday hold the pending values. A
 * new avatar goes through a chain: storage and camera permissions, a camera-or-album chooser, then
 * a circular crop written to cropUri. onActivityResult reads the crop back, and uploadAvatar
 * writes it to a JPEG, fetches an upload token and uploads the file, storing the returned URL. The
 * toolbar's right action sends all four values to the server; on success the cache is replaced and
 * the screen closes.
 */
package com.jalvolor.mine.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.UploadBean;
import com.jalvolor.taipulibrary.bean.UserBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.CircleTransform;
import com.jalvolor.taipulibrary.util.PhotoHelper;
import com.jalvolor.taipulibrary.util.SpUtils;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.pickerview.DatePickerPopup;
import com.jalvolor.taipulibrary.view.ChoosePopupWindow;
import com.jalvolor.taipulibrary.view.CommonToolBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 个人中心-个人信息
 */
@Router(value = "personal")
public class PersonalActivity extends BaseActivity implements View.OnClickListener{

    private CommonToolBar toolBar;
    private RelativeLayout photoLayout;
    private ImageView avatarView;
    private EditText nickNameEdit;
    private RelativeLayout sexLayout;
    private TextView sexView;
    private RelativeLayout birthdayLayout;
    private TextView birthdayView;
    private PersonalPopupWindow bottomMenu;
    private ImageView rightIcon;
    private ImageView birthdayArrow;
    private ImageView sexArrow;
    private RxPermissions permissionHelper;
    private PhotoHelper imagePicker;
    /**
     * Holds the server URL of the avatar, never the local crop path. It stays empty when the cache
     * has no avatar and no upload has finished.
     */
    private String avatarUrl = "";
    /**
     * Gender code sent to the server: "1" man, "2" woman, "3" secret. It stays empty when the
     * cached gender is outside 1 to 3 and none has been picked.
     */
    private String gender = "";
    /**
     * Birthday text in yyyy-MM-dd form, taken from the cache or from an accepted pick.
     */
    private String birthday = "";

    //剪切后的图像要保存的文件
    private Uri cropUri;
    /**
     * The JPEG written by uploadAvatar and sent as the "file" upload part. In onActivityResult a
     * local variable of the same name hides this field.
     */
    private File tempFile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void initView() {
        toolBar = (CommonToolBar) findViewById(R.id.personal_tool_bar);
        photoLayout = (RelativeLayout) findViewById(R.id.personal_rl_photo);
        rightIcon = (ImageView) findViewById(R.id.img_right);
        avatarView = (ImageView) findViewById(R.id.personal_img_photo);
        nickNameEdit = (EditText) findViewById(R.id.personal_tv_nick_name);
        sexLayout = (RelativeLayout) findViewById(R.id.personal_rl_sex);
        sexArrow = (ImageView) findViewById(R.id.img_right3);
        sexView = (TextView) findViewById(R.id.personal_tv_sex);
        birthdayLayout = (RelativeLayout) findViewById(R.id.personal_rl_brithday);
        birthdayArrow = (ImageView) findViewById(R.id.img_right4);
        birthdayView = (TextView) findViewById(R.id.personal_tv_birthday);

        photoLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        // The save branch in onClick matches the toolbar's right text id, common_title_right_tv.
        toolBar.setRightListener(this);

        // Fields are filled from UserManager.userInfo; if it is null, every field keeps its
        // default and an empty profile is what gets saved.
        if (UserManager.userInfo != null) {
            // An empty cached avatar leaves the layout's default image and keeps avatarUrl empty.
            if (!TextUtils.isEmpty(UserManager.userInfo.getAvatar())) {
                avatarUrl = UserManager.userInfo.getAvatar();
                Glide.with(this).load(avatarUrl)
                        .apply(RequestOptions.bitmapTransform(new CircleTransform()).placeholder(R.drawable.usercenter_photo02).error(R.drawable.usercenter_photo02))
                        .into(avatarView);
            }
            if (!TextUtils.isEmpty(UserManager.userInfo.getNickname())) {
                nickNameEdit.setText(UserManager.userInfo.getNickname());
                // Puts the cursor after the prefilled nickname.
                nickNameEdit.setSelection(nickNameEdit.length());
                nickNameEdit.setTextColor(getResources().getColor(R.color.c_646464));
            }
            // Any value other than 1, 2 or 3 leaves gender empty and the sex text as the layout
            // set it.
            switch (UserManager.userInfo.getGender()) {
                case 1:
                    gender = "1";
                    sexView.setText(getString(R.string.man));
                    sexView.setTextColor(getResources().getColor(R.color.c_646464));
                    break;
                case 2:
                    gender = "2";
                    sexView.setText(getString(R.string.woman));
                    sexView.setTextColor(getResources().getColor(R.color.c_646464));
                    break;
                case 3:
                    gender = "3";
                    sexView.setText(getString(R.string.secrecy));
                    sexView.setTextColor(getResources().getColor(R.color.c_646464));
                    break;
            }
            if (!TextUtils.isEmpty(UserManager.userInfo.getBornDate())) {
                birthday = UserManager.userInfo.getBornDate();
                birthdayView.setText(birthday);
                birthdayView.setTextColor(getResources().getColor(R.color.c_646464));
            }
        }
    }

    @Override
    public void initData() {
        // Requires that initData has run before a photo tap, since requestStoragePermission hands
        // this helper to checkPermissions.
        permissionHelper = new RxPermissions(this);
    }

    /**
     * 申请图库、相机读写权限
     */
    private void requestStoragePermission() {
        // The Consumer is a raw type, so each result arrives as Object and is cast to Permission.
        checkPermissions(permissionHelper, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onPermissionResult((Permission) o);
            }

            public void onPermissionResult(Permission permission) throws Exception {
                // Only a grant opens the chooser. Both denial branches show the same tip about
                // needing file and camera access.
                if (permission.granted) {
                    showAvatarPicker();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    showTipDialog("头像设置需要使用文件读写权限、相机权限，才能正常工作!", false);
                } else {
                    showTipDialog("头像设置需要使用文件读写权限、相机权限，才能正常工作!", false);
                }
            }
        }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
    }

    /**
     * 显示头像设置弹窗
     */
    private void showAvatarPicker() {
        // The helper is created once and reused. onActivityResult depends on the same instance for
        // getCurrentFile and decodeBitmap.
        if(imagePicker == null){
            imagePicker = new PhotoHelper(this);
        }
        new ChoosePopupWindow.ChoosePopupBuilder(this).setItems(new String[]{"拍照", "我的相册"}).setCancelText("取消").setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The choice is matched by label text, so these strings must match the ones passed
                // to setItems.
                String item = (String) adapter.getData().get(position);
                 if ("拍照".equals(item)) {
                     imagePicker.takePhoto();
                } else if ("我的相册".equals(item)) {
                     imagePicker.pickImage();
                }
            }
        }).setCustomView(getWindow().getDecorView()).build().dismissAndShow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests with code 997 stop here, right after the super call, before any photo handling.
        if (requestCode == 997) {
            return;
        }
        switch (requestCode) {
            case PhotoHelper.REQUEST_CAPTURE://拍照回调
                File tempFile = imagePicker.getCurrentFile();
                // A zero-length file means the camera wrote nothing; it is deleted and no crop
                // starts.
                if (tempFile != null && tempFile.length() <= 0) {
                    tempFile.delete(); //如果拍照失败，生成个空文件删之
                    break;
                }
                // Camera and album both crop into the same fixed small.jpg at the external storage
                // root, so the crop case can read from cropUri without knowing the source.
                cropUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
                imagePicker.cropImageCircle(PhotoHelper.toUri(this, tempFile), 150, cropUri);
                break;
            case PhotoHelper.REQUEST_PICK://选择回调
                // A null result Intent means nothing was picked, and no crop starts.
                if (data != null) {
                    Uri origUri = data.getData();
                    cropUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
                    imagePicker.cropImageCircle(origUri, 150, cropUri);
                }
                break;
            case PhotoHelper.REQUEST_CROP://裁剪回调
                // A cancelled or failed crop stops here, and the avatar stays as it was.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // A crop file that does not decode to a bitmap leads to no upload.
                Bitmap bitmap = imagePicker.decodeBitmap(cropUri);
                if (bitmap != null) {
                    uploadAvatar(bitmap);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.personal_rl_photo) {
            requestStoragePermission();
        } else if (v.getId() == R.id.personal_rl_sex) {
            // Closes the keyboard left open by the nickname field before the popup shows.
            hideSoftInput();
            new ChoosePopupWindow.ChoosePopupBuilder(this)
                    .setItems(new String[]{"男", "女", "保密"})
                    .setCancelText("取消")
                    .setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            String item = (String) adapter.getData().get(position);
                            // These codes mirror the switch in initView, so picked and cached
                            // genders use one encoding.
                            if ("男".equals(item)) {
                                gender = "1";
                                sexView.setText(getString(R.string.man));
                                sexView.setTextColor(getResources().getColor(R.color.c_646464));
                            } else if ("女".equals(item)) {
                                gender = "2";
                                sexView.setText(getString(R.string.woman));
                                sexView.setTextColor(getResources().getColor(R.color.c_646464));
                            } else if ("保密".equals(item)) {
                                gender = "3";
                                sexView.setText(getString(R.string.secrecy));
                                sexView.setTextColor(getResources().getColor(R.color.c_646464));
                            }
                        }
                    })
                    .setCustomView(getWindow().getDecorView())
                    .build()
                    .dismissAndShow();
        } else if (v.getId() == R.id.personal_rl_brithday) {
            hideSoftInput();
            showBirthdayPicker();
        } else if (v.getId() == R.id.common_title_right_tv) {
            // The nickname is trimmed before it is sent. Any of the four values can be an empty
            // string, for example when the cached userInfo was null.
            updateProfile(avatarUrl, nickNameEdit.getText().toString().trim(), gender, birthday);
        }
    }

    /**
     * 显示生日选择器
     */
    private void showBirthdayPicker(){
        new DatePickerPopup.Builder(0,PersonalActivity.this, new DatePickerPopup.OnDatePickedListener() {
            @Override
            public void onDatePicked(int yy, int mm, int dd,String format) {
                 // The text turns grey first. Only an accepted date sets it back to the normal
                 // colour below.
                 birthdayView.setTextColor(Color.parseColor("#999999"));
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String currentdate = format2.format(new Date(System.currentTimeMillis()));
                long count = 0;
                try {
                    // Today is formatted and parsed back, which cuts it to midnight. Count is then
                    // today minus the picked date in milliseconds, so today gives 0, which is
                    // accepted, and tomorrow gives -86400000, which is rejected.
                    Date currentTime = format2.parse(currentdate);
                    Date currentMonth = format2.parse(format);
                    count = currentTime.getTime() - currentMonth.getTime();
                } catch (ParseException e) {
                    // If a string fails to parse, count stays 0 and the pick is treated as not in
                    // the future.
                    e.printStackTrace();
                }
                if (count < 0) {
                    ToastUtil.show(getString(R.string.select_true_time));
                    // A rejected pick shows a "choose a valid time" toast and stores isClosePop as
                    // false in shared preferences.
                    SpUtils.putSharedPreference("isClosePop",false);
                } else {
                    // The picker's format string is kept as-is and sent later as bornDate.
                    birthday = format;
                    birthdayView.setText(format);
                    birthdayView.setTextColor(getResources().getColor(R.color.c_646464));
                    // An accepted pick stores isClosePop as true.
                    SpUtils.putSharedPreference("isClosePop",true);
                }
            }
        }).setBackgroundColor(getResources().getColor(R.color.main_bg))
                .setConfirmText(getString(R.string.common_confirm))
                .setCancelText(getString(R.string.cancel))
                .setCancelColor(getResources().getColor(R.color.cart_blue))
                .setConfirmColor(getResources().getColor(R.color.cart_blue))
                .setButtonTextSize(18)
                .setItemTextSize(20)
                .setMinYear(1900)
                .setMaxYear(Calendar.getInstance().get(Calendar.YEAR)+1)
                .build().show(PersonalActivity.this);
    }

    private void uploadAvatar(Bitmap bitmap) {
        try {
            // The file name starts with the current milliseconds, so each upload writes a new file
            // in the upload cache directory.
            tempFile = new File(imagePicker.getUploadCacheDir(),System.currentTimeMillis() + "_small.jpg");
            // The bitmap is written as JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(tempFile));
            // The upload needs a token first; response.datas from this call is passed to
            // uploadFiles as that token.
            ApiRequests.getInstance().getFcToken(new ResponseObserver<String>() {
                @Override
                protected void onResponse(ApiResponse<String> response) {
                    super.onResponse(response);
                    // The local crop is shown at once while the upload runs, then replaced by the
                    // server copy when the upload returns.
                    Glide.with(PersonalActivity.this).load(cropUri.getPath())
                            .apply(RequestOptions.bitmapTransform(new CircleTransform()).placeholder(R.drawable.usercenter_photo02).error(R.drawable.usercenter_photo02))
                            .into(avatarView);
                    HashMap param = new HashMap<>();
                    param.put("file", tempFile);
                    ApiRequests.getInstance().uploadFiles(param, response.datas, new ResponseObserver<UploadBean>() {
                        @Override
                        protected void onResponse(ApiResponse<UploadBean> response) {
                            super.onResponse(response);
                            // avatarUrl changes only when the upload succeeds. A save made before
                            // that sends the previous URL.
                            avatarUrl = response.datas.picUrl;
                            Glide.with(PersonalActivity.this).load(avatarUrl)
                                    .apply(RequestOptions.bitmapTransform(new CircleTransform()).placeholder(R.drawable.usercenter_photo02).error(R.drawable.usercenter_photo02))
                                    .into(avatarView);
                        }
                    });
                }
            });
        } catch (FileNotFoundException e) {
            // If the file cannot be opened for writing, nothing is uploaded and the avatar stays
            // unchanged.
            e.printStackTrace();
        }
    }

    public void updateProfile(String avatar, String nickname, String gender, String bornDate) {
        // Sends all four values in one request. onData runs only with a successful result.
        MemberRepository.getInstance().updateUserInfo(avatar, nickname, gender, bornDate, new ResponseObserver<UserBean>() {
            @Override
            protected void onData(UserBean userBean) {
                super.onData(userBean);
                // The user cache is replaced so other screens see the updated profile.
                UserManager.userInfo = userBean;
                ToastUtil.show(getString(R.string.personal_edit_success));
                // The screen closes only after the server accepts the update. On failure it stays
                // open with the edits in place.
                finish();
            }
        });
    }

    /**
     * The profile screen uses no presenter; its requests go straight to MemberRepository and
     * ApiRequests.
     */
    @Override
    public void initPresenter() {

    }

}
