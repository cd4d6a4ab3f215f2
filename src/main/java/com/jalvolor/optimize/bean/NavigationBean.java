/*
 * Data holder for one channel tab. moduleName supplies the tab label, and id is an int that
 * defaults to 0 if absent.
 */
package com.jalvolor.optimize.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 频道页的一个导航标签（api/cms/homePage/getHotCategoryList）；id 作为频道 id 查询商品
 */
public class NavigationBean implements Marker {

    private int id;
    private String moduleName;

    public int getId() {
        return id;
    }

    public String getModuleName() {
        return moduleName;
    }
}
