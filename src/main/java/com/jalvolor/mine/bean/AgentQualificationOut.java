/*
 * Groups an agent's bank, company and contact details with a list of QualificationOut records, all
 * as public mutable fields with no accessors.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

public class AgentQualificationOut implements Marker {

    public String bankAccount;
    public String bankAccountName;
    public String bankName;
    public String bankUnionAccount;

    public String certificateNumber;
    public String companyAddress;
    public String companyAreaName;
    public String companyCityName;
    public String companyCountyName;
    public String companyName;
    public String companyLicenseNo;
    public String companyProvinceName;

    public String contactMobile;
    public String contactName;
    public String userName;
    /**
     * Null unless assigned. The list can be sorted by kind through QualificationOut.compareTo.
     */
    public List<QualificationOut> qualificationList;
}
