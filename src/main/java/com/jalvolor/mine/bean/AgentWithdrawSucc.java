/*
 * A public-field holder for a withdrawal record's status, account, amount strings and date
 * strings. auditStatus, invoiceCount and outAccount are Integer, so they stay null rather than 0
 * when absent.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class AgentWithdrawSucc implements Marker {

    public Integer auditStatus;
    public String bankAccount;
    public String cardName;
    public String companyName;
    public String dailyDate;
    public Integer invoiceCount;
    public String outWithdrawl;
    public String remainingAcount;
    public String payMoneyDate;
    public String reviewDate;
    public Integer outAccount;
    public String paySuccessDate;
    public String rejectDate;
    public String rejectReason;
}
