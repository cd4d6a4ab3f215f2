/*
 * Binds the store's own goods rows: main picture, title with promotion and cross-border tags,
 * price, commission, sold-out overlay, a stick-top button and an edit-mode checkbox. Selection
 * lives on each ListBean. setEditMode and setAllSelected change the mode or the flags and then
 * rebind every row, and convert copies item.isSelected back into the checkbox. Clicks on the
 * stick-top button and on the checkbox post an EventMessage carrying the SKU code on the default
 * EventBus instead of changing the list here. For promotion type "1", a tag bitmap loads
 * asynchronously into the title builder and is applied only if the row still shows the same item.
 */
package com.jalvolor.store.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.store.R;
import com.jalvolor.store.bean.ShopGoodsSkuBean;
import com.jalvolor.taipulibrary.event.EventCodes;
import com.jalvolor.taipulibrary.event.EventMessage;
import com.jalvolor.taipulibrary.util.DensityUtil;
import com.jalvolor.taipulibrary.util.SpanBuilders;
import com.jalvolor.taipulibrary.util.StringHelper;

import java.util.List;

public class StoreGoodsAdapter extends BaseQuickAdapter<ShopGoodsSkuBean.ListBean, BaseViewHolder> {

    private RequestManager requestManager;
    private float density;
    /**
     * The checkbox is shown only while this is true; it is also re-read when the checkbox is
     * clicked.
     */
    private boolean editMode = false;
    private long currentId;

    public StoreGoodsAdapter(RequestManager requestManager, List<ShopGoodsSkuBean.ListBean> list) {
        super(R.layout.item_store_goods, list);
        this.requestManager = requestManager;
        density = DensityUtil.getDensity();

    }

    //设置编辑模式
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds all rows so every checkbox picks up the new visibility and checked state.
        notifyDataSetChanged();
    }

    public void setCurrentId(long currentId) {
        this.currentId = currentId;
    }

    /**
     * Sets each item's selected flag to this value and rebinds every row.
     */
    public void setAllSelected(boolean allSelected) {
        // With an empty list no flags change and only the rebind happens.
        for (ShopGoodsSkuBean.ListBean bean : getData()) {
            bean.setSelected(allSelected);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopGoodsSkuBean.ListBean item) {

        final ImageView imvIcon = helper.getView(R.id.item_good_img);
        final ImageView imvShare = helper.getView(R.id.item_good_imv_share);
        ImageView imvSoldout = helper.getView(R.id.item_good_img_top);
        TextView tvName = helper.getView(R.id.item_good_name);
        // Tags the name view with its item so the bitmap callback can check that the row still
        // shows this item.
        tvName.setTag(R.id.item_good_name, item);
        TextView tvPrice = helper.getView(R.id.item_good_price);
        TextView tvCommission = helper.getView(R.id.item_good_commision);
        final CheckBox checkBox = helper.getView(R.id.cb_delete_item);
        View right = helper.getView(R.id.view_divide_v);
        // The vertical divider is hidden on every row.
        right.setVisibility(View.GONE);
        imvShare.setImageResource(R.drawable.top);
        // Position 0 hides the stick-top button; any other row, for example position 1, shows it
        // with the top drawable.
        int position = helper.getAdapterPosition();
        if (position == 0) {
            imvShare.setVisibility(View.GONE);
        } else {
            imvShare.setVisibility(View.VISIBLE);
        }
        // Reset here, then set again from skuStock further down.
        imvSoldout.setVisibility(View.GONE);
        SpanBuilders.SpanBuilder spanBuilder = SpanBuilders.newBuilder(mContext)
                .setTextSize(14.0F).setTextColor(R.color.c_464646);
        // Main picture is cropped to 360 by 360, with loading_bg01 as placeholder and error image.
        requestManager
                .load(item.getMainPicture())
                .apply(new RequestOptions()
                        .centerCrop()
                        .override(360, 360)
                        .placeholder(R.drawable.loading_bg01)
                        .error(R.drawable.loading_bg01)).into(imvIcon);

        //如果有活动，则显示活动，否则不显示
        if (item.getHasProm() == 1 && !TextUtils.isEmpty(item.getPromType())) {
            if ("1".equals(item.getPromType())) {
                // Density exactly 2 gives 80 by 36, any other density 120 by 48.
                boolean protriat = density == 2;
                int width, height;
                width = protriat ? 80 : 120;
                height = protriat ? 36 : 48;
                //设置活动标签的值
                requestManager
                        .asBitmap()
                        .load(item.getActivityTagPic())//线上图片地址
                        .apply(new RequestOptions().override(width, height))
                        .into(new SimpleTarget() {
                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }

                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                // The cast holds because the request was built with asBitmap.
                                showImage((Bitmap) resource, transition);
                            }

                            /**
                             * 在这里设置显示的图片
                             */
                            public void showImage(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // A bitmap for a row now bound to a different item is dropped.
                                if (tvName.getTag(R.id.item_good_name) == item) {
                                    spanBuilder.addImage(resource).applyTo(tvName);
                                }
                            }
                        });

            } else if ("2".equals(item.getPromType())) {
                //显示限时购图片
                spanBuilder.addLimitTag();
            }
        }

        // Added after any promotion tag, so it sits after that tag in the builder's call order.
        if (item.getIsCrossBorder() != null && item.getIsCrossBorder() == 1) {
            //是否是跨境商品
            spanBuilder.addGlobalTag();
        }
        spanBuilder.appendText(item.getSkuName()).applyTo(tvName);
        // Concatenating "" turns the price value into a String whatever its type.
        tvPrice.setText(StringHelper.buildSizedText(mContext.getResources().getString(R.string.common_price) + " ", item.getSalePriceStr() + ""));
        tvCommission.setText(StringHelper.buildSizedText(mContext.getResources().getString(R.string.commision_zhuan) + " " + mContext.getResources().getString(R.string.common_price) + " ",
                item.getPromoteStr()));
        // A stock of 0 or less shows the sold-out overlay.
        if (item.getSkuStock() > 0) {
            imvSoldout.setVisibility(View.GONE);
        } else {//售罄了
            imvSoldout.setVisibility(View.VISIBLE);
        }


        if (editMode) {
            checkBox.setVisibility(View.VISIBLE);
            //按条目状态设置选中
            checkBox.setChecked(item.isSelected());

        } else {
            // Outside edit mode the box is cleared and hidden, but the item's selected flag is
            // left unchanged.
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
        }

        // Posts STORE_GOODS_STICK_TOP with the SKU code and changes nothing locally.
        imvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventMessage eventMessage = new EventMessage();
                eventMessage.code = EventCodes.STORE_GOODS_STICK_TOP;
                eventMessage.target = item.getSkuCode();
                org.greenrobot.eventbus.EventBus.getDefault().post(eventMessage);
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // editMode is read at click time, not captured at bind time.
                if (editMode) {
                    //取反操作
                    item.setSelected(!item.isSelected());
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.code = EventCodes.STORE_GOODS_SELECTION_TOGGLED;
                    eventMessage.target = item.getSkuCode();
                    // The position is read when the click happens, so it reflects moves since the
                    // row was bound.
                    eventMessage.params = helper.getAdapterPosition();
                    org.greenrobot.eventbus.EventBus.getDefault().post(eventMessage);
                }
            }
        });
    }
}
