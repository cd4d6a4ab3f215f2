/*
 * Holds income and team-sales figures for one user: money values as strings, counts and a withdraw
 * status as ints, plus a status description. Fields are private behind plain accessors.
 * subordinateMonthOrderNum and subordinateNum are declared between the methods but behave like the
 * other fields. Because amounts are strings, any arithmetic on them needs parsing first. An unset
 * amount reads null, while an unset count reads 0.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class IncomeInfoBean implements Marker {

    private String unableAmount;
    private String remainingAcount;//佣金收入
    private String totalAmount;
    private String monthTotalAmount;//本月获得金额
    private String monthTotalAmountSell;//团队销售业绩
    private String totalAmountSell;//团队销售总业绩
    /**
     * agentWithdrawlAccount is an int, unlike the string amount fields, so it cannot carry a
     * fractional part.
     */
    private int agentWithdrawlAccount;
    private int orderNum;
    private int num;//我的下级人员
    /**
     * withdrawStatus is a raw int code. withdrawStatusDesc is a separate string that is not
     * derived from it here, so the two can disagree if only one is set.
     */
    private int withdrawStatus;
    private String withdrawStatusDesc;
    private String subordinateMonthAmountSell;//下属本月销售总业绩
    private String subordinateTotalAmountSell;//下属累计销售总业绩

    public String getWithdrawStatusDesc() {
        return withdrawStatusDesc;
    }

    public void setWithdrawStatusDesc(String withdrawStatusDesc) {
        this.withdrawStatusDesc = withdrawStatusDesc;
    }

    public String getSubordinateMonthAmountSell() {
        return subordinateMonthAmountSell;
    }

    public void setSubordinateMonthAmountSell(String subordinateMonthAmountSell) {
        this.subordinateMonthAmountSell = subordinateMonthAmountSell;
    }

    public String getSubordinateTotalAmountSell() {
        return subordinateTotalAmountSell;
    }

    /**
     * Reads the field declared just below. Java allows a field to be declared after the methods
     * that use it.
     */
    public int getSubordinateMonthOrderNum() {
        return subordinateMonthOrderNum;
    }

    public void setSubordinateMonthOrderNum(int subordinateMonthOrderNum) {
        this.subordinateMonthOrderNum = subordinateMonthOrderNum;
    }

    private int subordinateMonthOrderNum;


    public int getSubordinateNum() {
        return subordinateNum;
    }

    public void setSubordinateNum(int subordinateNum) {
        this.subordinateNum = subordinateNum;
    }

    private int subordinateNum;//团队代理人数

    /**
     * This setter for subordinateTotalAmountSell sits apart from its getter and stores the string
     * unchanged.
     */
    public void setSubordinateTotalAmountSell(String subordinateTotalAmountSell) {
        this.subordinateTotalAmountSell = subordinateTotalAmountSell;
    }

    public int getAgentWithdrawlAccount() {
        return agentWithdrawlAccount;
    }

    public void setAgentWithdrawlAccount(int agentWithdrawlAccount) {
        this.agentWithdrawlAccount = agentWithdrawlAccount;
    }

    public int getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setWithdrawStatus(int withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }


    public String getMonthTotalAmount() {
        return monthTotalAmount;
    }

    public void setMonthTotalAmount(String monthTotalAmount) {
        this.monthTotalAmount = monthTotalAmount;
    }


    public String getRemainingAcount() {
        return remainingAcount;
    }

    public void setRemainingAcount(String remainingAcount) {
        this.remainingAcount = remainingAcount;
    }

    public String getUnableAmount() {
        return unableAmount;
    }

    public void setUnableAmount(String unableAmount) {
        this.unableAmount = unableAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getMonthTotalAmountSell() {
        return monthTotalAmountSell;
    }

    public void setMonthTotalAmountSell(String monthTotalAmountSell) {
        this.monthTotalAmountSell = monthTotalAmountSell;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getTotalAmountSell() {
        return totalAmountSell;
    }

    public void setTotalAmountSell(String totalAmountSell) {
        this.totalAmountSell = totalAmountSell;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
