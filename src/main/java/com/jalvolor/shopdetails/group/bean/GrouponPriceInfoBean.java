package com.jalvolor.shopdetails.group.bean;

/**
 * 拼团活动价格与销量（getPriceAndSaleInfoByActivityId 的返回，无字段被读取）
 */
public class GrouponPriceInfoBean {
}
