/*
 * Bridges the shopping cart screen to CartManager and ApiRequests. Each public method except
 * updateCounts starts one request, and its observer later passes the result to a ShopCartView
 * method reached through WeakHolder's get(). Most cart-changing calls end in showCart with the new
 * ShopCartV2Bean. Spec details, coupon counts, gift pools and coupon receipt go to their own view
 * methods. loadCart and changePromGifts also call showCart on a message, using an empty cart.
 * loadEmptyConfirmOrder asks the view to refresh.
 */
package com.jalvolor.shopcart.presenter;

import android.text.TextUtils;

import com.jalvolor.shopcart.bean.CartProperTyBean;
import com.jalvolor.shopcart.bean.ChangePromGiftsInputParamBean;
import com.jalvolor.shopcart.bean.ConfirmOrderBean;
import com.jalvolor.shopcart.bean.ShopCartV2Bean;
import com.jalvolor.shopcart.callback.ShopCartView;
import com.jalvolor.shopcart.cart.CartManager;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.GiftPoolBean;
import com.jalvolor.taipulibrary.bean.GoodsCouponBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;

import java.util.ArrayList;

public class GiftChoiceListener extends WeakHolder<ShopCartView> {

    public GiftChoiceListener(ShopCartView view) {
        super(view);
    }

    public void loadCart(){
        CartManager.getInstance().loadCart(new ResponseObserver<ShopCartV2Bean>() {
            @Override
            protected void onResponse(ApiResponse<ShopCartV2Bean> response) {
                get().showCart(response.datas);
            }

            // The failure path still reaches showCart, with a freshly built empty ShopCartV2Bean,
            // after the base observer has handled the message.
            @Override
            protected void showMessage(String message) {
                super.showMessage(message);
                get().showCart(new ShopCartV2Bean());
            }
        });
    }

    /**
     *修改购物车赠品
     */
    public void changePromGifts(ChangePromGiftsInputParamBean inputParamBean) {
        // Replies are handled the same way as in loadCart: on success response.datas is shown, and
        // on a message an empty cart is shown.
        CartManager.getInstance().changePromGifts(inputParamBean, new ResponseObserver<ShopCartV2Bean>() {
            @Override
            protected void onResponse(ApiResponse<ShopCartV2Bean> response) {
                get().showCart(response.datas);
            }
            @Override
            protected void showMessage(String message) {
                super.showMessage(message);
                get().showCart(new ShopCartV2Bean());
            }
        });
    }

    /**
     *删除购物车商品
     */
    public void deleteItems(ArrayList<ShopCartV2Bean.ShoppingCartItemVOsBean> shoppingCartItemVOs) {
        // Only the success path is overridden, so a message from this request goes to the base
        // observer and showCart is not called.
        CartManager.getInstance().deleteItems(shoppingCartItemVOs, new ResponseObserver<ShopCartV2Bean>() {
            @Override
            protected void onResponse(ApiResponse<ShopCartV2Bean> response) {
                get().showCart(response.datas);
            }
        });
    }

    /**
     * 选中购物车商品
     */
    public void selectItems(String skuCode, int ify, ArrayList<ShopCartV2Bean.ShoppingCartItemVOsBean> items) {

        // skuCode+"" turns a null skuCode into the four-letter string "null" instead of passing
        // null on; ify and items are forwarded untouched.
        CartManager.getInstance().selectItems(skuCode+"", ify, items, new ResponseObserver<ShopCartV2Bean>() {
            @Override
            protected void onResponse(ApiResponse<ShopCartV2Bean> response) {
                get().showCart(response.datas);
            }
        });
    }

    /**
     *拉取商品规格
     */
    public void loadSkuDetail(String skuCode) {

        // The spec data goes to showProperties, and showCart is not called by this request.
        CartManager.getInstance().getSkuDetail(skuCode, new ResponseObserver<CartProperTyBean>() {
            @Override
            protected void onResponse(ApiResponse<CartProperTyBean> response) {
                get().showProperties(response.datas);
            }
        });
    }

