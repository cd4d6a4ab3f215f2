/*
 * Carries one int remind flag through a plain getter and setter. It reads 0 until set.
 */
package com.jalvolor.shopdetails.group.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class RemindFlagBean implements Marker {

    private int remindFlag;

    public int getRemindFlag() {
        return remindFlag;
    }

    public void setRemindFlag(int remindFlag) {
        this.remindFlag = remindFlag;
    }
}
