/*
 * Singleton repository that turns call arguments into JSONObject request bodies. Each method calls
 * the matching StoreApi method on the apiService inherited from BaseRepository, composes
 * UserManager's transformer and subscribes the caller's ResponseObserver. Calls return nothing, so
 * results and errors reach the caller only through that observer. A JSONException from put is
 * printed and the request is still sent with the fields added before it.
 */
package com.jalvolor.store.api;

import com.jalvolor.store.bean.BecomeMakerDataBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.bean.StoreInfoBean;
import com.jalvolor.taipulibrary.network.BaseRepository;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreApiManager extends BaseRepository<StoreApi> {

    /**
     * Created lazily and read through getInstance.
     */
    private static StoreApiManager instance;

    public static StoreApiManager getInstance() {
        // Check and creation share the class lock, so concurrent first calls create one instance;
        // every call takes the lock.
        synchronized (StoreApiManager.class) {
            if (instance == null) {
                instance = new StoreApiManager();
            }
        }
        return instance;
    }

    @Override
    protected Class<StoreApi> getServiceClass() {
        return StoreApi.class;
    }

    public void queryStore(ResponseObserver observer) {
        // Sends an empty body.
        JSONObject data = new JSONObject();
        apiService.queryStoreInfo(data)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(observer);
    }

    public void editStore(StoreInfoBean savedData, ResponseObserver observer) {
        JSONObject data = new JSONObject();
        try {
            data.put("shopName", savedData.getShopName());
            data.put("shopLogo", savedData.getShopLogo());
            data.put("shopBackground", savedData.getShopBackground());
            data.put("shopDesc", savedData.getShopDesc());
            // Each field is taken from the saved bean as is; Android's JSONObject.put drops the
            // key when the value is null.
            data.put("defaultPageTab", savedData.getDefaultPageTab());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.editStore(data).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void queryPlatformGoods(int pageNo, ResponseObserver observer) {
        JSONObject data = new JSONObject();
        try {
            // Fixed category values sent as strings; only pageNo changes between calls.
            data.put("belongContentType", "35");
            data.put("belongSubType", "31");
            data.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.queryPlatformGoods(data).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void fetchFcToken(ResponseObserver observer) {
        JSONObject data = new JSONObject();
        try {
            // Reads the token from the static UserManager.userInfo, so that object must already be
            // set before this call.
            data.put("ucToken", UserManager.userInfo.token);
            data.put("groupsName", "cms");
            data.put("platType", "3");
            data.put("fileNumLimit", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.fetchFcToken(data).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void querySkuPage(int pageNo, final ResponseObserver observer) {
        JSONObject data = new JSONObject();
        try {
            // Uses the key startPage, with the page size fixed at the string "10".
            data.put("startPage", pageNo);
            data.put("pageSize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.querySkuPage(data).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void deleteSkus(String sids, ResponseObserver observer) {
        JSONObject data = new JSONObject();
        try {
            // The codes go as a single string value, not as a JSON array.
            data.put("skuCodes", sids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.deleteSkus(data).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void queryGroupon(String shopId, String pageNo, ResponseObserver observer) {
        JSONObject data = new JSONObject();
        try {
            data.put("shopId", shopId);
            // Both values are forwarded as strings.
            data.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.queryGroupon(data).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void querySkuCodes(ResponseObserver observer) {
        // Sends an empty body.
        JSONObject data = new JSONObject();
        apiService.querySkuCodes(data).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void queryCoreSkus(int pageNo, ResponseObserver observer) {
        JSONObject data = new JSONObject();
        try {
            // pageNo is the only field in the body.
            data.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.queryCoreSkus(data).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void stickSku(String skuCode, ResponseObserver observer) {
        JSONObject data = new JSONObject();
        try {
            // Sends one SKU code per call.
            data.put("skuCode", skuCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.stickSku(data).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void fetchWxUserInfo(String openId, String accessToken, ResponseObserver observer) {
        JSONObject data = new JSONObject();
        try {
            // Both values are forwarded unchanged from the caller.
            data.put("openId", openId);
            data.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.fetchWxUserInfo(data).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void queryBelongtoMakers(String start,String size, ResponseObserver observer) {
        JSONObject data = new JSONObject();
        try {
            // The key here is lowercase startpage, unlike startPage in querySkuPage, and both
            // values are strings.
            data.put("startpage", start);
            data.put("pageSize", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.queryBelongtoMakers(data).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }

    public void loginMember(BecomeMakerDataBean dataBean, ResponseObserver observer) {
        JSONObject data = new JSONObject();
        try {
            // A getter that returns null leaves its key out of the body, because Android's
            // JSONObject.put removes the mapping on null.
            data.put("mobile", dataBean.getMobile());
            data.put("msgCode", dataBean.getMsgCode());
            data.put("wechatId", dataBean.getWechatId());
            data.put("shopName", dataBean.getShopName());
            data.put("changeType", dataBean.getChangeType());
            data.put("inviteType", dataBean.getInviteType());
            data.put("inviteCode", dataBean.getInviteCode());
            data.put("belongUserId", dataBean.getBelongUserId());
            // Body keys openId and accessToken come from getOpenid and getAccess_token.
            data.put("openId", dataBean.getOpenid());
            data.put("accessToken", dataBean.getAccess_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.loginMember(data).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }
}
