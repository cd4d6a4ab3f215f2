/*
 * Binds coupon goods rows: image, price, a name line decorated with activity tags, and a
 * commission line shown only to signed-in users. Tapping a row opens one of three detail routes,
 * chosen in fixed precedence: a time-limited item first, then a group-buy activity, otherwise the
 * plain goods detail. The name's span builder is shared between the synchronous tag pass and an
 * asynchronous promotion-picture load. The name view is tagged with its current item so that
 * picture results arriving after the row is recycled are dropped.
 */
package com.jalvolor.shopdetails.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.jalvolor.shopdetails.R;
import com.jalvolor.shopdetails.group.bean.CouponProductBean.PageBean.ListBean;
import com.jalvolor.shopdetails.group.bean.CouponProductBean.PageBean.ListBean.TlpInfo;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.HashMap;
import java.util.List;

public class CouponGoodsAdapter extends BaseAdapter {
    /**
     * Fixed 120x48 size used for promotion tag pictures loaded as bitmaps.
     */
    private RequestOptions requestOptions;
    private RequestManager requestManager;

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_coupon_goods;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object data) {
        // The base adapter passes an untyped item; items here are the ListBean objects given to
        // the constructor.
        bindGoods(holder, (ListBean) data);
    }

    public CouponGoodsAdapter(RequestManager requestManager, List<ListBean> data, Context mContext) {
        super(data, mContext);
        this.requestManager = requestManager;
        this.requestOptions = new RequestOptions()
                .override(120, 48); // 调整大小
    }

    /**
     * 绑定商品
     */
    protected void bindGoods(ViewHolder holder, ListBean goods) {
        ImageView goodsImgView = (ImageView) holder.findView(R.id.item_goods_img);
        TextView goodsNameText = (TextView) holder.findView(R.id.item_goods_name);
        TextView goodsPriceText = (TextView) holder.findView(R.id.item_goods_price);
        TextView commissionText = (TextView) holder.findView(R.id.item_good_commision);

        holder.findView(R.id.ll_coupon_goods_item_pannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否是限时专区
                TlpInfo tlpInfo = goods.getTlpInfo();
                // A time-limited entry wins even when group info is also present; an id of 0 or
                // less counts as absent. Example: tlpId 12 and activityId 7 open the
                // time_limited_goods_detail route with the item's skuCode and tlpId 12.
                if (tlpInfo != null && tlpInfo.getId() > 0) {
                    HashMap<String, Object> mapParams = new HashMap<>();
                    mapParams.put("skuCode", goods.getSkuCode());
                    mapParams.put("tlpId", tlpInfo.getId());
                    JalvolorRouter.openRouteWithMapParams("time_limited_goods_detail", mapParams);
                } else {
                    //是否正在参团中
                    if (goods.getGroupInfo() != null && goods.getGroupInfo().getActivityId() > 0) {
                        HashMap<String, Object> params = new HashMap<>();
                        // The activity id goes to route "201" as a string, while the tlp id above
                        // is passed as its number.
                        params.put("activityId", goods.getGroupInfo().getActivityId() + "");
                        JalvolorRouter.openRouteWithParams(mContext, "201", params);
                    } else {
                        HashMap<String, Object> mapParams = new HashMap<>();
                        mapParams.put("skuCode", goods.getSkuCode());
                        // Items with neither a positive tlp id nor a positive group activity id
                        // open route "205" with only their skuCode.
                        JalvolorRouter.openRouteWithParams(mContext, "205", mapParams);
                    }
                }
            }
        });
        ImageLoader.loadImage(mContext, goods.getImgUrl(), goodsImgView);
        // The price string comes preformatted from the item; only the currency sign is prepended.
        goodsPriceText.setText("¥" + goods.getRealPriceStr());
        String goodsProductName = goods.getProductName();
        // Base style for the name line: size 14 in colour c_464646; tags and text added below
        // share it.
        SpanBuilders.SpanBuilder textSpanBuilder = SpanBuilders.newBuilder(mContext)
                .setTextSize(14).setTextColor(R.color.c_464646);
        // 商品 是否有团购 是否限时
        boolean isGlobal = goods.getIsCrossborder() == 1; //是否是跨境
        // These flags use the same "id greater than 0" or "non-empty id" tests as the click
        // handler, so the tags shown match the route a tap will take.
        boolean hasGroup = goods.getGroupInfo() != null && goods.getGroupInfo().getActivityId() > 0; //活动ID
        boolean hasLimit = goods.getTlpInfo() != null && goods.getTlpInfo().getId() > 0; //TLP活动匹配ID
        boolean hasSuper = goods.getPromotionInfo() != null && !TextUtils.isEmpty(goods.getPromotionInfo().getId()); //活动匹配ID
        // The item set here is compared by identity in onBitmapReady before the late picture is
        // applied.
        goodsNameText.setTag(R.id.item_goods_name, goods);
        // With an empty product name no tags are built and no promotion picture is requested.
        if (!TextUtils.isEmpty(goodsProductName)) {
            if (hasSuper) {
                // The promotion picture loads asynchronously; when it arrives it adds the image to
                // the same builder, which puts it first, and applies it again, only if the row
                // still shows this item.
                requestManager.asBitmap().load(goods.getPromotionInfo().getActivityTagPic()).apply(this.requestOptions).into(new SimpleTarget() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);

                    }

                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        onBitmapReady((Bitmap) resource, transition);
                    }

                    public void onBitmapReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (goodsNameText.getTag(R.id.item_goods_name) != goods) {
                            return;
                        }
                        textSpanBuilder.addImage(bitmap).applyTo(goodsNameText);
                    }
                });
            }

            // Tags are appended in the order limit, group, global, and the product name comes
            // last.
            if(hasLimit) {
                textSpanBuilder.addLimitTag();
            }
            if(hasGroup){
                // The group tag shows the success user limit as text, e.g. a limit of 3 becomes
                // "3".
                textSpanBuilder.addGroupTag(String.valueOf(goods.getGroupInfo().getSuccessUserLimit()));
            }
            if(isGlobal) {
                textSpanBuilder.addGlobalTag();
            }
            textSpanBuilder.appendText(goodsProductName)
                    .applyTo(goodsNameText);
        }

        // Signed-in users see the commission amount after a label that depends on group-buy
        // status: open_group_save for group items, share_save otherwise, each followed by a space,
        // common_price and a space; signed-out users get the line hidden.
        if (goods.getGroupInfo() != null && goods.getGroupInfo().getActivityId() > 0) {
            if (UserManager.getInstance().isLogin()) {
                commissionText.setVisibility(View.VISIBLE);
                commissionText.setText(StringHelper.buildSizedAmount(mContext.getString(R.string.open_group_save) + " " + mContext.getString(R.string.common_price) + " ", goods.getRealSaleCommissionStr(), "", 14, 0));
            } else {
                commissionText.setVisibility(View.GONE);
            }
        } else {
            if (UserManager.getInstance().isLogin()) {
                commissionText.setVisibility(View.VISIBLE);
                String preText = mContext.getResources().getString(R.string.share_save) + " " + mContext.getString(R.string.common_price) + " ";
                commissionText.setText(StringHelper.buildSizedAmount(preText, goods.getRealSaleCommissionStr(), "", 14, 0));
            } else {
                commissionText.setVisibility(View.GONE);
            }

        }


    }

}
