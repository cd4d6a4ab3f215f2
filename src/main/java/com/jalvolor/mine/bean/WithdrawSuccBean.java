/*
 * Immutable holder for the withdrawal success screen; all three values are set once in the
 * constructor and only read afterwards.
 */
package com.jalvolor.mine.bean;

/**
 * 提现成功页的内容：金额、收款账号和提现方式（"101" 微信，"100" 支付宝）
 */
public class WithdrawSuccBean {

    private String amt;
    private String number;
    private String type;

    public WithdrawSuccBean(String amt, String number, String type) {
        this.amt = amt;
        this.number = number;
        this.type = type;
    }

    public String getAmt() {
        return amt;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }
}
