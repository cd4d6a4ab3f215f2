/*
 * Empty class that exists only to carry the router module annotation.
 */
package com.jalvolor.shopcart;

import com.github.mzule.activityrouter.annotation.Module;

@Module("shopCart")
public class ShopCartRouter {

}
