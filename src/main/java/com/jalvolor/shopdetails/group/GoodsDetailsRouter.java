package com.jalvolor.shopdetails.group;

import com.github.mzule.activityrouter.a.a_2;

/**
 * 商品详情
 */
@a_2(a = "goodsDetails")
public class GoodsDetailsRouter {
}
