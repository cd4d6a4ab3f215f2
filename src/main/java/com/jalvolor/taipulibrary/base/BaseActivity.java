package com.jalvolor.taipulibrary.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.jalvolor.taipulibrary.UserManager;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

/**
 * 页面基类：设置布局，依次调用 initParams、initPresenter、initView、initData、initListener
 *
 * @param <P> presenter
 */
public abstract class BaseActivity<P> extends RxFragmentActivity {
    protected P presenter;
    private ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initParams();
        initPresenter();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageResume();
    }

    protected void initParams() {
    }

    protected void initPresenter() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void onPageResume() {
    }

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLogin() {
        return UserManager.getInstance().isLogin();
    }

    public boolean checkLogin() {
        return UserManager.getInstance().checkLogin();
    }

    public boolean isVip() {
        return UserManager.getInstance().isVip();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
