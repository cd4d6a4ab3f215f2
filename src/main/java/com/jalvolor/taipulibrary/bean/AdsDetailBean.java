/*
 * Read-only ad slot record with an image address, a route key and a route parameter; there are no
 * setters, so the values are only read.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 广告位详情
 */
public class AdsDetailBean implements Marker {

    /**
     * 图片地址
     */
    private String imgUrl;

    /**
     * 跳转的路由
     */
    private String businessId;

    /**
     * 跳转参数
     */
    private String toUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getToUrl() {
        return toUrl;
    }
}
