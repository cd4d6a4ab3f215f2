/*
 * Serves the time-limited screen. Each method builds a JSON request, calls a repository or
 * ApiRequests, and hands the result back to the view returned by get() inside the callback. For a
 * logged-in user, SKU pages of sessions with gradeTimeType 40 or more go through a second request
 * for reminder status before showSkus, so rows arrive already marked 1 or 2. Failures show the
 * message as a toast. A banner failure also passes null, which hides the banner, and a failed
 * reminder lookup still shows the SKU page.
 */
package com.jalvolor.search.tlp;

import com.jalvolor.search.api.SearchRepository;
import com.jalvolor.search.bean.TimeBarListBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.AdsDetailBean;
import com.jalvolor.taipulibrary.bean.RemindBean;
import com.jalvolor.taipulibrary.bean.RemindSku;
import com.jalvolor.taipulibrary.bean.TlpSkuBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.util.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view passed to the constructor; every callback fetches it with get().
 */
public class TlpPresenter extends WeakHolder<TlpView> {

    public TlpPresenter(TlpView view) {
        super(view);
    }

    /**
     * The response data is passed through unchanged; a null or empty list makes the screen hide
     * its banner.
     */
    public void loadBanners(JSONObject object) {
        ApiRequests.getInstance().selectAds(object, new ResponseObserver<List<AdsDetailBean>>() {
            @Override
            protected void onResponse(ApiResponse<List<AdsDetailBean>> response) {
                super.onResponse(response);
                get().showBanners(response.datas);

            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                get().showBanners(null);
                ToastUtil.show(msg);
            }
        });
    }

    public void loadTimeBars() {
        // On failure only a toast appears, so no tabs are built and no SKU request follows.
        SearchRepository.getInstance().queryTlpTimeBar(new ResponseObserver<TimeBarListBean>() {
            @Override
            protected void onResponse(ApiResponse<TimeBarListBean> response) {
                super.onResponse(response);
                get().showTimeBars(response.datas);


            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * The page size is fixed at 10. The activity's int gradeTimeId widens to long here.
     */
    public void loadSkus(int pageNo, final String tlpId, final int gradeTimeType, long gradeTimeId) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("curPageNo", pageNo);
            object.put("pageSize", 10);
            object.put("tlpId", tlpId);
            object.put("gradeTimeType", gradeTimeType);
            object.put("gradeTimeId", gradeTimeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        SearchRepository.getInstance().queryTlpSkuByTimeBar(object, new ResponseObserver<TlpSkuBean>() {
            @Override
            protected void onData(final TlpSkuBean data) {
                super.onData(data);
                //登录后查询“提醒我”商品状态
                if (UserManager.getInstance().isLogin() && gradeTimeType >= 40) {
                    loadRemindStatus(data, tlpId);
                } else {
                    get().showSkus(data);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Gathers the page's SKU codes. With none, the page is shown directly and no second request is
     * made.
     */
    public void loadRemindStatus(final TlpSkuBean data, String tlpId) {
        JSONArray skuCodes = new JSONArray();
        if (data != null && data != null && data.getList().size() > 0) {
            for (int i = 0; i < data.getList().size(); i++) {
                skuCodes.put(data.getList().get(i).getSkuCode());
            }
        }
        if (skuCodes.length() < 1) {
            get().showSkus(data);
            return;
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("skuCodes", skuCodes);
            object.put("tlpId", tlpId);
            object.put("userId", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For each reminder entry, the first row with the same SKU code becomes 2 if hasRemind is
        // true and 1 otherwise; rows without an entry keep the server status.
        ApiRequests.getInstance().queryRemindBySkuCodes(object, new ResponseObserver<List<RemindSku>>() {
            @Override
            protected void onData(List<RemindSku> remindData) {
                super.onData(remindData);
                if (data != null && data != null && data.getList().size() > 0) {
                    if (remindData != null && remindData.size() > 0) {
                        for (int i = 0; i < remindData.size(); i++) {
                            for (int j = 0; j < data.getList().size(); j++) {// 匹配商品列表
                                if (remindData.get(i).skuCode.equals(data.getList().get(j).getSkuCode())) {// 找到了.
                                    if (remindData.get(i).hasRemind) {
                                        data.getList().get(j).setStatus(2);
                                    } else {
                                        data.getList().get(j).setStatus(1);
                                    }
                                    break;
                                }
                            }
                        }
                        get().showSkus(data);
                    } else {
                        get().showSkus(data);
                    }
                } else {
                    get().showSkus(data);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                //接口异常也只显示商品价格.不阻断
                if (data != null) {
                    get().showSkus(data);
                } else {
                    ToastUtil.show(msg);
                }

            }
        });

    }

    /**
     * remindFlag is sent as given, and the response goes to showRemindResult, which updates the
     * row whose code the view selected.
     */
    public void submitRemind(String tlpId, String skuCode, int remindFlag) {
        // 发起请求,提交提醒
        JSONObject param = null;
        try {
            param = new JSONObject();
            param.put("tlpId", tlpId);
            param.put("skuCode", skuCode);
            param.put("remindFlag", remindFlag);
            param.put("userId", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequests.getInstance().editRemind(param, new ResponseObserver<RemindBean>() {
            @Override
            protected void onResponse(ApiResponse<RemindBean> response) {
                super.onResponse(response);
                get().showRemindResult(response.datas);
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtil.show(msg);
            }
        });
    }
}
