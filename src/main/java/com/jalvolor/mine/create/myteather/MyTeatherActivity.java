/*
 * Shows the user's tutor: nickname, WeChat ID and a QR code image. TutorPresenter loads the tutor
 * info and hands it back through showTutorInfo, which keeps the bean in tutorInfo. The copy button
 * and the long press on the QR code both read tutorInfo, and both do nothing until a non-null bean
 * with the needed field has arrived. A long press opens a bottom popup whose save item downloads
 * the QR image.
 */
package com.jalvolor.mine.create.myteather;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.TutorInfoBean;
import com.jalvolor.mine.presenter.TutorInfoView;
import com.jalvolor.mine.presenter.TutorPresenter;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.FileUtils;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.ToastUtil;

/**
 * 我的导师
 */
@Router(value = "my_teather")
public class MyTeatherActivity extends BaseActivity<TutorPresenter> implements View.OnClickListener, TutorInfoView {
    private TextView nickNameView;
    private TextView wechatView;
    private TextView recommendView;
    private ImageView qrcodeView;
    private Button saveButton;

    /**
     * Stays null until showTutorInfo gets a non-null bean. Every user action checks it first.
     */
    private TutorInfoBean tutorInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_teather;
    }

    @Override
    public void initPresenter() {
        // The presenter gets this activity as its TutorInfoView, so results come back through
        // showTutorInfo.
        this.presenter = new TutorPresenter(this);
    }

    @Override
    public void initView() {
        nickNameView = (TextView) findViewById(R.id.teather_tv_nick_name);
        wechatView = (TextView) findViewById(R.id.teather_tv_wchat);
        recommendView = (TextView) findViewById(R.id.teather_tv_recommend);
        saveButton = (Button) findViewById(R.id.teather_btn_save);
        qrcodeView = (ImageView) findViewById(R.id.iv_tutor_qrcode);

        findViewById(R.id.tv_copy_wechat).setOnClickListener(this);
        qrcodeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // If the info has not loaded, or it has no QR code URL, a long press shows
                // nothing.
                if(tutorInfo != null && tutorInfo.getQrcode() != null) {
                    showSavePopup();
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        // The load starts here in initView, so presenter must already be set by initPresenter;
        // otherwise this call would hit a null presenter.
        presenter.loadTutorInfo();
    }

    @Override
    public void initData() {

    }


    @Override
    public void showTutorInfo(TutorInfoBean infoBean) {
        // A null bean is ignored, and any earlier info and views stay as they were.
        if(infoBean != null){
            this.tutorInfo = infoBean;
            nickNameView.setText(infoBean.getNickname());
            // The ID is shown after a "WeChat ID:" label. A null ID would be joined in as the text
            // "null".
            wechatView.setText("微信号：" + infoBean.getWechat());
            // Glide shows the launcher icon while the QR image loads and again if the load fails.
            Glide.with(this).load(infoBean.getQrcode()).apply(new RequestOptions().placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher)).into(qrcodeView);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_copy_wechat){
            // The ID is copied and a "copied to clipboard" toast is shown only when one is
            // present. Otherwise the tap does nothing.
            if(tutorInfo != null && tutorInfo.getWechat() != null) {
                StringHelper.copyToClipboard(tutorInfo.getWechat());
                ToastUtil.show("已复制到剪贴板");
            }
        }
    }

    /**
     * Inflates the save-image view into a bottom popup. The save item downloads the QR image and
     * then closes the popup.
     */
    private void showSavePopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_save_img_pop, null);
        final PopupWindow popupWindow = DialogUtils.showBottomPopup(this, contentView, Gravity.BOTTOM);

        contentView.findViewById(R.id.tv_save_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR URL is read again at tap time. The long-press guard has already made sure
                // tutorInfo and its QR code were non-null.
                FileUtils.saveRemoteImage(MyTeatherActivity.this, tutorInfo.getQrcode(), true);
                popupWindow.dismiss();
            }
        });
    }
}
