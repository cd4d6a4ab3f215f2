package com.jalvolor.optimize.bean;

/**
 * 全球购分类商品搜索结果（api/v1/search/products）：与高返榜单的搜索结果同样是一页商品，
 * hasNextPage 决定能否继续加载。
 */
public class GlobalGoodsBean extends CategoryResultBean {
}
