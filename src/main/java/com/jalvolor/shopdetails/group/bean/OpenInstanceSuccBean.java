/*
 * Holds the id of a newly opened group-buy instance, read through its only getter.
 */
package com.jalvolor.shopdetails.group.bean;

/**
 * 开团成功返回
 */
public class OpenInstanceSuccBean {
    private long instanceId;

    public long getInstanceId() {
        return instanceId;
    }
}
