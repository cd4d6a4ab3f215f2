/*
 * Holds the home module ids as strings and the viewType ints that each cell view registers under.
 * The fields are static but not final, so any code can reassign them.
 */
package com.jalvolor.optimize.home.data;

public class DataConstants {
    /**
     * 首页模块id
     */
    public static String BANNERMODULE = "10";
    public static String GRIDMODULE = "4";
    public static String CUSTOMMODULE = "5";
    public static String LISTMODULE = "25";

    /**
     * 底层功能viewType 保证全局唯一
     */
    public static int BANNERVIEW = 1;//广告类
    /**
     * 1 and 199 sit outside the 1000–1010 block used by the others; a new view type must avoid
     * every value listed here.
     */
    public static int SINGLEIMAGEVIEW = 199;
    public static int C_BANNERVIEW = 1009;
    public static int NOTICEVIEW = 1000;
    public static int SIMPLECENTERTEXTVIEW = 1001;
    public static int ACTIVITYVIEW = 1002;//活动广告
    public static int GOODVIEW = 1003;//商品展示
    public static int SINGLETEXTVIEW = 1005;
    public static int HOMEITEMTITLEVIEW = 1006;//条目title
    public static int HOMEITEMTEMPLATEVIEW = 1007;
    public static int LINEBGVIEW = 1008;
    public static int NAVIGATION = 1010;
}
