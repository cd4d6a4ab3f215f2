/*
 * Fills one item_aftersalesdetail row per item of an after-sales request: product image, gift tag,
 * current and original price, quantity, subtitle and name. Images load through the caller's Glide
 * RequestManager with options built once in the constructor.
 */
package com.jalvolor.mine.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvolor.mine.R;
import com.jalvolor.mine.bean.AftersalesDetailBean;

import java.util.List;

public class AftersalesDetailAdapter extends BaseQuickAdapter<AftersalesDetailBean.GrfItemListBean, BaseViewHolder> {
    private RequestManager imageLoader;
    private RequestOptions imageOptions;

    public AftersalesDetailAdapter(RequestManager imageLoader, List<AftersalesDetailBean.GrfItemListBean> data) {
        super(R.layout.item_aftersalesdetail, data);
        this.imageLoader = imageLoader;
        // Every image is decoded at 300x300 pixels and shows loading_bg03 both while loading and
        // if loading fails.
        this.imageOptions = new RequestOptions()
                .override(300, 300)
                .placeholder(R.drawable.loading_bg03)
                .error(R.drawable.loading_bg03);
    }

    @Override
    protected void convert(BaseViewHolder helper, AftersalesDetailBean.GrfItemListBean item) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);//图片
        //原价
        TextView tvPrice = helper.getView(R.id.tv_price);
        //名称
        TextView tvName = helper.getView(R.id.tv_name);

        // The gift tag's visibility follows whether getIsCross() is non-zero; any value other than
        // 0 counts as set.
        helper
                //是否赠品标识
                .setGone(R.id.tv_gift, item.getIsCross() != 0 ? true : false)
                //现价
                .setText(R.id.tv_curPrice, mContext.getResources().getString(R.string.common_price) + item.getPayPrice())
                .setText(R.id.tv_num, "X " + item.getGrfNum())
                .setText(R.id.tv_describe, item.getProductSubtitle());
        imageLoader.load(item.getPicPath())
                .apply(imageOptions)
                .into(iv_icon);
        tvPrice.setText(mContext.getResources().getString(R.string.common_price) + item.getPrice());
        // setFlags replaces the paint's flag set rather than adding to it; since it runs on every
        // bind, a recycled row always ends with exactly strike-through plus anti-aliasing.
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The name is set whatever isGroupon holds, so tv_name never shows text a recycled view
        // last held.
        tvName.setText(item.getProductName());
    }

}
