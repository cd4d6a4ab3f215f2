/*
 * Pairs one SKU code with its chosen spec values and the images shown for it, reusing
 * NormalGoodsBean's image type.
 */
package com.jalvolor.shopdetails.group.bean;

import java.util.List;

/**
 * 一个 SKU 及其规格值、图片
 */
public class SkuListBean {
    private String sku;
    private List<AttrListBean> attrList;
    private List<NormalGoodsBean.ImgListBean> imgList;

    public String getSku() {
        return sku;
    }

    public List<AttrListBean> getAttrList() {
        return attrList;
    }

    public List<NormalGoodsBean.ImgListBean> getImgList() {
        return imgList;
    }
}
