/*
 * Contract, extending BaseView, through which the cart screen receives counts, property choices,
 * the cart itself, a gift pool tied to one cart item, goods coupons, and requests to refresh or
 * acknowledge a received coupon.
 */
package com.jalvolor.shopcart.callback;

import com.jalvolor.shopcart.bean.CartProperTyBean;
import com.jalvolor.shopcart.bean.ShopCartV2Bean;
import com.jalvolor.taipulibrary.bean.GiftPoolBean;
import com.jalvolor.taipulibrary.bean.GoodsCouponBean;
import com.jalvolor.taipulibrary.mvp.BaseView;

public interface ShopCartView extends BaseView {
     void showCounts(int count, int gross);

     void showProperties(CartProperTyBean gotProperty);

     void showCart(ShopCartV2Bean shopCart);

     void showGiftPool(GiftPoolBean giftPool, ShopCartV2Bean.ShoppingCartItemVOsBean shoppingCartItemVOsBean);

     void refreshCart();

     void showCoupons(GoodsCouponBean bean);

     void onCouponReceived();
}
