/*
 * Fills one grid cell per brand element with its name and logo, and makes the cell open route
 * "202" carrying that brand's id. The base adapter supplies the row list and context and calls
 * onBindViewHolder, which hands each row to bindBrandItem. Every row uses the same image-and-text
 * layout.
 */
package com.jalvolor.optimize.home.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.CateBean;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.ImageLoader;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import java.util.HashMap;
import java.util.List;

/**
 * 描    述:品牌类目展示
 */
public class BrandCategoryAdapter extends BaseAdapter<CateBean.ElementVoListBean> {
    public BrandCategoryAdapter(List<CateBean.ElementVoListBean> list, Context context) {
        super(list, context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, CateBean.ElementVoListBean item) {
        bindBrandItem(holder, item);
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_image_text;
    }

    /**
     * The name and the logo are each applied only when non-null, so a missing value skips that
     * view rather than passing null on.
     */
    public void bindBrandItem(ViewHolder holder, final CateBean.ElementVoListBean item) {
        TextView textView = (TextView) holder.findView(R.id.item_cate_txt);
        if (item.getBrandName() != null) {
            textView.setText(item.getBrandName());
        }
        ImageView imageView = (ImageView) holder.findView(R.id.item_cate_img);
        if (item.getBrandLogoUrl() != null){
            ImageLoader.loadImage(mContext, item.getBrandLogoUrl(), imageView);
        }
        // The listener captures the item from this bind, and setting a listener again on rebind
        // replaces the old one, so a reused cell routes with the brand it now shows.
        holder.findView(R.id.ll_cate_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("brandId", item.getBrandId());
                JalvolorRouter.openRouteWithParams(mContext, "202", map);
            }
        });
    }
}
