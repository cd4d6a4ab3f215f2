/*
 * Declares the Retrofit endpoints behind the groupon detail page. Each is a POST whose reply
 * arrives as an RxJava Observable of ApiResponse, wrapping the bean for that call. The first
 * fourteen endpoints take the request body as a String that the caller has already serialized to
 * JSON. The last five take a JSONObject, whose encoding depends on the converter the Retrofit
 * instance is built with. GrouponRequest builds the body for each endpoint and subscribes to these
 * observables, so the field names sent are set there rather than here.
 */
package com.jalvolor.shopdetails.group.api;

import io.reactivex.Observable;

import com.jalvolor.shopdetails.group.bean.CommentsBean;
import com.jalvolor.shopdetails.group.bean.CouponLabelBean;
import com.jalvolor.shopdetails.group.bean.CouponProductBean;
import com.jalvolor.shopdetails.group.bean.GiftPromotionBean;
import com.jalvolor.shopdetails.group.bean.GrouponActivityDetailBean;
import com.jalvolor.shopdetails.group.bean.GrouponIdSkuInfoBean;
import com.jalvolor.shopdetails.group.bean.GrouponInstanceBean;
import com.jalvolor.shopdetails.group.bean.GrouponPriceInfoBean;
import com.jalvolor.shopdetails.group.bean.JoinFlagBean;
import com.jalvolor.shopdetails.group.bean.NormalGoodsBean;
import com.jalvolor.shopdetails.group.bean.OpenInstanceSuccBean;
import com.jalvolor.shopdetails.group.bean.RemindBean;
import com.jalvolor.shopdetails.group.bean.RemindFlagBean;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;
import com.jalvolor.shopdetails.group.bean.TlpGoodsBean;
import com.jalvolor.shopdetails.group.bean.TlpPriceBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.bean.PromotionGiftBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GrouponApi {
    /**
     * Interface fields are implicitly public static final, so EMPTY is a shared constant reachable
     * as GrouponApi.EMPTY.
     */
    String EMPTY = "";

    /**
     * Unlike the other paths, this one starts with a slash, so Retrofit resolves it from the host
     * root instead of appending it to any path the base URL carries.
     */
    @POST("/api/v1/groupon/grouponActivityDetailById")
    Observable<ApiResponse<GrouponActivityDetailBean>> getGrouponActivityDetailById(@Body String params);

    @POST("api/v1/groupon/getPriceAndSaleInfoByActivityId")
    Observable<ApiResponse<GrouponPriceInfoBean>> getPriceAndSaleInfoByActivityId(@Body String params);

    @POST("api/v1/groupon/getPriceStockByActivityIdAndSku")
    Observable<ApiResponse<GrouponIdSkuInfoBean>> getPriceStockByActivityIdAndSku(@Body String params);

    /**
     * Replies with a whole page of instances as an ArrayList, which matches the parameter type of
     * onInstanceList in both GrouponDetailCallback and GrouponDetailView.
     */
    @POST("api/v1/groupon/getInstanceListByActivityId")
    Observable<ApiResponse<java.util.ArrayList<GrouponInstanceBean>>> getInstanceListByActivityId(@Body String params);

    @POST("api/v1/groupon/applyJoinGrouponInstance")
    Observable<ApiResponse<JoinFlagBean>> applyJoinGrouponInstance(@Body String params);

    @POST("api/v1/groupon/applyOpenGrouponInstance")
    Observable<ApiResponse<OpenInstanceSuccBean>> applyOpenGrouponInstance(@Body String params);

    @POST("api/v1/commodity/getSkuDetail")
    Observable<ApiResponse<NormalGoodsBean>> getSkuDetail(@Body String params);

    @POST("api/v1/price/selectSkuPriceStockGain")
    Observable<ApiResponse<SkuPriceBean>> selectSkuPriceStockGain(@Body String params);

    @POST("api/v1/groupon/operGrouponActivityRemind")
    Observable<ApiResponse<RemindBean>> operGrouponActivityRemind(@Body String params);

    @POST("api/v1/comment-service/getComments")
    Observable<ApiResponse<CommentsBean>> getComments(@Body String params);

    @POST("api/v1/coupon/detail/couponLabelsBySku")
    Observable<ApiResponse<CouponLabelBean>> getCouponLabelsBySku(@Body String params);

    @POST("api/v1/promotion/detail/giftPromInfoBySku")
    Observable<ApiResponse<GiftPromotionBean>> getGiftPromInfoBySku(@Body String params);

    @POST("api/v1/search/promotionProducts")
    Observable<ApiResponse<CouponProductBean>> searchPromotionProducts(@Body String params);

    /**
     * Uses the taipulibrary PromotionGiftBean, the same type that
     * GrouponDetailView.onPromotionGift takes.
     */
    @POST("api/v1/promotion/detail/giftListByPromActivityId")
    Observable<ApiResponse<com.jalvolor.taipulibrary.bean.PromotionGiftBean>> getGiftListByPromActivityId(@Body String params);

    /**
     * loadSubmitOrder and initSubmitOrder leave the data type as Object, so the reply reaches the
     * caller untyped rather than as a bean.
     */
    @POST("api/v2/cart/one/loadSubmitOrder")
    Observable<ApiResponse<Object>> loadSubmitOrder(@Body JSONObject params);

    @POST("api/v1/groupon/initSubmitOrder")
    Observable<ApiResponse<Object>> initSubmitOrder(@Body JSONObject params);

    @POST("api/v1/groupon/getRemindFlag")
    Observable<ApiResponse<RemindFlagBean>> getRemindFlag(@Body JSONObject params);

    @POST("api/v1/tlp/query/getTlpSkuDetailBySkuCode")
    Observable<ApiResponse<TlpGoodsBean>> getTlpSkuDetailBySkuCode(@Body JSONObject params);

    /**
     * Answers with a List of TlpPriceBean, while GrouponDetailView.onTlpPrice takes a single bean.
     */
    @POST("api/v1/tlp/query/queryTlpSkuBySkuCodes")
    Observable<ApiResponse<List<TlpPriceBean>>> queryTlpSkuBySkuCodes(@Body JSONObject params);
}
