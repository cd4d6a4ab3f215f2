/*
 * Gift choices attached to one main SKU in one shop. The nested items are read-only except for
 * their selected flag, which is the only field that can be changed in place.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 赠品池:购物车商品可选的赠品
 */
public class GiftPoolBean implements Marker {

    /**
     * 店铺ID
     */
    private String shopId;

    /**
     * 主商品SKU
     */
    private String skuCode;

    /**
     * 赠品列表
     */
    private List<GiftPoolItemBean> giftList;

    public String getShopId() {
        return shopId;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public List<GiftPoolItemBean> getGiftList() {
        return giftList;
    }

    /**
     * 赠品
     */
    public static class GiftPoolItemBean implements Marker {

        /**
         * 是否选中 1 选中
         */
        private Integer selected;

        /**
         * 赠品SKU
         */
        private String sku;

        private String skuName;

        private String skuImgUrl;

        /**
         * 可用库存
         */
        private Integer stockAvailable;

        /**
         * selected is a boxed Integer, so it can be null as well as 1; unboxing a null, as in
         * selected == 1, throws NullPointerException, so check for null or use equals.
         */
        public Integer getSelected() {
            return selected;
        }

        public void setSelected(Integer selected) {
            this.selected = selected;
        }

        public String getSku() {
            return sku;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getSkuImgUrl() {
            return skuImgUrl;
        }

        /**
         * This value is boxed too, so a null stock must be handled before it is unboxed.
         */
        public Integer getStockAvailable() {
            return stockAvailable;
        }
    }
}
