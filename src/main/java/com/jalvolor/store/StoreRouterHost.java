package com.jalvolor.store;

import com.github.mzule.activityrouter.annotation.Module;

/**
 * @desc: 商家中心模块的路由名称
 */
@Module("store")
public class StoreRouterHost {
}
