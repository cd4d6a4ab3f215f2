/*
 * Describes one time-bar entry with grade text, start and end time strings, ids, a type code and
 * its description. Values are public fields and are also reachable through getters and setters
 * that add no checks, so nulls pass straight through.
 */
package com.jalvolor.search.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class TimeBarBean implements Marker{
    //年级文本
    public String gradeTimeStr;
    //开始时间
    public String startTime;
    //结束时间
    public String endTime;
    //id
    public Long tlpId;
    //年级id
    public Long gradeTimeId;
    //年级类型
    public Integer gradeTimeType;
    //类型描述
    public String typeDesc;

    /**
     * Boxed Integer, so this returns null when no type was set, and unboxing that null into an int
     * throws.
     */
    public Integer getGradeTimeType() {
        return gradeTimeType;
    }

    public void setGradeTimeType(Integer gradeTimeType) {
        this.gradeTimeType = gradeTimeType;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public Long getGradeTimeId() {
        return gradeTimeId;
    }

    public void setGradeTimeId(Long gradeTimeId) {
        this.gradeTimeId = gradeTimeId;
    }

    public String getGradeTimeStr() {
        return gradeTimeStr;
    }

    public void setGradeTimeStr(String gradeTimeStr) {
        this.gradeTimeStr = gradeTimeStr;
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

    /**
     * tlpId is a Long here, while the nested bean in TimeBarListBean stores it as a String.
     */
    public Long getTlpId() {
        return tlpId;
    }

    public void setTlpId(Long tlpId) {
        this.tlpId = tlpId;
    }
}
