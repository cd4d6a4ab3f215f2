/*
 * Connects the confirm-order screen to the cart and API request layers. Most public methods start
 * one request whose observer hands the result to the view, and several branch on a numeric scene
 * or order type, with each branch calling its own endpoint. Loading runs through loadConfirmOrder,
 * loadCoupons, the address, invoice and gift-pool loaders, and identity verification. submitOrder
 * then creates the order, opens the cashier_desk route with the order code and tells the view it
 * was submitted. Group-buy data is reshaped into a ConfirmOrderBean before reaching the view, and
 * nothing is cached between calls.
 */
package com.jalvolor.shopcart.presenter;

import android.text.TextUtils;

import com.jalvolor.shopcart.bean.ChangePromGiftsInputParamBean;
import com.jalvolor.shopcart.bean.ConfirmOrderBean;
import com.jalvolor.shopcart.bean.GroupConfirmOrderBean;
import com.jalvolor.shopcart.bean.OrderBean;
import com.jalvolor.shopcart.bean.ShopCartV2Bean;
import com.jalvolor.shopcart.bean.ShopCartV2Bean.ShoppingCartItemVOsBean;
import com.jalvolor.shopcart.bean.SubmitOrderBean;
import com.jalvolor.shopcart.callback.ConfirmOrderView;
import com.jalvolor.shopcart.cart.CartManager;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.GiftPoolBean;
import com.jalvolor.taipulibrary.bean.MyCouponBean;
import com.jalvolor.taipulibrary.bean.UserAddressBean;
import com.jalvolor.taipulibrary.bean.UserInvoiceBean;
import com.jalvolor.taipulibrary.bean.VerifyBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.TrackerEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Presenter for the confirm-order screen. Every callback reports back through get(), so results
 * only reach the view held by the WeakHolder base.
 */
public class ConfirmOrderPresenter extends WeakHolder<ConfirmOrderView> {
    public ConfirmOrderPresenter(ConfirmOrderView confirmOrderView) {
        super(confirmOrderView);
    }

    /**
     * Queries coupons by scene. Scene 7 lists the user's coupons and ignores every filter
     * argument. Scene 6 queries coupons for the given SKU JSON, range and exclusion filters. Any
     * other scene sends no request, so the view gets no showCoupons call.
     */
    public void loadCoupons(String orderSkuItemJson, int couponUseRangeType, long excludeCouponActivityId, int excludeProductCategoryId, long excludeProductId, int productCategoryId, int scene) {
        if (7 == scene) {
            CartManager.getInstance().queryMyCoupons(new ResponseObserver<List<MyCouponBean>>() {
                @Override
                protected void onData(List<MyCouponBean> couponBeans) {
                    super.onData(couponBeans);
                    // Each non-null coupon gets item type 3 before display; a null list skips the
                    // loop and is still passed to showCoupons as null.
                    if (couponBeans != null) {
                        for (MyCouponBean couponBean : couponBeans) {
                            if (couponBean != null) {
                                couponBean.setItemType(3);
                            }
                        }
                    }
                    get().showCoupons(couponBeans);
                }
            });
        } else if (6 == scene) {
            CartManager.getInstance().queryCouponsBySku(orderSkuItemJson, couponUseRangeType, excludeCouponActivityId, excludeProductCategoryId, excludeProductId, productCategoryId, new ResponseObserver<List<MyCouponBean>>() {
                @Override
                protected void onData(List<MyCouponBean> couponBeans) {
                    super.onData(couponBeans);
                    // Same tagging as the scene 7 branch, so both branches hand the view coupons
                    // of one item type.
                    if (couponBeans != null) {
                        for (MyCouponBean couponBean : couponBeans) {
                            if (couponBean != null) {
                                couponBean.setItemType(3);
                            }
                        }
                    }
                    get().showCoupons(couponBeans);
                }
            });
        }

    }


    /**
     * Asks for the gift pool of the item's SKU at its current quantity. The view gets the response
     * data, the same item and a new empty selection list, so no gift starts out chosen.
     */
    public void loadGiftPool(final ShoppingCartItemVOsBean item) {
        ApiRequests.getInstance().getGiftPoolBySku(item.getSkuCode(), item.getQuantity(), new ResponseObserver<GiftPoolBean>() {
            @Override
            protected void onResponse(ApiResponse<GiftPoolBean> apiResponse) {
                super.onResponse(apiResponse);
                get().showGiftPool(apiResponse.datas, item, new ArrayList<Map<String, String>>());
            }
        });
    }

