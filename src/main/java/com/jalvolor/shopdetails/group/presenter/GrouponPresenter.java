/*
 * Backs the group-buy detail view: it loads instances, prices, comments, coupon labels, coupons,
 * gift and promotion data, submits group orders, joins or opens instances, and reads or sets the
 * SKU remind flag, handing every result to the GrouponDetailView given at construction. Most
 * methods issue a GrouponRequest call, while the coupon and remind calls go through the
 * ApiRequests singleton instead. Each request owns an anonymous ResponseObserver whose override
 * forwards the data through get(), and a few override showMessage or onFailure to show a toast or
 * post an event. The presenter keeps no fields of its own, so calls are independent and their
 * results may arrive in any order.
 */
package com.jalvolor.shopdetails.group.presenter;

import android.text.TextUtils;

import com.jalvolor.shopdetails.group.GrouponDetailView;
import com.jalvolor.shopdetails.group.api.GrouponRequest;
import com.jalvolor.shopdetails.group.bean.CommentsBean;
import com.jalvolor.shopdetails.group.bean.CouponLabelBean;
import com.jalvolor.shopdetails.group.bean.GiftPromotionBean;
import com.jalvolor.shopdetails.group.bean.GrouponIdSkuInfoBean;
import com.jalvolor.shopdetails.group.bean.GrouponInstanceBean;
import com.jalvolor.shopdetails.group.bean.JoinFlagBean;
import com.jalvolor.shopdetails.group.bean.OpenInstanceSuccBean;
import com.jalvolor.shopdetails.group.bean.SkuPriceBean;
import com.jalvolor.shopdetails.group.bean.TlpPriceBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.GoodsCouponBean;
import com.jalvolor.taipulibrary.bean.PromotionGiftBean;
import com.jalvolor.taipulibrary.bean.RemindBean;
import com.jalvolor.taipulibrary.bean.RemindSku;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrouponPresenter extends WeakHolder<GrouponDetailView> {

    public GrouponPresenter(GrouponDetailView view) {
        super(view);
    }

    /**
     * 加载拼团的拼团实例
     *
     * @param tlpId
     */
    public void loadGrouponInstances(String tlpId) {
        // The instance type is fixed at 1 here, while GrouponInstancePresenter lets its caller
        // choose it. The list is forwarded without any timestamp being copied.
        GrouponRequest.getInstance().getGrouponInstanceList(tlpId, 1, new ResponseObserver<ArrayList<GrouponInstanceBean>>() {
            @Override
            protected void onData(ArrayList<GrouponInstanceBean> list) {
                super.onData(list);
                get().onInstanceList(list);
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

            // Server messages go straight to the view's onMessage, and the base showMessage is not
            // called.
            @Override
            protected void showMessage(String message) {
                get().onMessage(message);
            }
        });
    }

    /**
     * 申请开团成功
     *
     * @param tlpId
     */
    public void loadOpenInstanceSucc(long tlpId) {
        GrouponRequest.getInstance().applyOpenInstance(tlpId, new ResponseObserver<OpenInstanceSuccBean>() {
            @Override
            protected void onData(OpenInstanceSuccBean bean) {
                super.onData(bean);
                get().onOpenInstanceSucc(bean);
            }

            // Both the success bean and any server message reach the view. The message is passed
            // on only after the base showMessage has run.
            @Override
            protected void showMessage(String message) {
                super.showMessage(message);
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

    /**
     * 加载评论
     *
     * @param tlpId
     */
    public void loadComments(int page, String tlpId) {
        // The page number is sent as text, so page 2 becomes "2".
        GrouponRequest.getInstance().getComments("" + page, tlpId, new ResponseObserver<CommentsBean>() {
            @Override
            protected void onResponse(ApiResponse<CommentsBean> response) {
                super.onResponse(response);
                get().onComments(response.datas);
            }
        });
    }

    /**
     * 加载优惠券标签
     *
     * @param tlpId
     */
    public void loadCouponLabels(String tlpId) {
        GrouponRequest.getInstance().getCouponLabels(tlpId, new ResponseObserver<CouponLabelBean>() {
            @Override
            protected void onResponse(ApiResponse<CouponLabelBean> response) {
                super.onResponse(response);
                get().onCouponLabels(response.datas);
            }
        });
    }

    public void loadPromotionGifts(long tlpId) {
        // The id is sent with a fixed 1 as the second request argument, and the whole
        // PromotionGiftBean is forwarded to onPromotionGift.
        GrouponRequest.getInstance().getPromotionGifts(tlpId, 1, new ResponseObserver<PromotionGiftBean>() {
            @Override
            protected void onResponse(ApiResponse<PromotionGiftBean> response) {
                super.onResponse(response);
                get().onPromotionGift(response.datas);
            }
        });
    }

    /**
     * 加载赠品信息
     *
     * @param tlpId
     */
    public void loadGiftPromotion(String tlpId) {
        GrouponRequest.getInstance().getGiftPromotion(tlpId, new ResponseObserver<GiftPromotionBean>() {
            @Override
            protected void onResponse(ApiResponse<GiftPromotionBean> response) {
                super.onResponse(response);
                get().onGiftPromotion(response.datas);
            }
        });
    }

    /**
     * 加载tlp价格
     *
     * @param tlpId
     */
    public void loadTlpPrice(String tlpId) {
        GrouponRequest.getInstance().queryTlpPrice(tlpId, new ResponseObserver<List<TlpPriceBean>>() {
            @Override
            protected void onResponse(ApiResponse<List<TlpPriceBean>> response) {
                // Only the first price in the list reaches onTlpPrice, and an empty list produces
                // no view call at all. This override does not call the base onResponse.
                if (response.datas.size() > 0) {
                    get().onTlpPrice(response.datas.get(0));
                }
            }
        });
    }

    /**
     * 获取优惠券
     *
     * @param tlpId
     */
    public void loadGoodsCoupons(String tlpId) {
        // The request goes through ApiRequests rather than GrouponRequest, and the response datas
        // are passed to showCoupons.
        ApiRequests.getInstance().getCouponCartBag(tlpId, new ResponseObserver<GoodsCouponBean>() {
            @Override
            protected void onResponse(ApiResponse<GoodsCouponBean> response) {
                super.onResponse(response);
                get().showCoupons(response.datas);
            }
        });
    }

    /**
     * 领取优惠券
     *
     * @param activityId
     */
    public void receiveGoodsCoupon(String activityId) {
        // Success is signalled by onReceiveCoupon with no data, because the response body is never
        // read.
        ApiRequests.getInstance().getCouponByActivityId(activityId, new ResponseObserver<Object>() {
            @Override
            protected void onResponse(ApiResponse<Object> response) {
                get().onReceiveCoupon();
            }

            @Override
            protected void showMessage(String message) {
                // A null or empty message is replaced by a fixed failure text, so every
                // showMessage call here shows a toast.
                ToastUtil.show(TextUtils.isEmpty(message) ? "访问失败了!" : message);
            }
        });
    }


    /**
     * Shorthand for submitGrouponDetailed that passes 0 for addressId, shipping, couponId and
     * payKey.
     */
    public void submitGroupon(String tlpId, int num) {
        submitGrouponDetailed(tlpId, num, 0, 0, 0, 0);
    }

    public void submitGrouponDetailed(String tlpId, int num, long addressId, int shipping, long couponId, int payKey) {
        // All six values go straight to loadSubmitOrder. onFinish tells the view the request
        // completed, and non-empty messages are toasted after the base handling runs.
        GrouponRequest.getInstance().loadSubmitOrder(tlpId, num, addressId, shipping, couponId, payKey, new ResponseObserver<Object>() {
            @Override
            protected void onResponse(ApiResponse<Object> response) {
                super.onResponse(response);
                get().onFinish();
            }

            @Override
            protected void showMessage(String message) {
                super.showMessage(message);

                if (message != null && message.length() > 0) {
                    ToastUtil.show(message);
                }
            }
        });
    }

    public void setRemindFlag(String tlpId, String skuCode , int flag) {
        // params is declared outside the try so that it can be passed to editRemind afterwards. If
        // a put throws, the stack trace is printed and the partly filled object is still sent.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("tlpId", tlpId);
            params.put("skuCode", skuCode);
            params.put("remindFlag", flag);
            // The current user's id from UserManager is added to the request alongside the tlpId,
            // skuCode and flag.
            params.put("userId", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequests.getInstance().editRemind(params, new ResponseObserver<RemindBean>() {
            @Override
            protected void onResponse(ApiResponse<RemindBean> responses) {
                get().onRemind(responses.datas);
            }

            @Override
            protected void onFailure(String code, String message) {
                // On failure the message is toasted, and an EventMessage with code
                // TIME_LIMITED_REMIND_STATE is posted on the default EventBus, so subscribers to
                // that code learn that the remind change did not go through.
                ToastUtil.show(message);
                EventMessage eventMessage = new EventMessage();
                eventMessage.code = EventCodes.TIME_LIMITED_REMIND_STATE;
                EventBus.getDefault().post(eventMessage);
            }
        });
    }

    public void loadRemindSkus(String skuCode, String tlpId) {

        // The single skuCode is wrapped in a JSON array because the skuCodes field of the request
        // holds a list.
        JSONArray skuCodes = new JSONArray();
        skuCodes.put(skuCode);

        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("skuCodes", skuCodes);
            params.put("tlpId", tlpId);
            params.put("userId", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequests.getInstance().queryRemindBySkuCodes(params,
                new ResponseObserver<List<RemindSku>>() {
                    // Only the first RemindSku in the result is passed to onRemindSku.
                    @Override
                    protected void onData(List<RemindSku> remindSkus) {
                        get().onRemindSku(remindSkus.get(0));
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        super.onFailure(code, message);

                    }
                });
    }


}
