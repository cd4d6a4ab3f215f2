/*
 * Handles the pay-password screen in three flows: fetching an image captcha for a phone, checking
 * whether sending a code needs that captcha, and setting the pay password with a check code.
 * Captcha data arrives as Base64 text and is decoded to a Bitmap here, so the view only draws it.
 * Each flow has a path that toasts the server message. The full response of the set-password call
 * is handed to the view.
 */
package com.jalvolor.mine.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.jalvolor.mine.bean.SetPayPwdBean;
import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.NeedVcodeBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;

public class PayPasswordPresenter extends WeakHolder<PayPasswordView> {

    public PayPasswordPresenter(PayPasswordView t) {
        super(t);
    }

    /**
     * 执行判断操作的用户的手机号码
     */
    public void loadCaptcha(String phone) {
        MemberRepository.getInstance().getVerificationCode(phone, new ResponseObserver<String>() {
            // onResponse reads datas straight from the wrapper, decodes the Base64 text with
            // DEFAULT flags and turns the bytes into a Bitmap.
            @Override
            protected void onResponse(ApiResponse<String> response) {
                byte[] image = Base64.decode(response.datas, Base64.DEFAULT);
                // BitmapFactory returns null for bytes it cannot decode, and that null is passed
                // to showCaptcha unchanged.
                Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                get().showCaptcha(bitmap);
            }

            @Override
            protected void showMessage(String msg) {
                super.showMessage(msg);
                ToastUtil.show(msg);
            }
        });
    }

    public void setPayPassword(String payPassword, String checkCode) {
        MemberRepository.getInstance().setPayPassword(payPassword, checkCode, new ResponseObserver<SetPayPwdBean>() {
            // The whole ApiResponse goes to the view, not just the bean, so the view gets the
            // wrapper along with the data.
            @Override
            protected void onResponse(ApiResponse<SetPayPwdBean> response) {
                super.onResponse(response);
                get().showPayPasswordResult(response);
            }

            // onData only defers to the base, because the bean reaches the view through the
            // response instead.
            @Override
            protected void onData(SetPayPwdBean setPayPwdBean) {
                super.onData(setPayPwdBean);
            }

            @Override
            protected void showMessage(String msg) {
                super.showMessage(msg);
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 检测图片验证码
     */
    public void checkVcode(String phone, String sId, String actionType) {
        ApiRequests.getInstance().sendVerifyCode(phone, sId, actionType, new ResponseObserver<NeedVcodeBean>() {
            // Any response that reaches onResponse sends the literal "0" to showMessage, whatever
            // the body holds.
            @Override
            protected void onResponse(ApiResponse<NeedVcodeBean> response) {
                get().showMessage("0");
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);

                ToastUtil.show(msg);
                // The message is toasted first in both cases. Only this one fixed failure code
                // asks the view for a captcha, with a NeedVcodeBean built from "1". All other
                // codes go to showError.
                if ("120100040".equals(code)) {
                    get().showVcodeRequired(new NeedVcodeBean("1"));
                } else {
                    get().showError();
                }
            }
        });
    }
}
