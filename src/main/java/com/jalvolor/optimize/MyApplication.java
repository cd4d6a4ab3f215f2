/*
 * Runs once at process start to prepare shared state before any screen opens. It first gives the
 * application context to UserManager, then turns DataLog on only for debuggable builds. Next it
 * opens the search-history database session and stores it on the UserManager singleton. Last, it
 * registers every module's route table so that router lookups can resolve.
 */
package com.jalvolor.optimize;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.github.mzule.activityrouter.router.RouterMapping_app;
import com.github.mzule.activityrouter.router.RouterMapping_function;
import com.github.mzule.activityrouter.router.RouterMapping_goodsDetails;
import com.github.mzule.activityrouter.router.RouterMapping_im;
import com.github.mzule.activityrouter.router.RouterMapping_jalvolor;
import com.github.mzule.activityrouter.router.RouterMapping_login;
import com.github.mzule.activityrouter.router.RouterMapping_search;
import com.github.mzule.activityrouter.router.RouterMapping_mine;
import com.github.mzule.activityrouter.router.RouterMapping_share;
import com.github.mzule.activityrouter.router.RouterMapping_store;
import com.github.mzule.activityrouter.router.RouterMapping_shopCart;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.dao.SearchDatabaseMaster;
import com.jalvolor.taipulibrary.util.DataLog;

/**
 * 应用入口：接入用户管理，打开搜索历史数据库，注册各模块的路由
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 最先设置上下文并恢复登录信息，其他类都依赖它
        UserManager.getInstance().init(this);
        // FLAG_DEBUGGABLE follows the manifest's debuggable attribute, so a release build gets
        // false and logging stays off.
        DataLog.enabled = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Stored on the shared UserManager instance, so search-history access elsewhere goes
        // through this one session, opened on the given file name.
        UserManager.getInstance().daoSession = SearchDatabaseMaster.openSession(this, "search_history.db");
        // 各模块的路由表
        RouterMapping_app.map();
        // Each map() call registers one module's routes. A module left out of this list has its
        // @Router paths unknown to the router.
        RouterMapping_jalvolor.map();
        RouterMapping_login.map();
        RouterMapping_share.map();
        RouterMapping_shopCart.map();
        RouterMapping_im.map();
        RouterMapping_function.map();
        RouterMapping_search.map();
        RouterMapping_store.map();
        RouterMapping_goodsDetails.map();
        RouterMapping_mine.map();
    }
}