    /**
     * Promotion variant: the caller's current choices go into the request, and the same list
     * object is passed back to the view, so the view sees the choices that were sent.
     */
    public void loadGiftPoolForPromotion(final ShoppingCartItemVOsBean item, long promotionId, int giftQuantity, final List<Map<String, String>> choose) {
        ApiRequests.getInstance().getPromGiftList(item.getSkuCode(), item.getQuantity(), promotionId, giftQuantity, choose, new ResponseObserver<GiftPoolBean>() {
            @Override
            protected void onResponse(ApiResponse<GiftPoolBean> apiResponse) {
                super.onResponse(apiResponse);
                get().showGiftPool(apiResponse.datas, item, choose);
            }
        });
    }

    /**
     * Sends the changed promotion gifts. A response carrying a cart item list makes the view
     * reload, a response without one does nothing, and when the observer reports a message the
     * view is shown an empty goods list.
     */
    public void changePromGifts(ChangePromGiftsInputParamBean changePromGifts) {
        CartManager.getInstance().changePromGifts(changePromGifts, new ResponseObserver<ShopCartV2Bean>() {
            @Override
            protected void onResponse(ApiResponse<ShopCartV2Bean> apiResponse) {
                if (apiResponse != null && apiResponse.datas != null && apiResponse.datas.getShoppingCartItemVOs() != null) {
                    get().reload();
                }
            }

            @Override
            protected void showMessage(String msg) {
                super.showMessage(msg);
                get().showGoods(new ArrayList<>());
            }
        });
    }

    /**
     * Loads the confirmation data for an order type: 7 passes address, invoice and coupon
     * category, 5 calls the group-buy endpoint, and 6 calls the single-SKU endpoint with all
     * remaining arguments. Any other type sends nothing, and arguments a branch does not pass are
     * ignored for that type.
     */
    public void loadConfirmOrder(int type, long grouponActivityId, String sku, int quantity, final long addressId, long invoiceId, long couponActivityCategoryId, long userCouponId, int branchId, long userGlobalIdentityId, int isUseUaif, List<Map<String, String>> pointsActivityIdJsonArray) {
        switch (type) {
            case 7:
                CartManager.getInstance().loadConfirmOrder(addressId, invoiceId, couponActivityCategoryId, new ResponseObserver<ConfirmOrderBean>() {
                    @Override
                    protected void onData(ConfirmOrderBean confirmOrderBean) {
                        super.onData(confirmOrderBean);
                        get().showConfirmOrder(confirmOrderBean);
                    }
                });
                break;
            case 5:
                // Group-buy data arrives as a GroupConfirmOrderBean and is reshaped, so the view
                // handles one bean type for every order type.
                CartManager.getInstance().initGroupConfirmOrder(grouponActivityId, sku, quantity, addressId, invoiceId, new ResponseObserver<GroupConfirmOrderBean>() {
                    @Override
                    protected void onData(GroupConfirmOrderBean groupConfirmOrderBean) {
                        super.onData(groupConfirmOrderBean);
                        // Fields not set below keep Java defaults (amounts 0, flags false, other
                        // objects null), so only the copied display strings carry amounts.
                        ConfirmOrderBean confirmOrderBean = new ConfirmOrderBean();
                        confirmOrderBean.userAddressVO = groupConfirmOrderBean.getUserAddress();
                        confirmOrderBean.userInvoiceVO = groupConfirmOrderBean.getUserInvoice();
                        final ArrayList<ShoppingCartItemVOsBean> saleOrderItemVOs = new ArrayList<>();
                        // The single group-buy product is wrapped as a one-element cart item list,
                        // so it renders like any other order line.
                        ShoppingCartItemVOsBean shoppingCartItemVOsBean = new ShoppingCartItemVOsBean();
                        shoppingCartItemVOsBean.setProductCname(groupConfirmOrderBean.getProductCname());
                        shoppingCartItemVOsBean.setSerialInfo(groupConfirmOrderBean.getSerialLabel());
                        shoppingCartItemVOsBean.setUnitPaidAmountStr(groupConfirmOrderBean.getPriceStr());
                        shoppingCartItemVOsBean.setQuantity(groupConfirmOrderBean.getBuyNum());
                        shoppingCartItemVOsBean.setPicUrl(groupConfirmOrderBean.getImgUrl());
                        saleOrderItemVOs.add(shoppingCartItemVOsBean);
                        confirmOrderBean.saleOrderItemVOs = saleOrderItemVOs;
                        confirmOrderBean.deliverFeeStr = groupConfirmOrderBean.getDeliverFeeStr();
                        confirmOrderBean.totalAmountStr = groupConfirmOrderBean.getTotalAmountStr();
                        confirmOrderBean.totalPaidAmountStr = groupConfirmOrderBean.getTotalNeedPaidAmountStr();
                        confirmOrderBean.checkedPaidAmountStr = groupConfirmOrderBean.getTotalOrderAmountStr();
                        confirmOrderBean.userGlobalIdentify = groupConfirmOrderBean.getGlobalIdentify();
                        confirmOrderBean.multiTaxRateStr = groupConfirmOrderBean.getMultiTaxRateStr();
                        // The null check comes first because unboxing a null Integer throws; with
                        // null, abroadSku stays false. Example: isCrossBorder 1 gives true, 2
                        // gives false.
                        if (groupConfirmOrderBean.getIsCrossBorder() != null) {
                            confirmOrderBean.abroadSku = groupConfirmOrderBean.getIsCrossBorder() == 1;
                        }
                        confirmOrderBean.customsType = groupConfirmOrderBean.getCustomsType();
                        get().showConfirmOrder(confirmOrderBean);
                    }
                });
                break;
            case 6:
                CartManager.getInstance().loadOneConfirmOrder(sku, quantity, addressId, invoiceId, couponActivityCategoryId, userCouponId, branchId, userGlobalIdentityId, isUseUaif, pointsActivityIdJsonArray, new ResponseObserver<ConfirmOrderBean>() {
                    @Override
                    protected void onData(ConfirmOrderBean confirmOrderBean) {
                        super.onData(confirmOrderBean);
                        get().showConfirmOrder(confirmOrderBean);
                    }
                });
                break;
        }
    }

