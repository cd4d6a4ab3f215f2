/*
 * Observer that turns each ApiResponse into callbacks for subclasses. Successful responses go to
 * onData with the datas field and then to onResponse. Failures go through showMessage,
 * onResultCode and onFailure in that order. Responses with code 601 or 606 instead clear the saved
 * user and open the login page, and none of those callbacks run. onComplete dismisses the loading
 * state of the current BaseActivity and its visible BaseFragments, and onError logs the throwable
 * and then runs the same dismissal through onComplete.
 */
package com.jalvolor.taipulibrary.network;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import java.util.List;

/**
 * 网络请求的观察者
 *
 * @param <T> 泛型
 */
public class ResponseObserver<T> implements Observer {

    @Override
    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
    }

    @Override
    public void onNext(@io.reactivex.annotations.NonNull Object o) {
        // Items are cast unchecked, so any item that is not an ApiResponse fails here with
        // ClassCastException.
        handleResult((ApiResponse<T>) o);
    }

    public void handleResult(@io.reactivex.annotations.NonNull ApiResponse<T> baseResponse) {
        // This check comes before isSuccess, so these codes end handling even on a response that
        // reports success.
        if (baseResponse != null && ("601".equals(baseResponse.code)|| "606".equals(baseResponse.code))) {
            UserManager.getInstance().saveUser("", "",1);
            JalvolorRouter.openPage("login");
            return;
        }
        if (baseResponse != null) {
            if (!baseResponse.isSuccess()) {
                // For codes 902 and 906 the message is blanked, so neither showMessage nor
                // onFailure receives the server's text.
                if ("902".equals(baseResponse.code)|| "906".equals(baseResponse.code)) {
                    baseResponse.message = "";
                }
                // 显示错误信息
                showMessage(baseResponse.message);
                onResultCode(baseResponse.code);
                onFailure(baseResponse.code, StringHelper.nullToEmpty(baseResponse.message));
            } else {
                // 成功情况下，返回data字段和完整响应
                onData(baseResponse.datas);
                onResponse(baseResponse);
            }
        }
    }

    protected void showMessage(String message) {
        TextUtils.isEmpty(message);
    }

    @Override
    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
        DataLog.log("onError:" + e);
        // 关闭对话框
        onComplete();
    }

    @Override
    public void onComplete() {
        if (UserManager.getInstance().getCurrentActivity() == null) {
            return;
        }
        RxFragmentActivity activity = UserManager.getInstance().getCurrentActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
            List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();
            if (fragmentList != null && fragmentList.size() > 0) {
                for (Fragment fragment : fragmentList) {
                    if (fragment != null && fragment.isVisible() && fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).dismissLoading();
                    }
                }
            }

        }
    }

    /**
     * 响应成功
     */
    protected void onResponse(ApiResponse<T> baseResponse) {
    }

    /**
     * 响应成功，返回data字段
     */
    protected void onData(T data) {
    }

    /**
     * 发生错误，返回错误码和错误信息
     */
    protected void onFailure(String code, String msg) {
    }

    /**
     * 错误码
     */
    protected void onResultCode(String code) {
    }
}
