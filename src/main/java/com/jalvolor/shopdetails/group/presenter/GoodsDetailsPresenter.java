/*
 * Loads either a group-buy activity detail or a plain goods detail and passes the bean to the
 * callback held through WeakHolder.
 */
package com.jalvolor.shopdetails.group.presenter;

import com.jalvolor.shopdetails.group.GoodsDetailCallback;
import com.jalvolor.shopdetails.group.api.GrouponRequest;
import com.jalvolor.shopdetails.group.bean.GrouponActivityDetailBean;
import com.jalvolor.shopdetails.group.bean.NormalGoodsBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

public class GoodsDetailsPresenter extends WeakHolder<GoodsDetailCallback> {

    public GoodsDetailsPresenter(GoodsDetailCallback callback) {
        super(callback);
    }

    public void loadGrouponDetail(String activityId) {
        GrouponRequest.getInstance().getGrouponActivityDetail(activityId,new ResponseObserver<GrouponActivityDetailBean>(){
            @Override
            protected void onResponse(ApiResponse<GrouponActivityDetailBean> response) {
                super.onResponse(response);
                // Copies the response envelope's timestamp onto the detail bean, so the view
                // receives the response time inside the bean it gets.
                response.datas.timestamp = response.timestamp;
                get().onGrouponDetailLoaded(response.datas);
            }
        });
    }

    /**
     * 加载普通商品
     */
    public void loadGoods(String goodsId) {
        // Plain goods arrive through onData, after super.onData, rather than through onResponse.
        GrouponRequest.getInstance().getNormalGoodsDetail(goodsId,new ResponseObserver<NormalGoodsBean>(){

            @Override
            protected void onData(NormalGoodsBean data) {
                super.onData(data);
                get().onGoodsLoaded(data);
            }
        });
    }
}
