/*
 * Turns plain arguments into CartApi requests for cart editing, checkout, payment, order lists,
 * cancellation and group buying. Each public method builds a fresh org.json body and leaves out
 * optional fields whose value is a sentinel or not positive. It then calls the matching apiService
 * endpoint, applies the transformer from UserManager and subscribes the caller's ResponseObserver.
 * Results arrive only through that observer; no method returns anything. A JSONException while
 * building a body is printed, and the request is still sent with the fields added before it. One
 * shared instance comes from getInstance, and the class declares no other fields.
 */
package com.jalvolor.shopcart.cart;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jalvolor.shopcart.bean.CartProperTyBean;
import com.jalvolor.shopcart.bean.ChangePromGiftsInputParamBean;
import com.jalvolor.shopcart.bean.ConfirmOrderBean;
import com.jalvolor.shopcart.bean.GroupConfirmOrderBean;
import com.jalvolor.shopcart.bean.MyGroupOrderBean;
import com.jalvolor.shopcart.bean.MyOrderBean;
import com.jalvolor.shopcart.bean.OrderBean;
import com.jalvolor.shopcart.bean.PayMentBean;
import com.jalvolor.shopcart.bean.QueryChannelBean;
import com.jalvolor.shopcart.bean.QueryReasonBean;
import com.jalvolor.shopcart.bean.ShopCartV2Bean;
import com.jalvolor.shopcart.bean.SubmitOrderBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.bean.MyCouponBean;
import com.jalvolor.taipulibrary.network.BaseRepository;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartManager extends BaseRepository<CartApi> {
    /**
     * Created lazily on the first getInstance call and never reset by this class.
     */
    private static CartManager instance;

    /**
     * The lock is taken on every call, not only the first. This way concurrent first calls cannot
     * create two instances, and every caller gets the same object.
     */
    public static CartManager getInstance() {
        synchronized (CartManager.class) {
            if (instance == null) {
                instance = new CartManager();
            }
        }
        return instance;
    }

    /**
     * Supplies CartApi as the service type of the BaseRepository this class extends; every
     * apiService call below is a CartApi method.
     */
    @Override
    protected Class<CartApi> getServiceClass() {
        return CartApi.class;
    }

    public void loadCart(ResponseObserver<ShopCartV2Bean> observer) {
        // The body is the toString of an empty map, "{}", so the server receives no cart
        // parameters.
        HashMap hashMap = new HashMap();
        apiService.displayCart(hashMap.toString()).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void changePromGifts(ChangePromGiftsInputParamBean requesBean, ResponseObserver<ShopCartV2Bean> observer) {
        // The anonymous TypeToken subclass captures ChangePromGiftsInputParamBean as the declared
        // type for serialisation; the resulting JSON string is sent without further changes.
        String json = GsonUtils.toJson(requesBean, new TypeToken<ChangePromGiftsInputParamBean>() {
        }.getType());
        apiService.changePromGifts(json).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void deleteItems(ArrayList<ShopCartV2Bean.ShoppingCartItemVOsBean> shoppingCartItemVOsBeans, ResponseObserver<ShopCartV2Bean> observer) {
        // Each item contributes only its skuCode and shopId. For example, two items give
        // {"items":[{"skuCode":…,"shopId":…},{…}]}, and an empty list gives {"items":[]}. A null
        // list throws NullPointerException from size(), which the JSONException handler does not
        // catch, so no request is made.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < shoppingCartItemVOsBeans.size(); i++) {
                ShopCartV2Bean.ShoppingCartItemVOsBean shoppingCartItemVOsBean = shoppingCartItemVOsBeans.get(i);
                JSONObject jsonObjects = new JSONObject();
                jsonObjects.put("skuCode", shoppingCartItemVOsBean.getSkuCode());
                jsonObjects.put("shopId", shoppingCartItemVOsBean.getShopId());
                jsonArray.put(jsonObjects);
            }
            jsonObject.put("items", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.delItems(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void selectItems(String myselectJson, int selectStatus, ArrayList<ShopCartV2Bean.ShoppingCartItemVOsBean> shoppingCartItemVOsBeans, ResponseObserver<ShopCartV2Bean> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            // isSelect carries selectStatus unchanged, so the caller decides which integer means
            // selected; the one flag applies to every item in the list.
            jsonObject.put("isSelect", selectStatus);
            JSONArray jsonArray = new JSONArray();
            // Items are reduced to skuCode and shopId exactly as in deleteItems.
            for (int i = 0; i < shoppingCartItemVOsBeans.size(); i++) {
                ShopCartV2Bean.ShoppingCartItemVOsBean shoppingCartItemVOsBean = shoppingCartItemVOsBeans.get(i);
                JSONObject jsonObjects = new JSONObject();
                jsonObjects.put("skuCode", shoppingCartItemVOsBean.getSkuCode());
                jsonObjects.put("shopId", shoppingCartItemVOsBean.getShopId());
                jsonArray.put(jsonObjects);
            }
            jsonObject.put("items", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.itemSelect(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void selectAll(String myselectJson, int selectStatus, ResponseObserver<ShopCartV2Bean> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the flag is sent, with no item list.
            jsonObject.put("isSelectAll", selectStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.allSelect(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * Address and invoice are left out only for the sentinel -10, while the coupon is left out for
     * any value of zero or below. For example, addId 0, invicecId -10 and couponId 0 give
     * {"addressId":0}.
     */
    public void loadConfirmOrder(long addId, long invicecId, long couponId, ResponseObserver<ConfirmOrderBean> observer) {
        JSONObject jsonObject = new JSONObject();

        try {
            if (addId != -10) {
                jsonObject.put("addressId", addId);
            }
            if (invicecId != -10) {
                jsonObject.put("invoiceId", invicecId);
            }
            if (couponId > 0) {
                jsonObject.put("couponId", couponId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiService.loadSubmitOrder(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * Sends an empty object to the same endpoint, the body loadConfirmOrder builds when addId and
     * invicecId are -10 and couponId is not positive.
     */
    public void loadEmptyConfirmOrder(ResponseObserver<ConfirmOrderBean> observer) {
        JSONObject jsonObject = new JSONObject();
        apiService.loadSubmitOrder(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * skuCode and quantity are always sent, and address, invoice and coupon follow
     * loadConfirmOrder's rules. activityType and promotionType go out only with a positive
     * activityId or promotionId, so otherwise their values are ignored.
     */
    public void loadOneConfirmOrder(String skuCode, int quantity, long addId, long invicecId, long couponId,
                                    long activityId, int activityType, long promotionId, int promotionType,
                                    List<Map<String, String>> fmassBeans, ResponseObserver<ConfirmOrderBean> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("skuCode", skuCode);
            jsonObject.put("quantity", quantity);
            if (addId != -10) {
                jsonObject.put("addressId", addId);
            }
            if (invicecId != -10) {
                jsonObject.put("invoiceId", invicecId);
            }
            if (couponId > 0) {
                jsonObject.put("couponId", couponId);
            }
            if (activityId > 0) {
                jsonObject.put("activityId", activityId);
                jsonObject.put("activityType", activityType);
            }
            if (promotionId > 0) {
                jsonObject.put("promotionId", promotionId);
                jsonObject.put("promotionType", promotionType);
            }
            // Each map becomes one JSON object of string values in "items", in list order; a list
            // of two maps gives an array of two objects. A null or empty list leaves "items" out
            // entirely.
            if (fmassBeans != null && fmassBeans.size() > 0) {
                JSONObject fmassJson;
                JSONArray fmassArray = new JSONArray();
                for (Map<String, String> fmassBean : fmassBeans) {
                    fmassJson = new JSONObject();
                    for (Map.Entry<String, String> entry : fmassBean.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        fmassJson.put(key, value);
                    }
                    fmassArray.put(fmassJson);
                }
                jsonObject.put("items", fmassArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.loadOneSubmitOrder(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * Activity id, sku and buyNum are always sent, and address and invoice are left out only for
     * -10. The body has no coupon field.
     */
    public void initGroupConfirmOrder(long grouponActivityId, String sku, int buyNum, long addId, long invicecId, ResponseObserver<GroupConfirmOrderBean> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("grouponActivityId", grouponActivityId);
            jsonObject.put("sku", sku);
            jsonObject.put("buyNum", buyNum);
            if (addId != -10) {
                jsonObject.put("addressId", addId);
            }
            if (invicecId != -10) {
                jsonObject.put("invoiceId", invicecId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.initGroupSubmitOrder(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void getSkuDetail(String skuCode, ResponseObserver<CartProperTyBean> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("skuCode", skuCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getSkuDetail(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * Submission nests each id in its own object: userAddressVO.id, userInvoiceVO.id and
     * userCouponVO.couponId. The address is always included, and the invoice and coupon only when
     * positive. For instance, invoiceId 0 and couponId 7 give userAddressVO and userCouponVO but
     * no userInvoiceVO.
     */
    public void submitOrder(String addressId, long invoiceId, long couponId, ResponseObserver<SubmitOrderBean> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject addJson = new JSONObject();
            addJson.put("id", addressId);
            jsonObject.put("userAddressVO", addJson);
            if (invoiceId > 0) {
                JSONObject invoicesJson = new JSONObject();
                invoicesJson.put("id", invoiceId);
                jsonObject.put("userInvoiceVO", invoicesJson);
            }
            if (couponId > 0) {
                JSONObject couponJson = new JSONObject();
                couponJson.put("couponId", couponId);
                jsonObject.put("userCouponVO", couponJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiService.submitOrder(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);

    }

    /**
     * Combines submitOrder's nested address, invoice and coupon objects with the sku, quantity,
     * activity, promotion and items fields of loadOneConfirmOrder. An invoice id of 0 is left out
     * here, whereas loadOneConfirmOrder would send it.
     */
    public void submitOneOrder(String skuCode, int quantity, String addId, long invicecId, long couponId,
                               long activityId, int activityType, long promotionId, int promotionType,
                               List<Map<String, String>> fmassBeans, ResponseObserver<SubmitOrderBean> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("skuCode", skuCode);
            jsonObject.put("quantity", quantity);
            JSONObject addJson = new JSONObject();
            addJson.put("id", addId);

            if (invicecId > 0) {
                JSONObject invoicesJson = new JSONObject();
                invoicesJson.put("id", invicecId);
                jsonObject.put("userInvoiceVO", invoicesJson);
            }
            jsonObject.put("userAddressVO", addJson);
            if (couponId > 0) {
                JSONObject couponJson = new JSONObject();
                couponJson.put("couponId", couponId);
                jsonObject.put("userCouponVO", couponJson);
            }
            if (activityId > 0) {
                jsonObject.put("activityId", activityId);
                jsonObject.put("activityType", activityType);
            }
            if (promotionId > 0) {
                jsonObject.put("promotionId", promotionId);
                jsonObject.put("promotionType", promotionType);
            }
            // Same map-to-"items" conversion as in loadOneConfirmOrder; a null or empty list sends
            // no "items" key.
            if (fmassBeans != null && fmassBeans.size() > 0) {
                JSONObject fmassJson;
                JSONArray fmassArray = new JSONArray();
                for (Map<String, String> fmassBean : fmassBeans) {
                    fmassJson = new JSONObject();
                    for (Map.Entry<String, String> entry : fmassBean.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        fmassJson.put(key, value);
                    }
                    fmassArray.put(fmassJson);
                }
                jsonObject.put("items", fmassArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiService.submitOneOrder(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }


    /**
     * Activity id, instance id, sku, buyNum and receiverId are always sent, while identifyId and
     * invoiceId are included only when positive.
     */
    public void submitGroupOrder(long grouponActivityId, long instanceId, String sku, int buyNum, String receiverId, long identifyId, long invoiceId, ResponseObserver<OrderBean> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("grouponActivityId", grouponActivityId);
            jsonObject.put("instanceId", instanceId);
            if (identifyId > 0) {
                jsonObject.put("identifyId", identifyId);
            }
            if (invoiceId > 0) {
                jsonObject.put("invoiceId", invoiceId);
            }
            jsonObject.put("sku", sku);
            jsonObject.put("buyNum", buyNum);
            jsonObject.put("receiverId", receiverId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // joinGroupInstance takes a String body, so the object is serialised here with toString.
        apiService.joinGroupInstance(jsonObject.toString()).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * Like deleteItems, but each entry also carries the item's quantity as read from the bean at
     * call time, so the quantity sent is whatever the bean holds then.
     */
    public void editItem(String myselectJson, ArrayList<ShopCartV2Bean.ShoppingCartItemVOsBean> shoppingCartItemVOsBeans, ResponseObserver<ShopCartV2Bean> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < shoppingCartItemVOsBeans.size(); i++) {
                ShopCartV2Bean.ShoppingCartItemVOsBean shoppingCartItemVOsBean = shoppingCartItemVOsBeans.get(i);
                JSONObject jsonObjects = new JSONObject();
                jsonObjects.put("skuCode", shoppingCartItemVOsBean.getSkuCode());
                jsonObjects.put("shopId", shoppingCartItemVOsBean.getShopId());
                jsonObjects.put("quantity", shoppingCartItemVOsBean.getQuantity());
                jsonArray.put(jsonObjects);
            }
            jsonObject.put("items", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.editItem(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * Both codes are sent as given, and the response is the whole updated cart.
     */
    public void changeSku(String preSkuCode, String changedSkuCode, ResponseObserver<ShopCartV2Bean> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("preSkuCode", preSkuCode);
            jsonObject.put("changedSkuCode", changedSkuCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.changeSku(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }


    public void queryPayChannel(boolean isCross, String orderNo, ResponseObserver<ArrayList<QueryChannelBean>> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", orderNo);
            // true is sent as "Y" and false as "N".
            jsonObject.put("crossBorderTag", isCross ? "Y" : "N");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.queryPayChannel(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * crossBorderTag is passed through as a string here rather than derived from a boolean as in
     * queryPayChannel. channelId goes out under the key payId, and appCode and channel are fixed
     * values.
     */
    public void payMent(Double amount, String orderId, int channelId,String corssBorder,ResponseObserver<PayMentBean> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", amount);
            jsonObject.put("orderId", orderId);
            jsonObject.put("payId", channelId);
            jsonObject.put("crossBorderTag", corssBorder);
            jsonObject.put("appCode", "shopping");
            jsonObject.put("channel", "app");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.payMent(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * Page size is fixed at 10, so each pageIndex step moves ten orders; the caller's orderType is
     * sent as orderStatus.
     */
    public void queryOrders(int orderType, int pageIndex, ResponseObserver<MyOrderBean> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderStatus", orderType);
            jsonObject.put("pageNo", pageIndex);
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.queryOrdersByPage(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * Builds the same body as queryOrders but posts it to the shop order endpoint.
     */
    public void queryShopOrders(int orderType, int pageIndex, ResponseObserver<MyOrderBean> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderStatus", orderType);
            jsonObject.put("pageNo", pageIndex);
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.queryShopOrdersByPage(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void queryCancelReasons(int reasonType, ResponseObserver<ArrayList<QueryReasonBean>> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", reasonType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the reason type as decimal text; for example, 3 is sent as "3".
        apiService.queryCancelReason(reasonType + "").compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * Arguments map to keys by position: orderType is sent as soCode, orderCode as cancelType,
     * pageIndex as cancelId and reason as cancelMsg.
     */
    public void cancelOrder(String orderType, int orderCode, long pageIndex, String reason, ResponseObserver<Object> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("soCode", orderType);
            jsonObject.put("cancelType", orderCode);
            jsonObject.put("cancelId", pageIndex);
            jsonObject.put("cancelMsg", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.orderCancel(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void queryGroupInstances(int status, int pageIndex, String currentTime, ResponseObserver<MyGroupOrderBean> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("instanceStatus", status);
            jsonObject.put("pageNo", pageIndex);
            // TextUtils.isEmpty is true for both null and "", so startTime is sent only for a
            // non-empty currentTime; no page size is sent.
            if (!TextUtils.isEmpty(currentTime)) {
                jsonObject.put("startTime", currentTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.myGrouponInfo(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void queryMyCoupons(ResponseObserver<List<MyCouponBean>> observer) {
        // As in loadCart, the body is the text "{}" of an empty map.
        HashMap hashMap = new HashMap();
        apiService.queryMyCoupons(hashMap.toString()).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }


    /**
     * Sends the sku, quantity, activity and promotion fields of loadOneConfirmOrder, with the same
     * positive-id rules, but no address, invoice, coupon or items.
     */
    public void queryCouponsBySku(String skuCode, int quatity, long activityId, int activityType, long promotionId, int promotionType, ResponseObserver<List<MyCouponBean>> observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("skuCode", skuCode);
            jsonObject.put("quantity", quatity);
            if (activityId > 0) {
                jsonObject.put("activityId", activityId);
                jsonObject.put("activityType", activityType);
            }
            if (promotionId > 0) {
                jsonObject.put("promotionId", promotionId);
                jsonObject.put("promotionType", promotionType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.queryOneMyCoupons(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void editReceipt(String receiptBen, ResponseObserver<Object> observer) {
        // The caller supplies the whole body string, which is forwarded without any checks.
        apiService.editSoReceipt(receiptBen).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void checkStockForPay(String orderNo, ResponseObserver<Object> observer) {
        JSONObject param = new JSONObject();
        try {
            // The order number goes out under the key orderCode; the object is serialised below
            // because the endpoint takes a String.
            param.put("orderCode", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.checkStockForPay(param.toString()).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * groupNo is sent as the string value of instanceId. The handler catches any Exception, not
     * only JSONException, and the request is sent either way.
     */
    public void operateGroupInstance(String groupNo, ResponseObserver<Object> observer){
JSONObject jsonObject = new JSONObject();
try {
    jsonObject.put("instanceId",groupNo);
} catch (Exception e){
e.printStackTrace();
}
apiService.operInstanceByOpener(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
}

}
