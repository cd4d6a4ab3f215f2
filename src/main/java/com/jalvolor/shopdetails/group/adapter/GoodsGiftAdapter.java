/*
 * Lists a promotion's gift items, each with an uncached image, a name, and an out-of-stock marker
 * when no stock is available.
 */
package com.jalvolor.shopdetails.group.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.taipulibrary.R;
import com.jalvolor.taipulibrary.bean.PromotionGiftBean;
import com.jalvolor.taipulibrary.util.ImageLoader;

import java.util.List;

/**
 * 商品赠品适配器
 */
public class GoodsGiftAdapter extends BaseQuickAdapter<PromotionGiftBean.GiftsBean, BaseViewHolder> {

    public GoodsGiftAdapter(@Nullable List<PromotionGiftBean.GiftsBean> data) {
        super(R.layout.item_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PromotionGiftBean.GiftsBean gift) {

        TextView nameText = holder.getView(R.id.item_gift_name);
        ImageView icon = holder.getView(R.id.item_gift_icon);
        ImageView noStockIcon = holder.getView(R.id.item_gift_no_stock);
        if (gift != null) {
            // default01 is the fallback image for the gift picture.
            ImageLoader.loadWithoutCache(mContext, gift.getSkuImgUrl(), icon, R.drawable.default01);
            nameText.setText(gift.getSkuName());
            // A stock count of 0 or less shows the no-stock marker; any positive count hides it.
            if (gift.getStockAvailable() > 0) {
                noStockIcon.setVisibility(View.GONE);
            } else {
                noStockIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // For a null gift only the name is cleared.
            nameText.setText("");
        }

    }

}