    /**
     * 是否全选购物车
     */
    public void selectAll(String operateSet, int checkType) {

        // As in selectItems, operateSet+"" sends "null" when operateSet is null; checkType is
        // passed through as is.
        CartManager.getInstance().selectAll(operateSet+"", checkType, new ResponseObserver<ShopCartV2Bean>() {
            @Override
            protected void onResponse(ApiResponse<ShopCartV2Bean> response) {
                get().showCart(response.datas);
            }
        });
    }

    /**
     * 购物车规格修改
     */
    public void editItem(String cartItem, ArrayList<ShopCartV2Bean.ShoppingCartItemVOsBean> skuBean) {

        // cartItem+"" applies the same null-to-"null" conversion before the edited sku list is
        // sent.
        CartManager.getInstance().editItem(cartItem+"", skuBean, new ResponseObserver<ShopCartV2Bean>() {
            @Override
            protected void onResponse(ApiResponse<ShopCartV2Bean> response) {
                get().showCart(response.datas);
            }
        });
    }

    /**
     * 修改规格
     */
    public void changeSku(String skuCode, String skuSpuCode) {

        CartManager.getInstance().changeSku(skuCode, skuSpuCode, new ResponseObserver<ShopCartV2Bean>() {
            @Override
            protected void onResponse(ApiResponse<ShopCartV2Bean> response) {
                get().showCart(response.datas);
            }
        });
    }

    /**
     * 获取购物车优惠券数
     */
    public void loadCouponCount(String goodsSetValueId) {

        // Sent through ApiRequests rather than CartManager, and the coupon data in datas goes to
        // showCoupons after the base onResponse.
        ApiRequests.getInstance().getCouponCartBag(goodsSetValueId, new ResponseObserver<GoodsCouponBean>() {
            @Override
            protected void onResponse(ApiResponse<GoodsCouponBean> response) {
                super.onResponse(response);
                get().showCoupons(response.datas);
            }
        });
    }

    public void loadGiftPool(ShopCartV2Bean.ShoppingCartItemVOsBean item) {
        // item must be non-null, because getSkuCode and getQuantity are read before the request
        // starts. The same item is then passed back with the pool, so the view knows which cart
        // line it belongs to.
        ApiRequests.getInstance().getGiftPoolBySku(item.getSkuCode(), item.getQuantity(), new ResponseObserver<GiftPoolBean>() {
            @Override
            protected void onResponse(ApiResponse<GiftPoolBean> response) {
                super.onResponse(response);
                get().showGiftPool(response.datas, item);
            }
        });
    }

    public void receiveCoupon(String activityId){
        ApiRequests.getInstance().getCouponByActivityId(activityId, new ResponseObserver<Object>() {
            @Override
            protected void onResponse(ApiResponse<Object> response) {
                super.onResponse(response);
                get().onCouponReceived();
            }

            // No super call, so only the toast appears. TextUtils.isEmpty treats null and ""
            // alike, and either one shows the fixed text meaning "access failed!" instead.
            @Override
            protected void showMessage(String message) {
                ToastUtil.show(TextUtils.isEmpty(message)?"访问失败了!":message);
            }
        });
    }

    /**
     * No request is made; the two counts are handed straight to showCounts on the calling thread.
     */
    public void updateCounts(int shopCount, int originSum){
        get().showCounts(shopCount, originSum);
    }

    public void loadEmptyConfirmOrder(){
        // On success the ConfirmOrderBean in the response is not read; the view is only told to
        // reload through refreshCart.
        CartManager.getInstance().loadEmptyConfirmOrder(new ResponseObserver<ConfirmOrderBean>() {

            @Override
            protected void onResponse(ApiResponse<ConfirmOrderBean> response) {
                super.onResponse(response);
                get().refreshCart();
            }

            @Override
            protected void showMessage(String message) {
                super.showMessage(message);
                // Null and "" are filtered out, but nothing is trimmed, so a message of only
                // spaces is still toasted.
                if( null != message && message.length() > 0 ){
                    ToastUtil.show(message);
                }
            }
        });
    }

    public void onDestroy() {

    }
}
