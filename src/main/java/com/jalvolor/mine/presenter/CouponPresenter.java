/*
 * Queries coupons for a status tab and page through the member repository, and claims coupons by
 * id. On both the data path and the message path, loadCoupons hides the loading indicator. On the
 * data path it also stores the server timestamp in shared preferences and returns the coupons
 * tagged with the status that was requested. claimCoupon sends the ids and reports nothing back to
 * the view.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.bean.MyCoupon;
import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.SpUtils;

public class CouponPresenter extends WeakHolder<CouponView> {

    public CouponPresenter(CouponView t) {
        super(t);
    }

    /**
     * 获取我的优惠券
     */
    public void loadCoupons(final int status, int page) {
        // The status is final so the callback can hand it back with the data, letting the view
        // know which tab's coupons arrived.
        MemberRepository.getInstance().queryMyCoupons(status, page, new ResponseObserver<MyCoupon>() {
            // onResponse is used instead of onData because the timestamp lives on the response
            // wrapper, not in the coupon data.
            @Override
            protected void onResponse(ApiResponse<MyCoupon> response) {
                super.onResponse(response);
                get().hideLoading();
                // The timestamp is stored under the "timestamp" key before the view is updated.
                // The status then goes into showCoupons' first parameter, which CouponView names
                // page.
                SpUtils.putSharedPreference("timestamp", response.timestamp);
                get().showCoupons(status, response.datas);
            }

            // The message path also hides the loading indicator, so it does not stay visible when
            // no data arrives.
            @Override
            protected void showMessage(String msg) {
                super.showMessage(msg);
                get().hideLoading();
            }
        });
    }


    /**
     * 领取优惠券
     * @param cardBnIds 优惠券cardBnIds
     */
    public  void claimCoupon(String cardBnIds)
    {
        // The ids string goes to shareCoupon as given. Both overrides only defer to the base
        // observer.
        MemberRepository.getInstance().shareCoupon(cardBnIds, new ResponseObserver() {
            @Override
            protected void onData(Object s) {
                super.onData(s);
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }
}
