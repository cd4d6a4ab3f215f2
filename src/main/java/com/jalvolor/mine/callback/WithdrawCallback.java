/*
 * Listener for withdrawals: a success bean, a WithdrawVo, or an error code with message.
 */
package com.jalvolor.mine.callback;

import com.jalvolor.mine.bean.WithdrawSuccBean;
import com.jalvolor.mine.bean.WithdrawVo;

public interface WithdrawCallback {
    void onWithdrawSuccess(WithdrawSuccBean agentWithdrawSuccBean);

    void onWithdrawInfo(WithdrawVo withdrawVo);

    void onWithdrawError(String code, String msg);
}
