/*
 * Lets the user set or reset a payment password. The send-code and submit buttons enable only when
 * the phone field holds 11 characters, and a server check decides whether the picture captcha row
 * is shown. The check methods copy field text into picCode, smsCode, phoneNumber, newPwd and
 * confirmPwd, which onClick and submit then pass to PayPasswordPresenter. The presenter answers
 * through the PayPasswordView callbacks, which draw the captcha, start the 60-second resend
 * countdown, report the result or reload the captcha after an error.
 */
package com.jalvolor.mine.set;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.SetPayPwdBean;
import com.jalvolor.mine.presenter.PayPasswordPresenter;
import com.jalvolor.mine.presenter.PayPasswordView;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.NeedVcodeBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.ViewUtils;

/**
 * 设置支付密码页面
 */

@Router(value = "setting_pay_pwd")
public class PayPwdSettingActivity extends BaseActivity<PayPasswordPresenter> implements View.OnClickListener,
        PayPasswordView {

    private boolean isFirstPicCode = true;//是否是第一次加载图形验证码

    private EditText phoneNumberEt;
    private EditText smsCodeEt;
    private TextView sendCodeTv;
    private EditText newPayPwdEt;
    private EditText confirmPayPwdEt;
    private TextView submitBtn;
    private EditText graphicCodeEt;
    private ImageView graphicCodeIv;
    private View graphicCodeView;
    private View graphicCodeLine;

    private String picCode;
    private String smsCode;
    private String phoneNumber;
    private String newPwd;
    private String confirmPwd;
    /**
     * True while the resend countdown runs, so typing a valid phone number does not re-enable the
     * send-code button early.
     */
    private boolean countingDown = false;
    //判断是否是第一次设置支付密码
    private boolean isNew = true;

    /**
     * Counts down 60 seconds in 1-second ticks, and each tick disables the send button and shows
     * the whole seconds left; for example, 42500 ms left shows "(42)" after the resend label
     * because integer division drops the fraction.
     */
    private CountDownTimer sendCodeTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            countingDown = true;
            sendCodeTv.setEnabled(false);
            sendCodeTv.setText(getString(R.string.send_auth_code_again) + "(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is re-enabled only if the phone field holds some
            // text, and the label drops its seconds suffix.
            countingDown = false;
            if (!TextUtils.isEmpty(phoneNumberEt.getText().toString())) {
                sendCodeTv.setEnabled(true);
            }
            sendCodeTv.setText(getString(R.string.send_auth_code_again));
        }
    };
    /**
     * Mirrors whether the captcha row is visible; setPicCodeVisible updates it and checkPicCode
     * reads it.
     */
    private boolean picCodeHidden = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_pwd_setting;
    }

    @Override
    public void initPresenter() {
        presenter = new PayPasswordPresenter(this);
    }

    @Override
    public void initView() {
        // Only the exact extra value "1" marks a first-time setup; any other value or no extra
        // counts as a reset, which changes only the success toast.
        isNew = "1".equals(getIntent().getStringExtra("isNew"));
        phoneNumberEt = (EditText) findViewById(R.id.phone_number_et);
        graphicCodeEt = (EditText) findViewById(R.id.graphic_verification_et);
        smsCodeEt = (EditText) findViewById(R.id.sms_verification_et);
        graphicCodeIv = (ImageView) findViewById(R.id.graphic_verification_iv);
        sendCodeTv = (TextView) findViewById(R.id.sendcode);

        newPayPwdEt = (EditText) findViewById(R.id.new_pay_password_et);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        confirmPayPwdEt = (EditText) findViewById(R.id.confirm_pay_password_et);
        graphicCodeView = findViewById(R.id.graphic_verification_view);
        graphicCodeLine = findViewById(R.id.graphic_verification_line);

        // The captcha row starts hidden until the server check in initData decides otherwise.
        setPicCodeVisible(false);

        sendCodeTv.setOnClickListener(this);
        graphicCodeIv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        graphicCodeIv.setImageResource(R.drawable.refresh_vc);

        phoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters enables submit, but the send button also needs no
                // countdown running, so editing the number mid-countdown cannot skip the wait; a
                // 10th or 12th character disables both.
                if (s != null && s.length() == 11) {
                    submitBtn.setEnabled(true);
                    if (!countingDown) {
                        sendCodeTv.setEnabled(true);
                    }
                } else {
                    submitBtn.setEnabled(false);
                    sendCodeTv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Changes both captcha views together and records the state in picCodeHidden, so checkPicCode
     * agrees with what the user sees.
     */
    private void setPicCodeVisible(boolean visible) {
        graphicCodeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        graphicCodeLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        picCodeHidden = !visible;
    }

    @Override
    public void initData() {
        // A response whose needVcode is "0" hides the captcha; a null body, any other value or a
        // failed request shows it.
        ApiRequests.getInstance().checkNeedVcode("2", new ResponseObserver<NeedVcodeBean>() {
            @Override
            protected void onData(NeedVcodeBean data) {
                if (null != data && "0".equals(data.getNeedVcode())) {
                    setPicCodeVisible(false);
                } else {
                    setPicCodeVisible(true);
                }
            }

            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                setPicCodeVisible(true);
            }
        });
        // The captcha image is fetched whatever the check above returns, so it is ready if the row
        // becomes visible.
        presenter.loadCaptcha("2");
    }


    /**
     * 校验手机号
     */
    private boolean checkPhone() {
        // Also stores the text in phoneNumber, which onClick passes to the presenter.
        phoneNumber = phoneNumberEt.getText().toString();
        return StringHelper.checkPhoneNumber(phoneNumber);
    }

    /**
     * 校验短信验证码
     */
    private boolean checkSmsCode() {
        smsCode = smsCodeEt.getText().toString();
        // An empty SMS code shows a toast and fails; any non-empty text passes and stays in
        // smsCode.
        boolean bool = TextUtils.isEmpty(smsCode);
        if (bool) {
            ToastUtil.show(getString(R.string.please_input_sms_code));
        }
        return !bool;
    }

    /*** 判断是否都相同*/
    private boolean isAllSameChar(String str) {
        // Compares each char with the one before it: "121212" turns false at the second char,
        // while "777777" stays true; an empty string yields true because the loop never runs.
        char[] chars = str.toCharArray();
        char tmp = chars.length > 0 ? chars[0] : '\n';
        boolean returnResult = true;
        for (char aChar : chars) {
            if (aChar != tmp) {
                returnResult = false;
            }
            tmp = aChar;
        }
        return returnResult;
    }

    /**
     * 校验新密码与确认密码
     *
     */
    private boolean checkNewPwd() {
        boolean invalidPayPwd = false;
        newPwd = newPayPwdEt.getText().toString();
        if (!TextUtils.isEmpty(newPwd)) {
            // Spaces are removed before the length check, so "12 34 56" counts as the six
            // characters "123456".
            newPwd = newPwd.replaceAll(" ", "");
            if (newPwd.length() != 6) {
                invalidPayPwd = true;
            } else if (isAllSameChar(newPwd)) {
                ToastUtil.show(getString(R.string.cant_input_same_num));
                return false;
            }
        } else {
            invalidPayPwd = true;
        }
        boolean invalidConfirmPwd = false;
        confirmPwd = confirmPayPwdEt.getText().toString();
        if (!TextUtils.isEmpty(confirmPwd)) {
            confirmPwd = confirmPwd.replaceAll(" ", "");
            if (confirmPwd.length() != 6) {
                invalidConfirmPwd = true;
            } else if (isAllSameChar(confirmPwd)) {
                ToastUtil.show(getString(R.string.cant_input_same_num));
                return false;
            }
        } else {
            invalidConfirmPwd = true;
        }
        // A bad length in either field gives one shared toast; only when both fields are valid are
        // they compared, and a mismatch shows its own toast.
        invalidPayPwd = invalidConfirmPwd || invalidPayPwd;
        if (invalidPayPwd) {
            ToastUtil.show(R.string.please_input_pay_pwd2);
        } else {
            if (!newPwd.equals(confirmPwd)) {
                ToastUtil.show("两次输入不一致");
                return false;
            }
            return true;
        }
        return !invalidPayPwd;
    }

    /**
     * 校验图形验证码
     */
    private boolean checkPicCode() {
        // With the captcha row hidden, the check passes and picCode is left empty, which is the
        // value checkVcode then receives.
        if (picCodeHidden) {
            picCode = "";
            return true; //不需要图形验证码
        }
        picCode = graphicCodeEt.getText().toString();
        if (isFirstPicCode) {
            isFirstPicCode = false;
        }
        boolean bool = TextUtils.isEmpty(picCode);
        if (bool) {
            ToastUtil.show(getString(R.string.please_input_pic_code));
        }
        return !bool;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sendcode) {
            ViewUtils.debounceClick(sendCodeTv);
            // The phone must pass StringHelper's check and the captcha must be filled or hidden;
            // the loading indicator shows while the presenter checks the captcha.
            if (checkPhone() && checkPicCode()) {
                showLoading();
                presenter.checkVcode(picCode, "2", phoneNumber);   //验证图形验证码
            }
        } else if (v.getId() == R.id.graphic_verification_iv) {
            ViewUtils.debounceClick(graphicCodeIv);
            // Tapping the captcha image reloads it, but only after the phone number passes
            // validation.
            if (checkPhone()) {
                presenter.loadCaptcha("2");
            }
        } else if (v.getId() == R.id.submit_btn) {
            ViewUtils.debounceClick(submitBtn);
            submit();
        }

    }

    private void submit() {
        ViewUtils.debounceClick(submitBtn);
        checkPhone();
        checkPicCode();
        checkSmsCode();
        checkNewPwd();
        // The password is sent with the SMS code only when all four checks pass; the && chain
        // stops at the first failure.
        if (checkPhone() && checkPicCode() && checkSmsCode() && checkNewPwd()) {
            // By this point confirmPwd equals newPwd, with its spaces already removed.
            presenter.setPayPassword(confirmPwd, smsCode);
        }
    }

    @Override
    public void showCaptcha(final Bitmap captchaBitmap) {
        // A null bitmap is ignored; post() queues the image update on the view's UI thread, so the
        // callback may arrive from another thread.
        if (graphicCodeIv != null && captchaBitmap != null) {
            graphicCodeIv.post(new Runnable() {
                @Override
                public void run() {
                    graphicCodeIv.setImageBitmap(captchaBitmap);
                }
            });
        }
    }

    @Override
    public void showMessage(String state) {
        // State "0" shows the sent toast and restarts the countdown, and cancel before start
        // resets a timer that is still running to the full 60 seconds; any other state does
        // nothing here.
        if ("0".equals(state)) {
            ToastUtil.show(getString(R.string.verification_send_success));
            if (sendCodeTimer != null) {
                sendCodeTimer.cancel();
                sendCodeTimer.start();
            }
        }
    }

    @Override
    public void showVcodeRequired(NeedVcodeBean needVcodeBean) {
        // Only an explicit "1" shows the captcha and loads a fresh image; null or any other value
        // hides it.
        if (null != needVcodeBean && "1".equals(needVcodeBean.getNeedVcode())) {
            setPicCodeVisible(true);
            presenter.loadCaptcha("2");
        } else {
            setPicCodeVisible(false);
        }
    }

    @Override
    public void showPayPasswordResult(ApiResponse<SetPayPwdBean> responseBody) {
        // If datas is null, nothing is shown; a true result shows a toast, returns RESULT_OK to
        // the caller and closes the screen, and a false result shows the server message.
        if (responseBody.datas != null) {
            if (responseBody.datas.isResult()) {
                ToastUtil.show(isNew ? "支付密码设置成功" : "支付密码重置成功");
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtil.show(responseBody.message);
            }
        }
    }

    @Override
    public void showError() {
        // Clears the typed captcha, and fetches a new image only while the captcha row is visible.
        graphicCodeEt.setText("");
        if (graphicCodeView.getVisibility() == View.VISIBLE) {
            presenter.loadCaptcha("2");
        }
    }
}
