/*
 * Declares the Retrofit POST endpoints this module calls; each method maps to one server path and
 * takes the whole request as its body, either a JSON String serialized by the caller or an
 * org.json JSONObject. All but getHomeInfo return an RxJava Observable of ApiResponse wrapping the
 * typed result, which OptimizeRepository composes with the UserManager transformer and subscribes.
 * getHomeInfo returns a raw Retrofit Call instead.
 */
package com.jalvolor.optimize.api;

import io.reactivex.Observable;

import com.jalvolor.optimize.bean.AdBean;
import com.jalvolor.optimize.bean.CategoryBean;
import com.jalvolor.optimize.bean.CategoryListBean;
import com.jalvolor.optimize.bean.CategoryResultBean;
import com.jalvolor.optimize.bean.ChannelProductsBean;
import com.jalvolor.optimize.bean.HomeBean;
import com.jalvolor.optimize.bean.MessageChannelBeen;
import com.jalvolor.optimize.bean.MessageChannelItemBean;
import com.jalvolor.optimize.bean.NavigationBean;
import com.jalvolor.optimize.bean.NoticeBean;
import com.jalvolor.optimize.bean.UserGiftBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.bean.PagingBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OptimizeApi {
    String EMPTY = "";


    @POST("api/cms/getFrontCategories")
    Observable<ApiResponse<CategoryListBean>> getCategories(@Body String params);

    /**
     * Returns a Call rather than an Observable; OptimizeRepository.loadHomeData hands it to
     * fromRawCall with HomeBean.class and then maps the result to a JSONArray.
     */
    @POST("api/cms/homePage/getInfo")
    Call<HomeBean> getHomeInfo(@Body JSONObject json);

    @POST("api/v1/search/rebateProducts")
    Observable<ApiResponse<CategoryResultBean>> searchRebateProducts(@Body String data);

    @POST("api/cms/homePage/getHotWarefareInfo")
    Observable<ApiResponse<HomeBean.DatasBean>> getHotWarefareInfo(@Body JSONObject json);

    /**
     * 属性列表
     */
    @POST("api/cms/manage/adsDetail/selectCategroyAreaInfo")
    Observable<ApiResponse<List<CategoryBean>>> getCategoryAreaInfo(@Body String validUserLevel);

    /**
     * A leading slash makes Retrofit resolve the path from the host root instead of appending it
     * to the base URL's path, unlike the relative paths above; the same holds for the other
     * slash-prefixed endpoints.
     */
    @POST("/api/cms/manage/adsDetail/selectAdsByBelongArea")
    Observable<ApiResponse<ArrayList<AdBean>>> getAdsByArea(@Body JSONObject params);

    @POST("/api/cms/manage/warefareDetail/selectWarefareByBelongArea")
    Observable<ApiResponse<ChannelProductsBean>> getWarefareByArea(@Body String params);

    /**
     * 大家都在买 接口
     */
    @POST("api/cms/homePage/getHotCategoryList")
    Observable<ApiResponse<ArrayList<NavigationBean>>> getHotCategoryList(@Body JSONObject json);

    /**
     * 获取公告栏
     */
    @POST("/api/cms/manage/announcement/selectAnnouncementList")
    Observable<ApiResponse<ArrayList<NoticeBean>>>getAnnouncementList(@Body String params);

    /**
     * The body carries a single type field, set by OptimizeRepository.loadNewUserGift.
     */
    @POST("api/v1/coupon/newusergift/queryNewUserGiftInfo")
    Observable<ApiResponse<UserGiftBean>> getNewUserGiftInfo(@Body JSONObject object);

    /**
     * 验证成为创客
     *
     * @param params mobile：用户手机号码
     *               msgCode：短信验证码
     *               wechatId：微信号
     *               openId：微信登录的OpenId(用户关联到微信)
     *               accessToken：微信登录的token
     */
    @POST("api/usercenter/userinfo/becomeMakerValidation")
    Observable<ApiResponse<Object>> validateBecomeMaker(@Body String params);

    /**
     * OptimizeRepository sends an empty JSONObject here, and MessageChannelPresenter consumes the
     * per-channel list it returns.
     */
    @POST("/api/v1/message/countUnReadMsgGroupByChannel")
    Observable<ApiResponse<List<MessageChannelBeen>>> countUnreadMsgByChannel(@Body JSONObject params);

    /**
     * Returns one PagingBean page; the request fixes rows at 10, and MessageListPresenter reads
     * getList() from the result.
     */
    @POST("/api/v1/message/queryMessageByPage")
    Observable<ApiResponse<PagingBean<MessageChannelItemBean>>> queryMessageByPage(@Body JSONObject params);

}
