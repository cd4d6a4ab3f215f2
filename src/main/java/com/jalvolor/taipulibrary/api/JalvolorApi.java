/*
 * Declares the Retrofit endpoints that ApiRequests calls, with each method mapping one HTTP call
 * to a path and Retrofit generating the implementation. Most are POSTs whose body is an org.json
 * object, a JSON string or an array. Their reply is an Observable of ApiResponse wrapping the
 * payload type, so nothing is sent until something subscribes. Relative paths resolve against the
 * client's base URL, while full URLs bypass it and go straight to the file service host.
 */
package com.jalvolor.taipulibrary.api;

import io.reactivex.Observable;

import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.bean.AddrBean;
import com.jalvolor.taipulibrary.bean.AdsDetailBean;
import com.jalvolor.taipulibrary.bean.GetOrderInfoBean;
import com.jalvolor.taipulibrary.bean.GiftPoolBean;
import com.jalvolor.taipulibrary.bean.GoodsCouponBean;
import com.jalvolor.taipulibrary.bean.NeedVcodeBean;
import com.jalvolor.taipulibrary.bean.RemindBean;
import com.jalvolor.taipulibrary.bean.RemindSku;
import com.jalvolor.taipulibrary.bean.ShareCommonBean;
import com.jalvolor.taipulibrary.bean.StoreInfoBean;
import com.jalvolor.taipulibrary.bean.UpgradeBean;
import com.jalvolor.taipulibrary.bean.UploadBean;
import com.jalvolor.taipulibrary.bean.UserAddressBean;
import com.jalvolor.taipulibrary.bean.UserInvoiceBean;
import com.jalvolor.taipulibrary.bean.VerifyBean;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface JalvolorApi {
    /**
     * The type argument of ApiResponse is the payload the observer receives, here a list of
     * AddrBean; changing it changes what callers get back.
     */
    @POST("api/cms/addrConstant/getAddrInfo")
    Observable<ApiResponse<List<AddrBean>>> getAddrInfo(@Body JSONObject jsonObject);

    @POST("api/usercenter/address/getUserAddresses")
    Observable<ApiResponse<ArrayList<UserAddressBean>>> getUserAddresses(@Body JSONObject jsonObject);

    @POST("api/usercenter/invoice/getUserInvoices")
    Observable<ApiResponse<ArrayList<UserInvoiceBean>>> getUserInvoices(@Body JSONObject jsonObject);

    /**
     * Unlike the other methods, this one returns a Call of the raw response body with no
     * ApiResponse wrapper, so the caller must execute or enqueue it and read the bytes itself; the
     * content goes in the code query parameter.
     */
    @GET("https://files.example/api/v1/oms/filecenter/code/qrcode")
    Call<ResponseBody> getQrCode(@Query("code") String content);

    /**
     * Declared with a String body, so ApiRequests passes JSONObject.toString() here, as it does
     * for querySimpleOrderInfo and getCouponCartBagBySku.
     */
    @POST("api/v1/coupon/getCoupon")
    Observable<ApiResponse<Object>> getCoupon(@Body String jsonObject);

    @POST("api/usercenter/invoice/operateInvoice")
    Observable<ApiResponse<UserInvoiceBean>> operateInvoice(@Body JSONObject jsonObject);

    @POST("api/oms/so/my/querySimpleInfo")
    Observable<ApiResponse<GetOrderInfoBean>> querySimpleOrderInfo(@Body String jsonObject);

    @POST("api/v1/coupon/detail/couponCartBagBySku")
    Observable<ApiResponse<GoodsCouponBean>> getCouponCartBagBySku(@Body String jsonObject);

    @POST("api/v2/cart/addItem")
    Observable<ApiResponse<Object>> addCartItem(@Body JSONObject jsonObject);

    @POST("api/v2/cart/getGiftPoolList")
    Observable<ApiResponse<GiftPoolBean>> getGiftPoolList(@Body JSONObject jsonObject);

    @POST("api/v2/cart/one/promGiftList")
    Observable<ApiResponse<GiftPoolBean>> getOnePromGiftList(@Body JSONObject jsonObject);

    @POST("api/usercenter/address/operateAddress")
    Observable<ApiResponse<Object>> operateAddress(@Body JSONObject jsonObject);

    @POST("api/cms/appVersionManager/selectByVersionNum")
    Observable<ApiResponse<UpgradeBean>> selectAppVersion(@Body JSONObject jsonObject);

    @POST("api/usercenter/userinfo/getFcToken")
    Observable<ApiResponse<String>> getFcToken(@Body JSONObject jsonObject);

    @POST("api/v1/shop/shopManager/queryShop")
    Observable<ApiResponse<StoreInfoBean>> queryShop(@Body JSONObject jsonObject);

    /**
     * Same path as shareSkuExternal below, but relative, so it goes to the base URL host, and its
     * reply is typed StoreInfoBean rather than String.
     */
    @POST("api/v1/oms/filecenter/merge/p/shareSku")
    Observable<ApiResponse<StoreInfoBean>> shareSku(@Body JSONObject jsonObject);

    /**
     * A full URL in the annotation replaces the base URL for this call; shareMerchant and
     * inviteMerchant work the same way.
     */
    @POST("https://files.example/api/v1/oms/filecenter/merge/p/shareSku")
    Observable<ApiResponse<String>> shareSkuExternal(@Body JSONObject jsonObject);

    @POST("api/v1/share/sku/shareCommonSku")
    Observable<ApiResponse<ShareCommonBean>> shareCommonSku(@Body JSONObject jsonObject);

    @POST("https://files.example/api/v1/oms/filecenter/merge/p/shareMerchant")
    Observable<ApiResponse<String>> shareMerchant(@Body JSONObject jsonObject);

    @POST("https://files.example/api/v1/oms/filecenter/merge/p/inviteMerchant")
    Observable<ApiResponse<String>> inviteMerchant(@Body JSONObject jsonObject);

    @POST("api/usercenter/userinfo/verifyIdentityCard")
    Observable<ApiResponse<VerifyBean>> verifyIdentityCard(@Body JSONObject jsonObject);

    @POST("api/v1/groupon/initSubmitOrder")
    Observable<ApiResponse<Object>> initGrouponSubmitOrder(@Body JSONObject jsonObject);

    @POST("api/usercenter/userinfo/getFcTokenForIdCard")
    Observable<ApiResponse<String>> getFcTokenForIdCard(@Body JSONObject jsonObject);

    @POST("api/supplier-api/file/getPrivateFcToken")
    Observable<ApiResponse<String>> getPrivateFcToken(@Body JSONObject jsonObject);

    @POST("api/cms/manage/adsDetail/selectAdsByBelongArea")
    Observable<ApiResponse<List<AdsDetailBean>>> selectAdsByBelongArea(@Body JSONObject jsonObject);

    /**
     * 上传黑匣子数据
     */
    @POST("api/usercenter/vcode/uploadBlackBox")
    Observable<ApiResponse<Object>> uploadBlackBox(@Body JSONObject jsonObject);

    /**
     * 查询配置项的值
     */
    @POST("api/cms/systemConfig/queryConfigValue")
    Observable<ApiResponse<Boolean>> queryConfigValue(@Body JSONObject jsonObject);

    /**
     * 检查是否需要图形验证码
     */
    @POST("api/usercenter/vcode/needVcode")
    Observable<ApiResponse<NeedVcodeBean>> needVcode(@Body JSONObject jsonObject);

    /**
     * The two tokens go in the query string, and each Part in the list becomes one section of the
     * multipart body that Retrofit assembles; ApiRequests.uploadFiles passes its fUrl argument as
     * fcToken.
     */
    @Multipart
    @POST("https://files.example//api/v1/oms/filecenter/upload")
    Observable<ApiResponse<UploadBean>> uploadFile(@Query("ucToken") String ucToken, @Query("fcToken") String fcToken, @Part List<okhttp3.MultipartBody.Part> parts);

    /**
     * 编辑提醒
     */
    @POST("api/v1/tlp/edit/remind")
    Observable<ApiResponse<RemindBean>> editRemind(@Body JSONObject jsonObject);

    /**
     * 按 sku 查询提醒
     */
    @POST("api/v1/tlp/query/queryTlpRemindBySkuCodes")
    Observable<ApiResponse<List<RemindSku>>> queryRemindBySkuCodes(@Body JSONObject jsonObject);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the other relative paths here.
     */
    @POST("/api/v1/message/countUnReadMsg")
    Observable<ApiResponse<Integer>> countUnReadMsg(@Body JSONObject jsonObject);

    /**
     * Takes a JSON array body, so several tracker events could go in one request; ApiRequests
     * sends one event per call.
     */
    @POST("api/v1/tracker/receive")
    Observable<ApiResponse<String>> reportTrackerEvents(@Body JSONArray jsonObject);

    /**
     * The reply reuses NeedVcodeBean, the same type that needVcode returns.
     */
    @POST("api/usercenter/mobile/sendCode")
    Observable<ApiResponse<NeedVcodeBean>> sendVerifyCode(@Body JSONObject jsonObject);
}
