/*
 * Listener for goods detail results: groupon activity details, normal goods details, a remind flag
 * and a sku price. GoodsDetailsActivity implements it and leaves the remind-flag and sku-price
 * hooks with empty bodies.
 */
package com.jalvolor.shopdetails.group;

import com.jalvolor.shopdetails.group.bean.GrouponActivityDetailBean;
import com.jalvolor.shopdetails.group.bean.NormalGoodsBean;
import com.jalvolor.shopdetails.group.bean.RemindFlagBean;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;

//加载商品详情
public interface GoodsDetailCallback {
    //加载拼团活动信息
    void onGrouponDetailLoaded(GrouponActivityDetailBean grouponActivityDetailBean);

    //非拼团活动商品详情
    void onGoodsLoaded(NormalGoodsBean normalGoodsBean);

    void onRemindFlagLoaded(RemindFlagBean bean);

    void onSkuPriceLoaded(SkuPriceBean bean);
}
