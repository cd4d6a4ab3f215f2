/*
 * Shop profile with an id, texts, images and two flags. The name, description, logo and background
 * have setters, so a screen can update them in place, while the id, default tab and core pool flag
 * are read-only.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 店铺信息
 */
public class StoreInfoBean implements Marker {

    /**
     * 店铺ID
     */
    private long id;

    private String shopName;

    /**
     * 店铺简介
     */
    private String shopDesc;

    private String shopLogo;

    /**
     * 店铺背景图
     */
    private String shopBackground;

    /**
     * 默认展示的页签
     */
    private int defaultPageTab;

    /**
     * 是否有核心商品池 0 否
     */
    private int coreSkuPoolFlag;

    public long getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopBackground() {
        return shopBackground;
    }

    public void setShopBackground(String shopBackground) {
        this.shopBackground = shopBackground;
    }

    /**
     * Primitive, so an absent value reads as 0.
     */
    public int getDefaultPageTab() {
        return defaultPageTab;
    }

    /**
     * 0 means the shop has no core product pool; because the field is primitive, an absent value
     * also reads as 0.
     */
    public int getCoreSkuPoolFlag() {
        return coreSkuPoolFlag;
    }
}
