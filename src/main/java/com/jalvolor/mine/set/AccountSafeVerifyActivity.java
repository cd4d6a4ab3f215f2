/*
 * Verifies the account holder with a phone number, an optional picture captcha, an SMS code, a
 * real name and an ID number, then sends them to the presenter's verify call. initData asks the
 * server whether the picture captcha is needed for send type "7" and loads a captcha;
 * setPicCodeVisible shows or hides that row and records the choice in picCodeHidden, which
 * checkPicCode reads. The send button runs presenter.checkVcode, and a later showMessage with code
 * "0" starts a 60-second countdown; the counting flag it sets is shared with the phone watcher so
 * typing cannot re-enable the button early. showVerify closes the screen with RESULT_OK on
 * success.
 */
package com.jalvolor.mine.set;

import android.content.Intent;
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
import com.jalvolor.mine.presenter.VerifyCodePresenter;
import com.jalvolor.mine.presenter.VerifyCodeView;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.NeedVcodeBean;
import com.jalvolor.taipulibrary.bean.VerifyBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.view.SimpleCellLinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：账号安全验证
 */
@Router("account_safe_authentication")
public class AccountSafeVerifyActivity extends BaseActivity<VerifyCodePresenter> implements View.OnClickListener, VerifyCodeView {

    private EditText phoneEt;
    private EditText picCodeEt;
    private EditText smsCodeEt;

    private SimpleCellLinearLayout nameCell;
    private SimpleCellLinearLayout idCardCell;
    private ImageView picCodeIv;
    private TextView sendCodeTv;
    private TextView nextBtn;
    private View picCodeView;
    private View picCodeLine;

    private TextView idCardErrorTv;

    private String phone;
    private String picCode;
    private String smsCode;

