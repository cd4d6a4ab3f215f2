/*
 * Presenter for the first step of becoming a member. Each method makes one request and reports
 * back through the weakly held LoginView. For SMS, sendVerifyCode reports whether a picture code
 * is needed, loadQrCode fetches that picture, and verifyCode sends the SMS. For WeChat,
 * getWechatToken turns the auth code into openid and access_token, which bindWechat then uses to
 * fetch the profile. submitMaker validates the filled form, and loadUsers caches and shows the
 * current user.
 */
package com.jalvolor.optimize.store.maker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.jalvolor.login.api.LoginRepository;
import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.optimize.api.OptimizeRepository;
import com.jalvolor.store.api.StoreApiManager;
import com.jalvolor.store.bean.BecomeMakerDataBean;
import com.jalvolor.store.bean.WechatRespBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.NeedVcodeBean;
import com.jalvolor.taipulibrary.bean.UserBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 成为会员第一步：图形验证码、短信验证码、微信授权与绑定、资料校验
 */
public class LoginPresenter extends WeakHolder<LoginView> {

    /**
     * 成为会员的短信验证码类型
     */
    private static final String SEND_TYPE = "4";

    public LoginPresenter(LoginView view) {
        super(view);
    }

    /**
     * 查询发送短信前是否需要图形验证码
     */
    public void sendVerifyCode(String sendType) {
        // Checks the caller's sendType, not SEND_TYPE, so the check can be asked about any send
        // type. A successful reply with null data is dropped.
        ApiRequests.getInstance().checkNeedVcode(sendType, new ResponseObserver<NeedVcodeBean>() {
            @Override
            protected void onData(NeedVcodeBean data) {
                if (data != null) {
                    get().onNeedVcode(data);
                }
            }

            // Any failure is treated as needing a picture code. The view gets a bean built with
            // "1", so a failed check still leads to the picture-code prompt.
            @Override
            protected void onFailure(String code, String msg) {
                get().onNeedVcode(new NeedVcodeBean("1"));
            }
        });
    }

    /**
     * 发送短信验证码
     */
    public void verifyCode(String picCode, String phone) {
        // Always uses SEND_TYPE, whatever type sendVerifyCode was asked about. onResponse is
        // overridden instead of onData, so the view hears onVcodeSent on any successful reply,
        // even one with null data.
        ApiRequests.getInstance().sendVerifyCode(picCode, SEND_TYPE, phone, new ResponseObserver<NeedVcodeBean>() {
            @Override
            protected void onResponse(ApiResponse<NeedVcodeBean> response) {
                get().onVcodeSent();
            }

            @Override
            protected void onFailure(String code, String msg) {
                ToastUtil.show(msg);
                // The toast shows in both branches. Code "120100040" sends the view back to the
                // picture-code prompt; any other code reports onVcodeFailed.
                if ("120100040".equals(code)) {
                    // 需要验证码
                    get().onNeedVcode(new NeedVcodeBean("1"));
                } else {
                    get().onVcodeFailed();
                }
            }
        });
    }

    /**
     * 图形验证码，服务端返回 base64 图片
     */
    public void loadQrCode(String sendType) {
        LoginRepository.getInstance().requestVcode(sendType, new ResponseObserver<String>() {
            @Override
            protected void onData(String data) {
                if (data == null) {
                    return;
                }
                // Base64.DEFAULT accepts line breaks in the text. decodeByteArray returns null
                // when the bytes are not an image, and that null is passed to showQrCode.
                byte[] bitmapArray = Base64.decode(data, Base64.DEFAULT);
                Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                get().showQrCode(bmp);
            }

            @Override
            protected void onFailure(String code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 用微信授权返回的 code 换 openid 和 access_token
     */
    public void getWechatToken(String code) {
        // These are the OAuth authorization_code exchange parameters: the one-time code from the
        // auth step, plus the app id and secret.
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("appid", "YOUR_WECHAT_APP_ID");
        map.put("secret", "YOUR_WECHAT_APP_SECRET");
        map.put("grant_type", "authorization_code");
        // Uses the raw Retrofit call instead of ResponseObserver, so the JSON is parsed by hand
        // below and every error path goes through showBindError.
        Call<ResponseBody> call = LoginRepository.getInstance().apiService.getWeChatAccessToken(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null && response.body() != null) {
                    try {
                        // body().string() reads the whole body and closes it, so it can be called
                        // only once. The reply is expected to be a single JSON object.
                        JSONObject json = new JSONObject(response.body().string());
                        // A reply without openid is taken as the error form, an object with
                        // errcode and errmsg. optString returns "" for whichever of these is
                        // missing.
                        if (json.has("openid")) {
                            get().onLoginSuccess(json.getString("openid"), json.getString("access_token"));
                        } else {
                            showBindError(json.optString("errmsg"), json.optString("errcode"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showBindError(e.getMessage(), "");
                    } catch (IOException e) {
                        e.printStackTrace();
                        showBindError(e.getMessage(), "");
                    }
                } else if (response != null) {
                    // For an HTTP error status, Retrofit leaves body() null, so a 404, for
                    // example, arrives here as its reason text with status "404".
                    showBindError(response.message(), String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network and conversion failures arrive here with an empty status, which keeps
                // them apart from server errors that carry a code.
                showBindError(t.getMessage(), "");
            }
        });
    }

    /**
     * 换取失败时提示页面；Retrofit 的回调不一定在主线程（视运行平台而定），提示交回主线程
     */
    private void showBindError(final String msg, final String status) {
        // Posting to a Handler on the main Looper runs the callback on the UI thread. When called
        // from the main thread, it runs after the current message instead of inline.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                get().onBindResult(msg, status);
            }
        });
    }

    /**
     * 用微信 openid 和 access_token 取微信用户信息
     */
    public void bindWechat(String openid, String accessToken) {
        // Goes through ResponseObserver. Success data is passed to onWechatResp without a null
        // check, and failures reuse onBindResult with the server code as the status.
        StoreApiManager.getInstance().fetchWxUserInfo(openid, accessToken, new ResponseObserver<WechatRespBean>() {
            @Override
            protected void onData(WechatRespBean data) {
                get().onWechatResp(data);
            }

            @Override
            protected void onFailure(String code, String msg) {
                get().onBindResult(msg, code);
            }
        });
    }

    /**
     * 校验第一步填写的资料
     */
    public void submitMaker(BecomeMakerDataBean makerData) {
        // onResponse is overridden instead of onData, so the view gets response.datas, possibly
        // null, on any successful reply. Validation errors come back through onBindResult.
        OptimizeRepository.getInstance().validateBecomeMaker(makerData, new ResponseObserver<Object>() {
            @Override
            protected void onResponse(ApiResponse<Object> response) {
                get().onResult(response.datas);
            }

            @Override
            protected void onFailure(String code, String msg) {
                get().onBindResult(msg, code);
            }
        });
    }

    /**
     * 读取用户信息，保存到 UserManager.userInfo
     */
    public void loadUsers(List<String> userIds) {
        // Same query as BecomeMakerPresenter.loadUsers. The cache is set before showUser runs, so
        // the view can already read UserManager.userInfo.
        MemberRepository.getInstance().queryUsersInfo(userIds, "1", new ResponseObserver<UserBean>() {
            @Override
            protected void onData(UserBean user) {
                UserManager.userInfo = user;
                get().showUser(user);
            }
        });
    }
}
