/*
 * Builds request bodies for account, cart, coupon, order, file and share endpoints and sends them
 * through the Retrofit service this repository works with. Callers get the object from
 * getInstance() and call one method per endpoint with a ResponseObserver, which receives the
 * result; no method returns a value. Each method fills a fresh org.json object from its arguments
 * (uploads build a multipart part list instead), passes it to the matching JalvolorApi call and
 * subscribes the observer. Apart from this singleton, the only shared state it reads is the
 * UserManager singleton, which supplies the stream transformer and, for uploads, the user token.
 */
package com.jalvolor.taipulibrary.api;

import com.google.gson.Gson;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.bean.TrackerBean;
import com.jalvolor.taipulibrary.bean.UserAddressBean;
import com.jalvolor.taipulibrary.bean.UserInvoiceBean;
import com.jalvolor.taipulibrary.network.BaseRepository;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Repository for the JalvolorApi endpoints. Every request is composed with the transformer from
 * UserManager before the caller's observer subscribes. Bodies are built with org.json, and a
 * JSONException is only printed, so the request still goes out with whatever fields were added
 * before the failure.
 */
public class ApiRequests extends BaseRepository<JalvolorApi> {

    /**
     * Tells the base repository which interface type to use; apiService, which every method below
     * calls, is inherited from it.
     */
    @Override
    protected Class<JalvolorApi> getServiceClass() {
        return JalvolorApi.class;
    }

    /**
     * Creates the single instance on first use. The lock is taken on every call, so two threads
     * making the first call at once still share one object; the reference is returned after the
     * lock is released.
     */
    public static ApiRequests getInstance() {
        synchronized (ApiRequests.class) {
            if (instance == null) {
                instance = new ApiRequests();
            }
        }
        return instance;
    }

    /**
     * Stays null until the first getInstance() call and is never reset afterwards.
     */
    private static ApiRequests instance;

