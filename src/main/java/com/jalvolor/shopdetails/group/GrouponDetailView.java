/*
 * Defines the screen contract for the groupon detail page, extending BaseView with one method per
 * kind of data to show. Seven of its methods match GrouponDetailCallback by name and parameter
 * type, so a callback result can be forwarded unchanged. The activity detail result has no
 * counterpart here. The other methods carry ordinary goods detail, Tlp price, reminder state,
 * comments, gift and coupon data, and coupon actions.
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
import com.jalvolor.shopdetails.group.bean.TlpPriceBean;
import com.jalvolor.taipulibrary.bean.PromotionGiftBean;
import com.jalvolor.taipulibrary.bean.RemindBean;
import com.jalvolor.taipulibrary.bean.RemindSku;
import com.jalvolor.taipulibrary.mvp.BaseView;

import com.jalvolor.taipulibrary.bean.GoodsCouponBean;

import java.util.ArrayList;

public interface GrouponDetailView extends BaseView {
    void onMessage(String msg);
    void onGrouponIdSkuInfo(GrouponIdSkuInfoBean grouponIdSkuInfoBean);
    void onJoinFlag(JoinFlagBean joinFlagBean);
    void onOpenInstanceSucc(OpenInstanceSuccBean openInstanceSuccBean);
    void onNormalGoods(NormalGoodsBean normalGoods);
    void onSkuPrice(SkuPriceBean skuPriceBean);
    void onTlpPrice(TlpPriceBean tlpPriceBean);
    /**
     * Takes the RemindBean from the taipulibrary bean package, a different class from the group
     * bean RemindBean that GrouponApi.operGrouponActivityRemind returns.
     */
    void onRemind(RemindBean remindBean);
    void onComments(CommentsBean commentsBean);
    void onGiftPromotion(GiftPromotionBean giftPromotionBean);
    void onCouponLabels(CouponLabelBean couponLabelBean);
    void onPromotionGift(PromotionGiftBean proGiftBean);
    void onRemindSku(RemindSku remindSku);
    void onInstanceList(ArrayList<GrouponInstanceBean> instanceList);
    void showCoupons(GoodsCouponBean goodsCouponBean);
    void onReceiveCoupon();
    void onFinish();
}
