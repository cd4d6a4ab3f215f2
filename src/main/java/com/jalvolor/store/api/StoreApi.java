/*
 * Declares the store backend as Retrofit POST endpoints. Each one takes a JSONObject body and
 * returns an RxJava Observable of ApiResponse wrapping its typed payload. StoreApiManager builds
 * the bodies, applies the shared transformer and subscribes the caller's observer. Paths are
 * relative, so they resolve against the base URL of the Retrofit instance that creates the
 * service.
 */
package com.jalvolor.store.api;

import io.reactivex.Observable;

import com.jalvolor.store.bean.BecomeMakerRespBean;
import com.jalvolor.store.bean.BelongtoMakersBean;
import com.jalvolor.store.bean.FcTokenBean;
import com.jalvolor.store.bean.PlatGoodsBean;
import com.jalvolor.store.bean.ShopCoreGoods;
import com.jalvolor.store.bean.ShopGoodsSkuBean;
import com.jalvolor.store.bean.ShopGrouponBean;
import com.jalvolor.store.bean.WechatRespBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.bean.StoreInfoBean;

import java.util.List;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface StoreApi {

    /**
     * Empty, so each path below is used exactly as written.
     */
    String PATH_PREFIX = "";

    @POST(PATH_PREFIX + "api/v1/shop/shopManager/queryShop")
    Observable<ApiResponse<StoreInfoBean>> queryStoreInfo(@Body JSONObject data);

    /**
     * Paged with startPage and pageSize keys set by the caller.
     */
    @POST(PATH_PREFIX + "api/v1/shop/shopSkuManager/queryShopSkuPaginationNoCache")
    Observable<ApiResponse<ShopGoodsSkuBean>> querySkuPage(@Body JSONObject data);

    @POST(PATH_PREFIX + "api/v1/shop/shopManager/editShop")
    Observable<ApiResponse<String>> editStore(@Body JSONObject data);

    /**
     * The body carries fixed category values plus a page number, set in StoreApiManager.
     */
    @POST(PATH_PREFIX + "api/cms/manage/warefareDetail/selectWarefareByBelongArea")
    Observable<ApiResponse<PlatGoodsBean>> queryPlatformGoods(@Body JSONObject data);

    @POST(PATH_PREFIX + "api/v1/shop/fileManager/getFcToken")
    Observable<ApiResponse<FcTokenBean>> fetchFcToken(@Body JSONObject data);

    @POST(PATH_PREFIX + "api/v1/shop/shopSkuManager/delShopSkus")
    Observable<ApiResponse<String>> deleteSkus(@Body JSONObject data);

    @POST(PATH_PREFIX + "api/v1/groupon/myShopGrouponInfo")
    Observable<ApiResponse<ShopGrouponBean>> queryGroupon(@Body JSONObject data);

    /**
     * The payload is a plain list of SKU code strings; the request body is empty.
     */
    @POST(PATH_PREFIX + "api/v1/shop/shopSkuManager/queryShopSkuCodeList")
    Observable<ApiResponse<List<String>>> querySkuCodes(@Body JSONObject data);

    @POST(PATH_PREFIX + "api/v1/shop/shopSkuManager/queryShopCoreSkuPagination")
    Observable<ApiResponse<ShopCoreGoods>> queryCoreSkus(@Body JSONObject data);

    /**
     * Takes a single skuCode in the body.
     */
    @POST(PATH_PREFIX + "api/v1/shop/shopSkuManager/stickShopSku")
    Observable<ApiResponse<String>> stickSku(@Body JSONObject data);

    @POST(PATH_PREFIX + "api/usercenter/makerRecord/selectBelongtoMakers")
    Observable<ApiResponse<BelongtoMakersBean>> queryBelongtoMakers(@Body JSONObject data);

    /**
     * Login call whose body holds ten fields copied from a BecomeMakerDataBean.
     */
    @POST(PATH_PREFIX + "api/auth/memberlogin")
    Observable<ApiResponse<BecomeMakerRespBean>> loginMember(@Body JSONObject data);

    @POST(PATH_PREFIX + "api/usercenter/gainWxUserInfoNew")
    Observable<ApiResponse<WechatRespBean>> fetchWxUserInfo(@Body JSONObject data);
}
