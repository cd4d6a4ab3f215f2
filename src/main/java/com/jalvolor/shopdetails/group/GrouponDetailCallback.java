/*
 * Declares the callback through which groupon detail results are handed back: the activity detail,
 * price and stock for one sku, the join and open-instance replies, a sku price, a page of
 * instances, a plain text message, and a final onFinish signal that carries no payload.
 */
package com.jalvolor.shopdetails.group;

import com.jalvolor.shopdetails.group.bean.GrouponActivityDetailBean;
import com.jalvolor.shopdetails.group.bean.GrouponIdSkuInfoBean;
import com.jalvolor.shopdetails.group.bean.GrouponInstanceBean;
import com.jalvolor.shopdetails.group.bean.JoinFlagBean;
import com.jalvolor.shopdetails.group.bean.OpenInstanceSuccBean;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;

import java.util.ArrayList;

public interface GrouponDetailCallback {
    void onGrouponActivityDetail(GrouponActivityDetailBean grouponActivityDetail);
    void onGrouponIdSkuInfo(GrouponIdSkuInfoBean grouponIdSkuInfoBean);
    void onJoinFlag(JoinFlagBean joinFlagBean);
    void onOpenInstanceSucc(OpenInstanceSuccBean openInstanceSuccBean);
    void onMessage(String msg);
    void onSkuPrice(SkuPriceBean skuPriceBean);
    void onInstanceList(ArrayList<GrouponInstanceBean> instanceList);
    void onFinish();
}
