/*
 * A public-field holder for account, company and count values, with the amounts kept as strings.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class AgentWithdrawBean implements Marker{

    public String bankAccount;
    public String cardName;
    /**
     * invoiceCount and outAccount are Integer, so they can be null.
     */
    public Integer invoiceCount;
    public String remainingAcount;
    public String companyName;
    public Integer outAccount;

}
