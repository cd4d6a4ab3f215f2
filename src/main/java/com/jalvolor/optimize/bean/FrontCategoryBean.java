/*
 * A flat category entry with an id, name, image and int visibility flag, exposed through plain
 * getters and setters. Its fields match ChildCategoryListBean except that the key is named id
 * rather than categoryId. Unset fields read as null or 0.
 */
package com.jalvolor.optimize.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class FrontCategoryBean implements Marker {

    private long id;
    private String navigationCategoryName;
    private String navigationImg;
    private int isVisible;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNavigationCategoryName() {
        return navigationCategoryName;
    }

    public void setNavigationCategoryName(String navigationCategoryName) {
        this.navigationCategoryName = navigationCategoryName;
    }

    public String getNavigationImg() {
        return navigationImg;
    }

    public void setNavigationImg(String navigationImg) {
        this.navigationImg = navigationImg;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }
}
