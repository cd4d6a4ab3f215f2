/*
 * Collects the return-shipment details for an after-sales order (courier company, tracking number,
 * sender name, phone and an optional note) plus up to five evidence photos, and submits them
 * through EvidenceSubmitPresenter. The courier company and tracking number arrive from child
 * screens through onActivityResult. Photos go through a chain of take or pick, then crop, compress
 * and upload, which ends by appending the server URL to picUrls. picUrls is the shared state:
 * onClick, refreshImageViews and the submit call all read it, and after each refresh on-screen
 * slot k shows entry k-1. A successful submit posts an event and routes to the after-sales page.
 */
package com.jalvolor.mine.aftersales;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.personal.PersonalPopupWindow;
import com.jalvolor.mine.presenter.EvidenceSubmitPresenter;
import com.jalvolor.mine.presenter.EvidenceSubmitView;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.UploadBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.PhotoHelper;
import com.jalvolor.taipulibrary.util.zxing.activity.CaptureActivity;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.ChoosePopupWindow;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered under the route after_sales_expressage; the router supplies grfCode as a string
 * extra, which initView reads.
 */
@Router(value = "after_sales_expressage", stringParams = "grfCode")
public class AftersalesExpressageActivity extends BaseActivity<EvidenceSubmitPresenter> implements View.OnClickListener, EvidenceSubmitView{


    private String grfCode;//售后单号
    /**
     * Created on the first tap of an empty slot and reused afterwards; showPhotoChoiceDialog,
     * onActivityResult and compressAndUpload all call it, so they rely on that tap having happened
     * first.
     */
    private PhotoHelper photoPicker;// 图片处理工具
    /**
     * Crop destination, set before each crop request and read back when the crop result arrives;
     * both the take and pick paths point it at small.jpg in external storage, so each crop
     * overwrites the previous one.
     */
    private Uri imageUri;// 图片地址
    /**
     * Holds the JPEG written by compressAndUpload; the nested upload callback reads this field
     * rather than a local, so it uploads whatever file was written most recently.
     */
    private File compressedFile;// 截取是生产的图片文件
    private PersonalPopupWindow personalAdapter;
    private int defaultCount =2;
    /**
     * Set to the URL returned by the most recent upload just before it is appended to picUrls.
     */
    private String lastPicUrl = "";//执行添加操作的图片url
    private ImageView arrowIcon;
    private TextView expressageNoLabel;
    private EditText expressageNoInput;
    private TextView expressageCompanyView;
    private TextView userLabel;
    private EditText userInput;
    private TextView phoneLabel;
    private EditText phoneInput;
    private TextView reasonLabel;
    private EditText reasonInput;
    private RelativeLayout unusedContainer;
    private RelativeLayout imageRow01,imageRow02,imageRow03,imageRow04,imageRow05;
    private ImageView image01DeleteView,image02DeleteView,image03DeleteView,image04DeleteView,image05DeleteView;
    private TextView submitView;
    private ImageView image01View,image02View,image03View,image04View,image05View;
    private ImageView qrCodeIcon;
    private TextView companyLabel;

