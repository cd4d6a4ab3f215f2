/*
 * Holds a SKU code and a hasRemind flag as public fields.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * @title   商品加入降价提醒响应SKU实体
 */
public class RemindSku implements Marker {

    /**
     * 是否提醒过
     */
    public boolean hasRemind;

    public String skuCode;
}