    /**
     * Shows the first address the server returns, or a new empty UserAddressBean when the list is
     * empty, so the view never gets null for an empty list.
     */
    public void loadDefaultAddress() {
        ApiRequests.getInstance().getUserAddresses(new ResponseObserver<ArrayList<UserAddressBean>>() {
            @Override
            protected void onData(ArrayList<UserAddressBean> userAddressBeans) {
                super.onData(userAddressBeans);
                UserAddressBean userAddressBean = new UserAddressBean();
                if (userAddressBeans.size() > 0) {
                    userAddressBean = userAddressBeans.get(0);
                }
                get().showAddress(userAddressBean);
            }
        });
    }

    /**
     * Same as loadDefaultAddress, for invoices: the first entry, or a new empty UserInvoiceBean
     * when there are none.
     */
    public void loadDefaultInvoice() {
        ApiRequests.getInstance().getUserInvoices(new ResponseObserver<ArrayList<UserInvoiceBean>>() {
            @Override
            protected void onData(ArrayList<UserInvoiceBean> userInvoiceBeans) {
                super.onData(userInvoiceBeans);
                UserInvoiceBean userInvoiceBean = new UserInvoiceBean();
                if (userInvoiceBeans.size() > 0) {
                    userInvoiceBean = userInvoiceBeans.get(0);
                }
                get().showInvoice(userInvoiceBean);
            }
        });
    }

