/*
 * Serves the "login" route and two payment-password phone checks, chosen by the phone_check_page
 * extra: 0 is the login sheet, 1 and 2 change the title and submit text and hide the bottom row.
 * On start it asks the presenter whether a picture captcha is needed and shows or hides that row
 * from the reply. It reloads the captcha after a countdown, after a login error and three seconds
 * after showError. WeChat login runs from the share library's auth listener to
 * presenter.loginWithWeChat; a WeChat auth response can also arrive over EventBus and is consumed
 * on resume.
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

import io.reactivex.Observer;

import com.jalvolor.login.bean.LoginBean;
import com.jalvolor.login.contract.LoginView;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.bean.NeedVcodeBean;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.view.CommonToolBar;
import com.jalvolor.taipulibrary.view.SimpleCellLinearLayout;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录页
 */
@com.github.mzule.activityrouter.annotation.Router(
        value = "login",
        stringParams = "newUserFlag",
        intParams = "phone_check_page"
)
public class LoginActivity2 extends BaseActivity<LoginPresenter> implements View.OnClickListener, LoginView {
    private CommonToolBar toolBar;
    private SimpleCellLinearLayout phoneCell;
    private View picCodeLine;
    private LinearLayout picCodeLayout;
    private LinearLayout bottomLayout;
    private SimpleCellLinearLayout picCodeCell;
    private SimpleCellLinearLayout smsCodeCell;
    private TextView sendCodeView;
    private Button submitButton;
    private TextView wechatSubmitView;
    private ImageView codeImage;
    private String phone;
    private String picCode;
    private String smsCode;
    private boolean codeCounting = false;
    /**
     * Set in getLayoutId from pageType and shown on the submit button in initView.
     */
    private String submitText;
    /**
     * Latest WeChat auth response taken from EventBus, held until the next onPageResume reads and
     * clears it.
     */
    private SendAuth.Resp wxResp;

    @Override
    public int getLayoutId() {
        // The extras are read here so that title, submitText and showBottom are set before
        // initView uses them; a missing phone_check_page gives 0, the login case, and a missing
        // newUserFlag gives null.
        pageType = getIntent().getIntExtra("phone_check_page", 0);
        newUserFlag = getIntent().getStringExtra("newUserFlag");
        if (pageType == 0) {
            // Only the login page slides in with the sheet animation, and finish applies the same
            // pair when it closes.
            overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
            title = getString(R.string.login);
            submitText = getString(R.string.login);
        } else if (pageType == 1) {
            title = getString(R.string.set_pay_pwd);
            submitText = getString(R.string.verification);
            showBottom = false;
        } else if (pageType == 2) {
            title = getString(R.string.forget_pay_pwd);
            submitText = getString(R.string.verification);
            showBottom = false;
        }
        // A pageType other than 0, 1 or 2 leaves title empty and submitText null, with the bottom
        // row shown.
        return R.layout.activity_login2;
    }

    @Override
    public void initPresenter() {
        presenter = new LoginPresenter(this);
    }

    @Override
    public void initView() {
        shareApi = UMShareAPI.get(this);
        // Registered here and unregistered in onDestroy, so WeChat results are received only while
        // the page exists.
        EventBus.getDefault().register(this);
        toolBar = (CommonToolBar) findViewById(R.id.login_tool_bar);
        phoneCell = (SimpleCellLinearLayout) findViewById(R.id.login_cell_phone);
        picCodeLine = findViewById(R.id.line_pic_code);
        picCodeLayout = (LinearLayout) findViewById(R.id.login_ll_pic_code);
        bottomLayout = (LinearLayout) findViewById(R.id.login_ll_buttom);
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
        findViewById(R.id.tv_service_protocol).setOnClickListener(this);
        findViewById(R.id.tv_privacy_protocol).setOnClickListener(this);
        toolBar.getRightTitleView().setVisibility(View.GONE);
        // Payment-password pages show a back arrow; the login page shows a close icon.
        if (pageType == 1 || pageType == 2) {
            toolBar.setLeftImg(R.drawable.public_title_back_black);
        } else {
            toolBar.setLeftImg(R.drawable.topnav_close);
        }
        bottomLayout.setVisibility(showBottom ? View.VISIBLE : View.GONE);
        toolBar.setMidTitle(title);
        submitButton.setText(submitText);
        // Asks whether a picture captcha is required; the answer comes back through showNeedVcode,
        // which sets the row's visibility.
        presenter.queryNeedVcode("1");
    }

