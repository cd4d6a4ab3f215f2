/*
 * Read-only list of gifts attached to a promotion, each with a name, an image address and its
 * available stock.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 促销活动赠品
 */
public class PromotionGiftBean implements Marker {

    /**
     * 赠品列表
     */
    private List<GiftsBean> gifts;

    public List<GiftsBean> getGifts() {
        return gifts;
    }

    /**
     * 赠品
     */
    public static class GiftsBean implements Marker {

        private String skuName;

        private String skuImgUrl;

        /**
         * 可用库存
         */
        private int stockAvailable;

        public String getSkuName() {
            return skuName;
        }

        public String getSkuImgUrl() {
            return skuImgUrl;
        }

        /**
         * Returns 0 when no value was ever set, because the field is a primitive int; unlike the
         * boxed stock in GiftPoolBean, it is never null.
         */
        public int getStockAvailable() {
            return stockAvailable;
        }
    }
}
