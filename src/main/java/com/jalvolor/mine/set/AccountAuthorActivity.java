/*
 * Lets the user attach photos of the front and back of an ID card and submit them with the account
 * id for verification. A tap on either side sets frontSide, requests storage and camera
 * permissions, then shows a type 5 popup to pick or capture an image. onActivityResult crops the
 * image into photoFile, previews it on the chosen side and uploads it; the upload first fetches a
 * token, then stores the returned picUrl in frontImageUrl or backImageUrl. The save button sends
 * the id and both URLs through VerifyPresenter, whose answer arrives in showVerify. frontSide,
 * photoFile and imageHelper are shared across these async callbacks.
 */
package com.jalvolor.mine.set;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under this route name so the router library can open the activity by it.
 */
@Router("account_authentication")
public class AccountAuthorActivity extends BaseActivity<VerifyPresenter> implements View.OnClickListener, VerifyView {
    private LinearLayout idCardBackLayout;
    private ImageView idCardBackImage;
    private LinearLayout idCardFrontLayout;
    private ImageView idCardFrontImage;
    private TextView idInfoText;
    private TextView saveButton;
    private TextView userNameText;
    private TextView idNumberText;
    private PhotoHelper imageHelper;
    private PersonalPopupWindow popupWindow;
    private File photoFile;
    /**
     * Read again when the crop result and the upload response arrive, not captured at tap time, so
     * it is the side chosen most recently that receives each result.
     */
    private boolean frontSide = true;

