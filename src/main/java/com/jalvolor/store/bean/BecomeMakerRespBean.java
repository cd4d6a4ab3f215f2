/*
 * Read-only result. Its accessToken, userId and userLevel match the parameters of
 * UserManager.saveUser(token, userId, level).
 */
package com.jalvolor.store.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 成为会员的结果（api/auth/memberlogin）：新的登录信息、赠送金额和分配的导师。
 */
public class BecomeMakerRespBean implements Marker {

    private String accessToken;
    private String userId;
    /**
     * Uses UserManager's level numbers: 1 ordinary, 2 member, 3 agent. isVip there is true for 2
     * and above.
     */
    private int userLevel;
    /**
     * 赠送的礼包金额，null 或 "0" 表示没有
     */
    private String sendAmount;
    private UserMentorBean userMentor;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    /**
     * Kept as text, not a number, so check for both null and "0" before parsing it or showing a
     * gift.
     */
    public String getSendAmount() {
        return sendAmount;
    }

    public UserMentorBean getUserMentor() {
        return userMentor;
    }

    /**
     * 导师：昵称、微信号和微信二维码图片地址
     */
    public static class UserMentorBean {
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
}
