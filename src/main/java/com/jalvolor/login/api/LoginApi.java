/*
 * Retrofit interface for the login module. Relative paths resolve against the Retrofit base URL,
 * while the WeChat token path is an absolute URL and so bypasses it. Backend calls post a
 * JSONObject body and return an Rx Observable of ApiResponse. The token call returns a raw Call of
 * ResponseBody that the caller parses itself.
 */
package com.jalvolor.login.api;

import io.reactivex.Observable;

import com.jalvolor.login.bean.LoginBean;
import com.jalvolor.taipulibrary.base.ApiResponse;

import okhttp3.ResponseBody;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LoginApi {

    String emptyFirst = "";
    String emptySecond = "";

    /**
     * 获取图片验证码
     */
    @POST("api/usercenter/vcode/getVcode")
    Observable<ApiResponse<String>> requestVcode(@Body JSONObject jsonObject);

    /**
     * 请求获取access_token 和 openid
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Call<ResponseBody> getWeChatAccessToken(@QueryMap HashMap<String, String> map);

    /**
     * 后台登录
     */
    @POST("api/auth/login")
    Observable<ApiResponse<LoginBean>> login(@Body JSONObject jsonObject);

    /**
     * 微信授权
     */
    @POST("api/auth/authorize")
    Observable<ApiResponse<LoginBean>> authorize(@Body JSONObject jsonObject);


    /**
     * 绑定手机号
     */
    @POST("api/usercenter/bundleMobile")
    Observable<ApiResponse<LoginBean>> bindMobile(@Body JSONObject jsonObject);
}
