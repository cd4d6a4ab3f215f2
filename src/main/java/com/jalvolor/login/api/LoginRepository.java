/*
 * Singleton that turns login, WeChat, phone-binding and captcha requests into LoginApi calls on
 * the inherited apiService. Each backend method builds a JSONObject body, applies UserManager's
 * transformer and subscribes the caller's ResponseObserver, so results reach the caller only
 * through that observer. The observers are raw types, so the compiler does not check the reply
 * type against the observer.
 */
package com.jalvolor.login.api;

import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.network.BaseRepository;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRepository extends BaseRepository<LoginApi> {

    private static LoginRepository instance;

    /**
     * The whole null check sits inside the lock, so at most one instance is ever created even
     * across threads, at the cost of locking on every call.
     */
    public static LoginRepository getInstance() {
        synchronized (LoginRepository.class) {
            if (instance == null) {
                instance = new LoginRepository();
            }
        }
        return instance;
    }

    @Override
    protected Class<LoginApi> getServiceClass() {
        return LoginApi.class;
    }

    public void loginByVcode(String vcode,  String phone, ResponseObserver responseObserver) {
        JSONObject params = new JSONObject();
        try {
            // Prefixing with "" turns a null phone into the text "null". A null vcode is
            // different: Android's JSONObject.put drops the key.
            params.put("mobile", "" + phone);
            params.put("msgCode", vcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Retrofit Observable is cold, so the request is sent only when subscribe runs, after
        // the transformer is applied.
        apiService.login(params).compose(UserManager.getInstance().getTransformer()).subscribe(responseObserver);
    }

    public void authorizeWeChat(String openId, String accessToken, ResponseObserver responseObserver) {
        JSONObject params = new JSONObject();
        try {
            params.put("openId", openId);
            params.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the pair that LoginPresenter.loginWithWeChat receives; the reply is a LoginBean in
        // the same ApiResponse shape as SMS-code login.
        apiService.authorize(params).compose(UserManager.getInstance().getTransformer()).subscribe(responseObserver);
    }

    public void getWeChatAccessToken(String wxToken,  ResponseObserver responseObserver) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", wxToken);
        map.put("appid", "YOUR_WECHAT_APP_ID");
        map.put("secret", "YOUR_WECHAT_APP_SECRET");
        map.put("grant_type", "authorization_code");
        Call<ResponseBody> accessToken = apiService.getWeChatAccessToken(map);
        accessToken.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null && response.body() != null) {
                    try {
                        try {
                            new JSONObject(response.body().string().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public void bindMobile(String phone, String vcode, String xKey, ResponseObserver responseObserver) {
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", phone);
            params.put("msgCode", vcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts mobile and msgCode to the bundleMobile endpoint; the reply, like login, carries a
        // LoginBean.
        apiService.bindMobile(params).compose(UserManager.getInstance().getTransformer()).subscribe(responseObserver);
    }

    public void requestVcode(String sendType, ResponseObserver responseObserver) {
        JSONObject params = new JSONObject();
        try {
            params.put("sendType", sendType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply's datas is the Base64 captcha that LoginPresenter.loadCaptcha decodes into a
        // Bitmap.
        apiService.requestVcode(params).compose(UserManager.getInstance().getTransformer()).subscribe(responseObserver);
    }
}
