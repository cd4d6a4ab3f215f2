/*
 * Declares the Retrofit POST endpoints for search: autocomplete, hot words, product search, adding
 * SKUs to the shop, listing shop SKU codes, and the time-limited purchase time bar with its SKU
 * list. Each method returns an RxJava Observable of ApiResponse wrapping the decoded payload, and
 * nothing is sent until it is subscribed. The first four take the body as an already-serialized
 * String, the last three as a JSONObject; SearchRepository builds these bodies and subscribes.
 */
package com.jalvolor.search.api;

import io.reactivex.Observable;

import com.jalvolor.search.bean.AutoSearchBean;
import com.jalvolor.search.bean.SearchResultBean;
import com.jalvolor.search.bean.TimeBarListBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.bean.TlpSkuBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SearchApi {
    String EMPTY = "";

    /**
     * 获取联想词
     */
    @POST("api/v1/search/autoComplete")
    Observable<ApiResponse<ArrayList<AutoSearchBean>>> autoComplete(@Body String params);

    /**
     * 获取热搜词
     */
    @POST("api/v1/search/hotwordsRecommand")
    Observable<ApiResponse<ArrayList<AutoSearchBean>>> hotwordsRecommend(@Body String params);

    /**
     * 搜索查询商品
     */
    @POST("api/v1/search/products")
    Observable<ApiResponse<SearchResultBean>> searchProducts(@Body String params);

    /**
     * 一键加货
     */
    @POST("api/v1/shop/shopSkuManager/addShopSkus")
    Observable<ApiResponse<String>> addShopSkus(@Body String params);

    /**
     * 获取商品skucode
     */
    @POST("api/v1/shop/shopSkuManager/queryShopSkuCodeList")
    Observable<ApiResponse<List<String>>> queryShopSkuCodeList(@Body JSONObject params);

    /////////////////////////// 限时热抢 ////////////////////////////////

    /**
     * 查询限时抢购列表时间条
     */
    @POST("api/v1/tlp/query/queryTlpTimeBar")
    Observable<ApiResponse<TimeBarListBean>> queryTlpTimeBar(@Body JSONObject params);

    /**
     * 查询限时抢购时间条下sku列表
     */
    @POST("api/v1/tlp/query/queryTlpSkuByTimeBar")
    Observable<ApiResponse<TlpSkuBean>> queryTlpSkuByTimeBar(@Body JSONObject params);
}
