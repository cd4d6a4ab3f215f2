/*
 * A public-field holder for one card entry. type_member (2) and type_market (3) are the named
 * values for type, and nothing here rejects other values.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class CardBean implements Marker {
    public static final int type_member = 2;
    public static final int type_market = 3;
    public int type;
    public String value1;
    public String value2;
    public int position;
    public String value3;
    public String amount;
    public boolean employee;
    public boolean showWithDraw;
}
