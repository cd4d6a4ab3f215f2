/*
 * Wraps a list of time-bar entries behind a private field with a getter and setter. Inside this
 * class the simple name TimeBarBean means the nested class below, which shadows the top-level
 * TimeBarBean of the same package. The list therefore holds nested entries, and the two bean types
 * cannot be used in place of each other.
 */
package com.jalvolor.search.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

public class TimeBarListBean implements Marker{

    private List<TimeBarBean> timeBarList;

    /**
     * Returns the stored list itself, so callers' changes show up in this bean; it is null until
     * set.
     */
    public List<TimeBarBean> getTimeBarList() {
        return timeBarList;
    }

    public void setTimeBarList(List<TimeBarBean> timeBarList) {
        this.timeBarList = timeBarList;
    }

    /**
     * Static nested, so it can be made without an enclosing TimeBarListBean. Unlike the top-level
     * bean, its ids and type are ints that default to 0 rather than null, and tlpId is a String.
     */
    public static class TimeBarBean {
        private int gradeTimeId;
        private String gradeTimeStr;
        private int gradeTimeType;
        private String typeDesc;
        private String startTime;
        private String endTime;
        private String tlpId;

        public int getGradeTimeId() {
            return gradeTimeId;
        }

        public void setGradeTimeId(int gradeTimeId) {
            this.gradeTimeId = gradeTimeId;
        }

        public String getGradeTimeStr() {
            return gradeTimeStr;
        }

        public void setGradeTimeStr(String gradeTimeStr) {
            this.gradeTimeStr = gradeTimeStr;
        }

        public int getGradeTimeType() {
            return gradeTimeType;
        }

        public void setGradeTimeType(int gradeTimeType) {
            this.gradeTimeType = gradeTimeType;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public void setTypeDesc(String typeDesc) {
            this.typeDesc = typeDesc;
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

        public String getTlpId() {
            return tlpId;
        }

        public void setTlpId(String tlpId) {
            this.tlpId = tlpId;
        }
    }

}
