/*
 * Callbacks for the pay-password screen: decoded captcha image, full set-password response,
 * captcha-required flag, message text and a generic error.
 */
package com.jalvolor.mine.presenter;

import android.graphics.Bitmap;

import com.jalvolor.mine.bean.SetPayPwdBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.bean.NeedVcodeBean;

public interface PayPasswordView {

    void showCaptcha(Bitmap bitmap);

    void showPayPasswordResult(ApiResponse<SetPayPwdBean> setPayPwd);

    void showVcodeRequired(NeedVcodeBean vcodeBean);

    void showMessage(String msg);

    void showError();
}
