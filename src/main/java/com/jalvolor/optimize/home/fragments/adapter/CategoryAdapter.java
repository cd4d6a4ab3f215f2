/*
 * Binds child category entries to grid cells that show the navigation name and image, and turns
 * each cell into a link to route "202" with the category id. Rows come from the list given to the
 * base adapter, and onBindViewHolder forwards each one to bindCategoryItem, which also installs
 * the click handler. It uses the same cell layout as the brand grid, so the two grids differ only
 * in which fields they read and which key they send.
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

public class CategoryAdapter extends BaseAdapter<CateBean.ElementVoListBean.CategoryInfoBean.ChildCategoryListBean> {
    public CategoryAdapter(List<CateBean.ElementVoListBean.CategoryInfoBean.ChildCategoryListBean> list, Context context) {
        super(list, context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, CateBean.ElementVoListBean.CategoryInfoBean.ChildCategoryListBean item) {
        bindCategoryItem(holder, item);
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_image_text;
    }

    /**
     * The text and the image are left untouched when the name or the image URL is null.
     */
    public void bindCategoryItem(ViewHolder holder, final CateBean.ElementVoListBean.CategoryInfoBean.ChildCategoryListBean item) {
        TextView textView = (TextView) holder.findView(R.id.item_cate_txt);
        if (item.getNavigationCategoryName() != null) {
            textView.setText(item.getNavigationCategoryName());
        }
        ImageView imageView = (ImageView) holder.findView(R.id.item_cate_img);
        if (item.getNavigationImg() != null) {
            ImageLoader.loadImage(mContext, item.getNavigationImg(), imageView);
        }
        holder.findView(R.id.ll_cate_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                // The id goes under the key navCatId, while the brand grids send brandId to the
                // same route code, so only the key differs between the two kinds of call.
                map.put("navCatId", item.getCategoryId());
                JalvolorRouter.openRouteWithParams(mContext, "202", map);
            }
        });
    }
}