    /**
     * The body holds only a fixed queryFlag and carries no user identifier; getUserInvoices sends
     * the same body to the invoice endpoint.
     */
    public void getUserAddresses(ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("queryFlag", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getUserAddresses(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void getUserInvoices(ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("queryFlag", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getUserInvoices(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * Fields written as "" + value go out as JSON strings whatever their type, e.g. an int 1
     * becomes "1", and optype is stringified the same way. The other fields are put as they are,
     * and org.json drops a key whose value is null. A null invoice throws NullPointerException,
     * which the catch does not handle, so nothing is sent.
     */
    public void saveInvoice(int optype, UserInvoiceBean invoice, ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("optype", "" + optype);
            JSONObject invoiceObj = new JSONObject();
            invoiceObj.put("invoiceMobile", "" + invoice.invoiceMobile);
            invoiceObj.put("id", "" + invoice.id);
            invoiceObj.put("dutyparagraph", invoice.dutyparagraph);
            invoiceObj.put("invoiceContentId", "" + invoice.invoiceContentId);
            invoiceObj.put("invoiceContentType", invoice.invoiceContentType);
            invoiceObj.put("invoiceEmail", invoice.invoiceEmail);
            invoiceObj.put("invoicePattern", "" + invoice.invoicePattern);
            invoiceObj.put("invoiceTitle", invoice.invoiceTitle);
            invoiceObj.put("invoiceTitleType", "" + invoice.invoiceTitleType);
            invoiceObj.put("invoiceType", "" + invoice.invoiceType);
            invoiceObj.put("isDefault", "" + invoice.isDefault);
            obj.put("invoiceInfo", invoiceObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.operateInvoice(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void addCartItem(String skuCode, String shopId, int quantity, long promotionId, int promotionType, ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("skuCode", skuCode);
            obj.put("shopId", shopId);
            obj.put("quantity", quantity);
            // A promotionId or promotionType of zero or below means no promotion: the key is left
            // out of the body rather than sent as 0.
            if (promotionId > 0) {
                obj.put("promotionId", promotionId);
            }
            if (promotionType > 0) {
                obj.put("promotionType", promotionType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.addCartItem(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void getGiftPoolBySku(String skuCode, int quantity, ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("skuCode", skuCode);
            obj.put("quantity", quantity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getGiftPoolList(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void getPromGiftList(String skuCode, int quantity, long promotionId, int promotionType, List<Map<String, String>> items, ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("skuCode", skuCode);
            obj.put("quantity", quantity);
            // Here promotionType depends on promotionId: it is sent only when promotionId is
            // positive, whatever its own value, so a positive type with no id is dropped.
            if (promotionId > 0) {
                obj.put("promotionId", promotionId);
                obj.put("promotionType", promotionType);
            }
            // Each map becomes one JSON object whose entries are copied as string pairs, e.g.
            // [{a=1, b=2}] becomes "items":[{"a":"1","b":"2"}]. A null or empty list leaves the
            // items key out entirely.
            if (items != null && items.size() > 0) {
                JSONArray itemsJson = new JSONArray();
                for (Map<String, String> item : items) {
                    JSONObject json = new JSONObject();
                    Set keys = item.entrySet();
                    for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
                        Map.Entry mapEntry = (Map.Entry) iterator.next();
                        String key = (String) mapEntry.getKey();
                        String value = (String) mapEntry.getValue();
                        json.put(key, value);
                    }
                    itemsJson.put(json);
                }
                obj.put("items", itemsJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getOnePromGiftList(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void getSimpleOrderInfo(String soCode, ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("soCode", soCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is passed as a String body to match the String parameter declared in
        // JalvolorApi; both coupon methods below do the same.
        apiService.querySimpleOrderInfo(obj.toString()).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void getAddrInfo(String addrId, String depth, ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("addrId", addrId);
            obj.put("depth", depth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getAddrInfo(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * The body is an empty JSON object, as in getFcTokenForIdCard, getPrivateFcToken,
     * countUnReadMsg and inviteMerchant.
     */
    public void getFcToken(ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        apiService.getFcToken(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * Each map entry becomes one form-data part, named by its key and carrying the file's own
     * name. Every part is labelled image/jpg whatever the file holds. The OkHttp builder only
     * produces the part list, which Retrofit wraps in a new multipart body. An empty map makes
     * build() throw IllegalStateException and a null map throws NullPointerException, both before
     * any request is sent.
     */
    public void uploadFiles(HashMap<String, File> files, String fUrl, ResponseObserver observer) {
        MultipartBody.Builder partBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
            partBuilder.addFormDataPart(entry.getKey(), file.getName(), requestFile);
        }
        // fUrl is sent as the fcToken query parameter and the user's ucToken as the other; a null
        // userInfo in UserManager throws here.
        apiService.uploadFile(UserManager.getInstance().userInfo.ucToken, fUrl, partBuilder.build().parts()).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * The bean is serialized with Gson and parsed back, so it nests as an object under addressInfo
     * rather than as a quoted string; by default Gson skips null fields. A null address serializes
     * to the text null, which JSONObject rejects, so the catch runs and the request goes out with
     * only optype.
     */
    public void operateAddress(String optype, UserAddressBean address, ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("optype", optype);
            Gson gson = new Gson();
            String json = gson.toJson(address);
            obj.put("addressInfo", new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.operateAddress(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * The version sent is the literal written here; this method reads no version from anywhere
     * else.
     */
    public void checkAppVersion(ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("versionNum", "1.8.23");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.selectAppVersion(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void getCouponByActivityId(String couponActivityId, ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("couponActivityId", couponActivityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getCoupon(obj.toString()).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void getCouponCartBag(String sku, ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("sku", sku);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getCouponCartBagBySku(obj.toString()).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * The caller builds the whole body, and it is passed on unchanged, as in selectAds, editRemind
     * and queryRemindBySkuCodes.
     */
    public void verifyIdentityCard(JSONObject obj, ResponseObserver observer) {
        apiService.verifyIdentityCard(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * Parameter names differ from the keys sent: activityId goes out as grouponActivityId and
     * quantity as buyNum.
     */
    public void submitGrouponOrder(long activityId, String sku, int quantity, ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("grouponActivityId", activityId);
            obj.put("sku", sku);
            obj.put("buyNum", quantity);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiService.initGrouponSubmitOrder(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void getFcTokenForIdCard(ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        apiService.getFcTokenForIdCard(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void getPrivateFcToken(ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        apiService.getPrivateFcToken(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * The endpoint takes an array, so the single event is wrapped in a one-element array. The
     * object is added to the array only after every field is put, so if any put fails the request
     * still goes out, carrying an empty array. A getter that returns null drops its key.
     */
    public void reportTracker(TrackerBean event, ResponseObserver observer) {
        JSONArray jsonArray = new JSONArray();
        JSONObject obj = new JSONObject();

        try {
            obj.put("logEvent", event.getLogEvent());
            obj.put("userId", event.getUserId());
            obj.put("cookieId", event.getCookieId());
            obj.put("userName", event.getUserName());
            obj.put("mobile", event.getMobile());
            obj.put("userType", event.getUserType());
            obj.put("sessionId", event.getSessionId());
            obj.put("bucketId", event.getBucketId());
            obj.put("trackerCode", event.getTrackerCode());
            obj.put("referrer", event.getReferrer());
            obj.put("pageType", event.getPageType());
            obj.put("dynamicValue", event.getDynamicValue());
            obj.put("href", event.getHref());
            obj.put("trackerTime", event.getTrackerTime());
            obj.put("model", event.getModel());
            obj.put("operatorSystem", event.getOperatorSystem());
            obj.put("sourceType", event.getSourceType());
            obj.put("device", event.getDevice());
            obj.put("carrier", event.getCarrier());
            obj.put("version", event.getVersion());
            obj.put("cityName", event.getCityName());
            jsonArray.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiService.reportTrackerEvents(jsonArray).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void selectAds(JSONObject obj, ResponseObserver observer) {
        apiService.selectAdsByBelongArea(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void uploadBlackBox(String blackBox, ResponseObserver observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("blackBox", blackBox);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.uploadBlackBox(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }


    /**
     * The fixed pool, type and key ask the config service for the withdraw switch; the interface
     * types the reply as ApiResponse<Boolean>.
     */
    public void queryWithdrawSwitch(ResponseObserver observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("whichPool", "usercenter");
            jsonObject.put("configType", "2");// 2-- boolean
            jsonObject.put("configKey", "usercenter.withdraw.switch");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.queryConfigValue(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * 检查是否需要图形验证码
     */
    public void checkNeedVcode(String sendType, ResponseObserver observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sendType", sendType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.needVcode(jsonObject).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void editRemind(JSONObject obj, ResponseObserver observer) {
        apiService.editRemind(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void countUnReadMsg(ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        apiService.countUnReadMsg(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void queryRemindBySkuCodes(JSONObject obj, ResponseObserver observer) {
        apiService.queryRemindBySkuCodes(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * mobile + "" turns a null mobile into the text null, so that key is always present, while a
     * null vcode or sendType is dropped by org.json.
     */
    public void sendVerifyCode(String vcode, String sendType, String mobile, ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", mobile + "");
            obj.put("vcode", vcode);
            obj.put("sendType", sendType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.sendVerifyCode(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * 生成商品分享海报（所选图片与商品二维码合成），返回海报图片地址。shopId 为空时不传，由服务端按登录用户取
     */
    public void shareSku(String skuCode, Long shopId, String tlpId, List<String> picUrls, ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("skuCode", skuCode);
            // shopId and tlpId are optional: a null or non-positive shopId, or a null or empty
            // tlpId, leaves its key out. The call goes to the full-URL variant shareSkuExternal,
            // whose reply is typed String, not to shareSku.
            if (shopId != null && shopId > 0) {
                obj.put("shopId", shopId);
            }
            if (tlpId != null && !tlpId.isEmpty()) {
                obj.put("tlpId", tlpId);
            }
            obj.put("picUrls", new JSONArray(picUrls));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.shareSkuExternal(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * 生成店铺分享海报，返回海报图片地址。shopId 为空时不传，由服务端按登录用户的店铺取
     */
    public void shareMerchant(String shopId, ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        try {
            // With a null or empty shopId the body is an empty object.
            if (shopId != null && !shopId.isEmpty()) {
                obj.put("shopId", shopId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.shareMerchant(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    /**
     * 生成邀请海报（带登录用户的邀请码），返回海报图片地址
     */
    public void inviteMerchant(ResponseObserver observer) {
        JSONObject obj = new JSONObject();
        apiService.inviteMerchant(obj).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

}
