/*
 * A public-field description of one list row. isHighLine starts false and showRightImg starts
 * true, while the other fields start null or 0.
 */
package com.jalvolor.mine.bean;

public class ListCellBean{
    public String title;
    public String subTitle;
    public String toUrl;
    public int resId;
    public boolean isHighLine = false;
    public boolean showRightImg = true;
}
