/*
 * Drives the login screen. Each public method starts one network or WeChat SDK request and reports
 * the outcome to the LoginView given to the constructor, which callbacks reach through get().
 * Captcha images, the need-for-code check and SMS codes feed the form, and login picks SMS-code
 * login, a payment-password page or WeChat. On the WeChat path, requestWeChatAuth asks the SDK for
 * a code, login with type 3 trades that code for openid and access_token and hands them to
 * onWeChatToken, and loginWithWeChat exchanges such a pair for a backend session. Successful
 * logins store the session in UserManager before the view is notified.
 */
package com.jalvolor.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.jalvolor.login.api.LoginRepository;
import com.jalvolor.login.bean.LoginBean;
import com.jalvolor.login.contract.LoginView;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.NeedVcodeBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.ToastUtil;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginPresenter extends WeakHolder<LoginView> {

    /**
     * Created once per presenter from the UserManager context; requestWeChatAuth registers the app
     * id on it before every send.
     */
    private IWXAPI wxApi = WXAPIFactory.createWXAPI(UserManager.getContext(), "YOUR_WECHAT_APP_ID");

    public LoginPresenter(LoginView view) {
        super(view);
    }

    public void sendVcode(String phone, String authCode, String xKey) {
        // On success the view always receives "0", whatever the reply's data holds.
        ApiRequests.getInstance().sendVerifyCode(phone, authCode, xKey, new ResponseObserver<NeedVcodeBean>() {
            @Override
            protected void onResponse(ApiResponse<NeedVcodeBean> response) {
                get().showVcodeState("0");
            }

            @Override
            protected void onFailure(String code, String message) {
                // Runs ResponseObserver's own failure handling before the toast and the
                // view-specific branch.
                super.onFailure(code, message);
                ToastUtil.show(message);
                // Only the exact string 120100040 switches the view to the captcha prompt; any
                // other code, including null, ends in onLoginError, since equals on the literal
                // never throws.
                if ("120100040".equals(code)) {
                    // 需要验证码
                    get().showNeedVcode(new NeedVcodeBean("1"));
                } else {
                    get().onLoginError();
                }
            }
        });
    }


    public void login(String code, String phone, int loginType) {
        // Any loginType other than 0 to 3 falls through the switch, so the view gets no callback
        // at all.
        switch (loginType) {
            case 0: // 登录
                LoginRepository.getInstance().loginByVcode(code, phone, new ResponseObserver<LoginBean>() {
                    @Override
                    protected void onResponse(ApiResponse<LoginBean> response) {
                        ToastUtil.show("登录成功");
                        LoginBean loginBean = response.datas;
                        // Saving token, user id and level first means the session is already
                        // stored when the view's success handler runs.
                        UserManager.getInstance().saveUser(loginBean.accessToken, loginBean.userId,
                        loginBean.userLevel);
                        get().onLoginSuccess(loginBean);
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtil.show(message);
                        if ("120100040".equals(code)) {
                            // 需要验证码
                            get().showNeedVcode(new NeedVcodeBean("1"));
                        } else {
                            get().onLoginError();
                        }
                    }
                });
                break;
            case 1: // 设置付款码
                // Cases 1 and 2 make no request: they open a payment-password page (case 2 adds
                // pwd_page_type=2) and report success with a null bean, so the view must accept
                // null.
                JalvolorRouter.openPage("pay_pwd_set");
                get().onLoginSuccess(null);
                break;
            case 2:
                JalvolorRouter.openPage("pay_pwd_set?pwd_page_type=2");
                get().onLoginSuccess(null);
                break;
            case 3: // 微信授权
                // Here code is the WeChat authorization code and phone is ignored; login("abc",
                // phone, 3) simply calls fetchWeChatToken("abc").
                fetchWeChatToken(code);
                break;
        }
    }

    public void loginWithWeChat(String openId, String accessToken) {
        // Same success path as SMS-code login; on failure it only shows a toast, and the view
        // receives no error callback.
        LoginRepository.getInstance().authorizeWeChat(openId, accessToken, new ResponseObserver<LoginBean>() {
            @Override
            protected void onResponse(ApiResponse<LoginBean> response) {
                ToastUtil.show("登录成功");
                LoginBean loginBean = response.datas;
                UserManager.getInstance().saveUser(loginBean.accessToken,
                        loginBean.userId, loginBean.userLevel);
                get().onLoginSuccess(loginBean);
            }

            @Override
            protected void onFailure(String code, String message) {
                super.onFailure(code, message);
                ToastUtil.show(message);
            }
        });
    }

    public void fetchWeChatToken(String code) {
        // Query parameters for the OAuth2 token exchange: the SDK code, the app id and secret, and
        // grant_type authorization_code.
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("appid", "YOUR_WECHAT_APP_ID");
        map.put("secret", "YOUR_WECHAT_APP_SECRET");
        map.put("grant_type", "authorization_code");
        Call<ResponseBody> call = LoginRepository.getInstance().apiService.getWeChatAccessToken(map);
        // Uses a plain Retrofit Call instead of an Rx observer, so ResponseObserver and the
        // UserManager transformer play no part here.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit leaves body() null for non-2xx replies, so such a reply, like a null
                // response, reaches the view with no callback.
                if (response != null && response.body() != null) {
                    try {
                        try {
                            // string() reads and consumes the whole body; a reply that lacks
                            // openid or access_token, such as an error object, makes getString
                            // throw JSONException and ends in onLoginError.
                            JSONObject json = new JSONObject(response.body().string().toString());
                            get().onWeChatToken(json.getString("openid"), json.getString("access_token"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            get().onLoginError();
                        }
                    } catch (IOException e) {
                        // IOException comes from reading the body stream and is reported the same
                        // way as a parse failure.
                        e.printStackTrace();
                        get().onLoginError();
                    }
                }
            }

            // Network-level failures, where no HTTP reply arrived, also end in onLoginError.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                get().onLoginError();
            }
        });
    }

    public void requestWeChatAuth() {
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The scope and state go with the auth request; the code WeChat returns is what case 3 of
        // login takes.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "jalvolor";
        wxApi.sendReq(req);
    }

    public void loadCaptcha(String sendType) {
        LoginRepository.getInstance().requestVcode(sendType, new ResponseObserver<String>() {
            @Override
            protected void onResponse(ApiResponse<String> response) {
                byte[] bitmapArray;
                // datas is expected to be a Base64 image. Base64.decode throws
                // IllegalArgumentException on malformed input, and decodeByteArray returns null
                // when the bytes are not a decodable image, so showCaptcha can receive null.
                bitmapArray = Base64.decode(response.datas, Base64.DEFAULT);
                Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                get().showCaptcha(bmp);
            }

            @Override
            protected void onFailure(String code, String message) {
                super.onFailure(code, message);
                get().showError(message);
            }
        });
    }

    public void queryNeedVcode(String phoneNumber) {
        ApiRequests.getInstance().checkNeedVcode(phoneNumber, new ResponseObserver<NeedVcodeBean>() {
            // Overrides onData rather than onResponse, so the view gets the NeedVcodeBean itself.
            @Override
            protected void onData(NeedVcodeBean data) {
                get().showNeedVcode(data);
            }

            @Override
            protected void onFailure(String code, String message) {
                get().showNeedVcode(new NeedVcodeBean("1"));
            }
        });
    }
}
