package com.jalvolor.search.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 搜索商品结果（api/v1/search/products）
 */
public class SearchResultBean implements Marker {
}
