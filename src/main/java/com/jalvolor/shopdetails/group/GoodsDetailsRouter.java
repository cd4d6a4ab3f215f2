package com.jalvolor.shopdetails.group;

import com.github.mzule.activityrouter.annotation.Module;

/**
 * 商品详情
 */
@Module("goodsDetails")
public class GoodsDetailsRouter {
}
