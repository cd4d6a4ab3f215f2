/*
 * Holds the group-buy view of one SKU: the activity it belongs to, its group and regular prices,
 * whether it may be shown or sold, and the stock left.
 */
package com.jalvolor.shopdetails.group.bean;

import com.jalvolor.taipulibrary.base.Marker;

//商品优惠信息
public class GrouponIdSkuInfoBean implements Marker {
    private long grouponActivityId;
    private String sku;
    /**
     * Prices here are doubles, unlike the string prices in ActivityInfoBean, so they need
     * formatting before display and carry binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double price;
    private double normalPrice;
    /**
     * Showing and selling are separate int flags, so a SKU can be marked visible while not for
     * sale; both read 0 until set.
     */
    private int isCanShow;              //是否可展示
    private int isCanSale;              //是否可售
    private int stockAvailable;

    public long getGrouponActivityId() {
        return grouponActivityId;
    }

    public void setGrouponActivityId(long grouponActivityId) {
        this.grouponActivityId = grouponActivityId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getNormalPrice() {
        return normalPrice;
    }

    public void setNormalPrice(double normalPrice) {
        this.normalPrice = normalPrice;
    }

    public int getIsCanShow() {
        return isCanShow;
    }

    public void setIsCanShow(int isCanShow) {
        this.isCanShow = isCanShow;
    }

    public int getIsCanSale() {
        return isCanSale;
    }

    public void setIsCanSale(int isCanSale) {
        this.isCanSale = isCanSale;
    }

    public int getStockAvailable() {
        return stockAvailable;
    }

    public void setStockAvailable(int stockAvailable) {
        this.stockAvailable = stockAvailable;
    }
}
