/*
 * Fetches goods and group-buy data through the GrouponRequest singleton and hands each parsed
 * result to the GoodsDetailCallback supplied at construction. Each load method starts one request
 * with an anonymous ResponseObserver, and the observer's override reads the bean and calls the
 * matching callback method through get(). The methods share no state, so they can be called in any
 * order and their results arrive independently of each other.
 */
package com.jalvolor.shopdetails.group.presenter;

import com.jalvolor.shopdetails.group.GoodsDetailCallback;
import com.jalvolor.shopdetails.group.bean.GrouponActivityDetailBean;
import com.jalvolor.shopdetails.group.bean.NormalGoodsBean;
import com.jalvolor.shopdetails.group.bean.RemindFlagBean;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;
import com.jalvolor.shopdetails.group.api.GrouponRequest;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.DataLog;

/**
 * The callback is held by the WeakHolder base, and every response handler below reaches it through
 * get().
 */
public class GrouponDetailPresenter2 extends WeakHolder<GoodsDetailCallback> {
    public GrouponDetailPresenter2(GoodsDetailCallback callback) {
        super(callback);

    }

    /**
     * 加载团购活动
     *
     * @param activityId 活动ID
     */
    public void loadGrouponActivity(String activityId) {
        GrouponRequest.getInstance().getGrouponActivityDetail(activityId, new ResponseObserver<GrouponActivityDetailBean>() {

            @Override
            protected void onResponse(ApiResponse<GrouponActivityDetailBean> response) {
                super.onResponse(response);
                // The server timestamp is carried on the response envelope, not inside the bean.
                // It is copied onto the bean before the callback sees it, which is why this
                // handler overrides onResponse rather than onData.
                response.datas.timestamp = response.timestamp;
                get().onGrouponDetailLoaded(response.datas);
            }
        });
    }

    /**
     * 加载普通商品
     */
    public void loadNormalGoods(String skuCode) {
        GrouponRequest.getInstance().getNormalGoodsDetail(skuCode, new ResponseObserver<NormalGoodsBean>() {
            @Override
            protected void onData(NormalGoodsBean bean) {
                super.onData(bean);

                get().onGoodsLoaded(bean);
            }

        });
    }

    /**
     * 加载SKU价格
     *
     * @param skuCode
     */
    public void loadSkuPrice(String skuCode) {
        GrouponRequest.getInstance().getSkuPrice(skuCode, new ResponseObserver<SkuPriceBean>() {
            @Override
            protected void onData(SkuPriceBean bean) {
                get().onSkuPriceLoaded(bean);
            }
        });
    }

    /**
     * 判断商品是否提醒
     *
     * @param skuCode
     */
    public void loadRemindFlag(String skuCode) {
        GrouponRequest.getInstance().getRemindFlag(skuCode, new ResponseObserver<RemindFlagBean>() {
            @Override
            protected void onData(RemindFlagBean bean) {
                get().onRemindFlagLoaded(bean);
            }
        });

    }

    /**
     * Fetches the activity detail by activity id and SKU together and reports it through the same
     * onGrouponDetailLoaded callback as loadGrouponActivity. Unlike that method, no timestamp is
     * copied onto the bean.
     */
    public void loadGrouponActivityBySku(String tlpId, String skuCode) {
        GrouponRequest.getInstance().getTlpSkuDetail(tlpId, skuCode, new ResponseObserver<GrouponActivityDetailBean>() {
            @Override
            protected void onData(GrouponActivityDetailBean bean) {
                // The bean's string form is written to DataLog before it is forwarded.
                DataLog.log(bean.toString());
                get().onGrouponDetailLoaded(bean);
            }
        });
    }


}
