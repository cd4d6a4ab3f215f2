/*
 * Describes one opened group within a group-buy activity: the target and joined head counts, the
 * opener's id, name and photo, photos of those who joined, its status and its start and end times.
 * The end time exists both as a string and as the public long endStamp, and timestamp is another
 * public field without accessors.
 */
package com.jalvolor.shopdetails.group.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

public class GrouponInstanceBean implements Marker {
    private long grouponActivityId;
    /**
     * activityNum is the group size required; joinedNum, paidNum and remainNum are separate counts
     * stored as given, so remainNum is not computed here. For example, activityNum 5 with
     * joinedNum 3 would pair with remainNum 2, but nothing in this class keeps them consistent.
     */
    private int activityNum;                    //成团人数
    private int joinedNum;                      //已参团人数
    private String startTime;                   //开始时间
    private String endTime;                     //拼团结束时间
    private long instanceId;
    private long openUserId;                    //开团用户Id
    private String openUserName;                //开团用户昵称
    private String openUserPhoto;               //开团用户头像
    /**
     * These codes differ from ActivityInfoBean.status: here 0 means open and 1 terminated, while
     * there 0 means not started and 1 in progress.
     */
    private int status;                         //状态：-1无效，0开启，1终止，2成团成功，3成团失败
    private int paidNum;                        //订单支付人数
    private int remainNum;                      //剩余人数
    /**
     * Participant photos; the list is null until set, so check it before iterating.
     */
    private List<String> joinUserPhotos;        //参与用户头像
    /**
     * Public fields with no getters or setters, read and written directly. endStamp is a long kept
     * beside the string endTime, and this class does not keep the two in step.
     */
    public String timestamp;
    public long endStamp;

    public long getGrouponActivityId() {
        return grouponActivityId;
    }

    public void setGrouponActivityId(long grouponActivityId) {
        this.grouponActivityId = grouponActivityId;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public int getJoinedNum() {
        return joinedNum;
    }

    public void setJoinedNum(int joinedNum) {
        this.joinedNum = joinedNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(long instanceId) {
        this.instanceId = instanceId;
    }

    public long getOpenUserId() {
        return openUserId;
    }

    public void setOpenUserId(long openUserId) {
        this.openUserId = openUserId;
    }

    public String getOpenUserName() {
        return openUserName;
    }

    public void setOpenUserName(String openUserName) {
        this.openUserName = openUserName;
    }

    public String getOpenUserPhoto() {
        return openUserPhoto;
    }

    public void setOpenUserPhoto(String openUserPhoto) {
        this.openUserPhoto = openUserPhoto;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPaidNum() {
        return paidNum;
    }

    public void setPaidNum(int paidNum) {
        this.paidNum = paidNum;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public List<String> getJoinUserPhotos() {
        return joinUserPhotos;
    }

    public void setJoinUserPhotos(List<String> joinUserPhotos) {
        this.joinUserPhotos = joinUserPhotos;
    }
}
