/*
 * Holds withdrawal figures and payee details: balances, limits and tax as strings, payee names and
 * account, and two int fields. Fields are declared beside or after their accessors, and each
 * accessor only reads or stores its field. Because the amounts are strings, checking an entry
 * against minLimitAmount or limitAccount needs parsing first, and an unset amount reads null.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class WithdrawVo implements Marker {

    /**
     * The accessors keep this field's spelling as getRemainingAcount and setRemainingAcount, the
     * same as in IncomeInfoBean.
     */
    private String remainingAcount;

    public String getEachWithDrawsl() {
        return eachWithDrawsl;
    }

    public void setEachWithDrawsl(String eachWithDrawsl) {
        this.eachWithDrawsl = eachWithDrawsl;
    }

    /**
     * The accessor names, getEachWithDrawsl and setEachWithDrawsl, keep this field's spelling.
     */
    private String eachWithDrawsl;

    public String getMinLimitAmount() {
        return minLimitAmount;
    }

    public void setMinLimitAmount(String minLimitAmount) {
        this.minLimitAmount = minLimitAmount;
    }

    private String minLimitAmount;

    public String getEnableAmount() {
        return enableAmount;
    }

    public void setEnableAmount(String enableAmount) {
        this.enableAmount = enableAmount;
    }

    private String enableAmount;

    public String getRemainingAcount() {
        return remainingAcount;
    }

    public void setRemainingAcount(String remainingAcount) {
        this.remainingAcount = remainingAcount;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    private String tax;

    public String getWeChatName() {
        return weChatName;
    }

    public void setWeChatName(String weChatName) {
        this.weChatName = weChatName;
    }

    private String weChatName;
    /**
     * payAccountTime and count are ints and read 0 until set, unlike the string fields, which read
     * null.
     */
    private int payAccountTime;

    public int getPayAccountTime() {
        return payAccountTime;
    }

    public void setPayAccountTime(int payAccountTime) {
        this.payAccountTime = payAccountTime;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    private String realName;
    private String aliPayAccount;

    public String getAliPayAccount() {
        return aliPayAccount;
    }

    public void setAliPayAccount(String aliPayAccount) {
        this.aliPayAccount = aliPayAccount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private int count;

    public String getLimitAccount() {
        return limitAccount;
    }

    public void setLimitAccount(String limitAccount) {
        this.limitAccount = limitAccount;
    }

    private String limitAccount;

}
