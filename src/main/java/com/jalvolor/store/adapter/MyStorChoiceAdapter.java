/*
 * Binds a list whose items are either ShopGoodsSkuBean.ListBean or ShopCoreGoods.ListBean into one
 * row layout; an item of any other type only gets the visibility resets. convert loads the main
 * picture with Glide, builds the name line with SpanBuilders tags, and sets the price and
 * commission text. A promotion tag picture arrives later in a Glide callback. Each bind stores the
 * bound item as the tag of nameTxv, and the callback checks that tag so a bitmap meant for a
 * recycled row is dropped. A click on the row panel goes through trackClick, which picks a route
 * from the promotion id.
 */
package com.jalvolor.store.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.store.R;
import com.jalvolor.store.bean.ShopCoreGoods;
import com.jalvolor.store.bean.ShopGoodsSkuBean;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.HashMap;
import java.util.List;

public class MyStorChoiceAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * Options for the main goods picture: center-cropped, with loading_bg01 shown while loading
     * and on error.
     */
    private RequestOptions imageOptions;
    /**
     * Fixed decode size for the promotion tag bitmap, set in the constructor from the screen
     * density.
     */
    private RequestOptions thumbnailOptions;

    private boolean selectable = false;
    private long shopId;
    private boolean selectMode = false;
    private int choiceMode = 0;
    private int trackingFlag = 0;
    private RequestManager glideRequests;

    /**
     * notifyDataSetChanged makes every visible row bind again after the flag changes.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public MyStorChoiceAdapter( RequestManager glideRequests,List<Object> data) {
        super(R.layout.my_choice_good_item, data);
        this.glideRequests = glideRequests;
        float density = DensityUtil.getDensity();
        imageOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading_bg01)
                .error(R.drawable.loading_bg01);
        // The density is compared exactly, so only a density of 2.0 gives 80x36; any other value,
        // such as 3.0 or 2.75, gives 120x48.
        thumbnailOptions = new RequestOptions().override(density == 2.0F ? 80 : 120, density == 2.0F ? 36 : 48);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        final ImageView itemImg = helper.getView(R.id.item_good_img);
        final ImageView shareImv = helper.getView(R.id.item_good_imv_share);
        final ImageView selectImv = helper.getView(R.id.item_good_img_top);
        final TextView nameTxv = helper.getView(R.id.item_good_name);
        final TextView priceTxv = helper.getView(R.id.item_good_price);
        final TextView commisionTxv = helper.getView(R.id.item_good_commision);
        final LinearLayout ll_store_item_pannel = helper.getView(R.id.ll_store_item_pannel);

        // Holders are recycled, so the out-of-stock marker and the extra-commission view are
        // hidden first (setGone with false means GONE), and each branch turns them back on as
        // needed.
        helper.setGone(R.id.item_good_img_top, false);
        helper.setGone(R.id.extra_commission, false);
        // The tag is compared by identity in the bitmap callbacks below, which tells whether this
        // view still shows the same item when the download ends.
        nameTxv.setTag(item);

        // The callbacks capture this builder and run after appendText has already applied the
        // name. addImage then adds to that same builder and applies the whole span to nameTxv
        // again.
        final SpanBuilders.SpanBuilder builder=SpanBuilders.newBuilder(mContext).setTextSize(14.0F).setTextColor( R.color.c_464646);

        if (item instanceof ShopGoodsSkuBean.ListBean) {

            final ShopGoodsSkuBean.ListBean bean = (ShopGoodsSkuBean.ListBean)item;
            helper.setGone(R.id.extra_commission, false);

            glideRequests.load(bean.getMainPicture()).apply(imageOptions).into(itemImg);

            // A tag is added only when hasProm is 1 and promType is not empty. Type "1" loads a
            // tag picture, type "2" adds the limit tag, and any other value adds nothing.
            if (bean.getHasProm() == 1 && !TextUtils.isEmpty(bean.getPromType())) {
                if ("1".equals(bean.getPromType())) {
                    // The target is a raw SimpleTarget, so the resource comes in as Object and is
                    // cast back to the Bitmap that asBitmap requested.
                    glideRequests.asBitmap().apply(thumbnailOptions).load(bean.getActivityTagPic()).into(new SimpleTarget() {
                                @Override
                                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                    applyBitmap((Bitmap) resource, transition);
                                }

                                @Override
                                public void onLoadStarted(Drawable placeholder) {
                                    super.onLoadStarted(placeholder);
                                }

                                public void applyBitmap(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    // If the row was bound to another item while the picture
                                    // loaded, the bitmap is dropped, so it never lands on another
                                    // item's name.
                                    if (nameTxv.getTag() != bean) {
                                        return;
                                    }
                                    builder.addImage(bitmap).applyTo(nameTxv);
                                }
                            });

                } else if ("2".equals(bean.getPromType())) {
                    builder.addLimitTag();
                }
            }

            // getIsCrossBorder returns an Integer that may be null. Only a non-null value of 1
            // adds the global tag.
            if (bean.getIsCrossBorder() != null && bean.getIsCrossBorder().intValue() == 1) {
                builder.addGlobalTag();
            }
            // The name is shown right away with any text tags. A tag picture from the load above
            // is added later, when its callback runs.
            builder.appendText(bean.getSkuName()).applyTo(nameTxv);

            // The price shows the currency string and a space, followed by the sale price sized by
            // StringHelper.buildSizedText.
            priceTxv.setText(StringHelper.buildSizedText(mContext.getResources().
                            getString(R.string.common_price) + " ",
                    bean.getSalePriceStr() + ""));
            commisionTxv.setText(StringHelper.
                    buildSizedText(mContext.getResources().getString(R.string.commision_zhuan) + " " + mContext.getResources().
                            getString(R.string.common_price) + " ", bean.getPromoteStr()));

            // out-of-stock goods show the top marker
            helper.setGone(R.id.item_good_img_top, bean.getSkuStock() <= 0);

            // The listener is set again on every bind, so a recycled panel always routes with the
            // current item's skuCode and promId.
            ll_store_item_pannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                                trackClick(false, bean.getSkuCode(), bean.getPromId());
                }
            });

        } else if (item instanceof ShopCoreGoods.ListBean) {

            final ShopCoreGoods.ListBean bean = (ShopCoreGoods.ListBean)item;

            // Only core goods show the extra-commission view, as "+" followed by the amount
            // string.
            helper.setGone(R.id.extra_commission, true).setText(R.id.extra_commission, "+" + bean.getExtraSaleCommissionAmountStr());

            glideRequests.load(bean.getMainPicture()).apply(imageOptions).into(itemImg);
            if (bean.getHasProm() == 1 && !TextUtils.isEmpty(bean.getPromType())) {
                if ("1".equals(bean.getPromType())) {
                    glideRequests.asBitmap().apply(thumbnailOptions).load(bean.getActivityTagPic()).into(new SimpleTarget() {
                                @Override
                                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                    applyBitmap((Bitmap) resource, transition);
                                }

                                @Override
                                public void onLoadStarted(Drawable placeholder) {
                                    super.onLoadStarted(placeholder);
                                }

                                public void applyBitmap(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    if (nameTxv.getTag() != bean) {
                                        return;
                                    }
                                    builder.addImage(bitmap).applyTo(nameTxv);
                                }
                            });

                } else if ("2".equals(bean.getPromType())) {
                    builder.addLimitTag();
                }
            }

            if (bean.getIsCrossBorder() != null && bean.getIsCrossBorder().intValue() == 1) {
                builder.addGlobalTag();
            }
            builder.appendText(bean.getSkuName()).applyTo(nameTxv);

            priceTxv.setText(StringHelper.buildSizedText(mContext.getString(R.string.common_price) + " ",
                            bean.getSalePriceStr()));
            // In this branch the commission is a plain joined string, not built with
            // buildSizedText as in the other branch.
            commisionTxv.setText(mContext.getString(R.string.commision_zhuan) + " " + mContext.getString(R.string.common_price)
                            + " " + bean.getPromoteStr());

            ll_store_item_pannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                            // Both branches pass false for isCoreSku, so core goods also route by
                            // skuCode and promId.
                            trackClick(false, bean.getSkuCode(), bean.getPromId());
                }



            });
        }

    }

    /**
     * Routing happens only while trackingFlag is 0. With isCoreSku set, code is sent as activityId
     * to route "201". Otherwise a null tlpId sends skuCode to route "205". A non-null tlpId sends
     * skuCode and tlpId to "time_limited_goods_detail", so promId 7 opens the time-limited detail
     * page with tlpId 7.
     */
    private void trackClick(boolean isCoreSku, String code, Long tlpId) {
        if (this.trackingFlag == 0) {
            if (isCoreSku) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("activityId", code);
                JalvolorRouter.openRouteWithParams(this.mContext, "201", map);
            } else {
                HashMap<String, Object> map = new HashMap<>();
                if (tlpId == null) {
                    map.put("skuCode", code);
                    JalvolorRouter.openRouteWithParams(this.mContext, "205", map);
                } else {
                    map.put("skuCode", code);
                    map.put("tlpId", tlpId);
                    JalvolorRouter.openRouteWithParams(this.mContext, "time_limited_goods_detail", map);
                }

            }
        }
    }
}
