/*
 * Read-only address entry: an id, which is the parent id for the next level's entries, and a
 * display name.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 省市区街道地址项
 */
public class AddrBean implements Marker {

    /**
     * 地址ID,作为下一级的父ID
     */
    private long addrId;

    /**
     * 地址名称
     */
    private String addrName;

    public long getAddrId() {
        return addrId;
    }

    public String getAddrName() {
        return addrName;
    }
}
