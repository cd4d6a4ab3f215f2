/*
 * Holds one lazily created repository that builds JSON request bodies for the global goods
 * endpoints and subscribes the caller's observer after applying UserManager's shared transformer.
 * The home request is mapped to a JSONArray before delivery, while the product search is delivered
 * as the ApiResponse stream unchanged.
 */
package com.jalvolor.optimize.global.api;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import com.jalvolor.optimize.bean.GlobalBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.network.BaseRepository;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalRepository extends BaseRepository<GlobalApi> {
    public static GlobalRepository instance;

    /**
     * The lock is taken on every call, so concurrent first calls still create one instance.
     */
    public static GlobalRepository getInstance() {
        synchronized (GlobalRepository.class) {
            if (instance == null) {
                instance = new GlobalRepository();
            }
        }
        return instance;
    }

    @Override
    protected Class<GlobalApi> getServiceClass() {
        return GlobalApi.class;
    }

    /**
     * 获取全球品首页导航栏数据和商品数据
     * @param observer
     */
    public void getGlobalData(Observer observer) {
        JSONObject params = new JSONObject();
        try {
            params.put("userLevel", UserManager.getInstance().getUserLevel() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The raw Call is wrapped by fromRawCall with the name "getGlobalData", transformed, then
        // mapped, so the observer receives the JSONArray from parseHomeDataForJSON rather than the
        // GlobalBean; an exception thrown there reaches the observer's error path.
        fromRawCall("getGlobalData", GlobalBean.class,
                apiService.getGlobalHomeInfo(params))
                .compose(UserManager.getInstance().getTransformer())
                .map(new Function<GlobalBean, JSONArray>() {
                    @Override
                    public JSONArray apply(@NonNull GlobalBean global) throws Exception {
                        return parseHomeData(global);
                    }

                    public JSONArray parseHomeData(@NonNull GlobalBean global) throws Exception {
                        return global.parseHomeDataForJSON();
                    }
                }).subscribe(observer);
    }


    /**
     * 获取全球品数据
     * @param pageNo
     * @param isCrossborder
     * @param observer
     */
    public void searchProductPage(int pageNo, int isCrossborder, String navigationCategoryId, ResponseObserver observer) {
        JSONObject params = new JSONObject();
        try {
            params.put("navigationCategoryId", navigationCategoryId);
            // isCrossborder and pageNo are put as ints, navigationCategoryId as the string given.
            params.put("isCrossborder", isCrossborder);
            params.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.searchProducts(params).compose(UserManager.getInstance().getTransformer()).subscribe(observer);
    }
}
