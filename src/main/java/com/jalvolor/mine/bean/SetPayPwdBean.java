/*
 * Holds the single success flag returned after setting the payment password.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 设置支付密码的结果（api/v1/makerMember/setPayPwd）
 */
public class SetPayPwdBean implements Marker {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
