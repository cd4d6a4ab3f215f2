package com.jalvolor.search;

/**
 * 搜索模块路由跳转
 */
@com.github.mzule.activityrouter.a.a_2(a = "search")
public class SearchRouter {
}
