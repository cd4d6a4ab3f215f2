/*
 * Logged-in user profile that extends ApiResponse parameterized with itself, so one instance
 * carries whatever ApiResponse defines as well as the user fields. The two tokens and the user
 * type are public fields with no accessors, and the rest are private with getters. Only the
 * verification flag and the payment-password flag can be changed after creation.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.Marker;

/**
 * 用户信息
 */
public class UserBean extends ApiResponse<UserBean> implements Marker {
    public String token;
    public String ucToken;
    public int userType;
    private String nickname;
    private String avatar;
    private int userLevel;
    /**
     * shopId is a boxed Long, so it is null when no shop id was set and must be checked before it
     * is unboxed.
     */
    private Long shopId;
    private int isAuthenticated;
    private String wechatId;
    private String mobile;
    private String inviteCode;
    private String username;
    private String certificateNumber;
    /**
     * These flags, along with isAuthenticated and isKernel, are plain ints, so an absent value
     * reads as 0.
     */
    private int alreadySetPaymentPwd;
    private int isKernel;
    private String bornDate;
    private int gender;
    private int channelSource;
    private String belongUserId;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public Long getShopId() {
        return shopId;
    }

    public int getIsAuthenticated() {
        return isAuthenticated;
    }

    public void setIsAuthenticated(int isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public String getWechatId() {
        return wechatId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getUsername() {
        return username;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public int getAlreadySetPaymentPwd() {
        return alreadySetPaymentPwd;
    }

    public void setAlreadySetPaymentPwd(int alreadySetPaymentPwd) {
        this.alreadySetPaymentPwd = alreadySetPaymentPwd;
    }

    public int getIsKernel() {
        return isKernel;
    }

    public String getBornDate() {
        return bornDate;
    }

    public int getGender() {
        return gender;
    }

    public int getChannelSource() {
        return channelSource;
    }

    public String getBelongUserId() {
        return belongUserId;
    }
}
