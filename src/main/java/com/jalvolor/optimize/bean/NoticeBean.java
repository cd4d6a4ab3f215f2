/*
 * Read-only holder for one announcement. All fields are strings filled from the response and
 * exposed only through getters, so id stays text even when it looks numeric.
 */
package com.jalvolor.optimize.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 平台公告（/api/cms/manage/announcement/selectAnnouncementList）。bk1 是图片地址，bk2 是正文。
 */
public class NoticeBean implements Marker {

    private String id;
    private String title;
    /**
     * 展示用的时间文本
     */
    private String timeShow;
    private String bk1;
    private String bk2;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTimeShow() {
        return timeShow;
    }

    public String getBk1() {
        return bk1;
    }

    public String getBk2() {
        return bk2;
    }
}
