/*
 * Serves the verification-code screen in three flows. It loads a Base64 image captcha for a phone,
 * checks whether a code can be sent without that captcha, and submits identity-card data for
 * verification. The captcha and check flows match PayPasswordPresenter's, except that captcha
 * messages are toasted only when non-empty. Identity verification passes the caller's JSONObject
 * to the request unchanged and shows only a successful result.
 */
package com.jalvolor.mine.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.NeedVcodeBean;
import com.jalvolor.taipulibrary.bean.VerifyBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;

import org.json.JSONObject;

public class VerifyCodePresenter extends WeakHolder<VerifyCodeView> {

    public VerifyCodePresenter(VerifyCodeView t) {
        super(t);
    }

    /**
     * 执行判断操作的使用户手机
     */
    public void loadCaptcha(String phone) {
        MemberRepository.getInstance().getVerificationCode(phone, new ResponseObserver<String>() {
            @Override
            protected void onResponse(ApiResponse<String> response) {
                // The datas field holds the image as Base64 text. The decoded bytes become a
                // Bitmap, which is null if they are not a valid image.
                byte[] image = Base64.decode(response.datas, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                get().showCaptcha(bitmap);
            }

            // Empty or null messages are skipped, so no blank toast appears.
            @Override
            protected void showMessage(String msg) {
                super.showMessage(msg);
                if (!TextUtils.isEmpty(msg))
                    ToastUtil.show(msg);
            }
        });
    }

    /**
     *  检测图片验证码
     */
    public void checkVcode(String phone, String sId, String actionType) {
        ApiRequests.getInstance().sendVerifyCode(phone, sId, actionType, new ResponseObserver<NeedVcodeBean>() {
            // Success is reported as the literal "0" through showMessage; the body is not read.
            @Override
            protected void onResponse(ApiResponse<NeedVcodeBean> response) {
                get().showMessage("0");
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);

                ToastUtil.show(msg);
                // The one fixed code checked here routes to showVcodeRequired. Other codes go to
                // showError after the same toast.
                if ("120100040".equals(code)) {
                    // 需要验证码
                    get().showVcodeRequired(new NeedVcodeBean("1"));
                } else {
                    get().showError();
                }
            }
        });
    }

    public void verify(JSONObject params) {
        // params is forwarded as the caller built it, and only the data path reaches the view.
        ApiRequests.getInstance().verifyIdentityCard(params, new ResponseObserver<VerifyBean>() {
            @Override
            protected void onData(VerifyBean verify) {
                get().showVerify(verify);
            }
        });
    }
}
