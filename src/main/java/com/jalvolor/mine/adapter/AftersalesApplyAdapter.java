/*
 * Shows each item of an after-sales application in an item_aftersalesapply row: product image,
 * name, subtitle, quantity, the paid price, and the original price struck through.
 */
package com.jalvolor.mine.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.AftersalesApplyBean;

import java.util.List;

public class AftersalesApplyAdapter extends BaseQuickAdapter<AftersalesApplyBean.GrfItemsBean, BaseViewHolder> {
    private RequestManager imageLoader;

    public AftersalesApplyAdapter(RequestManager imageLoader, List<AftersalesApplyBean.GrfItemsBean> data) {
        super(R.layout.item_aftersalesapply, data);
        this.imageLoader = imageLoader;
    }

    @Override
    protected void convert(BaseViewHolder helper, AftersalesApplyBean.GrfItemsBean item) {
        TextView tv03 = helper.getView(R.id.tv_price);
        // This request adds no RequestOptions, so it gets no size override, placeholder or error
        // drawable from here.
        imageLoader.load(item.getPicPath())
                .into((ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_curPrice, mContext.getResources().getString(R.string.common_price) + item.getPayPrice())
                .setText(R.id.tv_name, item.getProductName())
                .setText(R.id.tv_describe, item.getProductSubtitle())
                .setText(R.id.tv_num, "x " + item.getGrfNum());
        tv03.setText(mContext.getResources().getString(R.string.common_price) + item.getPrice());
        // setFlags replaces the paint's whole flag set rather than adding to it, so only
        // strike-through and anti-aliasing remain on tv_price after each bind.
        tv03.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
