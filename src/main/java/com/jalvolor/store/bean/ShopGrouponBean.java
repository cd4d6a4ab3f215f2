/*
 * No data of its own beyond a public timestamp string that callers write directly.
 */
package com.jalvolor.store.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 店铺拼团信息（api/v1/groupon/myShopGrouponInfo）；timestamp 由请求方填入响应的服务器时间
 */
public class ShopGrouponBean implements Marker {

    public String timestamp;
}
