/*
 * Runs a phone-number login screen. As the user types, the phone field is regrouped as "xxx xxxx
 * xxxx", and the same watcher enables or disables the submit and send-code controls. Send-code
 * validates the phone (and the picture code when its row is shown) and asks LoginPresenter for an
 * SMS code; a send reply restarts a 60-second countdown that keeps send-code disabled. Submit
 * validates the SMS code and phone, calls the presenter's login, and a successful login opens the
 * "main" route.
 */
package com.jalvolor.login;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvolor.login.bean.LoginBean;
import com.jalvolor.login.contract.LoginView;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.NeedVcodeBean;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.view.CommonToolBar;
import com.jalvolor.taipulibrary.view.SimpleCellLinearLayout;

/**
 * Serves both as the click listener for its own controls and as the LoginView that LoginPresenter
 * reports back to.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, LoginView {
    private CommonToolBar toolBar;
    private SimpleCellLinearLayout phoneCell;
    private View picCodeLine;
    private LinearLayout picCodeLayout;
    private SimpleCellLinearLayout picCodeCell;
    private SimpleCellLinearLayout smsCodeCell;
    private TextView sendCodeView;
    private Button submitButton;
    private TextView wechatSubmitView;
    private ImageView codeImage;
    /**
     * These hold the values last read by the check methods, with spaces stripped from phone, and
     * are passed to the presenter right after a check passes.
     */
    private String phone;
    private String picCode;
    private String smsCode;
    /**
     * True while the resend countdown runs; the phone watcher reads it so typing cannot re-enable
     * send-code before the count ends.
     */
    private boolean codeCounting = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {
        presenter = new LoginPresenter(this);
    }

    @Override
    public void initView() {
        toolBar = (CommonToolBar) findViewById(R.id.login_tool_bar);
        phoneCell = (SimpleCellLinearLayout) findViewById(R.id.login_cell_phone);
        picCodeLine = findViewById(R.id.line_pic_code);
        picCodeLayout = (LinearLayout) findViewById(R.id.login_ll_pic_code);
        picCodeCell = (SimpleCellLinearLayout) findViewById(R.id.login_cell_pic_code);
        smsCodeCell = (SimpleCellLinearLayout) findViewById(R.id.login_cell_code);
        codeImage = (ImageView) findViewById(R.id.login_iv_code);
        sendCodeView = (TextView) findViewById(R.id.sendcode);
        submitButton = (Button) findViewById(R.id.login_submit);
        wechatSubmitView = (TextView) findViewById(R.id.login_wechat_submit);
        submitButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        codeImage.setOnClickListener(this);
        wechatSubmitView.setOnClickListener(this);
        toolBar.getRightTitleView().setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // Only the formatting watcher is attached, and it also sets the enabled state of submit
        // and send-code.
        phoneCell.getCell_et().addTextChangedListener(createCodeWatcher());
    }


    @Override
    public void onClick(View view) {
        // Each branch debounces its view before validating, so a quick double tap does not start
        // two requests.
        if (view.getId() == R.id.sendcode) {
            ViewUtils.debounceClick(sendCodeView);
            if (checkSendCodeInput()) {
                showLoading();
                presenter.sendVcode(picCode, "1", phone);
            }

        } else if (view.getId() == R.id.login_submit) {
            ViewUtils.debounceClick(submitButton);
            if (checkLoginInput()) {
                showLoading();
                presenter.login(smsCode, phone, 0);
            }

        } else if (view.getId() == R.id.login_iv_code) {
            ViewUtils.debounceClick(codeImage);
        } else if (view.getId() == R.id.login_wechat_submit) {
            presenter.requestWeChatAuth();
        }
    }

    /**
     * 校验登录输入
     */
    private boolean checkLoginInput() {
        // The SMS code is checked before the phone, so an empty code is reported first; the phone
        // then loses its formatting spaces, so "138 1234 5678" becomes "13812345678".
        smsCode = smsCodeCell.getEtText();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.show("请填写短信验证码");
            return false;
        }
        phone = phoneCell.getEtText();
        phone = phone.replaceAll(" ", "");
        if (!StringHelper.checkPhoneNumber(phone)) {
            return false;
        }
        return true;
    }

    /**
     * 校验发送验证码输入
     */
    private boolean checkSendCodeInput() {
        // The picture code is required only while its row is visible, so with the row hidden an
        // empty picCode still reaches sendVcode.
        phone = phoneCell.getEtText();
        phone = phone.replaceAll(" ", "");
        if (!StringHelper.checkPhoneNumber(phone)) {
            return false;
        }
        picCode = picCodeCell.getEtText();
        if (picCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(picCode)) {
            ToastUtil.show(getString(R.string.please_input_pic_code));
            return false;
        }
        return true;
    }

    /**
     * Counts 60 s in 1 s steps; each tick shows whole seconds left by integer division, so 42500
     * ms left reads "(42)".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            codeCounting = true;
            sendCodeView.setEnabled(false);
            sendCodeView.setText(getString(R.string.send_auth_code_again) + "(" + l / 1000 + ")");
        }

        @Override
        public void onFinish() {
            codeCounting = false;
            // Send-code is re-enabled only if the phone field still has text, matching the
            // watcher, which disables it for an empty field.
            if (!TextUtils.isEmpty(phoneCell.getEtText())) {
                sendCodeView.setEnabled(true);
            }
            sendCodeView.setText(getString(R.string.send_auth_code_again));
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess(LoginBean userBean) {
        //跳转主页
        JalvolorRouter.openRoute(this, "main");
    }

    @Override
    public void showCaptcha(final Bitmap bitmap) {
        // Posting to the view's queue applies the bitmap on the UI thread, whatever thread
        // delivered it.
        codeImage.post(new Runnable() {
            @Override
            public void run() {
                codeImage.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void showVcodeState(String status) {
        // Cancel followed by start restarts the count from 60 seconds even when one is already
        // running; the status value is not looked at.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onLoginError() {
    }

    @Override
    public void showNeedVcode(NeedVcodeBean bean) {
    }

    /**
     * Builds a watcher that enables submit only when both the changed text and the phone field are
     * non-empty, and disables it otherwise.
     */
    @NonNull
    private TextWatcher createPhoneWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence == null || charSequence.length() == 0 || TextUtils.isEmpty(phoneCell.getEtText())) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
    }

    @NonNull
    private TextWatcher createCodeWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty text disables both controls and returns early, so the formatting pass
                // never runs on an empty field.
                if (charSequence == null || charSequence.length() == 0) {
                    submitButton.setEnabled(false);
                    sendCodeView.setEnabled(false);
                    return;
                } else {
                    submitButton.setEnabled(true);
                    if (!codeCounting) {
                        sendCodeView.setEnabled(true);
                    }
                }
                // formats the phone number as "xxx xxxx xxxx"
                StringBuilder sb = new StringBuilder();
                // Spaces are dropped except at indexes 3 and 8, where separators belong, and a
                // space is inserted before the 4th and 9th kept characters; typing "1381" yields
                // "138 1".
                for (int i = 0; i < charSequence.length(); i++) {
                    if (i != 3 && i != 8 && charSequence.charAt(i) == ' ') {
                        continue;
                    }
                    sb.append(charSequence.charAt(i));
                    if (sb.length() == 4 || sb.length() == 9) {
                        if (sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }

                // Rewriting only when the text differs ends the cycle, because setText fires this
                // watcher again with text that is already formatted.
                if (!sb.toString().equals(charSequence.toString())) {
                    // The cursor goes one past the edit; a space at the edit position moves it one
                    // further on insert or one back on delete, and a one-character delete
                    // elsewhere moves it back one. For "1381" typed at start 3, index goes 4, then
                    // 5, the end of "138 1".
                    int index = start + 1;
                    if (sb.length() > 0 && sb.charAt(start >= sb.length() ? sb.length() - 1 : start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    phoneCell.getCell_et().setText(sb.toString());
                    // Clamping keeps the cursor inside the new text when dropped spaces made it
                    // shorter.
                    phoneCell.getCell_et().setSelection(Math.min(index, sb.length()));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
    }

    @Override
    public void onWeChatToken(String openId, String accessToken) {

    }
}
