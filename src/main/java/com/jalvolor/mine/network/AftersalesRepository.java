/*
 * Turns after-sales actions into calls on AftersalesApi. Each method builds a request body from
 * its arguments, takes the matching Observable from the inherited apiService, composes it with the
 * UserManager transformer and subscribes the caller's ResponseObserver. The methods return
 * nothing, so the caller learns the result or the error only through that observer. One shared
 * instance comes from getInstance, and getServiceClass names AftersalesApi as the interface for
 * the base class.
 */
package com.jalvolor.mine.network;

import com.jalvolor.mine.bean.AftersalesIn;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.network.BaseRepository;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AftersalesRepository extends BaseRepository<AftersalesApi> {

    /**
     * Created lazily by getInstance and never reset in this class.
     */
    private static AftersalesRepository instance;

    /**
     * Every call locks the class, so two threads calling at once still get a single instance; the
     * first call builds it and every later call returns that same object.
     */
    public static AftersalesRepository getInstance() {
        synchronized (AftersalesRepository.class) {
            if (instance == null) {
                instance = new AftersalesRepository();
            }
        }
        return instance;
    }

    @Override
    protected Class<AftersalesApi> getServiceClass() {
        return AftersalesApi.class;
    }

	/**
     * 订单售后列表
     */
    public void loadAftersalesPage(int page,ResponseObserver rpo){
        JSONObject param = new JSONObject();
        try {
            param.put("page", page);
            // Page size is fixed at 10, so page 2 sends {"page":2,"rows":10}.
            param.put("rows", 10);
        } catch (JSONException e) {
            // If a put throws, the trace is printed and the request below is still sent with
            // whatever fields were added before the failure; every builder method in this class
            // follows this pattern.
            e.printStackTrace();
        }
        // compose applies the UserManager transformer before subscribe, so the observer sees the
        // transformed stream, and subscribing here is what starts the request.
        apiService.queryAftersalesList(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 订单售后申请
     */
    public void applyAftersales(String isEntire,String soItemCode,String soCode, ResponseObserver rpo) {
        JSONObject param = new JSONObject();
        try {
            // All three values go out as given; org.json drops a key whose value is null, so a
            // null argument leaves that field out of the body.
            param.put("isEntire", isEntire);
            param.put("soItemCode", soItemCode);
            param.put("soCode", soCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.applyAftersales(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 订单售后详情
     */
    public void loadAftersalesDetail(String grfCode, ResponseObserver rpo){
        // The grfCode itself is the body rather than a field of a JSONObject; revokeAftersales,
        // loadAftersalesProgress and loadLogistics send their code the same way.
        apiService.queryAftersalesDetail(grfCode)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 撤销售后申请
     */
    public void revokeAftersales(String grfCode, ResponseObserver rpo){
        apiService.revokeAftersales(grfCode)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 提交售后申请
     */
    public void submitAftersales(String isEntire,String grfType,String soCode,String reason,String remark,
                                 String picPaths,List<AftersalesIn> aftersalesInList, ResponseObserver rpo) {
        JSONObject param = new JSONObject();
        try {
            param.put("isEntire", isEntire);
            param.put("grfType", grfType);
            param.put("soCode", soCode);
            param.put("reason", reason);
            param.put("remark", remark);
            param.put("picPaths", picPaths);
            // Each AftersalesIn becomes one {soItemCode, grfNum} object, in list order. An empty
            // list sends an empty array, while a null list throws NullPointerException, which the
            // JSONException catch does not handle.
            JSONArray grfItemInList= new JSONArray();
            for (int i = 0; i < aftersalesInList.size(); i++) {
                JSONObject item= new JSONObject();
                item.put("soItemCode", aftersalesInList.get(i).getSoItemCode());
                item.put("grfNum", aftersalesInList.get(i).getGrfNum());
                grfItemInList.put(item);
            }
            param.put("grfItemInList", grfItemInList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.submitAftersales(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 填写物流信息
     */
    public void addLogistics(String grfCode,String deliveryCompanyName,String deliveryNumber,
                             String name,String mobile,String remark,String picPaths,ResponseObserver rpo){
        JSONObject param = new JSONObject();
        try {
            param.put("grfCode", grfCode);
            param.put("deliveryCompanyName", deliveryCompanyName);
            param.put("deliveryNumber", deliveryNumber);
            param.put("name", name);
            param.put("mobile", mobile);
            param.put("remark", remark);
            // picPaths is sent as one String, as in submitAftersales.
            param.put("picPaths", picPaths);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.addLogisticsInfo(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 售后进度
     */
    public void loadAftersalesProgress(String grfCode, ResponseObserver rpo){
        apiService.queryAftersalesProgress(grfCode)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 获取快递公司
     */
    public void loadDeliveryCompanies(ResponseObserver rpo){
        // This endpoint takes no input, so the shared EMPTY string is posted as the body.
        apiService.queryDeliveryCompanies(AftersalesApi.EMPTY)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }



    /**
     * 获取 FcToken
     */
    public void loadFcToken(ResponseObserver rpo){
        // Retrofit rejects a null @Body, so an empty JSONObject is sent instead.
        JSONObject param = new JSONObject();
        apiService.queryFcToken(param)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

    /**
     * 物流信息
     */
    public void loadLogistics(String grfCode, ResponseObserver rpo){
        apiService.queryLogistics(grfCode)
                .compose(UserManager.getInstance().getTransformer())
                .subscribe(rpo);
    }

}
