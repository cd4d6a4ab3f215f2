/*
 * Lays out a brand section as a mix of banner rows and brand cells, picking the kind of each row
 * from the element's itemType. Type 0 rows inflate a single-image layout and open route "202" with
 * the element's toUrl as the query. Every other type falls back to the base adapter's
 * image-and-text cell, which shows the title and brand logo and opens the same route with the
 * brand id. SubCategoryAdapter builds one of these from an element's brandList when brand lists
 * are shown.
 */
package com.jalvolor.optimize.home.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 描    述:添加banner
 */
public class SubBrandCategoryAdapter extends BaseAdapter<CateBean.ElementVoListBean> {
    private List<CateBean.ElementVoListBean> items;

    public SubBrandCategoryAdapter(List<CateBean.ElementVoListBean> list, Context context) {
        super(list, context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, CateBean.ElementVoListBean item) {

        bindSubBrandItem(holder, item);
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_image_text;
    }

    /**
     * The element's itemType is used as it is, so 0 picks the banner and any other value, for
     * example 1 or 2, picks the shared cell.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).itemType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category_simple_img, parent, false));
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    public void bindSubBrandItem(ViewHolder holder, final CateBean.ElementVoListBean item) {
        // The holder's type was fixed in onCreateViewHolder, and each branch looks up only ids
        // from the layout created for that type.
        if (holder.getItemViewType() == 0) {
            ImageView imageView = (ImageView) holder.findView(R.id.item_iv_cate_add);
            // The banner branch loads its URL without the null check that the cell branch applies.
            ImageLoader.loadImage(mContext, item.getImgUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JalvolorRouter.openRouteWithQuery("202", item.getToUrl());
                }
            });
        } else {
            TextView textView = (TextView) holder.findView(R.id.item_cate_txt);
            // The cell shows the element's title, not the brand name that BrandCategoryAdapter
            // shows.
            if (item.getTitle() != null) {
                textView.setText(item.getTitle());
            }
            ImageView imageView = (ImageView) holder.findView(R.id.item_cate_img);
            if (item.getBrandLogoUrl() != null) {
                ImageLoader.loadImage(mContext, item.getBrandLogoUrl(), imageView);
            }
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
}
