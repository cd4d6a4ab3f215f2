/*
 * Collects the inputs of a withdrawal request as strings behind plain accessors: a type, an
 * account, the amount, a payment password and a display account.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class WithdrawParam implements Marker{

    private String type;
    private String aliPayAccount;
    /**
     * The amount is a string and is not parsed or checked here, so empty or non-numeric text
     * passes through unchanged.
     */
    private String submitMoney;
    /**
     * Held as plain text in this object for as long as the object is reachable.
     */
    private String payPwd;
    /**
     * showAccount is separate from aliPayAccount, and nothing here keeps the two in step.
     */
    private String showAccount;

    public String getShowAccount() {
        return showAccount;
    }

    public void setShowAccount(String showAccount) {
        this.showAccount = showAccount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubmitMoney() {
        return submitMoney;
    }

    public void setSubmitMoney(String submitMoney) {
        this.submitMoney = submitMoney;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public String getAliPayAccount() {
        return aliPayAccount;
    }

    public void setAliPayAccount(String aliPayAccount) {
        this.aliPayAccount = aliPayAccount;
    }

}
