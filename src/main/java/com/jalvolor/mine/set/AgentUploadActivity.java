/*
 * Shows three qualification documents, each with a picture and a validity range, and lets the user
 * edit them only when the "editable" extra is "true". The incoming JSON list is replaced by three
 * new entries when it is missing or not exactly three long, then sorted so that index i matches
 * the i-th row of view ids. Tapping a picture runs pick, crop, token request and upload, and the
 * returned address is stored in that entry. Saving copies the typed dates into the entries and
 * returns the whole list as JSON.
 */
package com.jalvolor.mine.set;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.google.gson.reflect.TypeToken;
import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.QualificationOut;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.UploadBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.GsonUtils;
import com.jalvolor.taipulibrary.util.PhotoHelper;
import com.jalvolor.taipulibrary.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 代理商资质文件上传：营业执照、开户许可证、代理授权书三份文件及有效期，保存后以 "list"(json) 返回
 */
@Router(value = "agent_upload")
public class AgentUploadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The four id arrays are parallel: index i of each belongs to the same document, so all must
     * stay three long and follow the sorted list's order.
     */
    private static final int[] IMAGE_IDS = {R.id.iv_doc1, R.id.iv_doc2, R.id.iv_doc3};
    private static final int[] STATE_IDS = {R.id.tv_doc1_state, R.id.tv_doc2_state, R.id.tv_doc3_state};
    private static final int[] START_IDS = {R.id.et_doc1_start, R.id.et_doc2_start, R.id.et_doc3_start};
    private static final int[] END_IDS = {R.id.et_doc1_end, R.id.et_doc2_end, R.id.et_doc3_end};

    private List<QualificationOut> list;
    private boolean editable;
    private PhotoHelper imagePicker;
    /**
     * Crop target for the current pick; each new tap replaces it, so only the latest file is
     * uploaded.
     */
    private File imageFile;
    //当前选择图片的文件序号
    private int current;

    @Override
    public int getLayoutId() {
        return R.layout.activity_agent_upload;
    }

    @Override
    public void initView() {
        // 路由没有声明 boolean 参数，editable 以字符串传入
        editable = "true".equals(getIntent().getStringExtra("editable"));
        // Unchecked cast; a null result is handled by the size check that follows.
        list = (List<QualificationOut>) GsonUtils.fromJson(getIntent().getStringExtra("list"), new TypeToken<List<QualificationOut>>() {
        }.getType());
        // A list with any other count, two entries for example, is thrown away and replaced, not
        // padded.
        if (list == null || list.size() != 3) {
            list = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                list.add(new QualificationOut(i));
            }
        }
        // Sorting uses QualificationOut's own ordering; without it, a reordered list would put
        // dates and pictures in the wrong rows.
        Collections.sort(list);
        for (int i = 0; i < 3; i++) {
            QualificationOut out = list.get(i);
            ImageView imageView = findViewById(IMAGE_IDS[i]);
            EditText startEdit = findViewById(START_IDS[i]);
            EditText endEdit = findViewById(END_IDS[i]);
            startEdit.setText(out.validDateStart);
            endEdit.setText(out.validDateEnd);
            startEdit.setEnabled(editable);
            endEdit.setEnabled(editable);
            showImage(i);
            // In read-only mode the dates are disabled, pictures get no click listener and the
            // save button is gone.
            if (editable) {
                imageView.setOnClickListener(this);
            }
        }
        View saveButton = findViewById(R.id.btn_save);
        saveButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        saveButton.setOnClickListener(this);
    }

    /**
     * Sets the state label from whether entry i has an address, and loads the picture only when it
     * does, so an empty address leaves the ImageView unchanged.
     */
    private void showImage(int i) {
        String url = list.get(i).url;
        ((TextView) findViewById(STATE_IDS[i])).setText(TextUtils.isEmpty(url) ? "去上传" : "已上传");
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).into((ImageView) findViewById(IMAGE_IDS[i]));
        }
    }

    @Override
    public void onClick(View v) {
        // Dates are trimmed and stored as typed, with no format or order check.
        if (v.getId() == R.id.btn_save) {
            for (int i = 0; i < 3; i++) {
                list.get(i).validDateStart = ((EditText) findViewById(START_IDS[i])).getText().toString().trim();
                list.get(i).validDateEnd = ((EditText) findViewById(END_IDS[i])).getText().toString().trim();
            }
            Intent intent = new Intent();
            intent.putExtra("list", GsonUtils.toJson(list, new TypeToken<List<QualificationOut>>() {
            }.getType()));
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // Any other click is a picture tap; its index becomes current so that the crop result goes
        // into the right entry.
        for (int i = 0; i < 3; i++) {
            if (v.getId() == IMAGE_IDS[i]) {
                current = i;
                if (imagePicker == null) {
                    imagePicker = new PhotoHelper(this);
                }
                imageFile = imagePicker.newUploadFile();
                imagePicker.pickImage();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop returns here and leaves the entry unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Two steps: the picked Uri is cropped into imageFile, and when the crop returns, the file
        // is uploaded only if it exists.
        if (requestCode == PhotoHelper.REQUEST_PICK && data != null && imageFile != null) {
            imagePicker.cropImageTo(data.getData(), Uri.fromFile(imageFile));
        } else if (requestCode == PhotoHelper.REQUEST_CROP && imageFile != null && imageFile.exists()) {
            upload(current, imageFile);
        }
    }

    /**
     * 先取上传凭证，再上传文件，成功后记下文件地址
     */
    private void upload(final int index, final File file) {
        showLoading();
        // The token from the first call is passed to the upload; only a successful upload changes
        // the entry, and a failure is shown as a toast.
        ApiRequests.getInstance().getFcToken(new ResponseObserver<String>() {
            @Override
            protected void onResponse(ApiResponse<String> response) {
                HashMap<String, File> files = new HashMap<>();
                files.put("file", file);
                ApiRequests.getInstance().uploadFiles(files, response.datas, new ResponseObserver<UploadBean>() {
                    @Override
                    protected void onData(UploadBean data) {
                        // index was captured when the upload started, so tapping another picture
                        // meanwhile cannot redirect this result.
                        list.get(index).url = data.picUrl;
                        showImage(index);
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }
}
