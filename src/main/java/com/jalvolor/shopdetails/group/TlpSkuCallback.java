/*
 * Callback pair that receives a Tlp goods detail and a sku price result.
 */
package com.jalvolor.shopdetails.group;

import com.jalvolor.shopdetails.group.bean.SkuPriceBean;
import com.jalvolor.shopdetails.group.bean.TlpGoodsBean;

public interface TlpSkuCallback {
    void onTlpGoods(TlpGoodsBean tlpGoods);
    void onSkuPrice(SkuPriceBean skuPriceBean);
}
