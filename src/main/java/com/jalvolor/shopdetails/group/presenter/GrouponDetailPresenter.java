/*
 * Backs the group-buy detail screen with one-shot requests through the GrouponRequest singleton,
 * each relaying its result to the view given to WeakHolder. loadSubmitOrder ends in onBuyChecked
 * and initSubmitOrder ends in onJoinReady, while a message from either is only toasted. The
 * instance list carries the response timestamp on its first element.
 */
package com.jalvolor.shopdetails.group.presenter;

import com.jalvolor.shopdetails.group.GrouponDataView;
import com.jalvolor.shopdetails.group.api.GrouponRequest;
import com.jalvolor.shopdetails.group.bean.CommentsBean;
import com.jalvolor.shopdetails.group.bean.GiftPromotionBean;
import com.jalvolor.shopdetails.group.bean.GrouponIdSkuInfoBean;
import com.jalvolor.shopdetails.group.bean.GrouponInstanceBean;
import com.jalvolor.shopdetails.group.bean.JoinFlagBean;
import com.jalvolor.shopdetails.group.bean.NormalGoodsBean;
import com.jalvolor.shopdetails.group.bean.OpenInstanceSuccBean;
import com.jalvolor.shopdetails.group.bean.RemindBean;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;

import java.util.ArrayList;

/**
 * Each callback reads the view through get() when the response arrives.
 */
public class GrouponDetailPresenter extends WeakHolder<GrouponDataView> {

    public GrouponDetailPresenter(GrouponDataView dataView) {
        super(dataView);
    }

    public void loadGrouponInstances(String activityId) {
        // Overrides onResponse rather than onData, which gives access to response.timestamp
        // alongside the list.
        GrouponRequest.getInstance().getGrouponInstanceList(activityId, 1, new ResponseObserver<ArrayList<GrouponInstanceBean>>() {
            @Override
            protected void onResponse(ApiResponse<ArrayList<GrouponInstanceBean>> response) {
                super.onResponse(response);
                // Only the first bean is stamped, and only when the list is non-empty; an empty
                // list goes to the view unchanged.
                if(response.datas.size()>0){
                     response.datas.get(0).timestamp = response.timestamp;
                 }
                get().onGrouponInstancesLoaded(response.datas);
            }
        });
    }

    public void loadJoinFlag(String instanceId, String activityId) {
        // The result goes to onJoinFlagLoaded, and messages go straight to the view without
        // super.showMessage.
        GrouponRequest.getInstance().applyJoinInstance(instanceId, activityId,
                new ResponseObserver<JoinFlagBean>() {
                    @Override
                    protected void onData(JoinFlagBean data) {
                        get().onJoinFlagLoaded(data);
                    }

                    @Override
                    protected void showMessage(String s){
                        get().onMessage(s);
                    }
                });
    }

    public void openGroupon(long activityId) {
        // Both the opened instance and any message reach the view, and here super.showMessage runs
        // first.
        GrouponRequest.getInstance().applyOpenInstance(activityId, new ResponseObserver<OpenInstanceSuccBean>() {

            @Override
            protected void onData(OpenInstanceSuccBean instanceSuccBean) {
                super.onData(instanceSuccBean);
                get().onOpenInstanceSuccess(instanceSuccBean);
            }

            @Override
            protected void showMessage(String s) {
                super.showMessage(s);
                get().onMessage(s);
            }
        });
    }

    /**
     * @param activityId 活动id
     * @param skuCode    商品sku
     */
    public void loadGrouponSkuInfo(String activityId, String skuCode) {
        // Requests SKU-level group-buy data for the activity and relays it from onData.
        GrouponRequest.getInstance().getGrouponIdSkuInfo(activityId, skuCode, new ResponseObserver<GrouponIdSkuInfoBean>() {
            @Override
            protected void onData(GrouponIdSkuInfoBean grouponIdSkuInfoBean) {
                get().onGrouponSkuInfoLoaded(grouponIdSkuInfoBean);
            }
        });
    }

    public void loadSkuPrice(String skuCode) {
        // Requests the price for one SKU and relays it from onData.
        GrouponRequest.getInstance().getSkuPrice(skuCode, new ResponseObserver<SkuPriceBean>() {
            @Override
            protected void onData(SkuPriceBean skuPriceBean) {
                get().onSkuPriceLoaded(skuPriceBean);
            }
        });
    }

    /**
     * 加载普通商品
     */
    public void loadGoods(String goodsId) {
        // Relays the plain goods detail after super.onData.
        GrouponRequest.getInstance().getNormalGoodsDetail(goodsId,new ResponseObserver<NormalGoodsBean>(){

            @Override
            protected void onData(NormalGoodsBean data) {
                super.onData(data);
                get().onGoodsLoaded(data);
            }
        });
    }

    /**
     * 拼团提醒处理
     */
    public void operRemind(String id,String type){
        // Sends the id and type unchanged and relays the RemindBean to onRemindLoaded; no message
        // handler is overridden.
        GrouponRequest.getInstance().operGrouponRemind(id, type, new ResponseObserver<RemindBean>() {
            @Override
            protected void onData(RemindBean remindBean) {
                get().onRemindLoaded(remindBean);
            }
        });
    }

    public void loadComments(int pageId, String versionId) {
        // The page id is concatenated into a string before the request.
        GrouponRequest.getInstance().getComments("" + pageId,
                versionId,
                new ResponseObserver<CommentsBean>() {
                    @Override
                    protected void onResponse(ApiResponse<CommentsBean> response) {
                        super.onResponse(response);
                        get().onCommentsLoaded(response.datas);
                    }
                });
    }

    public void loadGiftPromotion(String id) {
        // Requests the gift promotion for the id and relays it from response.datas.
        GrouponRequest.getInstance().getGiftPromotion(id,
                new ResponseObserver<GiftPromotionBean>() {
                    @Override
                    protected void onResponse(ApiResponse<GiftPromotionBean> response) {
                        super.onResponse(response);
                        get().onGiftPromotionLoaded(response.datas);
                    }
                });
    }

    public void loadSubmitOrder(String skuCode, int qty) {
        // Only the SKU and quantity are set, and the other four numeric arguments are 0. A
        // response triggers onBuyChecked.
        GrouponRequest.getInstance().loadSubmitOrder(skuCode, qty, 0, 0, 0, 0, new ResponseObserver<Object>() {
            @Override
            protected void onResponse(ApiResponse<Object> response) {
                super.onResponse(response);
                get().onBuyChecked();
            }

            @Override
            protected void showMessage(String s) {
                super.showMessage(s);
                // Null or empty messages are not toasted.
                if (s != null && s.length() > 0) {
                    ToastUtil.show(s);
                }
            }
        });
    }

    public void initSubmitOrder(long groupId, String skuCode, int count) {
        // Prepares a group order for groupId, SKU and count. A response triggers onJoinReady, and
        // a non-empty message is toasted.
        GrouponRequest.getInstance().initGrouponSubmitOrder(groupId, skuCode, count, new ResponseObserver<Object>() {
            @Override
            protected void onResponse(ApiResponse<Object> response) {
                super.onResponse(response);
                get().onJoinReady();
            }

            @Override
            protected void showMessage(String s) {
                super.showMessage(s);
                if (s != null && s.length() > 0) {
                    ToastUtil.show(s);
                }
            }
        });
    }
}
