package com.jalvolor.shopdetails.group.presenter;

import com.jalvolor.shopdetails.group.CouponProductCallback;
import com.jalvolor.shopdetails.group.api.GrouponRequest;
import com.jalvolor.shopdetails.group.bean.CouponProductBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

/**
 * Keeps the callback through WeakHolder; get() is called without a null check, so a released view
 * fails on response.
 */
public class CouponGoodsPresenter extends WeakHolder<CouponProductCallback> {

    public CouponGoodsPresenter(CouponProductCallback dataView) {
        super(dataView);
    }

    /**
     * page is passed to the request unchanged; paging state is the caller's job.
     */
    public void loadCouponProducts(String promotionId, String skuCode, int page, String sortType, String keyword){
        GrouponRequest.getInstance().getPromotionProducts(promotionId,skuCode,page,sortType,keyword,new ResponseObserver<CouponProductBean>() {
            @Override
            protected void onResponse(ApiResponse<CouponProductBean> response) {
                get().onCouponProductLoaded(response.datas);
            }
        });
    }
}