    /**
     * Submits the order for type 7, 5 or 6 through that type's endpoint. On success it opens
     * cashier_desk with orderisCross, orderCode and orderType, then notifies the view. It does
     * nothing when the user is not logged in, and any other type sends nothing. Each branch uses
     * only the arguments its endpoint takes.
     */
    public void submitOrder(final long addressId, long invoiceId, final int type, String orderRemarks, int paySource, String promotion, long userCouponId, long userGlobalIdentityId, long addressBranchId, final boolean isAbroadSku, long freightShare, final int modeStatus, final long productId, final int quantity, final List<Map<String, String>> selectedGifList) {
        // Returns silently, with no request, toast or view callback, when logged out.
        if (!UserManager.getInstance().isLogin()) return;
        switch (type) {
            case 7:
                CartManager.getInstance().submitOrder(promotion, userCouponId, userGlobalIdentityId, new ResponseObserver<SubmitOrderBean>() {
                    @Override
                    protected void onData(SubmitOrderBean submitOrderBean) {
                        super.onData(submitOrderBean);
                        // An empty or null order number counts as failure: no route opens, the
                        // view is not notified, and a fixed failure toast is shown.
                        if (!TextUtils.isEmpty(submitOrderBean.orderNo)) {
                            HashMap<String, Object> arg = new HashMap<>();
                            // orderisCross is the string "1" or "0" taken from isAbroadSku, while
                            // orderType is an Integer: 1 here and in case 6, 2 in case 5.
                            arg.put("orderisCross", isAbroadSku ? "1" : "0");
                            arg.put("orderCode", submitOrderBean.orderNo);
                            arg.put("orderType", 1);
                            JalvolorRouter.openRouteWithMapParams("cashier_desk", arg);
                            // The view is told after the cashier route is opened.
                            get().onOrderSubmitted();
                        } else {
                            ToastUtil.show("提交订单失败");
                        }
                    }

                    // Server messages on submit go both to the base handler and to a toast.
                    @Override
                    protected void showMessage(String msg) {
                        super.showMessage(msg);
                        ToastUtil.show(msg);
                    }
                });
                break;
            case 5:

                CartManager.getInstance().submitGroupOrder(addressId, invoiceId, orderRemarks, paySource, promotion, addressBranchId, userCouponId, new ResponseObserver<OrderBean>() {
                    @Override
                    protected void onData(OrderBean orderBean) {
                        super.onData(orderBean);
                        HashMap<String, Object> arg = new HashMap<>();
                        arg.put("orderisCross", isAbroadSku ? "1" : "0");
                        arg.put("orderCode", orderBean.getOrderCode());
                        arg.put("orderType", 2);
                        JalvolorRouter.openRouteWithMapParams("cashier_desk", arg);
                        get().onOrderSubmitted();
                        // The pay tracking event is sent only on this path, after the route opens
                        // and the view is notified.
                        new TrackerEvent.Builder()
                                .setLogEvent("2")
                                .setTrackerCode("grpprd_pay")
                                .setPageType("grpprd_pay_001").setHref("grpprd_pay_001")
                                .build().send();
                    }

                    @Override
                    protected void showMessage(String msg) {
                        super.showMessage(msg);
                        ToastUtil.show(msg);
                    }
                });

                break;
            case 6:

                CartManager.getInstance().submitOneOrder(orderRemarks, paySource, promotion, userCouponId, userGlobalIdentityId, freightShare, modeStatus, productId, quantity, selectedGifList, new ResponseObserver<SubmitOrderBean>() {
                    @Override
                    protected void onData(SubmitOrderBean submitOrderBean) {
                        super.onData(submitOrderBean);
                        HashMap<String, Object> arg = new HashMap<>();
                        arg.put("orderisCross", isAbroadSku ? "1" : "0");
                        arg.put("orderCode", submitOrderBean.orderNo);
                        arg.put("orderType", 1);
                        JalvolorRouter.openRouteWithMapParams("cashier_desk", arg);
                        get().onOrderSubmitted();
                    }

                    @Override
                    protected void showMessage(String msg) {
                        super.showMessage(msg);
                        ToastUtil.show(msg);
                    }
                });
                break;
        }
    }

    /**
     * Sends the identity JSON for verification and passes the result to showVerify. Neither
     * override calls super, so messages skip the base handling and are toasted only when
     * non-empty.
     */
    public void verify(JSONObject jsonObject) {
        ApiRequests.getInstance().verifyIdentityCard(jsonObject, new ResponseObserver<VerifyBean>() {
            @Override
            protected void onData(VerifyBean verifyBean) {
                get().showVerify(verifyBean);
            }

            @Override
            protected void showMessage(String msg) {
                if (!TextUtils.isEmpty(msg))
                    ToastUtil.show(msg);
            }
        });
    }

    /**
     * Synchronous pass-through: forwards both counts to the view's showCounts without any request.
     */
    public void notifyChanged(int choiceCouponPositionCart, int i) {
        get().showCounts(choiceCouponPositionCart, i);
    }
}
