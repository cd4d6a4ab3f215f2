/*
 * Exposes a settable end timestamp and an item type for each entry.
 */
package com.jalvolor.store.adapter;

/*
 * 需要显示倒计时的条目必须实现此接口
 */
public interface CountdownItem {


    long getEndTime();

    void setEndTime(long endTime);
    int getItemType();
}
