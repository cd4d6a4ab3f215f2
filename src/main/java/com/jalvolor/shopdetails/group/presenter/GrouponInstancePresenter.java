/*
 * Drives the group-instance screen: it lists open group instances, joins or opens one, and loads
 * the activity, SKU info and price, passing each result to the GrouponDetailCallback given at
 * construction. Every public method fires one GrouponRequest call whose anonymous ResponseObserver
 * forwards the parsed data through get(). Two handlers copy the response envelope's timestamp onto
 * the data before forwarding it. The join and open calls override showMessage so that server
 * messages reach the user, and no state is kept between calls.
 */
package com.jalvolor.shopdetails.group.presenter;

import com.jalvolor.shopdetails.group.GrouponDetailCallback;
import com.jalvolor.shopdetails.group.api.GrouponRequest;
import com.jalvolor.shopdetails.group.bean.GrouponActivityDetailBean;
import com.jalvolor.shopdetails.group.bean.GrouponIdSkuInfoBean;
import com.jalvolor.shopdetails.group.bean.GrouponInstanceBean;
import com.jalvolor.shopdetails.group.bean.JoinFlagBean;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;

import java.util.ArrayList;

public class GrouponInstancePresenter extends WeakHolder<GrouponDetailCallback> {
    public GrouponInstancePresenter(GrouponDetailCallback callback) {
        super(callback);
    }

    /**
     * 加载拼团的拼团实例
     *
     * @param tlpId
     */
    public void loadGrouponInstances(String tlpId, int type) {
        // The caller's type is passed to getGrouponInstanceList unchanged, whereas
        // GrouponPresenter always sends 1 to the same request.
        GrouponRequest.getInstance().getGrouponInstanceList(tlpId, type, new ResponseObserver<ArrayList<GrouponInstanceBean>>() {
            @Override
            protected void onResponse(ApiResponse<ArrayList<GrouponInstanceBean>> response) {
                super.onResponse(response);
                // Only the first instance receives the envelope timestamp. An empty list skips the
                // copy and is still forwarded to onInstanceList.
                if (response.datas.size() > 0) {
                    response.datas.get(0).timestamp = response.timestamp;
                }
                get().onInstanceList(response.datas);
            }
        });
    }

    /**
     * 申请加入一个拼团
     *
     * @param tlpId        拼团活动Id
     * @param instanceMark 拼单实例ID或Mark
     */
    public void joinGroupon(String tlpId, String instanceMark) {
        GrouponRequest.getInstance().applyJoinInstance(tlpId, instanceMark, new ResponseObserver<JoinFlagBean>() {
            @Override
            protected void onData(JoinFlagBean bean) {
                get().onJoinFlag(bean);
            }

            // The server message is routed to the callback's onMessage, and the base showMessage
            // is not called, so the callback decides how the message is shown.
            @Override
            protected void showMessage(String message) {
                get().onMessage(message);
            }
        });
    }

    /**
     * 根据活动ID和SKU查询拼团信息
     *
     * @param tlpId   活动ID
     * @param skuCode SKU编码
     */
    public void loadGrouponIdSkuInfo(String tlpId, String skuCode) {
        GrouponRequest.getInstance().getGrouponIdSkuInfo(tlpId, skuCode, new ResponseObserver<GrouponIdSkuInfoBean>() {
            @Override
            protected void onData(GrouponIdSkuInfoBean bean) {
                get().onGrouponIdSkuInfo(bean);
            }
        });
    }

    /**
     * 加载SKU价格
     *
     * @param skuCode
     */
    public void loadSkuPrice(String skuCode) {
        GrouponRequest.getInstance().getSkuPrice(skuCode, new ResponseObserver<SkuPriceBean>() {
            @Override
            protected void onData(SkuPriceBean bean) {
                get().onSkuPrice(bean);
            }
        });
    }

    public void loadGrouponActivity(String tlpId) {
        GrouponRequest.getInstance().getGrouponActivityDetail(tlpId, new ResponseObserver<GrouponActivityDetailBean>() {
            @Override
            protected void onResponse(ApiResponse<GrouponActivityDetailBean> response) {
                super.onResponse(response);
                // The envelope timestamp is copied onto the detail bean before
                // onGrouponActivityDetail is called, because the bean does not carry it on its
                // own.
                response.datas.timestamp = response.timestamp;
                get().onGrouponActivityDetail(response.datas);
            }
        });
    }

    /**
     * Starts the order for opening a new group with the given quantity; onFinish runs once the
     * response arrives.
     */
    public void openGrouponInstance(long tlpId, String skuCode, int num) {
        // The observer is typed Object because the response body is never read: only the arrival
        // of the response triggers onFinish.
        GrouponRequest.getInstance().initGrouponSubmitOrder(tlpId, skuCode, num, new ResponseObserver<Object>() {
            @Override
            protected void onResponse(ApiResponse<Object> response) {
                super.onResponse(response);
                get().onFinish();
            }

            @Override
            protected void showMessage(String message) {
                super.showMessage(message);

                // After the base handling runs, a toast is shown only for a non-null, non-empty
                // message, so an empty string produces no toast.
                if (message != null && message.length() > 0) {
                    ToastUtil.show(message);
                }
            }
        });
    }
}
