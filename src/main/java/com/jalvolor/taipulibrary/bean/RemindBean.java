/*
 * Holds one needPopup flag, readable both as a public field and through its accessors; false until
 * set.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * @title  根据是否提醒购买 实体类
 */
public class RemindBean implements Marker {
    /**
     * 是否需要弹出提醒
     */
    public boolean needPopup;

    public boolean isNeedPopup() {
        return needPopup;
    }

    public void setNeedPopup(boolean needPopup) {
        this.needPopup = needPopup;
    }
}
