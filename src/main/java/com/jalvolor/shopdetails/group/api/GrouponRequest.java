/*
 * Builds the JSON request bodies for the groupon, goods, coupon, promotion, order and Tlp
 * endpoints of GrouponApi, and fires each call through one shared repository instance. Each
 * request method follows the same path. It puts its arguments into a fresh JSONObject under the
 * server's field names and calls the matching apiService method. It then passes the Observable
 * through the transformer held by the UserManager singleton and subscribes the caller's
 * ResponseObserver, which receives the outcome; nothing is returned. The methods keep no state of
 * their own between calls, so they can be called in any order.
 */
package com.jalvolor.shopdetails.group.api;

import com.jalvolor.taipulibrary.network.BaseRepository;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrouponRequest extends BaseRepository<GrouponApi> {
    /**
     * Lazily created single instance returned by getInstance; it stays null until the first call.
     */
    private static GrouponRequest instance;

    /**
     * Locks on the class object on every call, so concurrent first calls still create only one
     * GrouponRequest; later calls just return the stored instance.
     */
    public static GrouponRequest getInstance() {
        synchronized (GrouponRequest.class) {
            if (instance == null) {
                instance = new GrouponRequest();
            }
        }
        return instance;
    }

    /**
     * Tells the BaseRepository base class which Retrofit interface this repository serves; every
     * method below calls the inherited apiService as a GrouponApi.
     */
    @Override
    protected Class<GrouponApi> getServiceClass() {
        return GrouponApi.class;
    }

    /**
     * Sends {"grouponActivityId": activityId}. If put throws a JSONException, the trace is only
     * printed and the request still goes out with whatever fields were already set; the same holds
     * in every method below.
     */
    public void getGrouponActivityDetail(String activityId, ResponseObserver responseObserver) {
        JSONObject body = new JSONObject();
        try {
            body.put("grouponActivityId", activityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getGrouponActivityDetailById(body.toString())
                .compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer()).subscribe(responseObserver);
    }

    /**
     * Same body as getGrouponActivityDetail, sent to the price and sales endpoint instead.
     */
    public void getGrouponPriceInfo(String activityId, ResponseObserver responseObserver) {
        JSONObject body = new JSONObject();
        try {
            body.put("grouponActivityId", activityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getPriceAndSaleInfoByActivityId(body.toString())
                .compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer()).subscribe(responseObserver);
    }

    /**
     * The sku goes under the key sku, not skuCode as in the goods and price calls below.
     */
    public void getGrouponIdSkuInfo(String activityId, String skuCode, ResponseObserver responseObserver) {
        JSONObject body = new JSONObject();
        try {
            body.put("grouponActivityId", activityId);
            body.put("sku", skuCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getPriceStockByActivityIdAndSku(body.toString())
                .compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer()).subscribe(responseObserver);
    }

    /**
     * pageNo is an int, so it is sent as a JSON number; for example, activityId "88" and pageNo 2
     * give {"grouponActivityId": "88", "pageNo": 2}.
     */
    public void getGrouponInstanceList(String activityId, int pageNo, ResponseObserver responseObserver) {
        JSONObject body = new JSONObject();
        try {
            body.put("grouponActivityId", activityId);
            body.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getInstanceListByActivityId(body.toString())
                .compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer()).subscribe(responseObserver);
    }

    /**
     * Both ids are Strings and are sent as JSON strings under grouponActivityId and instanceId.
     */
    public void applyJoinInstance(String activityId, String instanceId, ResponseObserver responseObserver) {
        JSONObject body = new JSONObject();
        try {
            body.put("grouponActivityId", activityId);
            body.put("instanceId", instanceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.applyJoinGrouponInstance(body.toString())
                .compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer()).subscribe(responseObserver);
    }

    /**
     * activityId is a long here, so it is written as a JSON number: 88 becomes
     * "grouponActivityId": 88, whereas the String-taking methods above send "88" in quotes.
     */
    public void applyOpenInstance(long activityId, ResponseObserver responseObserver) {
        JSONObject body = new JSONObject();
        try {
            body.put("grouponActivityId", activityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.applyOpenGrouponInstance(body.toString())
                .compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer()).subscribe(responseObserver);
    }

    /**
     * Only the skuCode is sent; no activity id is attached.
     */
    public void getNormalGoodsDetail(String skuCode, ResponseObserver responseObserver) {
        JSONObject object = new JSONObject();
        try {
            object.put("skuCode", skuCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getSkuDetail(object.toString()).compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer())
                .subscribe(responseObserver);
    }

    /**
     * Same body as getNormalGoodsDetail, aimed at the price and stock endpoint.
     */
    public void getSkuPrice(String skuCode, ResponseObserver responseObserver) {
        JSONObject object = new JSONObject();
        try {
            object.put("skuCode", skuCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.selectSkuPriceStockGain(object.toString()).compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer())
                .subscribe(responseObserver);
    }

    /**
     * opeType is sent under the key operType and is passed through without any check of its value.
     */
    public void operGrouponRemind(String activityId, String opeType, ResponseObserver responseObserver) {
        JSONObject object = new JSONObject();
        try {
            object.put("grouponActivityId", activityId);
            object.put("operType", opeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.operGrouponActivityRemind(object.toString()).compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer())
                .subscribe(responseObserver);
    }

    /**
     * pageNo is a String here, so it is sent as a JSON string such as "1", unlike the numeric
     * pageNo of the instance list and promotion calls.
     */
    public void getComments(String pageNo, String spuCode, ResponseObserver responseObserver) {
        JSONObject object = new JSONObject();
        try {
            object.put("pageNo", pageNo);
            object.put("spuCode", spuCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getComments(object.toString()).compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer())
                .subscribe(responseObserver);
    }

    /**
     * Coupon labels and gift promotion are both keyed by sku, the same key getGrouponIdSkuInfo
     * uses.
     */
    public void getCouponLabels(String sku, ResponseObserver responseObserver) {
        JSONObject object = new JSONObject();
        try {
            object.put("sku", sku);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getCouponLabelsBySku(object.toString()).compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer())
                .subscribe(responseObserver);
    }

    public void getGiftPromotion(String sku, ResponseObserver responseObserver) {
        JSONObject object = new JSONObject();
        try {
            object.put("sku", sku);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getGiftPromInfoBySku(object.toString()).compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer())
                .subscribe(responseObserver);
    }

    /**
     * brandIdStr and sortType are left out entirely when null or empty, and needAgg is set to the
     * string "1" only for page 1. For example, pageNo 2, brandIdStr null and sortType "price" give
     * couponActivityId, couponId, sortType and pageNo 2, with no needAgg.
     */
    public void getPromotionProducts(String couponActivityId, String couponId, int pageNo, String brandIdStr, String sortType, ResponseObserver responseObserver) {
        JSONObject object = new JSONObject();
        try {
            object.put("couponActivityId", couponActivityId);
            object.put("couponId", couponId);
            if (brandIdStr != null && brandIdStr.length() > 0) {
                object.put("brandIdStr", brandIdStr);
            }
            if (sortType != null && sortType.length() > 0) {
                object.put("sortType", sortType);
            }
            object.put("pageNo", pageNo);
            if (pageNo == 1) {
                object.put("needAgg", "1");
            }
            object.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.searchPromotionProducts(object.toString()).compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer())
                .subscribe(responseObserver);
    }

    /**
     * The long activityId goes under promActivityId as a JSON number, together with the numeric
     * pageNo.
     */
    public void getPromotionGifts(long activityId, int pageNo, ResponseObserver responseObserver) {
        JSONObject object = new JSONObject();
        try {
            object.put("promActivityId", activityId);
            object.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getGiftListByPromActivityId(object.toString()).compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer())
                .subscribe(responseObserver);
    }

    /**
     * buyNum is sent as quantity, and the JSONObject itself, not its string form, is handed to the
     * api. Ids of zero or below count as absent and drop their type too: activityId 0, promotionId
     * 7 and promotionType 2 give only skuCode, quantity, promotionId 7 and promotionType 2.
     */
    public void loadSubmitOrder(String skuCode, int buyNum, long activityId,
                                int activityType, long promotionId, int promotionType,
                                ResponseObserver responseObserver) {
        JSONObject object = new JSONObject();
        try {
            object.put("skuCode", skuCode);
            object.put("quantity", buyNum);
            // activity and promotion fields are sent only when an id is given
            if (activityId > 0) {
                object.put("activityId", activityId);
                object.put("activityType", activityType);
            }
            if (promotionId > 0) {
                object.put("promotionId", promotionId);
                object.put("promotionType", promotionType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.loadSubmitOrder(object).compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer())
                .subscribe(responseObserver);
    }

    /**
     * Unlike loadSubmitOrder, the groupon order uses the keys sku and buyNum and always sends the
     * activity id.
     */
    public void initGrouponSubmitOrder(long grouponActivityId, String skuCode, int buyNum,
                                ResponseObserver responseObserver) {
        JSONObject object = new JSONObject();
        try {
            object.put("grouponActivityId", grouponActivityId);
            object.put("sku", skuCode);
            object.put("buyNum", buyNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.initSubmitOrder(object).compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer())
                .subscribe(responseObserver);
    }

    /**
     * Takes the activity id as a String, so it is sent quoted, unlike the long ids of
     * applyOpenInstance and initGrouponSubmitOrder.
     */
    public void getRemindFlag(String grouponActivityId, ResponseObserver responseObserver) {
        JSONObject object = new JSONObject();
        try {
            object.put("grouponActivityId", grouponActivityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getRemindFlag(object).compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer())
                .subscribe(responseObserver);
    }

    /**
     * tlpActivityId is sent under the key tlpId alongside skuCode.
     */
    public void getTlpSkuDetail(String tlpActivityId, String skuCode, ResponseObserver responseObserver) {
        JSONObject object = new JSONObject();
        try {
            object.put("tlpId", tlpActivityId);
            object.put("skuCode", skuCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getTlpSkuDetailBySkuCode(object).compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer())
                .subscribe(responseObserver);
    }

    /**
     * Wraps the single skuCode in a one-element skuCodes array; for example, "A1" gives
     * {"skuCodes": ["A1"]}, and the reply is a List of TlpPriceBean.
     */
    public void queryTlpPrice(String skuCode, ResponseObserver responseObserver) {
        JSONObject body = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(skuCode);
            body.put("skuCodes", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.queryTlpSkuBySkuCodes(body)
                .compose(com.jalvolor.taipulibrary.UserManager.getInstance().getTransformer()).subscribe(responseObserver);
    }
}
