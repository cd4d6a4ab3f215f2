/*
 * Binds each platform goods row: price and commission texts, main picture, a title built from tags
 * plus the SKU name, and a click target. The activity type read from activityInfoVo drives both
 * the title tag and the detail route. A null type or a type other than 1 or 2 opens route "205"
 * with only the skuCode. For type 3 a tag picture is fetched as a bitmap and later added to the
 * same title builder, so the title can be applied twice for one bind.
 */
package com.jalvolor.store.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.store.R;
import com.jalvolor.store.bean.ActivityInfoVo;
import com.jalvolor.store.bean.PlatGoodsBean;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.HashMap;
import java.util.List;

public class PlatformGoodsAdapter extends BaseQuickAdapter<PlatGoodsBean.WarefareDetailListBean, BaseViewHolder> {
    /**
     * Glide request manager from the caller, used for both the main picture and the activity tag
     * bitmap.
     */
    private RequestManager requestManager;
    /**
     * Screen density read once at construction and compared with 2 to size the tag picture.
     */
    private float density;

    public PlatformGoodsAdapter(RequestManager requestManager, List<PlatGoodsBean.WarefareDetailListBean> list) {
        // Every row inflates the same item_platform_goods2 layout.
        super(R.layout.item_platform_goods2, list);
        this.requestManager = requestManager;
        density = DensityUtil.getDensity();
    }

    @Override
    protected void convert(BaseViewHolder helper, PlatGoodsBean.WarefareDetailListBean item) {
        final ImageView imageView = helper.getView(R.id.iv_platform_goods_img);
        final TextView actName = helper.getView(R.id.item_act_name);
        // Stores the bound item on the name view, keyed by the view's own id, so the bitmap
        // callback can compare against it.
        actName.setTag(R.id.item_act_name, item);
        TextView actPrice = helper.getView(R.id.item_act_price);
        TextView actEarnPrice = helper.getView(R.id.item_act_earn_price);
        //获取价格和赚的佣金
        actPrice.setText(StringHelper.buildSizedText(mContext.getString(R.string.common_price) + " ", item.realPrice));
        ActivityInfoVo activityInfoVo = item.activityInfoVo;
        //当前活动类型
        final Integer activityType = (activityInfoVo == null) ? null : activityInfoVo.getActivityType();
        // The commission line carries two label prefixes, the earn label and then the currency
        // label.
        actEarnPrice.setText(StringHelper.buildSizedText(mContext.getString(R.string.commision_zhuan) + " "
                + mContext.getString(R.string.common_price) + " ", item.realSaleCommission));

        //点击事件
        helper.getView(R.id.ll_platform_item_pannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> pParams = new HashMap<>();
                // The null check must come first, because comparing the boxed Integer with 1
                // unboxes it and would throw on null.
                if (activityType != null && activityType == 1) {
                    // activityInfoVo is non-null here, since activityType is only non-null when it
                    // exists.
                    pParams.put("activityId", item.activityInfoVo.getActivityId());
                    //跳转到拼购详情页
                    JalvolorRouter.openRouteWithParams(mContext, "201", pParams);
                } else if (activityType != null && activityType == 2) {
                    //跳转到限时购详情页
                    pParams.put("skuCode", item.getSkuCode());
                    // The time-limited route takes the activity id under the key tlpId, next to
                    // the skuCode.
                    pParams.put("tlpId", item.activityInfoVo.getActivityId());
                    JalvolorRouter.openRouteWithParams(mContext, "time_limited_goods_detail", pParams);

                } else {
                    //跳转到普通商品详情页
                    pParams.put("skuCode", item.getSkuCode());
                    JalvolorRouter.openRouteWithParams(mContext, "205", pParams);
                }
            }
        });
        // One builder per bind; the order of the add calls below sets the order of tags before the
        // appended name.
        SpanBuilders.SpanBuilder spanBuilder = SpanBuilders.newBuilder(mContext)
                .setTextSize(14.0F)
                .setTextColor(R.color.c_464646);

        // isCrossBorder is boxed, so null counts as not cross-border.
        if (item.isCrossBorder != null && item.isCrossBorder == 1) {
            spanBuilder.addGlobalTag();
        }
        //根据活动类型添加标签
        if (activityType != null) {
            if (activityType == 1) {
                spanBuilder.addGroupTag(item.getSuccessUserLimit());
            } else if (activityType == 2) {
                spanBuilder.addLimitTag();
            } else if (activityType == 3) {
                //显示活动图片
                boolean portrait = density == 2;
                int width, height;
                width = portrait ? 80 : 120;
                height = portrait ? 36 : 48;
                // The bitmap arrives through the callback below, which adds it to this builder and
                // reapplies the builder to the name view.
                requestManager
                        .asBitmap()
                        .apply(new RequestOptions().override(width, height))
                        .load(activityInfoVo.getActivityTagPic())//线上图片地址
                        .into(new SimpleTarget(){
                    // Only delegates to the superclass.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        // The raw SimpleTarget hands over an Object; the cast holds because the
                        // request was made with asBitmap.
                        showImage((Bitmap) resource, transition);
                    }

                    /**
                     * 在这里设置显示的图片
                     */
                    public void showImage(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The builder is shared with the synchronous path; a recycled row that
                        // was rebound to another item ignores this callback.
                        if (actName.getTag(R.id.item_act_name) != item) {
                            return;
                        }
                        spanBuilder.addImage(resource).applyTo(actName);
                    }
                });

            }
        }

        // Applies tags and name now; a type 3 row is applied again when its tag bitmap is ready.
        spanBuilder.appendText(item.getSkuName()).applyTo(actName);
        // Main picture is center-cropped, with loading_bg02 shown both while loading and on error.
        requestManager
                .load(item.getMainPic())
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.loading_bg02)
                        .error(R.drawable.loading_bg02)).into(imageView);

    }
}
