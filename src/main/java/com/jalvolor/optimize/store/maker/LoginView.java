package com.jalvolor.optimize.store.maker;

import android.graphics.Bitmap;

import com.jalvolor.store.bean.WechatRespBean;
import com.jalvolor.taipulibrary.bean.NeedVcodeBean;
import com.jalvolor.taipulibrary.bean.UserBean;

/**
 * 成为会员第一步：验证码、微信绑定和资料校验的结果
 */
public interface LoginView {
    /**
     * 短信验证码已发出
     */
    void onVcodeSent();

    /**
     * 短信验证码发送失败
     */
    void onVcodeFailed();

    /**
     * needVcode 为 "1" 时需要图形验证码
     */
    void onNeedVcode(NeedVcodeBean bean);

    /**
     * 图形验证码图片
     */
    void showQrCode(Bitmap bitmap);

    /**
     * 绑定得到的微信用户信息
     */
    void onWechatResp(WechatRespBean resp);

    /**
     * 微信授权拿到 openid 和 access_token
     */
    void onLoginSuccess(String openid, String accessToken);

    /**
     * 当前登录用户的信息
     */
    void showUser(UserBean userInfo);

    /**
     * 第一步资料校验通过
     */
    void onResult(Object object);

    /**
     * 绑定微信或资料校验失败：服务端的提示和状态码
     */
    void onBindResult(String msg, String status);
}
