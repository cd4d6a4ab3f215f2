/*
 * Binds one searched goods item per list row: it fills the image, price and commission views,
 * builds a styled title with SpanBuilders from the item's promotion, limit, cross-border and group
 * data, and sets an image click route. The title may be re-applied later when an asynchronously
 * loaded promotion tag bitmap arrives. A view tag on the title makes that callback skip rows that
 * now show another bean.
 */
package com.jalvolor.optimize.global.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.GlobalGoodsBean;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.HashMap;
import java.util.List;

public class GlobalGoodsAdapter extends BaseAdapter {
    /**
     * Kept alongside the base class's mContext; the span builder and the tag-image load use this
     * one, while strings, the main image and routes use mContext.
     */
    private Context context;

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_contentview;
    }

    public GlobalGoodsAdapter(List data, Context context) {
        super(data, context);
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object o) {
        // The cast assumes every list element is a GlobalGoodsBean.PageBean.ListBean; any other
        // element type throws ClassCastException here.
        GlobalGoodsBean.PageBean.ListBean bean = (GlobalGoodsBean.PageBean.ListBean) o;
        bindGoods(holder, bean);
    }

    protected void bindGoods(final ViewHolder holder, final GlobalGoodsBean.PageBean.ListBean bean) {
        ImageView ivGoodsImg = (ImageView) holder.findView(R.id.item_act_img);
        final TextView tvGoodsName = (TextView) holder.findView(R.id.item_act_name);
        TextView tvGoodsPrice = (TextView) holder.findView(R.id.item_act_price);

        TextView tvZhuanType = (TextView) holder.findView(R.id.item_act_type);
        TextView tvZhuanTypePrice = (TextView) holder.findView(R.id.item_act_type_price);
        LinearLayout llZhuan = (LinearLayout) holder.findView(R.id.ll_zhuan);

        if (UserManager.getInstance().isShowCommission()) {
            llZhuan.setVisibility(View.VISIBLE);
        } else {
            llZhuan.setVisibility(View.GONE);
        }

        // The price text is the localized currency string, a space, then getRealPrice() exactly as
        // returned, with no formatting applied.
        String price = mContext.getString(R.string.common_price) + " " + bean.getRealPrice();
        tvGoodsPrice.setText(price);

        tvZhuanType.setText(mContext.getResources().getString(R.string.commision_zhuan));
        tvZhuanTypePrice.setText(mContext.getString(R.string.common_price) + " " + bean.getRealSaleCommission());

        // Records which bean this title view currently shows; applyBitmap compares against it by
        // identity, so a bitmap that finishes after the view has been bound to another bean is
        // dropped.
        tvGoodsName.setTag(R.id.item_act_name, bean);
        // One builder is shared by the synchronous steps below and the image callback, so a bitmap
        // that arrives later re-applies the builder together with whatever text and tags it
        // already holds.
        final SpanBuilders.SpanBuilder builder = SpanBuilders.newBuilder(context)
                .setTextSize(12.0F)
                .setTextColor(R.color.c_464646);
        // Only a promotion whose id is not "0" loads its tag picture, requested at a 120 by 48
        // override size.
        if (bean.promotionInfo != null && !bean.promotionInfo.id.equals("0")) {
            Glide.with(context).asBitmap()
                    .load(bean.promotionInfo.activityTagPic)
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
                            if (tvGoodsName.getTag(R.id.item_act_name) != bean) {
                                return;
                            }
                            builder.addImage(resource).applyTo(tvGoodsName);
                        }
                    });
        }
        if (bean.tlpInfo != null && bean.tlpInfo.id != null) {
            builder.addLimitTag();
        }
        if (bean.getIsCrossborder() == 1) {
            builder.addGlobalTag();
        }
        // A group tag needs a positive activity id; the success user limit is passed as text, so a
        // limit of 3 becomes "3".
        if (bean.getGroupInfo() != null && bean.getGroupInfo().getActivityId() > 0) {
            builder.addGroupTag(bean.getGroupInfo().getSuccessUserLimit() + "");
        }
        // The name is appended after any tags added above and the title is set at once, without
        // waiting for the promotion image.
        builder.appendText(bean.getProductName())
                .applyTo(tvGoodsName);
        Glide.with(mContext).load(bean.getImgUrl())
                .apply(new RequestOptions().centerCrop()
                        .placeholder(R.drawable.img_brandbanner)
                        .error(R.drawable.img_brandbanner))
                .into(ivGoodsImg);

        // Routes are tried in order: a limit-info id wins, then a positive group activity id,
        // otherwise the plain sku route; an item with both a limit id and a group activity opens
        // the time-limited detail.
        ivGoodsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.tlpInfo != null && bean.tlpInfo.id != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("skuCode", bean.getSkuCode());
                    map.put("tlpId", bean.tlpInfo.id);
                    JalvolorRouter.openRouteWithMapParams("time_limited_goods_detail", map);
                } else if (bean.getGroupInfo() != null && bean.getGroupInfo().getActivityId() > 0) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("activityId", bean.getGroupInfo().getActivityId() + "");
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