    @Override
    public void initListener() {
        phoneCell.getCell_et().addTextChangedListener(createCodeWatcher());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sendcode) {
            ViewUtils.debounceClick(sendCodeView);
            // The phone is checked before the captcha, and && skips the captcha check once the
            // phone fails, so at most one failing check runs.
            if (checkSendCodeInput() && checkPicCode()) {
                showLoading();
                presenter.sendVcode(picCode, "1", phone);
            }

        } else if (view.getId() == R.id.login_submit) {
            ViewUtils.debounceClick(submitButton);
            if (checkLoginInput() && checkPicCode()) {
                showLoading();
                // pageType goes to the presenter along with the SMS code and the phone with spaces
                // removed.
                presenter.login(smsCode, phone, pageType);
            }
        } else if (view.getId() == R.id.login_iv_code) {
            ViewUtils.debounceClick(codeImage);
            // Tapping the image requests a fresh captcha, which comes back through showCaptcha.
            presenter.loadCaptcha("1");
        } else if (view.getId() == R.id.login_wechat_submit) {
            // Starts WeChat authorization; the result comes back through authListener.
            shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
        } else if (view.getId() == R.id.tv_service_protocol) {
            JalvolorRouter.openPage("https://m.storefront.example/protocol/regin-protocol");
        } else if (view.getId() == R.id.tv_privacy_protocol) {
            JalvolorRouter.openPage("https://m.storefront.example/protocol/privacy-protocol");
        }
    }

    /**
     * 获取wx返回的信息
     */
    @Subscribe
    public void onEventMainThread(EventMessage message) {
        // Only WECHAT_AUTH_RESULT messages are kept, and their params are cast to SendAuth.Resp.
        if (message.code == EventCodes.WECHAT_AUTH_RESULT) {
            wxResp = (SendAuth.Resp) message.params;
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Reads the code and state from the stored response, then clears it so each response is
        // consumed once.
        if (wxResp != null) {
            String code = wxResp.code;
            String appId = wxResp.state;
            wxResp = null;
        }
    }

    /**
     * 校验登录输入
     */
    private boolean checkLoginInput() {
        // As with sending, the SMS code is checked first and the phone is then stripped of the
        // spaces the watcher inserted.
        smsCode = smsCodeCell.getEtText();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.show(getString(R.string.please_write_sms));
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
        // Only the phone is checked here; the captcha check lives in checkPicCode so that both
        // send-code and login can chain it.
        phone = phoneCell.getEtText();
        phone = phone.replaceAll(" ", "");
        if (!StringHelper.checkPhoneNumber(phone)) {
            return false;
        }
        return true;
    }

    private boolean checkPicCode() {
        // A hidden captcha row lets an empty code pass; showNeedVcode decides that visibility.
        picCode = picCodeCell.getEtText();
        if (picCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(picCode)) {
            ToastUtil.show(getString(R.string.please_input_pic_code));
            return false;
        }
        return true;
    }

    /**
     * 60-second resend countdown with 1 s ticks; 42500 ms left shows "(42)", since the division
     * truncates.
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
            if (!TextUtils.isEmpty(phoneCell.getEtText())) {
                sendCodeView.setEnabled(true);
            }
            sendCodeView.setText(getString(R.string.send_auth_code_again));
            // When the count ends, the captcha input is cleared and a new image requested, so the
            // next send uses a fresh captcha.
            picCodeCell.getCell_et().setText("");
            presenter.loadCaptcha("1");
        }
    };

    @Override
    protected void onDestroy() {
        // The timer is cancelled before unregistering, so no tick runs against a page that is
        // being destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the close animation matches the sheet animation used to open
        // the login page.
        if (pageType == 0) {
            overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
        }
    }

    @Override
    public void onLoginSuccess(LoginBean userBean) {
        // A new user ("1") with a sendAmount other than "0" (trimmed, so " 0 " counts as zero)
        // posts NEW_USER_GIFT with that amount, but only if the page was opened with newUserFlag
        // "1". An existing user opened with that flag gets a toast instead.
        if (userBean != null && userBean.isNewUser != null && userBean.isNewUser.equals("1")) {
            if (userBean.sendAmount != null && !userBean.sendAmount.trim().equals("0")) {
                if (newUserFlag != null && newUserFlag.equals("1")) {
                    EventMessage message = new EventMessage();
                    message.code = EventCodes.NEW_USER_GIFT;
                    message.target = userBean.sendAmount;
                    EventBus.getDefault().post(message);
                }
            }
        } else if (userBean != null) {
            //不是新用户
            if (newUserFlag != null && newUserFlag.equals("1")) {
                ToastUtil.show("你已经是老用户，无法享受新手礼哦");
            }
        }
        // The page closes on every success, including when userBean is null.
        finish();
    }

    @Override
    public void showCaptcha(final Bitmap bitmap) {
        // A missing view or bitmap is ignored, so a failed captcha load leaves the current image
        // in place.
        if (codeImage == null || bitmap == null) {
            return;
        }
        codeImage.post(new Runnable() {
            @Override
            public void run() {
                codeImage.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void showVcodeState(String status) {
        // Only status "0" shows the success toast and restarts the countdown from 60 s; any other
        // status leaves the timer as it is.
        if ("0".equals(status)) {
            ToastUtil.show(getString(R.string.verification_send_success));
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.start();
            }
        }
        picCodeLayout.getVisibility();
    }

    @Override
    public void onLoginError() {
        //清空图片验证码输入
        picCodeCell.getCell_et().setText("");
        // The captcha input is always cleared, but a new image is requested only while the captcha
        // row is visible.
        if (picCodeLayout.getVisibility() == View.VISIBLE) {
            presenter.loadCaptcha("1");
        }
    }

    @Override
    public void showNeedVcode(NeedVcodeBean bean) {
        // needVcode "1" shows the row with an empty input and requests an image; the refresh
        // drawable set next is replaced later, because showCaptcha posts its update. A null bean
        // or any other value hides the row, which lets checkPicCode pass.
        if (bean != null && "1".equals(bean.getNeedVcode())) {
            picCodeLayout.setVisibility(View.VISIBLE);
            picCodeLine.setVisibility(View.VISIBLE);
            picCodeCell.getCell_et().setText("");
            presenter.loadCaptcha("1");
            codeImage.setImageResource(R.drawable.refresh_vc);
        } else {
            picCodeLayout.setVisibility(View.GONE);
            picCodeLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWeChatToken(String openId, String accessToken) {
        // The token pair from the auth listener goes straight to the presenter for the WeChat
        // login request.
        presenter.loginWithWeChat(openId, accessToken);
    }

    @Override
    public void showError(String msg) {
        // reload the captcha after 3 seconds
        io.reactivex.Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {

            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull Object o) {
                // Observable.timer emits a single 0L, so this runs once, three seconds after the
                // error, on the main thread.
                onTimerTick((Long) o);
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }

            public void onTimerTick(@io.reactivex.annotations.NonNull Long tick) {
                presenter.loadCaptcha("1");
            }
        });


    }

    /**
     * Only onComplete acts, passing on the two map values; Map.get gives null for a missing key,
     * and that null is forwarded as is.
     */
    UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            DataLog.log("onComplete");
            // The first argument is read from "openid" and the second from "access_token".
            onWeChatToken(data.get("openid"), data.get("access_token"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            DataLog.log("onError");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * Starting values for the fields getLayoutId sets from the intent; showBottom stays true
     * unless pageType is 1 or 2.
     */
    private int pageType = 0;
    private String newUserFlag = "";
    private String title = "";
    private boolean showBottom = true;
    private UMShareAPI shareApi;

    /**
     * Builds a watcher that enables submit only when both the changed text and the phone field are
     * non-empty.
     */
    @NonNull
    private TextWatcher checkPhoneWatcher() {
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
                // Submit and send-code are enabled only at 13 or more characters, the length of a
                // full formatted number such as "138 1234 5678" (11 digits plus 2 spaces); shorter
                // text still goes through formatting.
                if (charSequence == null || charSequence.length() < 13) {
                    submitButton.setEnabled(false);
                    sendCodeView.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                    if (!codeCounting) {
                        sendCodeView.setEnabled(true);
                    }
                }

                // formats the phone number as "xxx xxxx xxxx"
                StringBuilder sb = new StringBuilder();
                // Spaces are kept only at indexes 3 and 8, and a space is inserted before the 4th
                // and 9th kept characters; pasting "13812345678" yields "138 1234 5678".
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

                // The text is rewritten only when it differs, which ends the cycle, because
                // setText fires this watcher again with text already formatted.
                if (!sb.toString().equals(charSequence.toString())) {
                    // The cursor goes one past the edit, one further when inserting onto a space,
                    // and back one when deleting there or deleting one character elsewhere; typing
                    // "1" at start 3 in "138" puts it at 5, after "138 1".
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
                    // Clamping keeps the cursor within the new text when dropped spaces shortened
                    // it.
                    phoneCell.getCell_et().setSelection(Math.min(index, sb.length()));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
    }
}
