/*
 * Loads member withdrawal info and submits withdrawals through the repository, reporting to a
 * callback read through WeakHolder and skipped when get() returns null. On success it builds the
 * success-screen bean from the submitted parameters, not from the response, whose body goes
 * unused.
 */
package com.jalvolor.mine.withdraw;

import com.jalvolor.mine.bean.WithdrawParam;
import com.jalvolor.mine.bean.WithdrawSuccBean;
import com.jalvolor.mine.bean.WithdrawVo;
import com.jalvolor.mine.callback.WithdrawCallback;
import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

/**
 * 会员提现：查询可提现信息，提交提现申请
 */
public class WithdrawPresenter extends WeakHolder<WithdrawCallback> {

    public WithdrawPresenter(WithdrawCallback callback) {
        super(callback);
    }

    public void loadWithdrawInfo() {
        MemberRepository.getInstance().queryGeekWithdraw(new ResponseObserver<WithdrawVo>() {
            @Override
            protected void onData(WithdrawVo data) {
                if (get() != null && data != null) {
                    get().onWithdrawInfo(data);
                }
            }
        });
    }

    /**
     * param is final so the success callback can read the amount, the displayed account and the
     * type it was submitted with.
     */
    public void submitWithdraw(final WithdrawParam param) {
        MemberRepository.getInstance().submitGeekWithdraw(param, new ResponseObserver<Object>() {
            @Override
            protected void onData(Object data) {
                if (get() != null) {
                    get().onWithdrawSuccess(new WithdrawSuccBean(param.getSubmitMoney(), param.getShowAccount(), param.getType()));
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                if (get() != null) {
                    get().onWithdrawError(code, msg);
                }
            }
        });
    }
}
