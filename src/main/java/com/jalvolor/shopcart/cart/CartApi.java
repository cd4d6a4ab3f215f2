/*
 * Declares the Retrofit endpoints for the cart, order confirmation and submission, group buying,
 * payment, order lists and cancellation, and coupon lookup; CartManager is the only caller shown.
 * Every method is an HTTP POST to a path relative to the service's base URL. It sends its single
 * argument as the request body and returns an RxJava Observable of the ApiResponse wrapper around
 * the typed result. Bodies are either org.json JSONObject values or strings serialised ahead of
 * time, so how each reaches the wire depends on the converter the Retrofit instance was built
 * with.
 */
package com.jalvolor.shopcart.cart;

import io.reactivex.Observable;

import com.jalvolor.shopcart.bean.CartProperTyBean;
import com.jalvolor.shopcart.bean.ConfirmOrderBean;
import com.jalvolor.shopcart.bean.GroupConfirmOrderBean;
import com.jalvolor.shopcart.bean.MyGroupOrderBean;
import com.jalvolor.shopcart.bean.MyOrderBean;
import com.jalvolor.shopcart.bean.OrderBean;
import com.jalvolor.shopcart.bean.PayMentBean;
import com.jalvolor.shopcart.bean.QueryChannelBean;
import com.jalvolor.shopcart.bean.QueryReasonBean;
import com.jalvolor.shopcart.bean.ShopCartV2Bean;
import com.jalvolor.shopcart.bean.SubmitOrderBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.bean.MyCouponBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CartApi {

    public static final String EMPTY = "";

    /**
     * CartManager passes the string form of an empty HashMap, which is "{}", so the cart is
     * fetched with no parameters.
     */
    @POST("api/v2/cart/displayCart")
    Observable<ApiResponse<ShopCartV2Bean>> displayCart(@Body String jsonObject);

    /**
     * Every cart-changing endpoint here, along with changePromGifts, delItems and changeSku,
     * answers with the whole ShopCartV2Bean rather than a bare status.
     */
    @POST("api/v2/cart/itemSelect")
    Observable<ApiResponse<ShopCartV2Bean>> itemSelect(@Body JSONObject jsonObject);

    @POST("api/v2/cart/changePromGifts")
    Observable<ApiResponse<ShopCartV2Bean>> changePromGifts(@Body String jsonObject);

    @POST("api/v2/cart/allSelect")
    Observable<ApiResponse<ShopCartV2Bean>> allSelect(@Body JSONObject jsonObject);

    @POST("api/v2/cart/editItem")
    Observable<ApiResponse<ShopCartV2Bean>> editItem(@Body JSONObject jsonObject);

    @POST("api/v2/cart/delItems")
    Observable<ApiResponse<ShopCartV2Bean>> delItems(@Body JSONObject jsonObject);

    @POST("api/v2/cart/loadSubmitOrder")
    Observable<ApiResponse<ConfirmOrderBean>> loadSubmitOrder(@Body JSONObject jsonObjec);

    @POST("api/v2/cart/queryMyCoupons")
    Observable<ApiResponse<List<MyCouponBean>>> queryMyCoupons(@Body String jsonObject);

    /**
     * Paths containing "one" are called by CartManager with a body built around a single skuCode
     * and quantity instead of the server-side cart contents.
     */
    @POST("api/v2/cart/one/loadSubmitOrder")
    Observable<ApiResponse<ConfirmOrderBean>> loadOneSubmitOrder(@Body JSONObject jsonObjec);


    @POST("api/v2/cart/submitOrder")
    Observable<ApiResponse<SubmitOrderBean>> submitOrder(@Body JSONObject jsonObjec);

    @POST("api/v1/groupon/initSubmitOrder")
    Observable<ApiResponse<GroupConfirmOrderBean>> initGroupSubmitOrder(@Body JSONObject jsonObjec);

    /**
     * Receives the string form of a JSONObject holding orderCode; the payload is typed as Object,
     * so no fields are mapped from it.
     */
    @POST("api/v1/groupon/checkstockforpay")
    Observable<ApiResponse<Object>> checkStockForPay(@Body String jsonObjec);

    @POST("api/v2/cart/one/submitOrder")
    Observable<ApiResponse<SubmitOrderBean>> submitOneOrder(@Body JSONObject jsonObjec);


    @POST("api/v1/commodity/getSkuDetail")
    Observable<ApiResponse<CartProperTyBean>> getSkuDetail(@Body JSONObject jsonObjec);

    @POST("api/v2/cart/changeSku")
    Observable<ApiResponse<ShopCartV2Bean>> changeSku(@Body JSONObject jsonObjec);

    @POST("api/v1/pay/queryChannel")
    Observable<ApiResponse<ArrayList<QueryChannelBean>>> queryPayChannel(@Body JSONObject jsonObjec);

    @POST("api/v1/pay/payMent")
    Observable<ApiResponse<PayMentBean>> payMent(@Body JSONObject jsonObjec);

    @POST("api/oms/so/my/queryOrdersByPage")
    Observable<ApiResponse<MyOrderBean>> queryOrdersByPage(@Body JSONObject jsonObjec);

    @POST("api/oms/so/shop/queryShopOrdersByPage")
    Observable<ApiResponse<MyOrderBean>> queryShopOrdersByPage(@Body JSONObject jsonObjec);

    /**
     * Receives the reason type as plain decimal text, not a JSON object.
     */
    @POST("api/oms/so/backend/queryCancelReason")
    Observable<ApiResponse<ArrayList<QueryReasonBean>>> queryCancelReason(@Body String body);

    @POST("api/so/orderCancel")
    Observable<ApiResponse<Object>> orderCancel(@Body JSONObject jsonObjec);

    @POST("api/v1/groupon/myGrouponInfo")
    Observable<ApiResponse<MyGroupOrderBean>> myGrouponInfo(@Body JSONObject jsonObjec);

    @POST("api/v2/cart/one/queryMyCoupons")
    Observable<ApiResponse<List<MyCouponBean>>> queryOneMyCoupons(@Body JSONObject jsonObject);

    /**
     * The body string comes from the caller unchanged; CartManager neither builds nor checks it.
     */
    @POST("api/so/edit/soReceipt")
    Observable<ApiResponse<Object>> editSoReceipt(@Body String jsonObject);





    @POST("api/v1/groupon/operInstanceByOpener")
    Observable<ApiResponse<Object>> operInstanceByOpener(@Body JSONObject object);

    /**
     * CartManager.submitGroupOrder serialises its JSONObject with toString before calling this,
     * because the body is declared as a String.
     */
    @POST("api/v1/groupon/joinInstance")
    Observable<ApiResponse<OrderBean>> joinGroupInstance(@Body String jsonObjec);

}
