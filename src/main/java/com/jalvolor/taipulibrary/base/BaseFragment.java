/*
 * Base for page fragments. The inflated layout is wrapped in a status-bar spacer the first time a
 * view is requested, and that wrapped view is handed back on every later request. A flag keeps the
 * setup hooks from running twice. The host activity captured on attach serves both the spacer and
 * the loading dialog, and findView searches the inner layout rather than the wrapper.
 */
package com.jalvolor.taipulibrary.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvolor.taipulibrary.UserManager;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * 页面碎片基类：布局顶部留出状态栏的高度（hideStatusSpacer 为 true 时不留），
 * 依次调用 initView、initData、initListener。布局只做一次：ViewPager 再次要页面时
 * 交回同一个布局，三个方法每个实例只调用一次
 *
 * @param <P> presenter
 */
public abstract class BaseFragment<P> extends RxFragment {
    protected P data;
    protected FragmentActivity activity;
    protected boolean hideStatusSpacer;
    private View rootView;
    private View contentView;
    private boolean initialized;
    private ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the spacer and the dialog can use the activity; it is null until this runs.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and wraps. Later calls reuse the same view and first detach
        // it from its old parent, because a view with a parent cannot be added again.
        if (contentView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            contentView = wrapWithStatusBar();
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after the first run, so a view handed back again does not rebuild or reload
        // anything.
        if (initialized) {
            return;
        }
        initialized = true;
        initView();
        initData();
        initListener();
    }

    /**
     * 在布局上方加一个状态栏高度的占位
     */
    public View wrapWithStatusBar() {
        // Checked only during the first onCreateView, so subclasses must set hideStatusSpacer
        // before the view is created.
        if (hideStatusSpacer) {
            return rootView;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        View spacer = new View(activity);
        // Looks up the system's status bar height dimension. If it is not found, the spacer gets
        // height 0 and the layout starts at the top.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        layout.addView(spacer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        layout.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    public <T extends View> T findView(int id) {
        // Searches the inner layout, not the spacer wrapper. Calling it before onCreateView throws
        // because rootView is still null.
        return (T) rootView.findViewById(id);
    }

    public void showLoading() {
        // Skipped before attach or while the activity is finishing. Afterwards, one dialog is
        // built and reused, just as in BaseActivity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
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

    public boolean isVip() {
        return UserManager.getInstance().isVip();
    }
}
