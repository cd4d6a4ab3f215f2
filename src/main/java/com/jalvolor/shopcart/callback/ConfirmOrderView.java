/*
 * Callback contract, extending BaseView, through which the order-confirmation screen receives item
 * counts and gross, the order summary, a gift pool, the chosen address and invoice, verification
 * data, coupon lists, the goods being ordered, and signals to reload, that the order was
 * submitted, or that a coupon was received.
 */
package com.jalvolor.shopcart.callback;

import com.jalvolor.shopcart.bean.ConfirmOrderBean;
import com.jalvolor.shopcart.bean.ShopCartV2Bean;
import com.jalvolor.taipulibrary.bean.GiftPoolBean;
import com.jalvolor.taipulibrary.bean.GoodsCouponBean;
import com.jalvolor.taipulibrary.bean.MyCouponBean;
import com.jalvolor.taipulibrary.bean.UserAddressBean;
import com.jalvolor.taipulibrary.bean.UserInvoiceBean;
import com.jalvolor.taipulibrary.bean.VerifyBean;
import com.jalvolor.taipulibrary.mvp.BaseView;

import java.util.List;
import java.util.Map;

public interface ConfirmOrderView extends BaseView {

     void showCounts(int count, int gross);

     void showConfirmOrder(ConfirmOrderBean confirmOrderBean);

     /**
      * Besides the gift pool, this passes the cart item it belongs to and a list of string
      * key/value maps of selected keys.
      */
     void showGiftPool(GiftPoolBean giftPool, ShopCartV2Bean.ShoppingCartItemVOsBean shoppingCartItemVOsBean, List<Map<String, String>> selectedKeysPairs);

     void showAddress(UserAddressBean addressBean);

     void showInvoice(UserInvoiceBean data);

     void showVerify(VerifyBean verifyBean);

     void showCoupons(List<MyCouponBean> coupons);

     void showGoods(List<ShopCartV2Bean.ShoppingCartItemVOsBean> shoppingCartItemVOs);

     void reload();

     void onOrderSubmitted();

     void showGoodsCoupon(GoodsCouponBean couponBean);

     void onCouponReceived();
}
