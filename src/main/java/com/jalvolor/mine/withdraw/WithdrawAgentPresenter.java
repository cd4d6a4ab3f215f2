/*
 * Sends agent withdrawal requests to the repository and passes results to a callback held through
 * WeakHolder, checking get() before each use so that a callback which is gone is skipped. Loading
 * ignores null data, while submitting sends the returned detail number to onToast and a failure
 * code and message to onDialog.
 */
package com.jalvolor.mine.withdraw;

import com.jalvolor.mine.bean.AgentWithdrawBean;
import com.jalvolor.mine.callback.AgentWithdrawCallback;
import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import org.json.JSONObject;

/**
 * 代言人提现：查询公司账户和可提现金额，带发票提交提现（成功时回传提现单号）
 */
public class WithdrawAgentPresenter extends WeakHolder<AgentWithdrawCallback> {

    public WithdrawAgentPresenter(AgentWithdrawCallback callback) {
        super(callback);
    }

    public void loadWithdrawInfo() {
        MemberRepository.getInstance().requestAgentWithdraw(new ResponseObserver<AgentWithdrawBean>() {
            @Override
            protected void onData(AgentWithdrawBean data) {
                if (get() != null && data != null) {
                    get().onAgentWithdraw(data);
                }
            }
        });
    }

    /**
     * param is sent exactly as the caller built it; the presenter adds nothing.
     */
    public void submitWithdraw(JSONObject param) {
        MemberRepository.getInstance().getAgentWithdrawDetail(param, new ResponseObserver<String>() {
            @Override
            protected void onData(String detailNo) {
                if (get() != null) {
                    get().onToast(detailNo);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                if (get() != null) {
                    get().onDialog(code, msg);
                }
            }
        });
    }
}
