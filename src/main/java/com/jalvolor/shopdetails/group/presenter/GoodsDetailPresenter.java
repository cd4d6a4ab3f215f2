/*
 * Drives the goods detail screen. Each method starts one request through the GrouponRequest or
 * ApiRequests singleton and relays the result to the view given to WeakHolder. The calls share no
 * state, so the view may issue them in any order. Some observers override onData and pass the
 * payload, while others override onResponse and pass response.datas. Error text arrives through
 * showMessage, which each method handles in its own way.
 */
package com.jalvolor.shopdetails.group.presenter;

import android.text.TextUtils;

import com.jalvolor.shopdetails.group.GoodsDetailsDataView;
import com.jalvolor.shopdetails.group.api.GrouponRequest;
import com.jalvolor.shopdetails.group.bean.CommentsBean;
import com.jalvolor.shopdetails.group.bean.CouponLabelBean;
import com.jalvolor.shopdetails.group.bean.GiftPromotionBean;
import com.jalvolor.shopdetails.group.bean.GrouponIdSkuInfoBean;
import com.jalvolor.shopdetails.group.bean.GrouponInstanceBean;
import com.jalvolor.shopdetails.group.bean.JoinFlagBean;
import com.jalvolor.shopdetails.group.bean.OpenInstanceSuccBean;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.GoodsCouponBean;
import com.jalvolor.taipulibrary.bean.PromotionGiftBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;

import java.util.ArrayList;

/**
 * Every callback reads the view through get() when the response arrives, not when the request
 * starts.
 */
public class GoodsDetailPresenter extends WeakHolder<GoodsDetailsDataView> {

    public GoodsDetailPresenter(GoodsDetailsDataView dataView) {
        super(dataView);
    }

    public void loadGrouponInstances(String activityId) {
        // Passes a fixed 1 as the second argument and relays the list from onData after
        // super.onData.
        GrouponRequest.getInstance().getGrouponInstanceList(activityId, 1, new ResponseObserver<ArrayList<GrouponInstanceBean>>() {
            @Override
            protected void onData(ArrayList<GrouponInstanceBean> grouponInstanceBeens) {
                super.onData(grouponInstanceBeens);
                get().onGrouponInstancesLoaded(grouponInstanceBeens);
            }
        });
    }

    public void loadJoinFlag(String instanceId, String activityId) {
        // Applies to join the given instance; the result goes to onJoinFlagLoaded.
        GrouponRequest.getInstance().applyJoinInstance(instanceId, activityId,
                new ResponseObserver<JoinFlagBean>() {
                    @Override
                    protected void onData(JoinFlagBean data) {
                        get().onJoinFlagLoaded(data);
                    }

                    // super.showMessage is not called here, so the view alone receives the text.
                    @Override
                    protected void showMessage(String s){
                        get().onMessage(s);
                    }
                });
    }

    public void openGroupon(long activityId) {
        // Opens a new group for the activity; both the success bean and any message reach the
        // view.
        GrouponRequest.getInstance().applyOpenInstance(activityId, new ResponseObserver<OpenInstanceSuccBean>() {

            @Override
            protected void onData(OpenInstanceSuccBean instanceSuccBean) {
                super.onData(instanceSuccBean);
                get().onOpenInstanceSuccess(instanceSuccBean);
            }

            @Override
            protected void showMessage(String s) {
                // Unlike loadJoinFlag, here the base handling runs before the view gets the
                // message.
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
        // Looks up the group-buy data for one SKU in the activity and relays it from onData
        // without calling super.
        GrouponRequest.getInstance().getGrouponIdSkuInfo(activityId, skuCode, new ResponseObserver<GrouponIdSkuInfoBean>() {
            @Override
            protected void onData(GrouponIdSkuInfoBean grouponIdSkuInfoBean) {
                get().onGrouponSkuInfoLoaded(grouponIdSkuInfoBean);
            }
        });
    }

    public void loadSkuPrice(String skuCode) {
        // Relays the price bean for the SKU from onData.
        GrouponRequest.getInstance().getSkuPrice(skuCode, new ResponseObserver<SkuPriceBean>() {
            @Override
            protected void onData(SkuPriceBean skuPriceBean) {
                get().onSkuPriceLoaded(skuPriceBean);
            }
        });
    }

    public void loadComments(int pageId, String versionId) {
        // The page id is turned into a string by concatenation before the request.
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

    public void loadCouponLabels(String id) {
        // Requests coupon labels for the id; response.datas goes to onCouponLabelLoaded after
        // super.onResponse.
        GrouponRequest.getInstance().getCouponLabels(id,
                new ResponseObserver<CouponLabelBean>() {
                    @Override
                    protected void onResponse(ApiResponse<CouponLabelBean> response) {
                        super.onResponse(response);
                        get().onCouponLabelLoaded(response.datas);
                    }
                });
    }

    public void loadPromotionGifts(long activityId) {
        // Also passes a fixed 1, after the activity id.
        GrouponRequest.getInstance().getPromotionGifts(activityId,
                1,
                new ResponseObserver<PromotionGiftBean>() {
                    @Override
                    protected void onResponse(ApiResponse<PromotionGiftBean> response) {
                        super.onResponse(response);
                        get().onPromotionGiftLoaded(response.datas);
                    }
                });
    }

    public void loadGiftPromotion(String goodsId) {
        // Requests the gift promotion for one goods id and relays it from response.datas.
        GrouponRequest.getInstance().getGiftPromotion(goodsId,
                new ResponseObserver<GiftPromotionBean>() {
                    @Override
                    protected void onResponse(ApiResponse<GiftPromotionBean> response) {
                        super.onResponse(response);
                        get().onGiftPromotionLoaded(response.datas);
                    }
                });
    }

    public void loadCouponCartBag(String activityId) {
        // Goes through ApiRequests rather than GrouponRequest, as loadCouponByActivityId does.
        ApiRequests.getInstance().getCouponCartBag(activityId, new ResponseObserver<GoodsCouponBean>() {
            @Override
            protected void onResponse(ApiResponse<GoodsCouponBean> response) {
                super.onResponse(response);
                get().onCouponLoaded(response.datas);
            }
        });
    }

    /**
     * 领取优惠券
     */
    public void loadCouponByActivityId(String promotionCode) {
        ApiRequests.getInstance().getCouponByActivityId(promotionCode, new ResponseObserver<Object>() {
            // Ignores the response body and skips super.onResponse; the view is only told that a
            // coupon was received.
            @Override
            protected void onResponse(ApiResponse<Object> response) {
                get().onCouponReceived();
            }

            @Override
            protected void showMessage(String s) {
                // Toasts directly instead of going through the view, using a default failure text
                // when the message is null or empty.
                ToastUtil.show(TextUtils.isEmpty(s) ? "访问失败了!" : s);
            }
        });
    }

    /**
     * 提交订单接口
     */
    public void submitOrder(String skuCode, int qty, long groupId, int priceType) {
        // Sends 0L and 0 in the third and fourth slots and passes groupId and priceType through.
        // The same two values come back to the view in onTimeUpdated.
        GrouponRequest.getInstance().loadSubmitOrder(skuCode, qty, 0L, 0, groupId, priceType, new ResponseObserver<Object>() {
            @Override
            protected void onResponse(ApiResponse<Object> response) {
                super.onResponse(response);
                get().onTimeUpdated(groupId, priceType);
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
}
