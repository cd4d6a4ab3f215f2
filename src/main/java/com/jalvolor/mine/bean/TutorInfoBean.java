/*
 * Holds the mentor's nickname, WeChat id and QR image address as read-only text; each stays null
 * when not filled.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 导师信息（api/v1/makerMentor/searchUserMentor）：昵称、微信号和微信二维码图片地址
 */
public class TutorInfoBean implements Marker {

    private String nickname;
    private String wechat;
    private String qrcode;

    public String getNickname() {
        return nickname;
    }

    public String getWechat() {
        return wechat;
    }

    public String getQrcode() {
        return qrcode;
    }
}
