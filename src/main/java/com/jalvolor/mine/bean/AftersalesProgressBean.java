/*
 * Holds one progress record of an after-sales order, the review remark and its creation time,
 * read-only once built.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 售后进度（api/v1/grf/customer/queryGrfTracker）：一条审核记录
 */
public class AftersalesProgressBean implements Marker {

    private String auditRemark;
    private long createTime;

    public String getAuditRemark() {
        return auditRemark;
    }

    public long getCreateTime() {
        return createTime;
    }
}
