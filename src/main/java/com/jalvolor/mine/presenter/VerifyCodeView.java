/*
 * Callbacks for the verification-code screen: captcha image, captcha-required flag, message text,
 * identity verification result and a generic error.
 */
package com.jalvolor.mine.presenter;

import android.graphics.Bitmap;

import com.jalvolor.taipulibrary.bean.NeedVcodeBean;
import com.jalvolor.taipulibrary.bean.VerifyBean;

public interface VerifyCodeView {

    void showCaptcha(Bitmap bitmap);

    void showVcodeRequired(NeedVcodeBean vcodeBean);

    void showMessage(String msg);

    void showVerify(VerifyBean verify);

    void showError();
}