    /**
     * Uploaded photo URLs in display order: index i is shown in slot i+1 and is removed by that
     * slot's delete icon. The layout has five slots, and this list is passed unchanged to
     * presenter.submit.
     */
    List<String> picUrls = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_aftersalesexpressage;
    }

    @Override
    public void initPresenter() {
        presenter = new EvidenceSubmitPresenter(this);
    }

    @Override
    public void initView() {
        // getStringExtra yields null if the route was opened without grfCode; the value is only
        // passed on to presenter.submit.
        grfCode = getIntent().getStringExtra("grfCode");

        submitView = (TextView) findViewById(R.id.tv_submit);

        companyLabel = (TextView) findViewById(R.id.expressage);
        arrowIcon = (ImageView) findViewById(R.id.iv_arrow);
        expressageCompanyView = (TextView) findViewById(R.id.tv_expressage);
        expressageNoLabel = (TextView) findViewById(R.id.expressage_No);
        qrCodeIcon = (ImageView) findViewById(R.id.iv_qrcode);
        expressageNoInput = (EditText) findViewById(R.id.et_expressage_No);
        userLabel = (TextView) findViewById(R.id.expressage_user);
        userInput = (EditText) findViewById(R.id.et_expressage_user);
        phoneLabel = (TextView) findViewById(R.id.expressage_phone);
        phoneInput = (EditText) findViewById(R.id.et_expressage_phone);
        reasonLabel = (TextView) findViewById(R.id.expressage_reason);
        reasonInput = (EditText) findViewById(R.id.et_expressage_reason);

        //凭证相关
        imageRow01 = (RelativeLayout) findViewById(R.id.rl_images01);
        imageRow02 = (RelativeLayout) findViewById(R.id.rl_images02);
        imageRow03 = (RelativeLayout) findViewById(R.id.rl_images03);
        imageRow04 = (RelativeLayout) findViewById(R.id.rl_images04);
        imageRow05 = (RelativeLayout) findViewById(R.id.rl_images05);

        //图片删除控件
        image01DeleteView = (ImageView) findViewById(R.id.iv_image01_del);
        image02DeleteView = (ImageView) findViewById(R.id.iv_image02_del);
        image03DeleteView = (ImageView) findViewById(R.id.iv_image03_del);
        image04DeleteView = (ImageView) findViewById(R.id.iv_image04_del);
        image05DeleteView = (ImageView) findViewById(R.id.iv_image05_del);

        //图片展示控件
        image01View = (ImageView) findViewById(R.id.image01);
        image02View = (ImageView) findViewById(R.id.image02);
        image03View = (ImageView) findViewById(R.id.image03);
        image04View = (ImageView) findViewById(R.id.image04);
        image05View = (ImageView) findViewById(R.id.image05);

        // Every image slot and delete icon shares this activity's onClick, which tells them apart
        // by view id.
        image01View.setOnClickListener(this);
        image02View.setOnClickListener(this);
        image03View.setOnClickListener(this);
        image04View.setOnClickListener(this);
        image05View.setOnClickListener(this);
        image01DeleteView.setOnClickListener(this);
        image02DeleteView.setOnClickListener(this);
        image03DeleteView.setOnClickListener(this);
        image04DeleteView.setOnClickListener(this);
        image05DeleteView.setOnClickListener(this);
        expressageCompanyView.setOnClickListener(this);
        qrCodeIcon.setOnClickListener(this);

        // The form fields get no listeners; their text is read only when submit is tapped.
        submitView.setOnClickListener(this);
    }

    /**
     * Dispatches on view id: the company picker and scanner open child screens for a result, image
     * slots either preview or add a photo, delete icons drop one URL, and submit validates the
     * form and then calls the presenter.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.tv_expressage){//快递公司
            // Request code 1001 is not checked on return; onActivityResult recognises the company
            // result by resultCode 10003 alone.
            JalvolorRouter.openRouteForResult(this,"after_sales_expressage_company",null,1001);
        }else if(vId == R.id.iv_qrcode){//扫码填单号
            // The scanner is expected to return resultCode RESULT_CODE_SCAN with a "result" extra
            // holding the tracking number.
            JalvolorRouter.openRouteForResult(this,"qrcode",null,1002);

        }else if(vId == R.id.image01){// 添加图片图标

            // A slot counts as filled when the list holds at least as many URLs as the slot's
            // number. With two URLs, tapping image01 or image02 opens the viewer, while image03 is
            // the camera slot and opens the chooser. The viewer always receives the whole list
            // joined by commas, not just the tapped image.
            if(picUrls!=null && picUrls.size()>= 1){
                HashMap<String, Object> params = new HashMap<>();
                params.put("pics", joinPicUrls(picUrls));
                JalvolorRouter.openRouteWithParams(this, "photo_view", params);
            }else{
                // showPhotoChoiceDialog and the later onActivityResult both use photoPicker, so it
                // is created before the dialog opens.
                if(photoPicker == null){
                    photoPicker = new PhotoHelper(this);
                }
                showPhotoChoiceDialog();
            }

        }else if(vId == R.id.image02){// 添加图片图标

            if(picUrls!=null && picUrls.size()>= 2){
                HashMap<String, Object> params = new HashMap<>();
                params.put("pics", joinPicUrls(picUrls));
                JalvolorRouter.openRouteWithParams(this, "photo_view", params);
            }else{
                if(photoPicker == null){
                    photoPicker = new PhotoHelper(this);
                }
                showPhotoChoiceDialog();
            }

        }else if(vId == R.id.image03){// 添加图片图标

            if(picUrls!=null && picUrls.size()>= 3){
                HashMap<String, Object> params = new HashMap<>();
                params.put("pics", joinPicUrls(picUrls));
                JalvolorRouter.openRouteWithParams(this, "photo_view", params);
            }else{
                if(photoPicker == null){
                    photoPicker = new PhotoHelper(this);
                }
                showPhotoChoiceDialog();
            }

        }else if(vId == R.id.image04){// 添加图片图标

            if(picUrls!=null && picUrls.size()>= 4){
                HashMap<String, Object> params = new HashMap<>();
                params.put("pics", joinPicUrls(picUrls));
                JalvolorRouter.openRouteWithParams(this, "photo_view", params);
            }else{
                if(photoPicker == null){
                    photoPicker = new PhotoHelper(this);
                }
                showPhotoChoiceDialog();
            }
        }else if(vId == R.id.image05){// 添加图片图标

            if(picUrls!=null && picUrls.size()>= 5){
                HashMap<String, Object> params = new HashMap<>();
                params.put("pics", joinPicUrls(picUrls));
                JalvolorRouter.openRouteWithParams(this, "photo_view", params);
            }else{
                if(photoPicker == null){
                    photoPicker = new PhotoHelper(this);
                }
                showPhotoChoiceDialog();
            }
        }else if(vId == R.id.iv_image01_del){//删除第一张图片
            // Removing by index shifts later URLs down by one, and refreshImageViews then redraws
            // every slot from the list. For example, with three images, deleting the first moves
            // the second and third into slots one and two.
            picUrls.remove(0);
            refreshImageViews();
        }else if(vId == R.id.iv_image02_del){//删除第二张图片
            picUrls.remove(1);
            refreshImageViews();
        }else if(vId == R.id.iv_image03_del){//删除第三张图片
            picUrls.remove(2);
            refreshImageViews();

        }else if(vId == R.id.iv_image04_del){//删除第四张图片
            picUrls.remove(3);
            refreshImageViews();

        }else if(vId == R.id.iv_image05_del){//删除第五张图片
            picUrls.remove(4);
            refreshImageViews();

        }else if(vId == R.id.tv_submit){//提交

            // Checks run in order (company, tracking number, name, phone) and stop at the first
            // empty field with that field's hint as a toast; the note and the photo list are not
            // required.
            if(TextUtils.isEmpty(expressageCompanyView.getText())) {
                ToastUtil.show(getResources().getString(R.string.after_sales_expressage_name_hint));
            }else if(TextUtils.isEmpty(expressageNoInput.getText())){
                ToastUtil.show(getResources().getString(R.string.after_sales_expressage_No_hint));
            }else if(TextUtils.isEmpty(userInput.getText())){
                ToastUtil.show(getResources().getString(R.string.after_sales_expressage_user_hint));
            }else if(TextUtils.isEmpty(phoneInput.getText())){
                ToastUtil.show(getResources().getString(R.string.after_sales_expressage_phone_hint));
            }else if(StringHelper.checkPhoneNumber(phoneInput.getText().toString())){
                presenter.submit(grfCode,expressageCompanyView.getText().toString(),
                        expressageNoInput.getText().toString(),userInput.getText().toString(),
                        phoneInput.getText().toString(),reasonInput.getText().toString(),picUrls);
            }

        }

    }



    /**
     * Redraws the slots from picUrls. With n URLs it shows rows 1 to n+1 (at most five) and delete
     * icons 1 to n, loads image k from entry k-1, and puts the camera icon in slot n+1 as the add
     * button. For example, n=2 shows rows 1 to 3, delete icons on 1 and 2, and the camera in slot
     * 3; with five URLs no camera slot remains.
     */
    private void refreshImageViews() {
        // Empty list: only the first row is shown, with the camera icon and no delete icon.
        if(picUrls == null || picUrls.size() == 0){
            imageRow01.setVisibility(View.VISIBLE);
            imageRow02.setVisibility(View.GONE);
            imageRow03.setVisibility(View.GONE);
            imageRow04.setVisibility(View.GONE);
            imageRow05.setVisibility(View.GONE);

            image01DeleteView.setVisibility(View.GONE);
            image02DeleteView.setVisibility(View.GONE);
            image03DeleteView.setVisibility(View.GONE);
            image04DeleteView.setVisibility(View.GONE);
            image05DeleteView.setVisibility(View.GONE);

            image01View.setImageResource(R.drawable.icon_camera);
            return;
        }
        switch (picUrls.size()){
            case 1:
                image01DeleteView.setVisibility(View.VISIBLE);
                image02DeleteView.setVisibility(View.GONE);
                image03DeleteView.setVisibility(View.GONE);
                image04DeleteView.setVisibility(View.GONE);
                image05DeleteView.setVisibility(View.GONE);

                imageRow01.setVisibility(View.VISIBLE);
                imageRow02.setVisibility(View.VISIBLE);
                imageRow03.setVisibility(View.GONE);
                imageRow04.setVisibility(View.GONE);
                imageRow05.setVisibility(View.GONE);

                ImageLoader.loadImage(this,picUrls.get(0), image01View);
                image02View.setImageResource(R.drawable.icon_camera);
                break;
            case 2:
                image01DeleteView.setVisibility(View.VISIBLE);
                image02DeleteView.setVisibility(View.VISIBLE);
                image03DeleteView.setVisibility(View.GONE);
                image04DeleteView.setVisibility(View.GONE);
                image05DeleteView.setVisibility(View.GONE);

                imageRow01.setVisibility(View.VISIBLE);
                imageRow02.setVisibility(View.VISIBLE);
                imageRow03.setVisibility(View.VISIBLE);
                imageRow04.setVisibility(View.GONE);
                imageRow05.setVisibility(View.GONE);

                ImageLoader.loadImage(this,picUrls.get(0), image01View);
                ImageLoader.loadImage(this,picUrls.get(1), image02View);
                image03View.setImageResource(R.drawable.icon_camera);

                break;
            case 3:
                image01DeleteView.setVisibility(View.VISIBLE);
                image02DeleteView.setVisibility(View.VISIBLE);
                image03DeleteView.setVisibility(View.VISIBLE);
                image04DeleteView.setVisibility(View.GONE);
                image05DeleteView.setVisibility(View.GONE);

                imageRow01.setVisibility(View.VISIBLE);
                imageRow02.setVisibility(View.VISIBLE);
                imageRow03.setVisibility(View.VISIBLE);
                imageRow04.setVisibility(View.VISIBLE);
                imageRow05.setVisibility(View.GONE);

                ImageLoader.loadImage(this,picUrls.get(0), image01View);
                ImageLoader.loadImage(this,picUrls.get(1), image02View);
                ImageLoader.loadImage(this,picUrls.get(2), image03View);
                image04View.setImageResource(R.drawable.icon_camera);
                break;
            case 4:
                image01DeleteView.setVisibility(View.VISIBLE);
                image02DeleteView.setVisibility(View.VISIBLE);
                image03DeleteView.setVisibility(View.VISIBLE);
                image04DeleteView.setVisibility(View.VISIBLE);
                image05DeleteView.setVisibility(View.GONE);

                imageRow01.setVisibility(View.VISIBLE);
                imageRow02.setVisibility(View.VISIBLE);
                imageRow03.setVisibility(View.VISIBLE);
                imageRow04.setVisibility(View.VISIBLE);
                imageRow05.setVisibility(View.VISIBLE);

                ImageLoader.loadImage(this,picUrls.get(0), image01View);
                ImageLoader.loadImage(this,picUrls.get(1), image02View);
                ImageLoader.loadImage(this,picUrls.get(2), image03View);
                ImageLoader.loadImage(this,picUrls.get(3), image04View);
                image05View.setImageResource(R.drawable.icon_camera);
                break;
            case 5:
                image01DeleteView.setVisibility(View.VISIBLE);
                image02DeleteView.setVisibility(View.VISIBLE);
                image03DeleteView.setVisibility(View.VISIBLE);
                image04DeleteView.setVisibility(View.VISIBLE);
                image05DeleteView.setVisibility(View.VISIBLE);

                imageRow01.setVisibility(View.VISIBLE);
                imageRow02.setVisibility(View.VISIBLE);
                imageRow03.setVisibility(View.VISIBLE);
                imageRow04.setVisibility(View.VISIBLE);
                imageRow05.setVisibility(View.VISIBLE);

                ImageLoader.loadImage(this,picUrls.get(0), image01View);
                ImageLoader.loadImage(this,picUrls.get(1), image02View);
                ImageLoader.loadImage(this,picUrls.get(2), image03View);
                ImageLoader.loadImage(this,picUrls.get(3), image04View);
                ImageLoader.loadImage(this,picUrls.get(4), image05View);

                break;
        }
    }

    @Override
    public void onSuccess() {//提交成功

        // Posts AFTERSALES_SHIPMENT_SUBMITTED on the default EventBus so subscribers elsewhere can
        // react, then opens the after_sales route.
        EventMessage message = new EventMessage();
        message.code = EventCodes.AFTERSALES_SHIPMENT_SUBMITTED;
        EventBus.getDefault().post(message);
        JalvolorRouter.openPage("after_sales");

    }

    /**
     * A failed submit does nothing here, so the form keeps its inputs and photos.
     */
    @Override
    public void onFailure() {

    }

    /**
     * 压缩图片并上传
     *
     * @param bitmap
     */
    private void compressAndUpload(final Bitmap bitmap) {
        try {
            // The file name comes from the current time in milliseconds, so successive uploads get
            // separate files in the upload cache directory.
            compressedFile = new File(photoPicker.getUploadCacheDir(), System.currentTimeMillis() + "_small.jpg");
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    new FileOutputStream(compressedFile));
            // Uploading needs the token, so the upload is started only inside the token callback;
            // if that callback never runs, nothing is uploaded and picUrls is unchanged.
            ApiRequests.getInstance().getFcToken(new ResponseObserver<String>() {
                @Override
                protected void onResponse(ApiResponse<String> response) {
                    super.onResponse(response);
                    String token = response.datas;

                    HashMap map = new HashMap<>();
                    map.put("file", compressedFile);

                    ApiRequests.getInstance().uploadFiles(map, token, new ResponseObserver<UploadBean>() {
                        @Override
                        protected void onResponse(ApiResponse<UploadBean> response) {
                            super.onResponse(response);

                            // Appends the returned URL and redraws, so the new image fills the
                            // former camera slot and the camera moves on by one slot.
                            lastPicUrl = response.datas.picUrl;
                            picUrls.add(lastPicUrl);

                            refreshImageViews();
                        }
                    });
                }
            });


        } catch (FileNotFoundException e) {
            // Reached when the output file cannot be opened; the token request and upload are then
            // skipped, leaving picUrls unchanged.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode before requestCode: 10003 carries the chosen company and
        // RESULT_CODE_SCAN carries the scanned number, and only other result codes reach the photo
        // cases below.
        if(resultCode ==10003){
            Bundle bundle = data.getExtras();
            if(bundle!=null){
                String company = bundle.getString("company");
                expressageCompanyView.setText(company);
            }

        }else if(resultCode == CaptureActivity.RESULT_CODE_SCAN){
            Bundle bundle = data.getExtras();
            if(bundle!=null){
                String result = bundle.getString("result");
                expressageNoInput.setText(result);
            }
        }else {
            switch (requestCode) {
                //拍照
                case PhotoHelper.REQUEST_CAPTURE:
                    // A captured file of zero length is deleted and not cropped; otherwise it is
                    // cropped into imageUri, and that result returns as REQUEST_CROP.
                    File files= photoPicker.getCurrentFile();
                    if(files!=null && files.length()<=0){
                        files.delete();
                    }else {
                        imageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");

                        photoPicker.cropImageTo(PhotoHelper.toUri(this, files), imageUri);
                    }
                    break;
                //截图
                case PhotoHelper.REQUEST_CROP:
                    // A crop that did not return RESULT_OK yields no bitmap, so nothing is
                    // uploaded.
                    Bitmap bitmap = resultCode == RESULT_OK ? photoPicker.decodeBitmap(imageUri) : null;
                    if (bitmap != null) {
                        // 压缩并上传图片到服务器
                        compressAndUpload(bitmap);
                    }
                    break;
                //获取图片
                case PhotoHelper.REQUEST_PICK:
                    // A gallery pick goes straight to the crop step with the same destination as a
                    // capture.
                    if (data != null) {
                        Uri uri = data.getData();
                        imageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");

                        photoPicker.cropImageTo(uri, imageUri);
                    }
                    break;
            }

        }


    }

    /**
     * Joins URLs with commas for the photo_view route. For example, [a, b] builds "a,b," and the
     * trailing comma is cut to give "a,b". A null or empty list returns an empty string before
     * substring is reached.
     */
    private String joinPicUrls(List<String> picUrls){
        if(picUrls ==null || picUrls.size() < 1){
            return "";
        }

        String picUrl = "";
        for (int i = 0; i < picUrls.size(); i++) {
            picUrl = picUrl + picUrls.get(i)+",";
        }
        return picUrl.substring(0,picUrl.length()-1);
    }


    /**
     * 弹出照片选择对话框
     */
    private void showPhotoChoiceDialog() {
        // Shows a two-item chooser over the window's decor view. Clicks are matched by item text,
        // so the labels in setItems and the strings in the equals checks must stay identical.
        new ChoosePopupWindow.ChoosePopupBuilder(this)
                .setItems(new String[]{"拍照", "我的相册"})
                .setCancelText("取消")
                .setItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        String itemContent =((String)adapter.getData().get(position));
                        if("拍照".equals(itemContent)){
                            photoPicker.takePhoto();
                        }else if("我的相册".equals(itemContent)){
                            photoPicker.pickImage();
                        }
                    }
                })
                .setCustomView(getWindow().getDecorView())
                .build()
                .dismissAndShow();
    }


    @Override
    public void initData() {

    }
}
