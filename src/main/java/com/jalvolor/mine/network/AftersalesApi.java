/*
 * Declares the Retrofit POST endpoints for after-sales requests: listing, applying, detail,
 * revoking, submitting, entering return logistics, progress, delivery companies, an FcToken and a
 * logistics lookup. Each method only describes a request. AftersalesRepository supplies the body,
 * applies the shared transformer and subscribes, and the request runs only once that subscription
 * happens. Bodies are either a JSONObject of named fields or a bare String such as a grfCode.
 */
package com.jalvolor.mine.network;

import io.reactivex.Observable;

import com.jalvolor.mine.bean.AftersalesApplyBean;
import com.jalvolor.mine.bean.AftersalesBean;
import com.jalvolor.mine.bean.AftersalesDetailBean;
import com.jalvolor.mine.bean.AftersalesExpressageBean;
import com.jalvolor.mine.bean.AftersalesProgressBean;
import com.jalvolor.taipulibrary.base.ApiResponse;

import java.util.List;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each method returns a `Observable` built from the relative or absolute path in its annotation; paths
 * starting with "/" ignore any path segment in the base URL.
 */
public interface AftersalesApi {

    /**
     * Shared empty body for endpoints that take no input; AftersalesRepository passes it to
     * queryDeliveryCompanies, whose body parameter is a String rather than a JSONObject.
     */
    String EMPTY = "";

    /**
     * 订单售后列表
     */
    @POST("api/v1/grf/customer/queryGrfListByPage")
    Observable<ApiResponse<AftersalesBean>> queryAftersalesList(@Body JSONObject param);

    /**
     * 订单售后申请
     */
    @POST("api/v1/grf/customer/applyGrf")
    Observable<ApiResponse<AftersalesApplyBean>> applyAftersales(@Body JSONObject param);

    /**
     * 获取售后明细
     */
    @POST("api/v1/grf/customer/queryGrfDetail")
    Observable<ApiResponse<AftersalesDetailBean>> queryAftersalesDetail(@Body String grfCode);

    /**
     * 撤销售后申请
     */
    @POST("api/v1/grf/customer/revokeGrfApply")
    Observable<ApiResponse<String>> revokeAftersales(@Body String grfCode);

    /**
     * 提交售后申请
     */
    @POST("api/v1/grf/customer/submitGrfApply")
    Observable<ApiResponse<Object>> submitAftersales(@Body JSONObject param);

    /**
     * 填写物流信息
     */
    @POST("api/v1/grf/customer/addGrfUserLogistical")
    Observable<ApiResponse<Object>> addLogisticsInfo(@Body JSONObject param);

    /**
     * 售后进度
     */
    @POST("api/v1/grf/customer/queryGrfTracker")
    Observable<ApiResponse<List<AftersalesProgressBean>>> queryAftersalesProgress(@Body String grfCode);

    /**
     * 获取快递公司
     */
    @POST("/api/v1/grf/customer/getDeliveryCompanys")
    Observable<ApiResponse<List<String>>> queryDeliveryCompanies(@Body String param);

    /**
     * 获取 FcToken
     */
    @POST("/api/v1/grf/customer/getFcToken")
    Observable<ApiResponse<String>> queryFcToken(@Body JSONObject param);

    /**
     * 物流信息
     */
    @POST("/api/v1/grf/customer/getGrfLogistics")
    Observable<ApiResponse<AftersalesExpressageBean>> queryLogistics(@Body String grfCode);

}
