/*
 * Base RxJava observer for network requests whose one shared behaviour is closing loading
 * indicators when a stream completes. onComplete takes the current activity from UserManager. When
 * that activity is a BaseActivity, it dismisses the activity's loading state and then that of
 * every visible BaseFragment in its support fragment manager. onSubscribe and onError do nothing,
 * and onNext is left to subclasses.
 */
package com.jalvolor.taipulibrary.network;

import android.support.v4.app.Fragment;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseActivity;
import com.jalvolor.taipulibrary.base.BaseFragment;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import java.util.List;

/**
 * 网络请求的观察者
 *
 * @param <T> 泛型
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {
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
                    // Null entries, hidden fragments and fragments that do not extend BaseFragment
                    // are skipped.
                    if (fragment != null && fragment.isVisible() && fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).dismissLoading();
                    }
                }
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
    }
}
