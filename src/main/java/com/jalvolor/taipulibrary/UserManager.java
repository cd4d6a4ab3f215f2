/*
 * Process-wide login state. One eagerly created instance keeps the token, user id and level in
 * memory and mirrors them to shared preferences, while static fields hold the application context
 * and the loaded profile. init must run before anything else: it sets the context, restores saved
 * values through refresh and tracks the resumed activity. Every role check starts from isLogin and
 * then compares the stored level. The static helpers for client info and the file root depend on
 * the context set in init.
 */
package com.jalvolor.taipulibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.bean.TrackerBean;
import com.jalvolor.taipulibrary.bean.UserBean;
import com.jalvolor.taipulibrary.dao.SearchSession;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.AppConstants;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.SpUtils;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import java.security.MessageDigest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户管理：保存登录状态（token、用户id、用户等级）和当前页面，应用启动时由 init 接入
 */
public class UserManager {
    /**
     * 用户等级：1 普通用户，2 会员，3 代理商
     */
    private static final int LEVEL_MEMBER = 2;
    /**
     * Levels are ordered numbers. isVip uses "at least member", so an agent counts too, while
     * isShopkeeper requires exactly 3.
     */
    private static final int LEVEL_AGENT = 3;

    private static final UserManager instance = new UserManager();
    /**
     * Null until init runs, so getClientInfo and getRootDir throw if called before then.
     */
    private static Context context;

    /**
     * 当前用户信息，由个人中心加载后写入
     */
    public static UserBean userInfo;
    public static Boolean withdrawSwitch;

    public SearchSession daoSession;

    private String token;
    private String userId;
    private int userLevel;
    /**
     * The last resumed RxFragmentActivity, or null once that activity is destroyed. Callers must
     * handle null.
     */
    private RxFragmentActivity currentActivity;

    public static UserManager getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 应用启动时最先调用：设置静态上下文，恢复保存的登录信息，记录当前页面
     */
    public void init(Application application) {
        context = application;
        // Restoring here makes isLogin reflect the saved token right after a process restart,
        // before any network call.
        refresh();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only RxFragmentActivity instances are tracked. Resuming any other activity
                // leaves the previous value in place.
                if (activity instanceof RxFragmentActivity) {
                    currentActivity = (RxFragmentActivity) activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the tracked activity itself is destroyed. If a newer activity
                // has already resumed and replaced it, destroying an older one does not wipe the
                // reference.
                if (activity == currentActivity) {
                    currentActivity = null;
                }
            }
        });
    }

    public RxFragmentActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 请求在io线程执行，结果回到主线程
     */
    public <T> ObservableTransformer<T, T> getTransformer() {
        // Builds a new transformer on every call. Use it with compose so the request runs on the
        // io scheduler and the subscriber runs on the main thread.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 保存登录信息；退出登录时传入空的token
     */
    public void saveUser(String token, String userId, int userLevel) {
        this.token = token;
        this.userId = userId;
        this.userLevel = userLevel;
        // Memory and preferences are written together, so a later refresh returns exactly these
        // values.
        SpUtils.putSharedPreference(AppConstants.TOKEN_KEY, token);
        SpUtils.putSharedPreference(AppConstants.USER_ID_KEY, userId);
        SpUtils.putSharedPreference(AppConstants.USER_LEVEL_KEY, userLevel);
        // An empty or null token means logout, so the cached profile is dropped too and hasShop
        // turns false.
        if (TextUtils.isEmpty(token)) {
            userInfo = null;
        }
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * 未登录时打开登录页
     */
    public boolean checkLogin() {
        if (isLogin()) {
            return true;
        }
        // Opens the login page as a side effect and returns false, so callers just stop their
        // action.
        JalvolorRouter.openPage(JalvolorRouter.LOGIN_PAGE);
        return false;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    /**
     * 会员及以上
     */
    public boolean isVip() {
        // The login check comes first, so a stale saved level cannot grant rights. Level 2 or 3
        // gives true, level 1 gives false, and logged out always gives false.
        return isLogin() && userLevel >= LEVEL_MEMBER;
    }

    public boolean isShopkeeper() {
        return isLogin() && userLevel == LEVEL_AGENT;
    }

    public boolean isDistributor() {
        return isVip();
    }

    public boolean hasShop() {
        // Needs a loaded profile whose shop id is present and positive. Before the profile loads
        // this is false even for a shop owner.
        return isLogin() && userInfo != null && userInfo.getShopId() != null && userInfo.getShopId() > 0;
    }

    public boolean canShare() {
        return isVip();
    }

    public boolean canShowMaterial() {
        return isVip();
    }

    /**
     * 是否显示佣金（赚）
     */
    public boolean isShowCommission() {
        return isVip();
    }

    public boolean isShowDiscount() {
        return isVip();
    }

    /**
     * 重新读取保存的登录信息
     */
    public void refresh() {
        // Nothing saved yields "" and 0, so after a fresh install isLogin is false and every role
        // check fails.
        token = SpUtils.getSharedPreference(AppConstants.TOKEN_KEY, "");
        userId = SpUtils.getSharedPreference(AppConstants.USER_ID_KEY, "");
        userLevel = SpUtils.getSharedPreference(AppConstants.USER_LEVEL_KEY, 0);
    }

    public void reportTracker(TrackerBean bean) {
        ApiRequests.getInstance().reportTracker(bean, new ResponseObserver());
    }

    public static String getClientInfo() {
        // Format is "android;<OS release>;<device model>;<package name>", separated by semicolons.
        return "android;" + Build.VERSION.RELEASE + ";" + Build.MODEL + ";" + context.getPackageName();
    }

    /**
     * MD5签名，小写十六进制
     */
    public static String sign(String text) {
        try {
            // The text is encoded as UTF-8 before hashing, so the same string gives the same
            // digest on any device locale.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0 to 255 and printed as two lowercase hex digits, so byte
                // -1 becomes "ff" and byte 10 becomes "0a". The 16-byte digest yields 32
                // characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure, including the exception a null text causes, is rethrown as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public static String getRootDir() {
        // Always ends with "/", so callers append a file name directly.
        return context.getFilesDir().getAbsolutePath() + "/";
    }
}
