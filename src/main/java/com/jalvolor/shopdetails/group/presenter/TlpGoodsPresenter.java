/*
 * Loads time-limited activity SKU detail, SKU price and the remind flag through GrouponRequest for
 * the TlpSkuCallback supplied at construction. The detail and price requests forward their parsed
 * bean through get() to the callback, while the remind-flag handler forwards nothing. No state is
 * kept between calls.
 */
package com.jalvolor.shopdetails.group.presenter;

import com.jalvolor.shopdetails.group.TlpSkuCallback;
import com.jalvolor.shopdetails.group.api.GrouponRequest;
import com.jalvolor.shopdetails.group.bean.RemindFlagBean;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;
import com.jalvolor.shopdetails.group.bean.TlpGoodsBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.DataLog;

public class TlpGoodsPresenter extends WeakHolder<TlpSkuCallback> {

    public TlpGoodsPresenter(TlpSkuCallback callback) {
        super(callback);
    }

    /**
     * 加载活动SKU商品详情
     *
     * @param tlpId
     * @param skuCode
     */
    public void loadTlpGoods(String tlpId, String skuCode){
        // GrouponDetailPresenter2 uses the same getTlpSkuDetail request and parses it as
        // GrouponActivityDetailBean, whereas here its data is read as TlpGoodsBean.
        GrouponRequest.getInstance().getTlpSkuDetail(tlpId, skuCode, new ResponseObserver<TlpGoodsBean>() {
            @Override
            protected void onResponse(ApiResponse<TlpGoodsBean> response) {

                DataLog.log(response.toString());
                // The response is logged first. Then the envelope timestamp is copied onto the
                // bean before onTlpGoods is called, and this override does not call the base
                // onResponse.
                response.datas.timestamp = response.timestamp;
                get().onTlpGoods(response.datas);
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
                get().onSkuPrice(bean);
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

            }
        });

    }
}
