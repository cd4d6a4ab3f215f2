/*
 * Loads a page of promotion products for a promotion and SKU, with sort type and keyword, and
 * passes response.datas to the callback.
 */
package com.jalvolor.shopdetails.group.presenter;

import com.jalvolor.shopdetails.group.CouponProductCallback;
import com.jalvolor.shopdetails.group.api.GrouponRequest;
import com.jalvolor.shopdetails.group.bean.CouponProductBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

/**
 * Keeps the callback through WeakHolder; a released view is skipped when the response arrives.
 */
public class CouponGoodsPresenter extends WeakHolder<CouponProductCallback> {

    public CouponGoodsPresenter(CouponProductCallback dataView) {
        super(dataView);
    }

    public void loadCouponProducts(String promotionId, String skuCode, int page, String sortType, String keyword){
        // The arguments pass through unchanged and in the same order; this observer does not call
        // super.onResponse.
        GrouponRequest.getInstance().getPromotionProducts(promotionId,skuCode,page,sortType,keyword,new ResponseObserver<CouponProductBean>() {
            @Override
            protected void onResponse(ApiResponse<CouponProductBean> response) {
                CouponProductCallback view = get();
                // When get() returns null, the result is dropped.
                if (view != null) {
                    view.onCouponProductLoaded(response.datas);
                }
            }
        });
    }
}
