/*
 * Binds one channel product per list row: main image, price and commission text, a SpanBuilders
 * title decorated according to activityInfoVo.activityType, badges for sold-out, coupon, tax and
 * gift flags, and a click route chosen from the product's limit and activity ids. A promotion tag
 * bitmap loaded with Glide may re-apply the title later, and a view tag on the title discards
 * loads that arrive after the row shows another bean.
 */
package com.jalvolor.optimize.global.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.ChannelProductsBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.HashMap;
import java.util.List;

public class GlobalItemAdapter extends BaseAdapter {
    /**
     * Kept alongside the base class's mContext; the title builder and tag-image load use this one,
     * while the image loader, strings and routes use mContext.
     */
    private Context context;

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_globallist;
    }

    public GlobalItemAdapter(List data, Context context) {
        super(data, context);
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object o) {
        // The cast assumes every list element is a ChannelProductsBean.WarefareDetailListBean;
        // anything else throws ClassCastException.
        ChannelProductsBean.WarefareDetailListBean bean = (ChannelProductsBean.WarefareDetailListBean) o;
        bindItem(holder, bean);
    }

    protected void bindItem(ViewHolder holder, final ChannelProductsBean.WarefareDetailListBean bean) {
        ImageView mImageView = (ImageView) holder.findView(R.id.iv_img);
        LinearLayout soldOut = (LinearLayout) holder.findView(R.id.ll_sold_out);
        final TextView mTitle = (TextView) holder.findView(R.id.tv_title);
        TextView mTaxFree = (TextView) holder.findView(R.id.tv_free);
        TextView mGift = (TextView) holder.findView(R.id.tv_zeng);
        TextView mDiscount = (TextView) holder.findView(R.id.tv_jian);
        TextView mPrice = (TextView) holder.findView(R.id.tv_price);
        TextView mLine = (TextView) holder.findView(R.id.tv_line);
        TextView mEarnPrice = (TextView) holder.findView(R.id.tv_earn_price);
        ImageLoader.loadImage(mContext, bean.getMainPic(), mImageView);
        // The earnings text and its divider line are shown or hidden together from the shared
        // commission setting, read again on each bind.
        if (UserManager.getInstance().isShowCommission()) {
            mEarnPrice.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        } else {
            mEarnPrice.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        }
        mPrice.setText(mContext.getResources().getString(R.string.common_price) + bean.realPrice);
        mEarnPrice.setText(mContext.getString(R.string.commision_zhuan) + " " + mContext.getResources().getString(R.string.common_price) + " " + bean.realSaleCommission);

        final SpanBuilders.SpanBuilder builder = SpanBuilders.newBuilder(context)
                .setTextSize(12.0F)
                .setTextColor(R.color.c_464646);
        // Marks the bean this title currently shows, so the bitmap callback can compare by
        // identity and ignore loads for a bean the view no longer displays.
        mTitle.setTag(R.id.tv_title, bean);
        // activityType selects one decoration: 3 loads a tag image, 2 adds the limit tag, 1 adds a
        // group tag with successUserLimit as text; since it is a single int, at most one of the
        // three branches runs for a bean.
        if (bean.activityInfoVo != null && bean.activityInfoVo.activityType == 3) {
            Glide.with(context).asBitmap()
                    .load(bean.activityInfoVo.activityTagPic)
                    .apply(new RequestOptions().override(120, 48))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            applyBitmap(resource, transition);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                        }

                        public void applyBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // When the load completes after binding, the shared builder already
                            // holds the appended name, so re-applying it rewrites the title with
                            // the image added.
                            if (mTitle.getTag(R.id.tv_title) == bean) {
                                builder.addImage(resource).applyTo(mTitle);
                            }
                        }
                    });
        }
        if (bean.activityInfoVo != null && bean.activityInfoVo.activityType == 2) {
            builder.addLimitTag();
        }
        if (bean.activityInfoVo != null && bean.activityInfoVo.activityType == 1) {
            builder.addGroupTag(bean.activityInfoVo.successUserLimit + "");
        }
        builder.appendText(bean.getSkuName())
                .applyTo(mTitle);
        // A stock value of 0 or below shows the sold-out overlay; any positive count hides it.
        if (bean.hasRealStock > 0) {
            soldOut.setVisibility(View.GONE);
        } else {
            soldOut.setVisibility(View.VISIBLE);
        }
        // Coupon, tax and gift badges each show only when their flag equals exactly 1; any other
        // value, such as 0 or 2, hides them.
        if (bean.getHasCouponFlag() == 1) {
            mDiscount.setVisibility(View.VISIBLE);
        } else {
            mDiscount.setVisibility(View.GONE);
        }
        if (bean.getIsIncludeTax() == 1) {
            mTaxFree.setVisibility(View.VISIBLE);
        } else {
            mTaxFree.setVisibility(View.GONE);
        }
        if (bean.getHasGiftFlag() == 1) {
            mGift.setVisibility(View.VISIBLE);
        } else {
            mGift.setVisibility(View.GONE);
        }
        // The whole row container takes the click. Routing checks tlpInfoVo's tlpId first, then a
        // non-empty getActivityId(), where null and "" both count as empty, and otherwise falls
        // back to the plain sku route.
        holder.findView(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.getTlpInfoVo() != null && bean.getTlpInfoVo().tlpId != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("skuCode", bean.getSkuCode());
                    map.put("tlpId", bean.getTlpInfoVo().getTlpId());
                    JalvolorRouter.openRouteWithMapParams("time_limited_goods_detail", map);
                } else if (!TextUtils.isEmpty(bean.getActivityId())) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("activityId", bean.getActivityId());
                    JalvolorRouter.openRouteWithParams(mContext, "201", map);
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("skuCode", bean.getSkuCode());
                    JalvolorRouter.openRouteWithParams(mContext, "205", map);
                }
            }
        });
    }
}
