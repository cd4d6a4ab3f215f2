/*
 * Mutable holder for the whole membership application, filled field by field over several steps
 * and then submitted as one object. Nothing here validates or clears fields, so values set in an
 * earlier step remain until they are overwritten. The WeChat fields and the invite fields are set
 * independently of each other.
 */
package com.jalvolor.store.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 成为会员的申请资料：第一步填手机号、验证码、店铺名和微信，第二步填邀请方式，最后一起提交。
 */
public class BecomeMakerDataBean implements Marker {

    /**
     * 手机号（不带空格）
     */
    private String mobile;
    /**
     * 短信验证码
     */
    private String msgCode;
    /**
     * 微信号（或绑定得到的微信昵称）
     */
    private String wechatId;
    /**
     * 店铺名称
     */
    private String shopName;
    /**
     * 微信 openid
     */
    private String openid;
    /**
     * 微信 access_token
     */
    private String access_token;
    /**
     * "1" 已是会员或已有手机号，"2" 新会员
     */
    private String changeType;
    /**
     * "1" 填了邀请码，"2" 选了归属会员，"3" 没有可选的会员
     */
    private String inviteType;
    /**
     * 邀请码
     */
    private String inviteCode;
    /**
     * 选中的归属会员 id
     */
    private String belongUserId;
    /**
     * 微信授权返回的 code
     */
    private String code;
    /**
     * 微信授权返回的 state
     */
    private String state;

    public String getMobile() {
        return mobile;
    }

    /**
     * Every field starts null and stays null until its setter runs, so a skipped step shows up as
     * null values in the submitted object.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    /**
     * The getter and setter keep the underscore in their names, matching the field name exactly.
     */
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getInviteType() {
        return inviteType;
    }

    public void setInviteType(String inviteType) {
        this.inviteType = inviteType;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    /**
     * Used with inviteType "1". belongUserId goes with "2", and "3" means there was no member to
     * pick, as the field comments describe.
     */
    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(String belongUserId) {
        this.belongUserId = belongUserId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    /**
     * Holds the WeChat authorization state string, a plain value with no link to any screen or
     * view state.
     */
    public void setState(String state) {
        this.state = state;
    }
}
