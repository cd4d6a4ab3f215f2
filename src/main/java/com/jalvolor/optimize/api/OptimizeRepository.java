/*
 * Builds the request body for every OptimizeApi endpoint and starts the call, as a lazily created
 * singleton over BaseRepository. Each load method fills a JSONObject, sends either the object or
 * its toString() form to match the endpoint's parameter type, composes the stream with the
 * UserManager transformer and subscribes the caller's observer, so results and errors arrive only
 * through that observer. A JSONException from put is caught and printed, and the request still
 * goes out with whatever fields were added. loadHomeData alone wraps a raw Call and turns its
 * HomeBean into a JSONArray.
 */
package com.jalvolor.optimize.api;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import com.jalvolor.optimize.bean.HomeBean;
import com.jalvolor.store.bean.BecomeMakerDataBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.network.BaseRepository;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptimizeRepository extends BaseRepository<OptimizeApi> {
    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static OptimizeRepository instance;

    @Override
    protected Class<OptimizeApi> getServiceClass() {
        return OptimizeApi.class;
    }

    public static OptimizeRepository getInstance() {
        // The class lock makes the null check and creation atomic, so concurrent first calls
        // construct only one repository, and every later call returns that same object.
        synchronized (OptimizeRepository.class) {
            if (instance == null) {
                instance = new OptimizeRepository();
            }
        }
        return instance;
    }

    public void loadHomeData(Observer subscriber) {
        JSONObject params = new JSONObject();
        try {
            // The level is turned into text by string concatenation, so level 2 is sent as "2"
            // rather than the number 2.
            params.put("userLevel", "" + UserManager.getInstance().getUserLevel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // fromRawCall receives a name tag, the expected HomeBean class and the Call from
        // getHomeInfo; the raw Observer receives a JSONArray, not the ApiResponse shape the other
        // methods deliver.
        fromRawCall("getHomeData", HomeBean.class, apiService.getHomeInfo(params))
                .compose(UserManager.getInstance().getTransformer())
                .map(new Function<Object, JSONArray>() {

                    @Override
                    public JSONArray apply(@NonNull Object o) throws Exception {
                        // The cast assumes the upstream emits a HomeBean; if it does not, the
                        // ClassCastException thrown inside map reaches the subscriber's onError.
                        return toHomeJson((HomeBean) o);
                    }

                    public JSONArray toHomeJson(@NonNull HomeBean o) throws Exception {
                        return o.parseHomeDataForJSON();
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * 获取属性
     */
    public void loadCategories(String queryDepth, ResponseObserver callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("queryDepth", queryDepth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint takes a String body, so the object is serialized here; queryDepth "2" is
        // sent as {"queryDepth":"2"}.
        apiService.getCategories(params.toString())
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(callback);
    }

    public void searchRebateProducts(String sortType,  String navigationCategoryId, int pageNo,   ResponseObserver callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("sortType", sortType);
            params.put("navigationCategoryId", navigationCategoryId);
            // pageNo goes in as a JSON number, unlike loadHotWarefare, which sends it as text.
            params.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.searchRebateProducts(params.toString())
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(callback);
    }

    /**
     * 通过所属区域获取商品
     *
     * @param vesselId 为 -1 时不传
     */
    public void loadWarefareByArea(String belongContentType, String belongSubType, int pageNo, int vesselId, ResponseObserver callback) {
        JSONObject params = new JSONObject();
        try {
            // A vesselId of -1 leaves the key out entirely; a vesselId of 7 adds "vesselId":7
            // before the other three fields.
            if (vesselId != -1)
                params.put("vesselId", vesselId);
            params.put("belongContentType", belongContentType);
            params.put("belongSubType", belongSubType);
            params.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getWarefareByArea(params.toString())
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(callback);
    }


    /**
     * 通过地区获取广告
     */
    public void loadAdsByArea(String belongContentType, String belongSubType, ResponseObserver callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("belongContentType", belongContentType);
            params.put("belongSubType", belongSubType);
            // Always requests page 1; this method takes no page argument.
            params.put("pageNo", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passes the JSONObject itself, unlike loadWarefareByArea, which sends the serialized
        // string.
        apiService.getAdsByArea(params)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(callback);
    }


    /**
     * 获取所有属性
     */
    public void loadCategoryAreaInfo(String validUserLevel, ResponseObserver callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("validUserLevel", validUserLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The argument is wrapped as a validUserLevel field and serialized, not sent as a bare
        // string.
        apiService.getCategoryAreaInfo(params.toString())
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(callback);
    }

    /**
     * 获取热门专区接口
     */
    public void loadHotWarefare(int pageNo, ResponseObserver callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("userLevel", "" + UserManager.getInstance().getUserLevel());
            // Page size is fixed at 10, and both paging values are sent as strings, so pageNo 3
            // goes out as "3".
            params.put("pageSize", "10");
            params.put("pageNo", "" + pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getHotWarefareInfo(params)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(callback);
    }

    /**
     * 获取通知消息列表
     */
    public void loadAnnouncements(ResponseObserver callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("userLevel", "" + UserManager.getInstance().getUserLevel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getAnnouncementList(params.toString())
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(callback);
    }


    /**
     * 验证是否可以成为创客
     */
    public void validateBecomeMaker(BecomeMakerDataBean becomeMakerBean, ResponseObserver callback) {
        JSONObject params = new JSONObject();
        try {
            // becomeMakerBean must be non-null, since the resulting NullPointerException is not
            // caught by the JSONException handler; a getter returning null leaves its key out,
            // because org.json's put removes the mapping for a null value.
            params.put("mobile", becomeMakerBean.getMobile());
            params.put("msgCode", becomeMakerBean.getMsgCode());
            params.put("wechatId", becomeMakerBean.getWechatId());
            params.put("openId", becomeMakerBean.getOpenid());
            params.put("accessToken", becomeMakerBean.getAccess_token());
            params.put("shopName", becomeMakerBean.getShopName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.validateBecomeMaker(params.toString())
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(callback);
    }

    /**
     * 查询新人礼包接口
     */
    public void loadNewUserGift(String type, ResponseObserver callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getNewUserGiftInfo(params)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(callback);
    }

    public void loadHotCategories(ResponseObserver callback) {
        // This method and loadUnreadCounts both send an empty JSONObject, so no fields reach the
        // server.
        JSONObject params = new JSONObject();
        apiService.getHotCategoryList(params)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(callback);
    }

    public void loadUnreadCounts(ResponseObserver callback) {
        JSONObject params = new JSONObject();
        apiService.countUnreadMsgByChannel(params)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(callback);
    }

    /**
     * 获取消息
     */
    public void loadMessagePage(int messageChannel, int hasUnreadMsg, int page, ResponseObserver callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("messageChannel", messageChannel);
            params.put("hasUnreadMsg", hasUnreadMsg);
            // rows is fixed at 10 per page, while page and both filters are passed through
            // unchanged.
            params.put("rows", 10);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.queryMessageByPage(params)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(callback);
    }


    /**
     * Has an empty body, so calling it does nothing.
     */
    private void ignoreHomeData(String methodName, Class<ArrayList> clazz, Observable<ApiResponse<ArrayList<HomeBean>>> observable) {
    }
}
