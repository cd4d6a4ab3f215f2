/*
 * Binds coupon rows of three kinds in a coupon list: activity coupons the user can claim, owned
 * coupons that link to their usable goods, and owned coupons that can be used at once. Each row's
 * button posts an EventMessage on the default EventBus instead of acting itself, so screens
 * subscribed to the bus do the claiming, listing or navigating. The source type given to the
 * constructor decides which event code the claim and usable-goods buttons carry, so the same rows
 * can feed two different receiving screens. The item type of each entity decides which bean class
 * it is cast to and how its row is filled.
 */
package com.jalvolor.taipulibrary.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalvolor.taipulibrary.R;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.bean.CouponActivityBean;
import com.jalvolor.taipulibrary.bean.MyCouponBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DateUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 商品优惠券Adapter
 *
 */
public class GoodsCouponAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int ITEM_TYPE_CENTER = 0;
    public static final int ITEM_TYPE_ACTIVITY = 1;
    /**可用优惠券*/
    public static final int ITEM_TYPE_USABLE = 2;
    /**立即使用优惠券*/
    public static final int ITEM_TYPE_USE = 3;

    /**
     * These legacy values are compared only with sourceType, never with item types, even though
     * they equal ITEM_TYPE_ACTIVITY to ITEM_TYPE_USE.
     */
    public static final int ITEM_TYPE_ACTIVITY_LEGACY = 1;
    public static final int ITEM_TYPE_USABLE_LEGACY = 2;
    public static final int ITEM_TYPE_USE_LEGACY = 3;
    /**
     * Only the values 3 and 1 are recognised. Any other value leaves the claim and usable-goods
     * events at EventMessage's default code of -1.
     */
    private int sourceType = 1;//来源类型，决定点击时发送的事件code

    /**
     * The three coupon kinds share one layout, so they differ only in the text, colours and click
     * wiring that convert sets. The type argument replaces the default sourceType before any row
     * is bound.
     */
    public GoodsCouponAdapter(List<MultiItemEntity> data,int type) {
        super(data);
        this.sourceType = type;
        addItemType(ITEM_TYPE_CENTER, R.layout.item_goods_coupon_center);
        addItemType(ITEM_TYPE_ACTIVITY, R.layout.item_goods_coupon);
        addItemType(ITEM_TYPE_USABLE, R.layout.item_goods_coupon);
        addItemType(ITEM_TYPE_USE, R.layout.item_goods_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        // It is final so the click listener created below can capture it.
        final CouponActivityBean couponActivity;
        if(item.getItemType() == ITEM_TYPE_ACTIVITY){
            couponActivity = (CouponActivityBean) item;
            LinearLayout llCoupon= (LinearLayout) helper.getView(R.id.ll_coupon_left);
            TextView tvPrice= (TextView) helper.getView(R.id.tv_coupon_price);
            TextView tvRule= (TextView) helper.getView(R.id.tv_coupon_rule);
            TextView tvSatisfy= (TextView) helper.getView(R.id.tv_coupon_title);
            TextView tvCanNotUse= (TextView) helper.getView(R.id.tv_coupon_subtitle);
            TextView tvTime= (TextView) helper.getView(R.id.tv_coupon_time);
            TextView tvBtn= (TextView) helper.getView(R.id.tv_coupon_get_btn);
            // INVISIBLE hides the subtitle but keeps its space, so the row layout does not shift.
            tvCanNotUse.setVisibility(View.INVISIBLE);
            String time = DateUtils.formatDateTime(couponActivity.getEndTime());
            tvTime.setText(time+"前可领用");
            // Codes 1 to 4 map to the scope texts. Any other non-null code hides the title but
            // keeps its space, and a null code leaves the title untouched.
            if(couponActivity!=null && couponActivity.getCouponProductType()!=null){
                switch(couponActivity.getCouponProductType()){
                    case 1:
                        tvSatisfy.setText("全场通用");
                        break;
                    case 2:
                        tvSatisfy.setText("仅限购买指定类目");
                        break;
                    case 3:
                        tvSatisfy.setText("仅限购买指定品牌");
                        break;
                    case 4:
                        tvSatisfy.setText("仅限购买指定商品");
                        break;
                    default:
                        tvSatisfy.setVisibility(View.INVISIBLE);
                        break;

                }
            }
            if(couponActivity.getReduceMoneyAmount() !=null){
                // toPlainString avoids exponent notation. For example, a BigDecimal of 5E+1 shows
                // as the price prefix followed by 50, where toString would give 5E+1.
                String money = couponActivity.getReduceMoneyAmount().toPlainString();
                tvPrice.setText(mContext.getString(R.string.common_price)+money);
            }
            if(couponActivity.getReachMoneyAmount()!=null){
                String manjian = couponActivity.getReachMoneyAmount().toPlainString();
                // A reach amount of 199 gives the rule text 满199元使用.
                tvRule.setText(String.format("满%s元使用",manjian));
            }
            tvBtn.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps from users who are not logged in post nothing.
                    if(UserManager.getInstance().isLogin()) {
                        EventMessage event=new EventMessage();
                        // When sourceType is 3 the code is COUPON_CENTER_RECEIVE (-60), and when
                        // it is 1 the code is COUPON_CENTER_RECEIVE_ALT (-48).
                        if(ITEM_TYPE_USE_LEGACY == sourceType){
                            event.code=EventCodes.COUPON_CENTER_RECEIVE;
                        }else if(ITEM_TYPE_ACTIVITY_LEGACY == sourceType){
                            event.code = EventCodes.COUPON_CENTER_RECEIVE_ALT;
                        }
                        // The receiver gets the activity id as a string; for example, id 12 is
                        // sent as "12".
                        event.target=couponActivity.getId()+"";
                        EventBus.getDefault().post(event);
                    }
                }
            });
            // A disabled view delivers no clicks, so the listener above fires only while stock
            // remains. With stock at 0 or below, the row turns gray and shows 已抢光.
            if(couponActivity.getStockAvailable()>0){
                llCoupon.setBackgroundResource(R.drawable.shape_coupon_left);
                tvBtn.setText("立即领取");
                tvBtn.setBackgroundResource(R.drawable.shape_round_ff1700);
                tvBtn.setEnabled(true);
            }else{
                llCoupon.setBackgroundResource(R.drawable.shape_coupon_left_gray);
                tvBtn.setText("已抢光");
                tvBtn.setBackgroundResource(R.drawable.shape_round_b2b2b2);
                tvBtn.setEnabled(false);
            }
        }else if(item.getItemType() == ITEM_TYPE_USABLE){
            final MyCouponBean coupon = (MyCouponBean) item;
            LinearLayout llCoupon= (LinearLayout) helper.getView(R.id.ll_coupon_left);
            TextView tvPrice= (TextView) helper.getView(R.id.tv_coupon_price);
            TextView tvRule= (TextView) helper.getView(R.id.tv_coupon_rule);
            TextView tvSatisfy= (TextView) helper.getView(R.id.tv_coupon_title);
            TextView tvCanNotUse= (TextView) helper.getView(R.id.tv_coupon_subtitle);
            TextView tvTime= (TextView) helper.getView(R.id.tv_coupon_time);
            TextView tvBtn= (TextView) helper.getView(R.id.tv_coupon_get_btn);
            tvCanNotUse.setVisibility(View.INVISIBLE);
            // The validity range is shown as the start and end dates joined by a hyphen.
            String startTime = DateUtils.formatDotDate(coupon.getStartTime());
            String endTime = DateUtils.formatDotDate(coupon.getEndTime());
            tvTime.setText(startTime+"-"+endTime);
            if(coupon.getReduceMoneyAmount() !=null){
                String money = coupon.getReduceMoneyAmount().toPlainString();
                tvPrice.setText(mContext.getString(R.string.common_price)+money);
            }
            if(coupon.getReachMoneyAmount()!=null){
                String manjian = coupon.getReachMoneyAmount().toPlainString();
                tvRule.setText(String.format("满%s元使用",manjian));
            }
            if(coupon!=null && coupon.getCouponProductType()!=null){
                switch(coupon.getCouponProductType()){
                    case 1:
                        tvSatisfy.setText("全场通用");
                        break;
                    case 2:
                        tvSatisfy.setText("仅限购买指定类目");
                        break;
                    case 3:
                        tvSatisfy.setText("仅限购买指定品牌");
                        break;
                    case 4:
                        tvSatisfy.setText("仅限购买指定商品");
                        break;
                    default:
                        tvSatisfy.setVisibility(View.INVISIBLE);
                        break;

                }
            }
            tvBtn.setText("可用商品");
            tvBtn.setBackgroundResource(R.drawable.shape_round_border_ff1700);
            tvBtn.setTextColor(ContextCompat.getColor(mContext,R.color.c_ff1700));
            // Unlike the claim button, this posts even when no user is logged in.
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventMessage event=new EventMessage();
                    // When sourceType is 3 the code is COUPON_USABLE_GOODS (-59), and when it is 1
                    // it is COUPON_USABLE_GOODS_ALT (-47).
                    if(ITEM_TYPE_USE_LEGACY == sourceType){
                        event.code = EventCodes.COUPON_USABLE_GOODS;
                    }else if(ITEM_TYPE_ACTIVITY_LEGACY == sourceType){
                        event.code=EventCodes.COUPON_USABLE_GOODS_ALT;
                    }
                    // Both ids go to the receiver as strings in a map, under the keys coupon_id
                    // and coupon_activity_id.
                    HashMap<String,String> params = new HashMap<>();
                    params.put("coupon_id",String.valueOf(coupon.getCouponId()));
                    params.put("coupon_activity_id",String.valueOf(coupon.getCouponActivityId()));
                    event.params = params;
                    EventBus.getDefault().post(event);
                }
            });
        }else if(item.getItemType() == ITEM_TYPE_USE){
            final MyCouponBean coupon= (MyCouponBean) item;
            LinearLayout llCoupon= (LinearLayout) helper.getView(R.id.ll_coupon_left);
            TextView tvPrice= (TextView) helper.getView(R.id.tv_coupon_price);
            TextView tvRule= (TextView) helper.getView(R.id.tv_coupon_rule);
            TextView tvSatisfy= (TextView) helper.getView(R.id.tv_coupon_title);
            TextView tvCanNotUse= (TextView) helper.getView(R.id.tv_coupon_subtitle);
            TextView tvTime= (TextView) helper.getView(R.id.tv_coupon_time);
            TextView tvBtn= (TextView) helper.getView(R.id.tv_coupon_get_btn);
            tvCanNotUse.setVisibility(View.INVISIBLE);
            String startTime = DateUtils.formatDotDate(coupon.getStartTime());
            String endTime = DateUtils.formatDotDate(coupon.getEndTime());
            tvTime.setText(startTime+"-"+endTime);
            if(coupon.getReduceMoneyAmount() !=null){
                String money = coupon.getReduceMoneyAmount().toPlainString();
                tvPrice.setText(mContext.getString(R.string.common_price)+money);
            }
            if(coupon.getReachMoneyAmount()!=null){
                String manjian = coupon.getReachMoneyAmount().toPlainString();
                tvRule.setText(String.format("满%s元使用",manjian));
            }
            if(coupon!=null && coupon.getCouponProductType()!=null){
                switch(coupon.getCouponProductType()){
                    case 1:
                        tvSatisfy.setText("全场通用");
                        break;
                    case 2:
                        tvSatisfy.setText("仅限购买指定类目");
                        break;
                    case 3:
                        tvSatisfy.setText("仅限购买指定品牌");
                        break;
                    case 4:
                        tvSatisfy.setText("仅限购买指定商品");
                        break;
                    default:
                        tvSatisfy.setVisibility(View.INVISIBLE);
                        break;

                }
            }
            tvBtn.setText("立即使用");
            tvBtn.setBackgroundResource(R.drawable.shape_round_border_ff1700);
            tvBtn.setTextColor(ContextCompat.getColor(mContext,R.color.c_ff1700));
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only coupons with a positive id post, and the code is COUPON_USE_NOW
                    // whatever the source type.
                    if(coupon.getCouponId()>0) {
                        EventMessage event=new EventMessage();
                        event.code = EventCodes.COUPON_USE_NOW;
                        event.target=coupon.getCouponId()+"";
                        EventBus.getDefault().post(event);
                    }
                }
            });
        }
    }
}
