package com.jalvolor.search;

/**
 * 搜索模块路由跳转
 */
@com.github.mzule.activityrouter.annotation.Module("search")
public class SearchRouter {
}
