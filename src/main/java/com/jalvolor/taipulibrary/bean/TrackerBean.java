/*
 * Collects one analytics tracking event: user identity, session and bucket ids, the event name and
 * code, page, referrer and entry-page data, a timestamp and device details. Field initializers run
 * before every constructor body and fill model and device from android.os.Build, the OS field from
 * the SDK level as text, sourceType with "android", and the app version. Beans come from the
 * no-argument constructor plus setters, the six-argument constructor, or the nested Builder. The
 * referrer, dynamicValue and href setters and the six-argument constructor store
 * StringHelper.base64Encode output instead of the raw text.
 */
package com.jalvolor.taipulibrary.bean;

import android.os.Build;

import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.util.StringHelper;

public class TrackerBean {

    /**
     * 用户信息
     */
    private String userId;
    /**
     * cookieId, userName and mobile, like userId, are set only through setters; userType alone is
     * also filled by the public constructors.
     */
    private String cookieId;
    private String userName;
    private String mobile;
    private String userType;

    /**
     * 会话标识
     */
    private String sessionId;
    /**
     * 分桶标识
     */
    private String bucketId;
    /**
     * 埋点编码
     */
    private String trackerCode;

    /**
     * 来源页
     */
    private String referrer;
    /**
     * 页面类型
     */
    private String pageType;

    /**
     * 动态数据(标准参数value放这个字段里)
     */
    private String dynamicValue;

    /**
     * 当前页面的入口页面 type
     */
    private String href;

    public String getLogEvent() {
        return logEvent;
    }

    public void setLogEvent(String logEvent) {
        this.logEvent = logEvent;
    }

    /**
     * 时间戳
     */
    private String trackerTime;

    /**
     *手机型号
     */
    private String model = Build.MODEL;

    /**
     * 操作系统
     */
    private String operatorSystem = String.valueOf(Build.VERSION.SDK_INT);
    /**
     * 来源类型
     */
    private String sourceType = "android";
    /**
     * 设备型号
     */
    private String device = Build.BRAND;

    /**
     * 运营商
     */
    private String carrier;
    /**
     * app版本号
     */
    private String version= "1.8.23";


    /**
     * 当前选择的城市
     */
    private String cityName;

    /**
     * 事件名称
     */
    private String logEvent;


    /**
     * Reads login state from the UserManager singleton; userType is filled only when isLogin() is
     * true and userInfo is non-null, so a guest event leaves it null. String.valueOf turns the
     * userInfo value into text.
     */
    public TrackerBean() {
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().userInfo != null) {
            this.userType = String.valueOf(UserManager.getInstance().userInfo.userType);
        }
    }

    /**
     * Called only from Builder.build(); copies logEvent, trackerCode, referrer, pageType,
     * dynamicValue and href from the builder's scratch instance, and every other field keeps what
     * the field initializers give.
     */
    private TrackerBean(Builder b){
        this.logEvent = b.target.logEvent;
        this.trackerCode = b.target.trackerCode;
        this.referrer = b.target.referrer;
        this.pageType = b.target.pageType;
        this.dynamicValue = b.target.dynamicValue;
        this.href = b.target.href;
    }

    /**
     * Stores logEvent, trackerCode and pageType as given but passes referrer, dynamicValue and
     * href through StringHelper.base64Encode, so their getters return that output; then fills
     * userType under the same login check as the no-argument constructor.
     */
    public TrackerBean(String logEvent, String trackerCode, String referrer,
                       String pageType,  String dynamicValue, String href) {
        this.logEvent = logEvent;
        this.trackerCode = trackerCode;
        this.referrer = StringHelper.base64Encode(referrer);
        this.pageType = pageType;
        this.dynamicValue = StringHelper.base64Encode(dynamicValue);
        this.href = StringHelper.base64Encode(href);

        if (UserManager.getInstance().isLogin() && UserManager.getInstance().userInfo != null) {
            this.userType = String.valueOf(UserManager.getInstance().userInfo.userType);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCookieId() {
        return cookieId;
    }

    public void setCookieId(String cookieId) {
        this.cookieId = cookieId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getTrackerCode() {
        return trackerCode;
    }

    public void setTrackerCode(String trackerCode) {
        this.trackerCode = trackerCode;
    }

    public String getReferrer() {
        return referrer;
    }

    /**
     * Stores the StringHelper.base64Encode result, so setting a value read back from getReferrer
     * runs it through the encoder a second time.
     */
    public void setReferrer(String referrer) {
        this.referrer = StringHelper.base64Encode(referrer);
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getDynamicValue() {
        return dynamicValue;
    }

    /**
     * Stores the StringHelper.base64Encode result, as setReferrer does.
     */
    public void setDynamicValue(String dynamicValue) {
        this.dynamicValue = StringHelper.base64Encode(dynamicValue);
    }

    public String getHref() {
        return href;
    }

    /**
     * Also stores the StringHelper.base64Encode result rather than the raw href.
     */
    public void setHref(String href) {
        this.href = StringHelper.base64Encode(href);
    }

    public String getTrackerTime() {
        return trackerTime;
    }

    /**
     * No constructor fills trackerTime; it stays null until this setter is called.
     */
    public void setTrackerTime(String trackerTime) {
        this.trackerTime = trackerTime;
    }

    public String getModel() {
        return model;
    }

    /**
     * Replaces the Build.MODEL value set at construction.
     */
    public void setModel(String model) {
        this.model = model;
    }

    public String getOperatorSystem() {
        return operatorSystem;
    }

    /**
     * Replaces the SDK level text, e.g. "30" for API level 30, set at construction.
     */
    public void setOperatorSystem(String operatorSystem) {
        this.operatorSystem = operatorSystem;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Fluent builder that creates one scratch TrackerBean up front; build() copies six event
     * fields from it into a new bean, so one Builder can produce several beans sharing those
     * values.
     */
    public static class Builder {
        private TrackerBean target;

        /**
         * Creating the scratch instance runs the no-argument constructor, including its
         * UserManager login check.
         */
        public Builder(){
            target = new TrackerBean();
        }

        /**
         * Each setter writes straight into the scratch bean's field rather than through
         * TrackerBean's setters, then returns this for chaining.
         */
        public Builder setLogEvent(String logEvent) {
            target.logEvent = logEvent;
            return this;
        }

        public Builder setTrackerCode(String trackerCode) {
            target.trackerCode = trackerCode;
            return this;
        }

        public Builder setReferrer(String referrer) {
            target.referrer = referrer;
            return this;
        }

        public Builder setPageType(String pageType) {
            target.pageType = pageType;
            return this;
        }

        public Builder setDynamicValue(String dynamicValue) {
            target.dynamicValue = dynamicValue;
            return this;
        }

        public Builder setHref(String href) {
            target.href = href;
            return this;
        }

        public TrackerBean build(){
            return new TrackerBean(this);
        }

    }

}
