/*
 * A plain data holder for an ad entry, with public fields and no methods, plus a nested
 * ContentManagementBean holding a second set of fields. Unlike the other beans here, it does not
 * implement Marker.
 */
package com.jalvolor.optimize.bean;

public class AdBean{

    public int id;
    public String creator;
    public String modifier;
    /**
     * Dates and times are kept as raw strings and are never parsed here.
     */
    public String createTime;
    public String updateTime;
    /**
     * sortNo is a String here but an int in ContentManagementBean. The same split applies to
     * vesselId and belongContentType, so the two levels are not interchangeable.
     */
    public String sortNo;
    public int recordStatus;
    public String title;
    public String minorTitle;
    public String status;
    public String imgUrl;
    public String toUrl;
    public String toParam;
    public ContentManagementBean contentManagement;
    public String startdate;
    public String enddate;
    public String belongContentType;
    public String belongSubType;
    public String adWords;
    public int adType;
    public String content;
    public int compaignId;
    public String showArea;
    public String showView;
    public String minorImgUrl;
    public String vesselId;
    public String validUserLevel;
    public String shareImgUrl;
    public String imgSize;
    public String beginDateStr;
    public String endDateStr;
    /**
     * The paging fields start, startPage and pageSize default to 0 when unset.
     */
    public int start;
    public int startPage;
    public int pageSize;

    /**
     * Nested bean that AdBean links through contentManagement. That field stays null unless it is
     * set.
     */
    public static class ContentManagementBean {

        public int id;
        public String creator;
        public String modifier;
        public String createTime;
        public String updateTime;
        public int sortNo;
        public int contentId;
        public String startdate;
        public String enddate;
        public int recordStatus;
        public String status;
        public int pageSize;
        public int start;
        public int startPage;
        public String displayRange;
        public int belongContentType;
        public int belongSubType;
        public String grouponType;
        public int contentCategory;
        public String validUserLevel;
        public int requirelogin;
        public int vesselId;
        public int rootVesselId;
    }
}
