/*
 * Request body for changing the gifts of a cart line. It holds the line's skuCode and shopId, plus
 * one ItemsBean per chosen gift with its own sku, shop and quantity.
 */
package com.jalvolor.shopcart.bean;

import java.util.List;

/**
 * Body of api/v2/cart/changePromGifts: the cart line (skuCode, shopId) and the gifts chosen for it.
 */
public class ChangePromGiftsInputParamBean {
    private String skuCode;
    /**
     * shopId is a String at both levels, so a numeric shop id must be converted before it is set.
     */
    private String shopId;
    private List<ItemsBean> items;

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private String skuCode;
        private String shopId;
        private int quantity;

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
