/*
 * Collects a six-digit pay password through a focused EditText whose length drives a row of dot
 * views. The set, change and reset flows run as a chain of fresh instances of this same routed
 * page. Each instance reads pwd_page_type, pwd_type and pwd_str from its intent and shows the
 * matching title and prompt. On six digits it either opens the next step and finishes itself, or,
 * on the confirm step, submits to MemberRepository. A change runs as old password (type 2), then
 * new password (type 0), then confirm (type 1), with the old password carried forward as old_pwd.
 */
package com.jalvolor.mine.set.setpwd;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.SetPayPwdBean;
import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.view.CommonToolBar;

/**
 * @Description: 设置支付密码页面
 */
@Router(value = "pay_pwd_set", stringParams = "pwd_str", intParams = {"pwd_page_type", "pwd_type"})
public class PayPwdSetActivity extends BaseActivity {

    private CommonToolBar toolBar;
    private TextView noticeText;
    private TextView subNoticeText;
    private LinearLayout pointsLayout;
    private EditText inputEdit;

    // 密码输入类型 0：第一次输入密码 1：第二次输入确认 2：输入旧密码
    private int pwdType;

    // 设置页面类型 0：支付密码设置 1：支付密码修改 2：支付密码重置
    private int pageType;

    // Its meaning depends on the step: on a confirm step it is the first-entered new password, and
    // on the new-password step that follows the old-password step it is the old password.
    // Otherwise it is whatever the opener passed, possibly null.
    private String pwdStr;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_pwd_set;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        toolBar = findViewById(R.id.pwd_tool_bar);
        noticeText = findViewById(R.id.pwd_tv_notice);
        subNoticeText = findViewById(R.id.pwd_tv_sub_notice);
        pointsLayout = findViewById(R.id.pwd_ll_point);
        inputEdit = findViewById(R.id.pwd_et_input);
        inputEdit.addTextChangedListener(createTextWatcher());

        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();

        // 自动弹出键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // A missing pwd_type defaults to 0; the old-password step relies on this when it opens the
        // next page without that parameter.
        pwdType = getIntent().getIntExtra("pwd_type", 0);
        pageType = getIntent().getIntExtra("pwd_page_type", 0);
        pwdStr = getIntent().getStringExtra("pwd_str");

        // Combinations not matched below, such as page type 0 with pwd type 2, leave the title and
        // the prompt empty.
        String notice = "";
        String title = "";

        if (pageType == 0) {
            title = getString(R.string.set_pay_pwd);
            if (pwdType == 0) {
                notice = getString(R.string.please_input_pay_pwd);
            } else if (pwdType == 1) {
                notice = getString(R.string.please_confirm_pay_pwd);
            }
        } else if (pageType == 1) {
            title = getString(R.string.edit_pay_pwd);
            if (pwdType == 0) {
                notice = getString(R.string.please_input_new_pay_pwd);
            } else if (pwdType == 1) {
                notice = getString(R.string.please_confirm_new_pay_pwd);
            } else if (pwdType == 2) {
                notice = getString(R.string.please_input_old_pay_pwd);
                // Only the old-password step sets the secondary hint; on other steps subNoticeText
                // keeps whatever the layout gives it.
                subNoticeText.setText(R.string.check_card);
            }
        } else if (pageType == 2) {
            title = getString(R.string.forget_pay_pwd);
            if (pwdType == 0) {
                notice = getString(R.string.please_input_new_pay_pwd);
            } else if (pwdType == 1) {
                notice = getString(R.string.please_confirm_new_pay_pwd);
            }
        }

        noticeText.setText(notice);
        toolBar.setMidTitle(title);
    }

    @NonNull
    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text is passed on every change, so handlePwdInput recomputes
                // the dots and completion from scratch instead of tracking what was inserted or
                // deleted.
                if (s != null) {
                    handlePwdInput(s.length(), s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    // Shows one dot per entered character. At exactly six characters it rejects passwords made of
    // one repeated digit, then advances the flow; any other length only updates the dots.
    private void handlePwdInput(int length, CharSequence text) {
        char textChar = '\n';
        // 已有输入时取第一位
        if (length > 0) {
            // textChar starts as the first character, so the first comparison in the loop (index 0
            // against itself) always matches. The '\n' default is never compared, because
            // comparing only happens at length 6.
            textChar = text.charAt(0);
        }
        boolean equal = true;
        // Child i-1 is visible when i is within the current length; for example, length 3 with six
        // dots shows the first three. At length 6 the same loop compares each character with the
        // one before it, indexing the text by child position, so it expects no more than six dot
        // children.
        for (int i = 1; i <= pointsLayout.getChildCount(); i++) {

            if (i <= length) {
                pointsLayout.getChildAt(i - 1).setVisibility(View.VISIBLE);
            } else {
                pointsLayout.getChildAt(i - 1).setVisibility(View.GONE);
            }

            // Example: "111111" keeps equal true and is rejected, while "112111" sets equal to
            // false at index 2 and proceeds.
            if (length == 6) {
                if (textChar != text.charAt(i - 1)) {
                    equal = false;
                }
                textChar = text.charAt(i - 1);
            }

        }

        // 密码输入完成
        if (length == 6) {
            // 全部数字一样
            if (equal) {
                ToastUtil.show(getString(R.string.cant_input_same_num));
            }
            // 数字不全相同
            else {
                // 密码第一次输入完成
                if (pwdType == 0) {
                    // 修改密码时 pwd_str 是上一步输入的旧密码，以 old_pwd 带到确认页
                    JalvolorRouter.openPage("pay_pwd_set?pwd_type=1&pwd_str=" + text + "&pwd_page_type=" + pageType
                            + "&old_pwd=" + StringHelper.nullToEmpty(pwdStr));
                    // Each step finishes itself after opening the next one, so back navigation
                    // does not return to earlier password steps.
                    finish();
                }
                // 密码二次验证
                else if (pwdType == 1) {
                    // A null pwdStr never equals the input, so it is reported as a mismatch.
                    if (String.valueOf(text).equals(pwdStr)) {
                        // 修改密码时旧密码作为校验码一起提交
                        String oldPwd = StringHelper.nullToEmpty(getIntent().getStringExtra("old_pwd"));
                        // The confirmed new password is passed first and the carried old_pwd
                        // second; old_pwd is empty when none was carried.
                        MemberRepository.getInstance().setPayPassword(pwdStr, oldPwd, new ResponseObserver<SetPayPwdBean>() {
                            @Override
                            protected void onData(SetPayPwdBean result) {
                                super.onData(result);
                                if (result.isResult()) {
                                    ToastUtil.show("设置成功");
                                }
                            }

                            // The page closes in onComplete rather than onData, so it finishes
                            // whether result is true or false; only the success toast depends on
                            // the result.
                            @Override
                            public void onComplete() {
                                super.onComplete();
                                PayPwdSetActivity.this.finish();
                            }
                        });
                    } else {
                        // On a mismatch the page stays open with the six digits still in the
                        // field, and the user must edit them to trigger another check.
                        ToastUtil.show("两次输入不一致");
                    }
                }
                // 旧密码输入
                else if (pwdType == 2) {
                    // No pwd_type is passed, so the next page defaults to 0 (new password) and
                    // receives the old password as pwd_str.
                    JalvolorRouter.openPage("pay_pwd_set?pwd_str=" + text + "&pwd_page_type=" + pageType);
                    finish();
                }
            }
        }
    }

    @Override
    public void initListener() {

    }
}
