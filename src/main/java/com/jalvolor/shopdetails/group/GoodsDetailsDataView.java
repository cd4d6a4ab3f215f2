/*
 * View contract for the goods detail screen. It extends the shared BaseView with a hook for each
 * loaded result: countdown values per groupon id, comments, coupon labels and coupons, gift and
 * promotion gifts, groupon sku info and instances, join flag, goods, opened instance and sku
 * price. onMessage carries plain text. Compared with GrouponDataView, it adds the timer,
 * promotion-gift and coupon hooks, and it lacks the remind and order-step hooks.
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
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;
import com.jalvolor.taipulibrary.bean.PromotionGiftBean;
import com.jalvolor.taipulibrary.mvp.BaseView;

import com.jalvolor.taipulibrary.bean.GoodsCouponBean;

import java.util.ArrayList;

public interface GoodsDetailsDataView extends BaseView {
    void onTimeUpdated(long gpId, int time);

    void onCommentsLoaded(CommentsBean commentsBean);

    void onCouponLabelLoaded(CouponLabelBean couponLabelBean);

    void onGiftPromotionLoaded(GiftPromotionBean giftPromotionBean);

    void onGrouponSkuInfoLoaded(GrouponIdSkuInfoBean grouponIdSkuInfoBean);

    void onJoinFlagLoaded(JoinFlagBean joinFlagBean);

    void onGoodsLoaded(NormalGoodsBean normalGoodsBean);

    void onOpenInstanceSuccess(OpenInstanceSuccBean openInstanceSuccBean);

    void onSkuPriceLoaded(SkuPriceBean skuPriceBean);

    void onPromotionGiftLoaded(PromotionGiftBean bean);

    void onMessage(String message);

    void onGrouponInstancesLoaded(ArrayList<GrouponInstanceBean> list);

    void onCouponLoaded(GoodsCouponBean coupons);

    /**
     * Signals success only and passes no data.
     */
    void onCouponReceived();
}
