/*
 * Registers goods-detail routes, mapping each route name to an activity class with Routers.map and
 * an ExtraTypes listing which extras get typed values. Two activities are reached under two names
 * each, and in both cases one ExtraTypes object is passed for both names. Any later setter call on
 * a shared object therefore applies to both of its routes.
 */
package com.github.mzule.activityrouter.router;

import com.jalvolor.shopdetails.group.BigImageActivity;
import com.jalvolor.shopdetails.group.CouponGoodsActivity;
import com.jalvolor.shopdetails.group.GoodsDetailsActivity;
import com.jalvolor.shopdetails.group.groupon.GrouponCaseListActivity;
import com.jalvolor.shopdetails.group.groupon.GrouponGoodsDetailsActivity;
import com.jalvolor.shopdetails.group.groupon.GrouponInstanceDetailActivity;
import com.jalvolor.shopdetails.group.groupon.GrouponResultActivity;
import com.jalvolor.shopdetails.group.timelimited.TlpGoodsDetailsActivity;

public final class RouterMapping_goodsDetails {
  public static final void map() {
    ExtraTypes extraTypes_big_images = new ExtraTypes();
    extraTypes_big_images.setTransfer(null);
    // Only currentPosition is declared an integer extra for big_images; split(",") on a name with
    // no comma yields a one-element array.
    extraTypes_big_images.setIntExtra("currentPosition".split(","));
    Routers.map("big_images", BigImageActivity.class, null, extraTypes_big_images);
    ExtraTypes extraTypes_groupon_instance_detail = new ExtraTypes();
    extraTypes_groupon_instance_detail.setTransfer(null);
    Routers.map("groupon_instance_detail", GrouponInstanceDetailActivity.class, null, extraTypes_groupon_instance_detail);
    ExtraTypes extraTypes_groupon_result = new ExtraTypes();
    extraTypes_groupon_result.setTransfer(null);
    Routers.map("groupon_result", GrouponResultActivity.class, null, extraTypes_groupon_result);
    ExtraTypes extraTypes_groupon_cases = new ExtraTypes();
    extraTypes_groupon_cases.setTransfer(null);
    Routers.map("groupon_cases", GrouponCaseListActivity.class, null, extraTypes_groupon_cases);
    ExtraTypes extraTypes_201 = new ExtraTypes();
    extraTypes_201.setTransfer(null);
    // The numeric key 201 and the key group on the next line both reach
    // GrouponGoodsDetailsActivity through this one ExtraTypes instance, so a typed extra added for
    // one would also apply to the other.
    Routers.map("201", GrouponGoodsDetailsActivity.class, null, extraTypes_201);
    Routers.map("group", GrouponGoodsDetailsActivity.class, null, extraTypes_201);
    ExtraTypes extraTypes_time_limited_goods_detail = new ExtraTypes();
    extraTypes_time_limited_goods_detail.setTransfer(null);
    Routers.map("time_limited_goods_detail", TlpGoodsDetailsActivity.class, null, extraTypes_time_limited_goods_detail);
    // This is the second key for TlpGoodsDetailsActivity, and it reuses the ExtraTypes built for
    // time_limited_goods_detail instead of a new one.
    Routers.map("209", TlpGoodsDetailsActivity.class, null, extraTypes_time_limited_goods_detail);
    ExtraTypes extraTypes_coupon_goods = new ExtraTypes();
    extraTypes_coupon_goods.setTransfer(null);
    Routers.map("coupon_goods", CouponGoodsActivity.class, null, extraTypes_coupon_goods);
    ExtraTypes extraTypes_205 = new ExtraTypes();
    extraTypes_205.setTransfer(null);
    // GoodsDetailsActivity is registered only under the numeric key 205, with no typed extras
    // declared.
    Routers.map("205", GoodsDetailsActivity.class, null, extraTypes_205);
  }
}
