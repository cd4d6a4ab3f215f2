/*
 * Callbacks from LoginPresenter to the login screen. onLoginSuccess may get a null bean on the
 * payment-password paths, and showCaptcha may get a null image.
 */
package com.jalvolor.login.contract;

import android.graphics.Bitmap;

import com.jalvolor.login.bean.LoginBean;
import com.jalvolor.taipulibrary.bean.NeedVcodeBean;

public interface LoginView {

    void showCaptcha(Bitmap image); // 显示图片验证码

    void showNeedVcode(NeedVcodeBean bean); // 显示是否需要验证码

    void showVcodeState(String sendAmount); // 显示验证码发送状态

    void onLoginSuccess(LoginBean loginBean); // 登录成功

    void onLoginError(); // 登录失败

    void showError(String message);

    void onWeChatToken(String openId, String accessToken); // 微信登录token
}
