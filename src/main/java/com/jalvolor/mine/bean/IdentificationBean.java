/*
 * Holds one identity-certificate record: owner id and name, certificate number and type,
 * verification flags, picture strings and time strings. It extends ApiResponse with itself as the
 * type argument and implements Marker. Its own fields are private, and the plain getters and
 * setters store and return every value unchanged, with no validation.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.Marker;

public class IdentificationBean extends ApiResponse<IdentificationBean> implements Marker {
    /**
     * id is a primitive int, so an unset record reads 0 rather than null.
     */
    private int id;
    private String userUniqueId;//关联的用户ID
    private String username;//用户名称
    private String certificateNumber;//证件号
    /**
     * certificateType, isAuthenticated, highVerifyFlag, recordStatus and isSelf are all ints. Each
     * reads 0 until set, and no range or meaning is enforced here.
     */
    private int certificateType;//证件类型
    private int isAuthenticated;//是否认证
    private int highVerifyFlag;//是否高级认证
    /**
     * The picture fields hold strings exactly as given, and nothing here checks them.
     */
    private String frontViewPic;//正面图片
    private String backViewPic;//反面图片
    private int recordStatus;//记录状态
    private int isSelf;
    /**
     * Times are kept as unparsed strings. Ordering or comparing them needs parsing first, unless
     * the format already sorts as text.
     */
    private String createTime;//创建时间
    private String updateTime;//修改时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserUniqueId() {
        return userUniqueId;
    }

    public void setUserUniqueId(String userUniqueId) {
        this.userUniqueId = userUniqueId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public int getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    public int getIsAuthenticated() {
        return isAuthenticated;
    }

    public void setIsAuthenticated(int isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public int getHighVerifyFlag() {
        return highVerifyFlag;
    }

    public void setHighVerifyFlag(int highVerifyFlag) {
        this.highVerifyFlag = highVerifyFlag;
    }

    public String getFrontViewPic() {
        return frontViewPic;
    }

    public void setFrontViewPic(String frontViewPic) {
        this.frontViewPic = frontViewPic;
    }

    public String getBackViewPic() {
        return backViewPic;
    }

    public void setBackViewPic(String backViewPic) {
        this.backViewPic = backViewPic;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