    //短信验证码倒计时
    private CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick so the phone watcher keeps the send button disabled; the label
            // shows whole seconds left by integer division, so 44999 ms shows "(44)".
            counting = true;
            sendCodeTv.setEnabled(false);
            sendCodeTv.setText(getString(R.string.send_auth_code_again) + "(" + millisUntilFinished / 1000L + ")");
        }

        @Override
        public void onFinish() {
            // After the countdown the button is re-enabled only if the phone field is not empty;
            // its length is not rechecked here.
            counting = false;
            if (!TextUtils.isEmpty(phoneEt.getText().toString())) {
                sendCodeTv.setEnabled(true);
            }
            sendCodeTv.setText(getString(R.string.send_auth_code_again));
        }
    };
    private boolean firstShow = true;
    private String userName;
    private String idCard;

    /**
     * True while the picture captcha row is hidden, in which case checkPicCode passes with an
     * empty code.
     */
    private boolean picCodeHidden = false;
    private boolean counting = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe_verify;
    }

    @Override
    public void initPresenter() {
        presenter = new VerifyCodePresenter(this);
    }

    @Override
    public void initView() {
        phoneEt = (EditText) findViewById(R.id.phone_number_et);
        picCodeEt = (EditText) findViewById(R.id.graphic_verification_et);
        smsCodeEt = (EditText) findViewById(R.id.sms_verification_et);
        picCodeIv = (ImageView) findViewById(R.id.graphic_verification_iv);
        sendCodeTv = (TextView) findViewById(R.id.sendcode);
        nextBtn = (TextView) findViewById(R.id.next_btn);
        nameCell = (SimpleCellLinearLayout) findViewById(R.id.user_name_et);
        idCardErrorTv = (TextView) findViewById(R.id.idcard_error_tv);
        idCardCell = (SimpleCellLinearLayout) findViewById(R.id.user_id_number_et);
        picCodeView = findViewById(R.id.graphic_verification_view);
        picCodeLine = findViewById(R.id.graphic_verification_line);
        // The captcha row starts hidden until the server says whether it is needed.
        setPicCodeVisible(false);
        picCodeIv.setOnClickListener(this);
        sendCodeTv.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        //图片验证码默认占位图
        picCodeIv.setImageResource(R.drawable.vcode_default);
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters enable the next button and, when no countdown runs, the
                // send button; any other length, for example 10 digits, disables both.
                if (s == null || s.length() != 11) {
                    nextBtn.setEnabled(false);
                    sendCodeTv.setEnabled(false);
                } else {
                    nextBtn.setEnabled(true);
                    if (!counting) {
                        sendCodeTv.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {
        // Only a "0" answer hides the captcha; a null answer or a failed request shows it.
        ApiRequests.getInstance().checkNeedVcode("7", new ResponseObserver<NeedVcodeBean>() {
            @Override
            protected void onData(NeedVcodeBean data) {
                if (data != null) {
                    if ("0".equals(data.getNeedVcode())) {
                        setPicCodeVisible(false);
                    } else {
                        setPicCodeVisible(true);
                    }

                } else {
                    setPicCodeVisible(true);
                }
            }

            @Override
            protected void onFailure(String code, String message) {
                setPicCodeVisible(true);
            }
        });
        presenter.loadCaptcha("7");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 998 is passed back unchanged with its data, and
        // this screen closes.
        if (requestCode == 998 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }


    private void setPicCodeVisible(boolean visible) {
        picCodeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        picCodeLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        picCodeHidden = !visible;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.graphic_verification_iv) {
            ViewUtils.debounceClick(picCodeIv);
            // checkPhone shows no toast, so an invalid phone makes this tap do nothing.
            if (checkPhone()) {
                //刷新图片验证码
                presenter.loadCaptcha("7");
            }
        } else if (id == R.id.sendcode) {
            // 发送短信验证码前先校验手机号和图片验证码
            ViewUtils.debounceClick(sendCodeTv);
            // checkPicCode sets picCode to "" when the captcha row is hidden, so the check still
            // passes.
            if (checkPhone() && checkPicCode()) {
                showLoading();
                presenter.checkVcode(picCode, "7", phone);
            }
        } else if (id == R.id.next_btn) {
            ViewUtils.debounceClick(nextBtn);
            submitVerify();

        }

    }

    private void submitVerify() {
        ViewUtils.debounceClick(nextBtn);
        // Checks stop at the first failure, so only its toast appears; each passing check also
        // stores the value used in the request below.
        if (checkPhone() && checkPicCode() && checkSmsCode() && checkNameAndId()) {
            JSONObject verifyParams = new JSONObject();
            // sendType "7" matches the type used for the captcha and SMS calls in this activity,
            // and needCheckCode asks for the SMS code to be checked with the identity data.
            try {
                verifyParams.put("userId", UserManager.getInstance().getUserId());
                verifyParams.put("isGlobalFlag", 0);
                verifyParams.put("name", userName);
                verifyParams.put("optype", 1);
                verifyParams.put("idCard", idCard);
                verifyParams.put("needCheckCode", true);
                verifyParams.put("code", smsCode);
                verifyParams.put("mobile", phone);
                verifyParams.put("sendType", "7");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showLoading();
            presenter.verify(verifyParams);
        }
    }

    /**
     * Only validates and stores the phone; it shows no message on failure.
     */
    private boolean checkPhone() {
        phone = phoneEt.getText().toString();
        return StringHelper.checkPhoneNumber(phone);
    }

    private boolean checkSmsCode() {
        smsCode = smsCodeEt.getText().toString();
        boolean fail = TextUtils.isEmpty(smsCode);
        if (fail) {
            ToastUtil.show(getString(R.string.please_input_sms_code));
        }
        return !fail;
    }

    /**
     * Both fields are checked even when the name fails, so two toasts can appear; the ID number
     * must be exactly 18 characters, so 17 fails, but its content is not inspected.
     */
    private boolean checkNameAndId() {
        boolean failName, failId;
        userName = nameCell.getEtText();
        failName = TextUtils.isEmpty(userName);
        if (failName) {
            ToastUtil.show(R.string.please_input_real_name);
        }

        idCard = idCardCell.getEtText();
        failId = TextUtils.isEmpty(idCard) || idCard.length() != 18;
        if (failId) {
            ToastUtil.show(R.string.please_input_real_id_number);
        }
        return !(failName || failId);
    }

    private boolean checkPicCode() {
        if (picCodeHidden) {
            picCode = "";
            return true;
        }
        picCode = picCodeEt.getText().toString();
        if (firstShow) {
            firstShow = false;
        }

        if (TextUtils.isEmpty(picCode)) {
            ToastUtil.show(getString(R.string.please_input_pic_code));
            return false;
        }

        return true;
    }

    @Override
    public void showCaptcha(final Bitmap bitmap) {
        // Posting through the view queues the image change on the UI thread, so this can be called
        // from any thread.
        if(picCodeIv == null || bitmap == null){
            return;
        }
        picCodeIv.post(new Runnable() {
            @Override
            public void run() {
                picCodeIv.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void showVcodeRequired(NeedVcodeBean needVcodeBean) {
        // Only "1" shows the captcha and loads a new image; null or any other value hides it.
        if (needVcodeBean!=null && "1".equals(needVcodeBean.getNeedVcode())){
            //需要图片验证码
            setPicCodeVisible(true);
            presenter.loadCaptcha("7");
        }else {
            setPicCodeVisible(false);
        }
    }

    @Override
    public void showMessage(String code) {
        // Cancelling before starting restarts the countdown from 60 seconds when a code is sent
        // again.
        if ("0".equals(code)) {
            ToastUtil.show(getString(R.string.verification_send_success));
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.start();
            }
        }

    }

    @Override
    public void showVerify(VerifyBean data) {
        // A null result is ignored; a failed verification shows the message in a dialog and keeps
        // the screen open.
        if (data != null) {
            if (data.isVerifyResult()) {
                ToastUtil.show(data.getVerifyMsg());
                setResult(RESULT_OK);
                finish();
            } else {
                DialogUtils.showSimpleDialog(this, "", data.getVerifyMsg(), "", "知道了", null);
            }
        }
    }



    @Override
    public void showError() {
        // Clears the typed captcha and loads a fresh image only when the captcha row is visible.
        picCodeEt.setText("");
        if (picCodeView.getVisibility() == View.VISIBLE) {
            presenter.loadCaptcha("7");
        }
    }
}
