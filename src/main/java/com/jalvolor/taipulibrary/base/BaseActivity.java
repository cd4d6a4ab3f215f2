/*
 * Base for pages built on the lifecycle-aware activity. It runs a fixed start-up sequence in
 * onCreate, forwards every resume to onPageResume, and owns one lazily built loading dialog. It
 * also offers helpers for permissions, the settings shortcut, the soft keyboard and login checks,
 * which delegate to UserManager. Subclasses override only the hooks they need, and every hook does
 * nothing by default.
 */
package com.jalvolor.taipulibrary.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.util.PermissionUtils;
import com.jalvolor.taipulibrary.view.SureDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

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
        // The layout is set before any hook, so initView can already look up views. The presenter
        // is created before initView and initData use it.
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
        // Runs on the first start and on every return to the page, after the framework's own
        // resume work.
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
        // No dialog is shown on a finishing page. The dialog is built once, reused for every later
        // call, and cannot be dismissed by tapping outside it.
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
        // Does nothing if no dialog was ever built or it is already hidden, so it can be called
        // after every request.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 申请权限：所有权限的结果合成一个 Permission 交给 consumer（全部允许才算允许）
     */
    public void checkPermissions(RxPermissions rxPermissions, Consumer consumer, String... permissions) {
        // Each permission's result is folded into one. For example, camera granted plus storage
        // denied gives granted false, and rationale is true if any permission needs one. The
        // combined result keeps the first permission's name. With no permissions passed, reduce
        // emits nothing and the consumer is never called.
        rxPermissions.requestEach(permissions).reduce(new BiFunction<Permission, Permission, Permission>() {
            @Override
            public Permission apply(Permission a, Permission b) {
                return new Permission(a.name, a.granted && b.granted,
                        a.shouldShowRequestPermissionRationale || b.shouldShowRequestPermissionRationale);
            }
        }).subscribe(consumer);
    }

    /**
     * 权限说明弹窗：去设置打开本应用的系统设置（请求码997）；finish 为 true 时取消即关闭页面
     */
    public void showTipDialog(String content, final boolean finish) {
        if (finish) {
            PermissionUtils.showPermissionDialog(this, content);
            return;
        }
        new SureDialog.SureDialogBuilder(this).setContent(content).setLeftText("取消").setRightText("去设置")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        // Opens this app's system settings page. The return arrives in
                        // onActivityResult with request code 997.
                        startActivityForResult(intent, 997);
                    }
                }).build().show();
    }

    public void hideSoftInput() {
        // Needs a focused view for its window token; with nothing focused, the keyboard is left as
        // it is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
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
        // The dialog is dismissed before the window goes away, so it does not outlive the page.
        dismissLoading();
        super.onDestroy();
    }
}
