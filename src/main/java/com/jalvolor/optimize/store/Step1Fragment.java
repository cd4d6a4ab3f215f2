/*
 * Runs the first step of a maker registration form: phone number, SMS code, optional picture code,
 * shop name, WeChat binding and agreement. Clicks call the LoginPresenter held in data, and its
 * results come back through the LoginView callbacks. Those callbacks fill the shared makerData
 * bean, which the next button submits; a successful submit is posted on EventBus as
 * MAKER_REGISTERED. WeChat data arrives two ways: an EventBus auth result is held until the next
 * onResume, and the Umeng auth listener hands openid and token to the presenter. A 60-second
 * countdown and a phone-formatting watcher together decide when the send-code button is enabled.
 */
package com.jalvolor.optimize.store;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvolor.optimize.R;
import com.jalvolor.optimize.store.maker.LoginPresenter;
import com.jalvolor.optimize.store.maker.LoginView;
import com.jalvolor.store.bean.BecomeMakerDataBean;
import com.jalvolor.store.bean.WechatRespBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.jalvolor.taipulibrary.bean.NeedVcodeBean;
import com.jalvolor.taipulibrary.bean.UserBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.DialogUtils;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.ViewUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Step1Fragment extends BaseFragment<LoginPresenter> implements View.OnClickListener, LoginView {

    private EditText phoneEdit;
    private EditText shopNameEdit;
    private EditText codeEdit;
    private EditText picCodeEdit;
    private ImageView vcodeImage;
    private TextView getCodeView;
    private TextView bindWechatView;
    private CheckBox agreementCheck;
    private LinearLayout codePanel;
    private LinearLayout vcodePanel;

    /**
     * True from the first countdown tick until onFinish, so the phone watcher does not re-enable
     * the send-code button mid-countdown.
     */
    private boolean isCounting = false;
    /**
     * Request bean filled step by step by the callbacks and read by the next button and onResult;
     * replaced on every onResume.
     */
    private BecomeMakerDataBean makerData;
    /**
     * Auth response parked by the event handler; only read and cleared in onResume.
     */
    private SendAuth.Resp wechatResp;

    @Override
    public void initView() {
        this.data = new LoginPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh bean each resume means values stored earlier (openid, change type, mobile) are
        // dropped; only a pending WeChat code and state are copied in below.
        makerData = new BecomeMakerDataBean();
        if (wechatResp != null) {
            String code = wechatResp.code;
            String state = wechatResp.state;
            DataLog.log("code:" + code + "state=" + state);
            makerData.setCode(code);
            makerData.setState(state);
            data.getWechatToken(code);
            // Cleared so the same auth code is exchanged for a token only once.
            wechatResp = null;
        }
    }

    @Override
    public void initData() {
        shareApi = UMShareAPI.get(activity);
        EventBus.getDefault().register(this);
        phoneEdit = (EditText) findView(R.id.et_phone_no);
        codeEdit = (EditText) findView(R.id.et_verification_code);
        shopNameEdit = (EditText) findView(R.id.et_shop_name);
        picCodeEdit = (EditText) findView(R.id.et_vcode);
        vcodeImage = (ImageView) findView(R.id.iv_vcode);
        getCodeView = (TextView) findView(R.id.tv_get_verification_code);
        bindWechatView = (TextView) findView(R.id.tv_bind_wechat);
        agreementCheck = (CheckBox) findView(R.id.cb_recept_agreement);
        codePanel = (LinearLayout) findView(R.id.ll_verification_code_pannel);
        vcodePanel = (LinearLayout) findView(R.id.ll_vcode_pannel);
        getCodeView.setOnClickListener(this);
        bindWechatView.setOnClickListener(this);
        vcodeImage.setOnClickListener(this);
        phoneEdit.addTextChangedListener(createPhoneWatcher());
        findView(R.id.tv_become_maker_agreement).setOnClickListener(this);
        findView(R.id.tv_step1_next).setOnClickListener(this);
    }

    @Override
    public void initListener() {
        // Loads the current user only when logged in, so showUser can prefill and lock the phone
        // and WeChat fields.
        if (isLogin()) {
            List<String> list = new ArrayList<>();
            list.add(UserManager.getInstance().getUserId());
            data.loadUsers(list);
        }
        data.sendVerifyCode("4");
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_get_verification_code) {
            ViewUtils.debounceClick(getCodeView);
            // The watcher inserts display spaces, so they are stripped before validation and
            // before sending.
            if (!StringHelper.checkPhoneNumber(phoneEdit.getText().toString().replaceAll(" ", ""))) {
                return;
            }
            if (!validatePicCode()) {
                return;
            }
            // When the picture-code panel is hidden the field is empty and that empty text is sent
            // as is.
            data.verifyCode(picCodeEdit.getText().toString(), phoneEdit.getText().toString().replaceAll(" ", ""));
        }
        if (v.getId() == R.id.tv_bind_wechat) {
            ViewUtils.debounceClick(bindWechatView);
            shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
        }
        if (v.getId() == R.id.iv_vcode) {
            ViewUtils.debounceClick(vcodeImage);
            data.loadQrCode("4");
        }
        if (v.getId() == R.id.tv_step1_next) {
            ViewUtils.debounceClick(findView(R.id.tv_step1_next));
            // WeChat counts as bound if either an auth code and state are present or the bind
            // label shows a name; only when both are missing is the user stopped.
            if (TextUtils.isEmpty(makerData.getCode()) || TextUtils.isEmpty(makerData.getState())) {
                if (TextUtils.isEmpty(bindWechatView.getText().toString())) {
                    ToastUtil.show("请绑定微信");
                    return;
                }
            }
            if (StringHelper.containsInvalidChar(shopNameEdit.getText().toString())) {
                ToastUtil.show("店铺名称不能包含特殊字符");
                return;
            }
            // Trimmed, so a code of only spaces is rejected, but the untrimmed text is what gets
            // stored.
            if(codeEdit.getText().toString().trim().length()<=0){
                ToastUtil.show("请输入验证码");
                return;
            }
            if (!agreementCheck.isChecked()) {
                ToastUtil.show("请勾选会员协议");
                return;
            }
            // Fields are copied into makerData only after every check passes, so a rejected click
            // leaves the bean unchanged.
            makerData.setMobile(phoneEdit.getText().toString().replaceAll(" ", ""));
            makerData.setMsgCode(codeEdit.getText().toString());
            makerData.setShopName(shopNameEdit.getText().toString());
            makerData.setWechatId(bindWechatView.getText().toString());
            data.submitMaker(makerData);
        }
        if (v.getId() == R.id.tv_become_maker_agreement) {
            JalvolorRouter.openPage("https://m.shop.example/protocol/maker-protocol");
        }
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        if (event.code == EventCodes.WECHAT_AUTH_RESULT) { // 微信登录
            wechatResp = (SendAuth.Resp) event.params;
        }
    }


    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_become_maker_step1;
    }

    @Override
    public void onVcodeSent() {
        ToastUtil.show(getString(R.string.verification_send_success));
        // Stores the trimmed but still space-formatted number; the next button later overwrites it
        // with the space-free form.
        makerData.setMobile(phoneEdit.getText().toString().trim());
        // Cancel then start restarts the countdown from the full 60 seconds even if one is already
        // running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    private boolean validatePicCode() {
        // The picture code is required only while its panel is visible, which onNeedVcode
        // controls.
        if (vcodePanel.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(picCodeEdit.getText().toString().trim())) {
                ToastUtil.show(getString(R.string.please_input_pic_code));
                return false;
            }
        }
        return true;
    }

    /**
     * Counts down 60 seconds in 1-second ticks; while it runs the send-code button stays disabled.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            isCounting = true;
            getCodeView.setEnabled(false);
            // Shows whole seconds left by integer division, e.g. 59990 ms becomes 59.
            getCodeView.setText(getString(R.string.send_auth_code_again) + "(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            isCounting = false;
            // The button comes back only if a phone number is present; otherwise the watcher
            // enables it once 13 characters are typed.
            if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                getCodeView.setEnabled(true);
            }
            getCodeView.setText(getString(R.string.send_auth_code_again));
            // A picture code is treated as single-use, so after the countdown it is cleared and a
            // new image requested.
            picCodeEdit.setText("");
            data.loadQrCode("4");
        }
    };


    @Override
    public void onWechatResp(WechatRespBean resp) {
        // A missing or empty nickname leaves the bind button enabled so the user can try again.
        if (resp != null && !TextUtils.isEmpty(resp.getNickname())) {
            bindWechatView.setText(resp.getNickname());
            makerData.setWechatId(resp.getNickname());
            bindWechatView.setEnabled(false);
        }
    }

    // 友盟登录回调
    @Override
    public void onLoginSuccess(String openid, String accessToken) {
        // Keeps openid and token on makerData for submit, then asks the presenter to bind them.
        makerData.setOpenid(openid);
        makerData.setAccess_token(accessToken);
        data.bindWechat(openid, accessToken);
    }

    @Override
    public void showUser(UserBean userInfo) {
        if (userInfo != null) {
            // A valid stored mobile is locked into the field and marks change type "1"; any other
            // case marks "2".
            if (!TextUtils.isEmpty(userInfo.getMobile()) && StringHelper.isPhoneNumber(userInfo.getMobile())) {
                phoneEdit.setEnabled(false);
                phoneEdit.setText(userInfo.getMobile());
                // Setting the text above runs the phone watcher, which reformats it with spaces.
                makerData.setChangeType("1");
            } else {
                makerData.setChangeType("2");
            }
            // An existing WeChat id is shown and the button disabled, which also satisfies the
            // binding check on next.
            if (userInfo.getWechatId() != null && userInfo.getWechatId().length() > 0) {
                bindWechatView.setEnabled(false);
                bindWechatView.setText(userInfo.getWechatId());
            }
        }
    }

    @Override
    public void onResult(Object object) {
        EventMessage event = new EventMessage();
        event.code = EventCodes.MAKER_REGISTERED;
        event.params = makerData;
        EventBus.getDefault().post(event);
    }


    @Override
    public void onBindResult(String msg, String status) {

        // These four statuses open a dialog whose confirm goes to the login page and closes the
        // current activity.
        if (status.equals("120100015") || status.equals("120100016") || status.equals("120100017") || status.equals("120100018")) {
            DialogUtils.showTwoButtonDialog(activity, msg, "去登录", getString(R.string.cancel), new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm() {
                    JalvolorRouter.openPage("login");
                    activity.finish();
                }
            });
        } else if ("120100040".equals(status)) {
            ToastUtil.show(msg);
            // This status forces the picture-code panel on and loads a new image.
            onNeedVcode(new NeedVcodeBean("1"));
        } else {
            DialogUtils.showTwoButtonDialog(activity, msg, getString(R.string.common_confirm), getString(R.string.cancel), new DialogUtils.ConfirmListener() {
                @Override
                public void onConfirm() {

                }
            });
            // Any other status shows the message and resets the picture code.
            onVcodeFailed();
        }
    }

    @Override
    public void onVcodeFailed() {
        picCodeEdit.setText("");
        // A new image is requested only if the panel is shown, matching validatePicCode.
        if (vcodePanel.getVisibility() == View.VISIBLE) {
            data.loadQrCode("4");
        }
    }

    @Override
    public void showQrCode(final Bitmap bitmap) {
        if (vcodeImage != null && bitmap != null) {
            // Posting to the view applies the bitmap on its UI thread, whatever thread the
            // presenter calls from.
            vcodeImage.post(new Runnable() {
                @Override
                public void run() {
                    vcodeImage.setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    public void onNeedVcode(NeedVcodeBean bean) {
        // Any value other than "1" hides the panel, which turns off the picture-code check.
        if (bean.getNeedVcode().equals("1")) {
            vcodePanel.setVisibility(View.VISIBLE);
            findView(R.id.line_vcode).setVisibility(View.VISIBLE);
            picCodeEdit.setText("");
            vcodeImage.setImageResource(R.drawable.refresh_vc);
            data.loadQrCode("4");
        } else {
            vcodePanel.setVisibility(View.GONE);
        }
    }


    /**
     * Formats the phone field as 3-4-4 digits with single spaces (e.g. "138 1234 5678", 13
     * characters) and keeps the cursor in place.
     */
    @NonNull
    private TextWatcher createPhoneWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 13 characters is a full 11-digit number plus two spaces, the only length at
                // which the button may be enabled.
                if (s != null && s.length() >= 13) {
                    if (!isCounting) {
                        getCodeView.setEnabled(true);
                    }
                } else {
                    getCodeView.setEnabled(false);
                }
                StringBuilder sb = new StringBuilder();
                //空格
                char divider = ' ';
                for (int i = 0; i < s.length(); i++) {
                    // 跳过第3、8位以外的空格
                    if (i != 3 && i != 8 && s.charAt(i) == divider) {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        //判断条件，当字符长度为4或9且最后一位不为空格时
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != divider) {
                            sb.insert(sb.length() - 1, divider);
                        }
                    }
                }
                // Calling setText fires this watcher again, but the reformatted text then equals
                // itself, so the equality check stops the recursion.
                if (!sb.toString().equals(s.toString())) {
                    // Cursor fix: typing "1" after "138" gives start 3, before 0; the formatted
                    // char at 3 is a space, so the index goes from 4 to 5, just after the "1".
                    int index = start + 1;
                    char c = 0;
                    if (start >= sb.length()) {
                        c = sb.charAt(sb.length() - 1);
                    } else {
                        c = sb.charAt(start);
                    }
                    if (c == divider) {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        // A deletion that lands on a digit moves the cursor back one to stay at
                        // the deleted spot.
                        if (before == 1) {
                            index--;
                        }
                    }
                    phoneEdit.setText(sb.toString());
                    phoneEdit.setSelection(index);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Set in initData; onClick uses it to start WeChat auth.
     */
    private UMShareAPI shareApi;
    // 友盟授权
    private UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Passes the openid and access_token entries of the platform data map to
            // onLoginSuccess.
            onLoginSuccess(data.get("openid"), data.get("access_token"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            DataLog.log("error");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            DataLog.log("onCancel");
        }
    };
}
