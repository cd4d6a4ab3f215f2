/*
 * Binds product rows in a BaseQuickAdapter, using Glide both for the product image and for a
 * promotion badge drawn into the product name. convert derives four flags from the bean once:
 * cross-border, group-buy, time-limited and promotion. Those flags drive the tap route, the title
 * tags, and which badges and share views show. manageMode is fixed at construction and turns rows
 * into a selection list whose check box taps are posted to the default EventBus. Rows are
 * recycled, so each bind resets check state and visibility, and the async badge load first checks
 * that its view still shows the same bean.
 */
package com.jalvolor.search.result.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.search.R;
import com.jalvolor.search.bean.SearchResultBean;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.StringHelper;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultListAdapter extends BaseQuickAdapter<SearchResultBean.PageBean.ListBean, BaseViewHolder> {

    private List<String> hotWords;
    private boolean manageMode;

    private RequestOptions placeholderOptions;
    private RequestOptions thumbnailOptions;
    private RequestManager glideManager;

    public SearchResultListAdapter(RequestManager glideManager, boolean mangeMode, @Nullable List<SearchResultBean.PageBean.ListBean> data) {
        super(R.layout.item_goods_list, data);
        this.manageMode = mangeMode;
        this.glideManager = glideManager;
        // The density is compared exactly against 2.0 in the thumbnail size below.
        float density = DensityUtil.getDensity();
        // Product images use the same drawable while loading and on failure, and are resized to
        // 360x360. Both option sets are built once here and shared by every row.
        placeholderOptions = new RequestOptions().placeholder(R.drawable.loading_bg02)
                .error(R.drawable.loading_bg02).override(360, 360);
        // The badge thumbnail skips the memory cache. A density of exactly 2.0 gives 80x36; any
        // other value, such as 3.0 or 2.5, gives 120x48.
        thumbnailOptions = new RequestOptions()
                .skipMemoryCache(true)
                .override(density==2f?80:120, density==2f?36:48);
    }

    public void setHotWords(List<String> hotWords) {
        this.hotWords = hotWords;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, final SearchResultBean.PageBean.ListBean bean) {

        final boolean isGlobal = bean.getIsCrossborder() == 1 ? true : false;
        final boolean hasGroupTag = bean.getGroupInfo() != null && bean.getGroupInfo().getActivityId() > 0;
        // Both the time-limited flag and the promotion flag require the info object and a
        // non-empty id.
        final boolean hasTlp = !(bean.getTlpInfo() == null || TextUtils.isEmpty(bean.getTlpInfo().getId()));
        final boolean hasPromotion = !(bean.getPromotionInfo() == null || TextUtils.isEmpty(bean.getPromotionInfo().getId()));
        final boolean useGlobalStyle = isGlobal;

        // setGone shows the view when its flag is true, so the free-tax badge appears only when
        // both fields equal 1.
        holder.setGone(R.id.item_good_imv_freetax, (bean.getIsCrossborder() == 1 && bean.getIsFreeTax() == 1));
        holder.getView(R.id.ll_result_item_pannel).setOnClickListener(view -> {
            if (manageMode) {
                return;
            }
            // The route order is group-buy, then time-limited, then plain detail. An item with
            // both a group activity and time-limited info opens route "201".
            if (hasGroupTag) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("activityId", String.valueOf(bean.getGroupInfo().getActivityId()));
                JalvolorRouter.openRouteWithParams(mContext, "201", params);
            } else if (hasTlp) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("skuCode", bean.getSkuCode());
                params.put("tlpId", bean.getTlpInfo().getId());
                JalvolorRouter.openRouteWithParams(mContext, "time_limited_goods_detail", params);/*商品详情*/
            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("skuCode", bean.getSkuCode());
                JalvolorRouter.openRouteWithParams(mContext, "205", params);
            }
        });

        CheckBox addShopCb = holder.getView(R.id.cb_add_shop);
        // The box is reset first so a recycled row does not keep another product's check mark or
        // disabled state.
        addShopCb.setEnabled(true);
        addShopCb.setChecked(false);
        if (manageMode) {
            addShopCb.setVisibility(View.VISIBLE);
            // 1 checks the box, 2 disables it while unchecked, and 0 or any other value leaves it
            // unchecked and enabled.
            int checkState = bean.getCheckState();
            if (checkState == 0) {//未添加
                addShopCb.setChecked(false);
            } else if (checkState == 1) {//已添加
                addShopCb.setChecked(true);
            } else if (checkState == 2) {
                addShopCb.setEnabled(false);
            }

        } else {
            addShopCb.setVisibility(View.GONE);
        }

        addShopCb.setOnClickListener(view -> {
            EventMessage message = new EventMessage();
            message.code = EventCodes.SEARCH_GOODS_SELECTION_TOGGLED;
            message.target = bean.getSkuCode();
            // getAdapterPosition is read at click time, so the index reflects later inserts and
            // removals. It is -1 (RecyclerView.NO_POSITION) if the row has left the adapter.
            message.params = holder.getAdapterPosition();
            EventBus.getDefault().post(message);
        });

        // Loading into the ImageView through Glide replaces any earlier request on that view, so a
        // recycled row does not end up with the previous product's image.
        glideManager.load(bean.imgUrl).apply(placeholderOptions)
                .into((ImageView) (holder.getView(R.id.item_good_img)));


        TextView goodName = holder.getView(R.id.item_good_name);
        // The bean is stored on the name view so the badge callback can detect whether the row was
        // rebound before the bitmap arrived. An empty name skips the whole block below and leaves
        // the earlier text in place.
        goodName.setTag(R.id.item_good_name, bean);
        String productName = bean.getProductName();
        // One builder per bind collects the tag spans and the name. The async callback captures it
        // and applies it again once the badge image is added.
        SpanBuilders.SpanBuilder builder = SpanBuilders.newBuilder(mContext).setTextSize(14.0F).setTextColor(R.color.c_464646);
        if (!TextUtils.isEmpty(productName)) {
            if (hasPromotion) {/*有活动*/
                // When the badge bitmap is ready, the callback redraws the name through the same
                // builder with the image added to the content it already holds.
                glideManager.asBitmap().apply(thumbnailOptions)
                        .load(bean.getPromotionInfo().getActivityTagPic())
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
                                // Reference equality with the stored bean drops the badge if this
                                // view now shows a different product.
                                if (goodName.getTag(R.id.item_good_name) == bean) {
                                    builder.addImage(resource).applyTo(goodName);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }
                        });
            }
            // Tags go into the builder in a fixed order before the name: time-limited, then group
            // with its success user limit, then cross-border.
            if (hasTlp) {/*有限时购*/
                builder.addLimitTag();
            }
            if (hasGroupTag) {/*拼团标签*/
                builder.addGroupTag(String.valueOf(bean.getGroupInfo().getSuccessUserLimit()));
            }
            if (useGlobalStyle) {
                builder.addGlobalTag();
            }
            builder.appendText(productName).applyTo(goodName);
        }

        // A null title reaches TextView.setText, which shows empty text, so no separate check is
        // needed.
        holder.setText(R.id.item_good_promotion, bean.getTitle());

        TextView goodPrice = holder.getView(R.id.item_good_price);
        TextView commisionTv = holder.getView(R.id.item_good_commision);
        TextView giftTv = holder.getView(R.id.item_good_imv_gift);
        TextView moneyOffTv = holder.getView(R.id.item_good_imv_moneyoff);
        // Both branches show these precomputed strings, so the group and ordinary paths differ
        // only in badges and share visibility.
        String priceText = bean.getRealPriceStr();
        String commissionText = bean.getRealSaleCommissionStr();
        if (hasGroupTag) {/*拼团商品*/
            giftTv.setVisibility(View.GONE);
            moneyOffTv.setVisibility(View.GONE);
            goodPrice.setText(StringHelper.buildSizedText(mContext.getString(R.string.common_price) + " ", priceText));
            if (UserManager.getInstance().isLogin()) {
                commisionTv.setVisibility(View.VISIBLE);
                commisionTv.setText(StringHelper.buildSizedText(mContext.getString(R.string.commision_zhuan) + " " + mContext.getString(R.string.common_price) + " ", commissionText));
            } else {
                commisionTv.setVisibility(View.GONE);
            }
            // Group rows hide the share icon and divider in either mode.
            holder.setGone(R.id.item_good_imv_share, false)
                    .setGone(R.id.item_good_share_line, false);
        } else {//普通商品
            // The gift badge shows only when hasGift is exactly 1. The coupon badge shows only for
            // a non-empty label, after a fixed prefix.
            giftTv.setVisibility(View.GONE);
            moneyOffTv.setVisibility(View.GONE);
            /*商品赠品*/
            if (bean.hasGift == 1) {
                giftTv.setVisibility(View.VISIBLE);
            } else {
                giftTv.setVisibility(View.GONE);
            }
            /*优惠券*/
            if (bean.getCouponLabel() != null && bean.getCouponLabel().length() >= 1) {
                moneyOffTv.setVisibility(View.VISIBLE);
                moneyOffTv.setText("领券" + bean.getCouponLabel());
            } else {
                moneyOffTv.setVisibility(View.GONE);
            }
            goodPrice.setText(StringHelper.buildSizedText(mContext.getString(R.string.common_price) + " ", priceText));
            if (UserManager.getInstance().isLogin()) {
                commisionTv.setVisibility(View.VISIBLE);
                commisionTv.setText(StringHelper.buildSizedText(mContext.getString(R.string.commision_zhuan) + " " + mContext.getString(R.string.common_price) + " ", commissionText));
            } else {
                commisionTv.setVisibility(View.GONE);
            }
            // In manage mode ordinary rows also hide the share icon and divider; otherwise this
            // bind leaves their visibility unchanged.
            if (manageMode) {
                holder.setGone(R.id.item_good_imv_share, false)
                        .setGone(R.id.item_good_share_line, false);            }
            //商品分享
            holder.getView(R.id.item_good_imv_share).setOnClickListener(view -> {

            });
        }

        // The top image is shown when hasRealStock is 0 and hidden for any other value.
        holder.setGone(R.id.item_good_img_top, bean.getHasRealStock()==0);

    }
}
