/*
 * Declares the Retrofit endpoint that POSTs a JSON body to the cart count path and emits an
 * ApiResponse carrying an Integer.
 */
package com.jalvolor.cart;

import io.reactivex.Observable;

import com.jalvolor.taipulibrary.base.ApiResponse;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CartApi {

    String EMPTY = "";

    @POST("api/v2/cart/countShoppingCart")
    Observable<ApiResponse<Integer>> countShoppingCart(
            @Body JSONObject jsonObject);
}