    /**
     * Stays null until an upload response carries data; submitAuth then sends an empty string in
     * its place.
     */
    private String frontImageUrl;
    private String backImageUrl;
    /**
     * Taken from the intent extra "id"; if that extra is absent it is null, and org.json's put
     * drops a key whose value is null.
     */
    private String userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_authentication;
    }

    @Override
    public void initPresenter() {
        presenter = new VerifyPresenter(this);
    }

    @Override
    public void initView() {
        // Must run before the extras below are written into the text views, which are null until
        // bound.
        bindViews();
        Intent intent = getIntent();
        String userName = intent.getStringExtra("username");
        userNameText.setText(userName);
        // Name and ID number come from the caller and are display-only here.
        userNameText.setEnabled(false);
        String idNum = intent.getStringExtra("certificateNumber");
        idNumberText.setText(idNum);
        idNumberText.setEnabled(false);
        userId = intent.getStringExtra("id");
        // Renders the label with a red asterisk after it.
        idInfoText.setText(Html.fromHtml("<font color = '#464646'>身份信息</font><font color = '#FF1700'>*</font>"));
    }

    private void bindViews(){
        idCardBackLayout = (LinearLayout) findViewById(R.id.idcardback_view);
        idCardBackImage = (ImageView) findViewById(R.id.idcardback_iv);
        idCardFrontLayout = (LinearLayout) findViewById(R.id.idcardfront_view);
        idCardFrontImage = (ImageView) findViewById(R.id.idcardfront_iv);
        idInfoText = (TextView) findViewById(R.id.user_id_info);
        saveButton = (TextView) findViewById(R.id.save_btn);
        userNameText = (TextView) findViewById(R.id.user_name_et);
        idNumberText = (TextView) findViewById(R.id.user_id_number_et);

        idCardBackLayout.setOnClickListener(this);
        idCardFrontLayout.setOnClickListener(this);
        idCardBackImage.setOnClickListener(this);
        idCardFrontImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void checkPermissionAndPick(){
        // request() emits a single Boolean that is true only if all three permissions are granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                ,Manifest.permission.READ_EXTERNAL_STORAGE
                ,Manifest.permission.CAMERA)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The Consumer is raw, so the emitted value arrives as Object and is cast
                        // back to Boolean.
                        onPermissionResult((Boolean) o);
                    }

                    /**
                     * 权限申请的回调
                     * @param granted true 同意权限，false 拒绝了某些权限
                     */
                    public void onPermissionResult(Boolean granted) throws Exception{
                        if (granted) {
                            showPhotoPicker();
                        }else{
                            ToastUtil.show("头像设置需要使用文件读写权限、相机权限，才能正常工作!");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The container and the image of each side lead to the same path, so a side can be retaken
        // after its preview has replaced the placeholder.
        if (id == R.id.idcardback_view || id == R.id.idcardback_iv) {
            frontSide = false;
            checkPermissionAndPick();
        } else if (id == R.id.idcardfront_view || id == R.id.idcardfront_iv) {
            frontSide = true;
            checkPermissionAndPick();
        } else if (id == R.id.save_btn) {
            submitAuth();
        }
    }


    /**
     * A JSONException is only printed; verify still runs with whatever fields were put before it.
     */
    private void submitAuth(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",userId);
            jsonObject.put("isGlobalFlag",1);
            jsonObject.put("optype",2);
            jsonObject.put("frontOfIdCard", TextUtils.isEmpty(frontImageUrl)?"":frontImageUrl);
            jsonObject.put("backOfIdCard",    TextUtils.isEmpty(backImageUrl)?"":backImageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.verify(jsonObject);
    }


    private void showPhotoPicker(){
        // Created once and reused, so getCurrentFile() in onActivityResult reads the helper that
        // launched the capture.
        if(imageHelper == null){
            imageHelper = new PhotoHelper(this);
        }
        // A new target file is made each time the picker opens; if none can be made, no popup is
        // shown.
        photoFile = imageHelper.newUploadFile();
        if(photoFile == null){
            return;
        }
        // In type 5 the hidden tv_confirm2 row gets an empty listener; the album and camera
        // listeners dismiss the popup after launching their action.
        popupWindow = new PersonalPopupWindow(this,5
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageHelper.pickImage();
                popupWindow.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageHelper.takePhoto();
                popupWindow.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Anchored at the bottom of the decor view; the popup is match-parent in both directions,
        // so it covers the whole window.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if(Activity.RESULT_OK != resultCode)
            return ;
        Uri fromFile;
        switch (requestCode){
            case PhotoHelper.REQUEST_CAPTURE: // 拍照
                File file = imageHelper.getCurrentFile();
                // An empty capture file is deleted and no crop starts, so no preview or upload
                // follows.
                if (file != null && file.length() <= 0) {
                    file.delete();
                } else {
                    fromFile = PhotoHelper.toUri(this,file);
                    // Both camera and album images are cropped into photoFile, so the REQUEST_CROP
                    // case always reads that same file.
                    imageHelper.cropImageSquareTo(fromFile, 500, 800, Uri.fromFile(photoFile));
                }
                break;
            case PhotoHelper.REQUEST_PICK: // 相册选择
                // A pick result without data starts no crop.
                if (data != null) {
                    fromFile = data.getData();
                    imageHelper.cropImageSquareTo(fromFile, 500, 800, Uri.fromFile(photoFile));
                }
                break;
            case PhotoHelper.REQUEST_CROP: // 裁剪完成
                // Without a crop target there is nothing to preview or upload, so the method
                // returns.
                if(photoFile == null) {
                    return ;
                }
                String filePath = photoFile.getAbsolutePath();
                // frontSide decides which placeholder is hidden and which image view shows the
                // cropped file.
                if(frontSide){
                    idCardFrontLayout.setVisibility(View.GONE);
                    idCardFrontImage.setVisibility(View.VISIBLE);
                    Glide.with(this).load(filePath).into(idCardFrontImage);
                }else {
                    idCardBackLayout.setVisibility(View.GONE);
                    idCardBackImage.setVisibility(View.VISIBLE);
                    Glide.with(this).load(filePath).into(idCardBackImage);
                }
                uploadPhoto(photoFile);
                break;
        }
    }

    private void uploadPhoto(final File file){
        // A missing file returns before showLoading, so no loading indicator is left on screen.
        if (null == file || !file.exists()){
            return;
        }
        // dismissLoading is called from onResultCode and onError of the token request.
        showLoading();
        ApiRequests.getInstance().getFcTokenForIdCard(new ResponseObserver<String>() {
            @Override
            protected void onResultCode(String respCode) {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
            }

            @Override
            public void onComplete() {

            }

            @Override
            protected void onResponse(ApiResponse<String> response) {
                super.onResponse(response);
                HashMap<String,File> map = new HashMap<>();
                map.put("file",file);
                // The token from the first response is passed to uploadFiles with the file under
                // the key "file".
                ApiRequests.getInstance().uploadFiles(map, response.datas, new ResponseObserver<UploadBean>() {
                    @Override
                    protected void onResponse(ApiResponse<UploadBean> resp) {
                        super.onResponse(resp);
                        ToastUtil.show("上传成功");
                        // The success toast appears before this check; a URL is stored only when
                        // the response and its data are present.
                        if (resp != null && resp.datas != null){
                            String filePath = resp.datas.picUrl;
                            if(frontSide){
                                //正面
                                frontImageUrl = filePath;
                            }else {
                                //背面
                                backImageUrl = filePath;
                            }
                        }
                    }
                });
            }
        });

    }

    @Override
    public void showVerify(VerifyBean verifyBean) {
        // A null result is ignored; on success the page returns RESULT_OK and closes, on failure a
        // dialog shows the message and the page stays open.
        if(verifyBean != null){
            if(verifyBean.isVerifyResult()){
                //验证成功，返回结果并关闭页面
                ToastUtil.show(verifyBean.getVerifyMsg());
                setResult(Activity.RESULT_OK);
                finish();
            }else{
               DialogUtils.showSimpleDialog((Context) this,"",verifyBean.getVerifyMsg(),"","知道了",(DialogUtils.ConfirmListener) null);
            }
        }
    }

    @Override
    public void initData() {

    }
}
