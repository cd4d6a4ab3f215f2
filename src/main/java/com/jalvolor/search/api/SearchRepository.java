/*
 * Builds JSON request bodies for the search module's endpoints and sends them through apiService,
 * inherited from BaseRepository for the interface getServiceClass names. No public method returns
 * a result: each call is composed with the transformer from UserManager and the caller's
 * ResponseObserver receives the outcome. One instance is shared through getInstance.
 */
package com.jalvolor.search.api;

import com.jalvolor.search.bean.AutoSearchBean;
import com.jalvolor.search.bean.SearchResultBean;
import com.jalvolor.search.bean.TimeBarListBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.bean.TlpSkuBean;
import com.jalvolor.taipulibrary.network.BaseRepository;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索模块中网络请求仓库类
 */
public class SearchRepository extends BaseRepository<SearchApi> {
    private static SearchRepository instance;

    /**
     * Lazily creates the single instance; every call takes the class lock, so concurrent first
     * calls still create only one.
     */
    public static SearchRepository getInstance() {
        synchronized (SearchRepository.class) {
            if (instance == null) {
                instance = new SearchRepository();
            }
        }
        return instance;
    }

    @Override
    protected Class<SearchApi> getServiceClass() {
        return SearchApi.class;
    }

    /**
     * 根据输入值获取联想词
     */
    public void searchAutoComplete(String input, ResponseObserver observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            // threshold is sent as the string "10", not a number; a JSONException is only printed
            // and the request still goes out with whatever fields were set.
            jsonObject.put("input", input);
            jsonObject.put("threshold", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.autoComplete(jsonObject.toString())
                .compose(UserManager.getInstance().<ApiResponse<ArrayList<AutoSearchBean>>>getTransformer())
                .subscribe(observer);
    }

    /**
     * 获取热搜词
     */
    public void getHotwords(String type, ResponseObserver observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null type is dropped from the body, since org.json removes a key when it is put
            // with null.
            jsonObject.put("type", type);
            jsonObject.put("threshold", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.hotwordsRecommend(jsonObject.toString())
                .compose(UserManager.getInstance().<ApiResponse<ArrayList<AutoSearchBean>>>getTransformer())
                .subscribe(observer);
    }


    /**
     * 根据条件筛选查询商品
     */
    public void searchProducts(int isHot, String isCrossborder,String navCatId, String keyword, String needAgg, String brandIdStr,
                               String attrStrs, String sortType, String priceRange, String stock, int pageNo, ResponseObserver observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Each filter goes in as given, so a null argument leaves its key out of the body
            // rather than sending an empty value.
            jsonObject.put("navigationCategoryId", navCatId);
            jsonObject.put("keyword", keyword);
            jsonObject.put("needAgg", needAgg);
            jsonObject.put("brandIdStr", brandIdStr);
            jsonObject.put("attrStrs", attrStrs);
            jsonObject.put("sortType", sortType);
            // pageNo is sent as a string, e.g. 2 becomes "2", and pageSize is fixed at "10"; isHot
            // alone stays a JSON number.
            jsonObject.put("pageNo", pageNo+"");
            jsonObject.put("pageSize", "10");
            jsonObject.put("priceRange", priceRange);
            jsonObject.put("stock", stock);
            jsonObject.put("isCrossborder", isCrossborder);
            jsonObject.put("isHot", isHot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.searchProducts(jsonObject.toString())
                .compose(UserManager.getInstance().<ApiResponse<SearchResultBean>>getTransformer())
                .subscribe(observer);
    }


    /**
     * 一键加货
     */
    public void addShopSkus(String skuCodes, ResponseObserver observer) {
        JSONObject jsonObject = new JSONObject();
        try {
            // skuCodes is sent as one string; joining several codes is left to the caller.
            jsonObject.put("skuCodes", skuCodes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.addShopSkus(jsonObject.toString())
                .compose(UserManager.getInstance().<ApiResponse<String>>getTransformer())
                .subscribe(observer);
    }

    /**
     * 获取商品skucode
     */
    public void queryShopSkuCodeList(ResponseObserver observer) {
        JSONObject jsonObject = new JSONObject();
        // No parameters are sent: the body is an empty JSON object.
        apiService.queryShopSkuCodeList(jsonObject)
                .compose(UserManager.getInstance().<ApiResponse<List<String>>>getTransformer())
                .subscribe(observer);
    }

    //////////////////////// 限时热抢 //////////////////////////////////

    /**
     * 查询限时抢购列表时间条
     */
    public void queryTlpTimeBar(ResponseObserver observer) {
        JSONObject jsonObject = new JSONObject();
        // Also sends an empty JSON object as the body.
        apiService.queryTlpTimeBar(jsonObject)
                .compose(UserManager.getInstance().<ApiResponse<TimeBarListBean>>getTransformer())
                .subscribe(observer);
    }

    /**
     * 查询限时抢购时间条下sku列表
     */
    public void queryTlpSkuByTimeBar(JSONObject jsonObject, ResponseObserver observer) {
        // The caller builds the whole body and it is passed on unchanged, unlike the other methods
        // here, which build their own.
        apiService.queryTlpSkuByTimeBar(jsonObject)
                .compose(UserManager.getInstance().<ApiResponse<TlpSkuBean>>getTransformer())
                .subscribe(observer);
    }
}
