/*
 * Declares the Retrofit endpoints for the global goods screens: the home info call is returned as
 * a plain Call and the paged product search as an RxJava Observable of ApiResponse, both posting a
 * JSONObject body.
 */
package com.jalvolor.optimize.global.api;

import io.reactivex.Observable;

import com.jalvolor.optimize.bean.GlobalBean;
import com.jalvolor.optimize.bean.GlobalGoodsBean;
import com.jalvolor.taipulibrary.base.ApiResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GlobalApi {

    String EMPTY = "";
    /**
     * 获取全球品首页导航栏数据和商品数据
     *
     * @param params
     * @return  Call<GlobalBean>
     */
    @POST("api/cms/homePage/getGlobalHomeInfo")
    Call<GlobalBean> getGlobalHomeInfo(@Body JSONObject params);

    /**
     * 按分类分页搜索商品
     * @param params
     * @return
     */
    @POST("api/v1/search/products")
    Observable<ApiResponse<GlobalGoodsBean>> searchProducts(@Body JSONObject params);
}
