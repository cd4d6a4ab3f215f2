/*
 * Only the WeChat nickname is read from this response, through its single getter.
 */
package com.jalvolor.store.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 用微信 openId / accessToken 换来的微信用户信息（api/usercenter/gainWxUserInfoNew）
 */
public class WechatRespBean implements Marker {

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
