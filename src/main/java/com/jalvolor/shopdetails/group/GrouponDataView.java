/*
 * Callback contract for a groupon detail view. Loaders report comments, coupon labels, gift
 * promotions, groupon sku info and instances, join flag, goods, opened instance, remind state and
 * sku price, and onMessage passes plain text. It does not extend BaseView. It also has two order
 * steps, one for buying alone and one for joining a groupon, each of which leads to order
 * confirmation with its own order type.
 */
package com.jalvolor.shopdetails.group;

import com.jalvolor.shopdetails.group.bean.CommentsBean;
import com.jalvolor.shopdetails.group.bean.CouponLabelBean;
import com.jalvolor.shopdetails.group.bean.GiftPromotionBean;
import com.jalvolor.shopdetails.group.bean.GrouponIdSkuInfoBean;
import com.jalvolor.shopdetails.group.bean.GrouponInstanceBean;
import com.jalvolor.shopdetails.group.bean.JoinFlagBean;
import com.jalvolor.shopdetails.group.bean.NormalGoodsBean;
import com.jalvolor.shopdetails.group.bean.OpenInstanceSuccBean;
import com.jalvolor.shopdetails.group.bean.RemindBean;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;

import java.util.ArrayList;

public interface GrouponDataView {
    void onCommentsLoaded(CommentsBean commentsBean);

    void onCouponLabelLoaded(CouponLabelBean couponLabelBean);

    void onGiftPromotionLoaded(GiftPromotionBean giftPromotionBean);

    void onGrouponSkuInfoLoaded(GrouponIdSkuInfoBean grouponIdSkuInfoBean);

    void onJoinFlagLoaded(JoinFlagBean joinFlagBean);

    void onGoodsLoaded(NormalGoodsBean normalGoodsBean);

    void onOpenInstanceSuccess(OpenInstanceSuccBean openInstanceSuccBean);

    /**
     * RemindBean is the one loaded type that this contract has and GoodsDetailsDataView lacks.
     */
    void onRemindLoaded(RemindBean remindBean);

    void onSkuPriceLoaded(SkuPriceBean skuPriceBean);

    void onMessage(String message);

    void onGrouponInstancesLoaded(ArrayList<GrouponInstanceBean> list);

    /**
     * The buy-alone order check passed: open the order confirmation (orderType 6).
     */
    void onBuyChecked();

    /**
     * The groupon order was initialised: open the order confirmation (orderType 5).
     */
    void onJoinReady();
}
