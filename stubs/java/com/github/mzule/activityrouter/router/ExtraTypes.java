/*
 * getType checks a query name against the int, long, boolean and double arrays in that order, else
 * gives STRING; transfer returns the mapped name, or the name itself when unmapped.
 */
package com.github.mzule.activityrouter.router;

import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for ActivityRouter's runtime (not served by any registry): the type each query
 * parameter of a route is put into the Intent as, and the names it is handed on under.
 */
public class ExtraTypes {
    public static final int STRING = -1;
    public static final int INT = 1;
    public static final int LONG = 2;
    public static final int BOOL = 3;
    public static final int DOUBLE = 6;

    private String[] intExtra = new String[0];
    private String[] longExtra = new String[0];
    private String[] booleanExtra = new String[0];
    private String[] doubleExtra = new String[0];
    private Map<String, String> transfer;

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    public void setIntExtra(String[] intExtra) {
        this.intExtra = intExtra;
    }

    public void setLongExtra(String[] longExtra) {
        this.longExtra = longExtra;
    }

    public void setBooleanExtra(String[] booleanExtra) {
        this.booleanExtra = booleanExtra;
    }

    public void setDoubleExtra(String[] doubleExtra) {
        this.doubleExtra = doubleExtra;
    }

    public int getType(String name) {
        if (Arrays.asList(intExtra).contains(name)) return INT;
        if (Arrays.asList(longExtra).contains(name)) return LONG;
        if (Arrays.asList(booleanExtra).contains(name)) return BOOL;
        if (Arrays.asList(doubleExtra).contains(name)) return DOUBLE;
        return STRING;
    }

    public String transfer(String name) {
        String to = transfer == null ? null : transfer.get(name);
        return to == null ? name : to;
    }
}
