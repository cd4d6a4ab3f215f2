/*
 * Binds each channel product into an item_channel_good row and routes taps on the row. The shared
 * Glide RequestManager loads the main image. The same manager loads an optional activity tag
 * bitmap, whose pending target is stored as a tag on the name view so the next bind of a recycled
 * row can cancel it. Each row shows prices, badges and a span-built title that combines activity,
 * cross-border and name parts. Rank badges appear on the first three positions when rankMode is 1.
 * Clicks prefer time-limited info, then an activity id, then the SKU route.
 */
package com.jalvolor.optimize.home.channel;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.ChannelProductsBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.HashMap;
import java.util.List;

/**
 * 频道商品列表Adatper
 */

public class ChannelProductAdapter extends BaseQuickAdapter<ChannelProductsBean.WarefareDetailListBean, BaseViewHolder> {

    /**
     * Supplied by the caller and used for the main image, the activity tag bitmap and clearing old
     * tag targets, so all of a row's loads follow this manager's lifecycle.
     */
    private RequestManager requestManager;

    /**
     * Only the value 1 turns on rank badges; any other value hides them on every row.
     */
    private int rankMode = 0;//0 无排行 1有排行

    public ChannelProductAdapter(RequestManager glide, List<ChannelProductsBean.WarefareDetailListBean> data,int rankMode) {
        // BaseQuickAdapter inflates item_channel_good for each row and calls convert with that
        // row's bean from this list.
        super(R.layout.item_channel_good, data);
        this.rankMode = rankMode;
        this.requestManager = glide;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChannelProductsBean.WarefareDetailListBean bean) {

        // The placeholder and the error image are the same drawable, so a failed load looks like
        // one still in progress.
        requestManager
                .load(bean.getMainPic())
                .apply(new RequestOptions()
                .placeholder(R.drawable.loading_bg01)
                .error(R.drawable.loading_bg01)
                .centerCrop())
                .into((ImageView) helper.getView(R.id.item_good_img));

        final TextView mGoodName = (TextView) helper.getView(R.id.item_good_name);
        TextView goodPrice = (TextView) helper.getView(R.id.item_good_price);
        TextView goodPriceCost = (TextView) helper.getView(R.id.item_good_commision);
        LinearLayout soldOut = (LinearLayout) helper.getView(R.id.ll_sold_out);
        TextView tvFree = (TextView) helper.getView(R.id.tv_free);
        TextView tvPost = (TextView) helper.getView(R.id.tv_post);
        TextView tvGift = (TextView) helper.getView(R.id.tv_zeng);
        TextView tvJian = (TextView) helper.getView(R.id.tv_jian);

        // Result is the price label, a space, then realPrice, e.g. realPrice "9.9" shows the label
        // followed by " 9.9".
        goodPrice.setText(mContext.getString(R.string.common_price) + " " + bean.realPrice);
        // The commission text is always set but only shown to logged-in users by the check below.
        goodPriceCost.setText(mContext.getString(R.string.commision_zhuan) + " " + mContext.getString(R.string.common_price) + " " + bean.realSaleCommission);
        if (UserManager.getInstance().isLogin()) {
            //已登录用户显示佣金价格
            goodPriceCost.setVisibility(View.VISIBLE);
        } else {
            //未登录用户隐藏佣金价格
            goodPriceCost.setVisibility(View.GONE);
        }
        // 库存提示
        if (bean.hasRealStock > 0) {
            // hasRealStock of 0 or below shows the sold-out overlay; both branches set visibility
            // because recycled rows keep whatever the last bind set.
            soldOut.setVisibility(View.GONE);
        } else {
            soldOut.setVisibility(View.VISIBLE);
        }
        // 优惠券
        if (bean.getCouponLabel() != null && bean.getCouponLabel().length() > 0) {
            // The coupon label is appended to the prefix string with no space between them.
            tvJian.setVisibility(View.VISIBLE);
            tvJian.setText(mContext.getString(R.string.commision_lingquan) + bean.getCouponLabel());
        } else {
            tvJian.setVisibility(View.GONE);
        }
        // 标签
        if (bean.getIsIncludeTax() == 1) {
            // The tax, postage and gift flags each compare to exactly 1; any other value,
            // including 0, hides the badge.
            tvFree.setVisibility(View.VISIBLE);
        } else {
            tvFree.setVisibility(View.GONE);
        }
        if (bean.getIsIncludePostage() == 1) {
            tvPost.setVisibility(View.VISIBLE);
        } else {
            tvPost.setVisibility(View.GONE);
        }
        if (bean.getHasGiftFlag() == 1) {
            tvGift.setVisibility(View.VISIBLE);
        } else {
            tvGift.setVisibility(View.GONE);
        }

        // A new builder per bind, shared by the synchronous tags below and the asynchronous bitmap
        // callback, so both write into the same title.
        final SpanBuilders.SpanBuilder builder = SpanBuilders.newBuilder(mContext).setTextSize(12.0F).setTextColor(R.color.c_464646);
        // A recycled row may still hold the target from its previous product; clearing it cancels
        // that load so an old tag image cannot land on this product's name.
        Object previousTagTarget = mGoodName.getTag(R.id.item_good_name);
        if (previousTagTarget instanceof SimpleTarget) {
            requestManager.clear((SimpleTarget<?>) previousTagTarget);
        }
        // Reset so a bind without an activity-type-3 image leaves no stale target for the next
        // bind to clear.
        mGoodName.setTag(R.id.item_good_name, null);
        if (bean.activityInfoVo != null && bean.activityInfoVo.activityType == 3) {
            // For activity type 3 the tag image is loaded as a 120x48 bitmap; on arrival it is
            // added to the builder, which already holds the title, and the result is applied to
            // the name again.
            mGoodName.setTag(R.id.item_good_name, requestManager.asBitmap().apply(new RequestOptions().override(120, 48))
                    .load(bean.activityInfoVo.activityTagPic).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    builder.addImage(resource).applyTo(mGoodName);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }
            }));
        }else {
            // Types 2 and 1 add their tag synchronously; type 1 passes successUserLimit as text. A
            // null activityInfoVo or any other type adds no activity tag.
            if (bean.activityInfoVo != null && bean.activityInfoVo.activityType == 2) {
                builder.addLimitTag();
            } else if (bean.activityInfoVo != null && bean.activityInfoVo.activityType == 1) {
                builder.addGroupTag(bean.activityInfoVo.successUserLimit + "");
            }
        }

        // isCrossBorder is a String and must equal "1"; null or any other value adds no global
        // tag.
        if (bean.getIsCrossBorder() != null && bean.getIsCrossBorder().equals("1") ) {
            builder.addGlobalTag();
        }
        // Applied now so the title appears at once; for activity type 3 this text-only version is
        // replaced when the bitmap arrives.
        builder.appendText(bean.getSkuName()).applyTo(mGoodName);

        final ImageView ivTop = (ImageView) helper.getView(R.id.item_good_img_top);
        if (rankMode == 1) {
            ivTop.setVisibility(View.VISIBLE);
            // Positions 0, 1 and 2 get badges 1–3. Position 3 or higher, and
            // RecyclerView.NO_POSITION (-1), fall to default and hide the badge.
            int position = helper.getAdapterPosition();
            switch (position) {
                case 0:
                    ivTop.setImageResource(R.drawable.tag_number1);
                    break;
                case 1:
                    ivTop.setImageResource(R.drawable.tag_number2);
                    break;
                case 2:
                    ivTop.setImageResource(R.drawable.tag_number3);
                    break;
                default:
                    ivTop.setVisibility(View.GONE);
                    break;
            }
        }else {
            ivTop.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so the captured bean is always the row's current
        // product.
        helper.getView(R.id.ll_result_item_pannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Time-limited info wins only when tlpId is non-null, even if an activity id is
                // present. Next comes a non-empty activityId, and otherwise the SKU code alone.
                if (bean.getTlpInfoVo() != null && bean.getTlpInfoVo().tlpId != null ) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("skuCode", bean.getSkuCode());
                    map.put("tlpId", bean.getTlpInfoVo().getTlpId());
                    // This route takes only the map, while the other two branches also pass
                    // mContext.
                    JalvolorRouter.openRouteWithMapParams("time_limited_goods_detail", map);
                } else if(!TextUtils.isEmpty(bean.getActivityId())) {
                    HashMap<String,Object> map = new HashMap<String, Object>();
                    map.put("activityId",bean.getActivityId());
                    JalvolorRouter.openRouteWithParams(mContext, "201",map);
                }else{
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("skuCode", bean.getSkuCode());
                    JalvolorRouter.openRouteWithParams(mContext, "205", map);
                }
            }
        });
    }
}
