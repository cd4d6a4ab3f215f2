/*
 * Binds platform goods rows: the price, the commission, the row click route, and a name line
 * tagged by the item's activity type. For activity type 3 a tag picture is loaded with Glide. The
 * pending target is stored on nameTxv under the key R.id.item_act_name. The next bind of that view
 * clears the target, so a late bitmap is not added to the name of a different item. The main
 * picture is loaded last, into the image view.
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

public class MyStorePlatformGoodsAdapter
    extends BaseQuickAdapter<PlatGoodsBean.WarefareDetailListBean, BaseViewHolder> {
    private RequestManager glideRequests;
    /**
     * Read once at construction and used only to size the type-3 tag bitmap.
     */
    private float screenDensity;

    public MyStorePlatformGoodsAdapter(RequestManager glideRequests,
                                       List<PlatGoodsBean.WarefareDetailListBean> beanList) {
        super(R.layout.item_platform_goods, beanList);
        this.glideRequests = glideRequests;
        this.screenDensity = DensityUtil.getDensity();
    }

    @Override protected void convert(BaseViewHolder helper, final PlatGoodsBean.WarefareDetailListBean item) {
        final ImageView iv = (ImageView) helper.getView(R.id.iv_platform_goods_img);

        final TextView nameTxv = helper.getView(R.id.item_act_name);
        // A recycled row may still have a tag picture loading for its last item. Clearing that
        // target through Glide stops its callback from running on this view.
        Object oldTagTarget = nameTxv.getTag(R.id.item_act_name);
        if (oldTagTarget instanceof SimpleTarget) {
            glideRequests.clear((SimpleTarget) oldTagTarget);
        }
        // The old target is cleared once, and the key is reset so a row without a type-3 tag holds
        // no target.
        nameTxv.setTag(R.id.item_act_name, null);

        final TextView actPrice = helper.getView(R.id.item_act_price);

        final TextView earn_price = helper.getView(R.id.item_act_earn_price);
        actPrice.setText(StringHelper.buildSizedText(mContext.getString(R.string.common_price) + " ", item.realPrice));

        final ActivityInfoVo activityInfoVo = item.activityInfoVo;
        // With no activityInfoVo the type is null. The click then falls to the default route and
        // the name gets no activity tag.
        final Integer type = activityInfoVo == null ? null : activityInfoVo.getActivityType();
        earn_price.setText(StringHelper.buildSizedText(mContext.getString(R.string.commision_zhuan) + " " +
            mContext.getString(R.string.common_price) + " ", item.realSaleCommission));


        // Click route by type: 1 sends activityId to "201". Type 2 sends skuCode and the activity
        // id as tlpId to "time_limited_goods_detail". Any other type, or null, sends skuCode to
        // "205". For example, type 3 routes to "205".
        helper.getView(R.id.ll_platform_item_pannel).setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(View v) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    if (type != null && type.intValue() == 1) {
                        map.put("activityId", item.activityInfoVo.getActivityId());
                        JalvolorRouter.openRouteWithParams(mContext, "201", map);
                    } else if (type != null && type.intValue() == 2) {
                        map.put("skuCode", item.getSkuCode());
                        map.put("tlpId", item.activityInfoVo.getActivityId());
                        JalvolorRouter.openRouteWithParams(mContext, "time_limited_goods_detail", map);
                    } else {
                        map.put("skuCode", item.getSkuCode());
                        JalvolorRouter.openRouteWithParams(mContext, "205", map);
                    }
                }
            });


        SpanBuilders.SpanBuilder builder = SpanBuilders.newBuilder(mContext)
            .setTextSize(14.0F)
            .setTextColor(R.color.c_464646);

        // The null check comes first because comparing to 1 unboxes the Integer.
        if (item.isCrossBorder != null && item.isCrossBorder == 1) {
            builder.addGlobalTag();
        }

        // Type 1 adds a group tag with the success-user limit, type 2 adds the limit tag, and type
        // 3 loads a tag picture. Any other type adds nothing.
        if (type != null) {

            if (type.intValue() == 1) {
                builder.addGroupTag(item.getSuccessUserLimit());
            } else if (type.intValue() == 2) {
                builder.addLimitTag();
            } else if (type.intValue() == 3) {

                // The size matches the other adapter: a density of exactly 2.0 gives 80x36, and
                // any other density gives 120x48.
                boolean rv = screenDensity == 2.0f;
                final RequestOptions imgg = new RequestOptions().override(rv ? 80 : 120, rv ? 36 : 48);
                // into returns the target it was given. It is kept on nameTxv so the next bind of
                // this view can clear it.
                Object tagTarget = glideRequests.asBitmap().apply(imgg)
                        .load(activityInfoVo.getActivityTagPic()).into(new SimpleTarget(){

                            @Override public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                applyBitmap((Bitmap) resource, transition);
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }

                            public void applyBitmap(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                // No tag check is needed here, because binding the view again
                                // clears this target before its callback can run.
                                builder.addImage(bitmap).applyTo(nameTxv);
                            }});
                nameTxv.setTag(R.id.item_act_name, tagTarget);
            }
        }

        // The name text is applied at once. A type-3 picture is added by the callback once it
        // loads.
        builder.appendText(item.getSkuName()).applyTo(nameTxv);


        // A new options object is built on each bind, with loading_bg02 as both the placeholder
        // and the error image.
        glideRequests.load(item.getMainPic())
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.loading_bg02).error(R.drawable.loading_bg02)).into(iv);

    }


}
