/*
 * Renders the sub-category column as banner rows, category sections or brand sections, chosen per
 * position by getItemViewType. Banners (type 0) load imgUrl through ImageLoader with img_vipbanner
 * and open route "202" with toUrl. Category sections show the category name and nest a
 * three-column CategoryAdapter grid. When showBrandList is set, every non-banner row becomes type
 * 2 instead and nests a SubBrandCategoryAdapter built from the element's brandList, also in three
 * columns.
 */
package com.jalvolor.optimize.home.fragments.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.jalvolor.taipulibrary.view.WrapContentGridLayoutManager;

import java.util.List;

public class SubCategoryAdapter extends BaseAdapter<CateBean.ElementVoListBean> {
    private List<CateBean.ElementVoListBean> items;
    //是否展示品牌列表
    public boolean showBrandList = false;

    public SubCategoryAdapter(List<CateBean.ElementVoListBean> list, Context context) {
        super(list, context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, CateBean.ElementVoListBean item) {
        bindSubCategoryItem(holder, item);
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_sub_cate;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: itemType 1 gives 2 when showBrandList is true and 1 when it is false, while
        // itemType 0 stays 0 either way.
        if (data.get(position).itemType != 0) {
            if (showBrandList) {
                return 2;
            }
            return data.get(position).itemType;
        } else {
            return data.get(position).itemType;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 both go to the base adapter, so brand and category sections share one
        // layout and differ only in how they are bound.
        if (viewType == 0) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category_simple_img, parent, false));
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    public void bindSubCategoryItem(ViewHolder holder, final CateBean.ElementVoListBean item) {
        if (holder.getItemViewType() == 0) {
            ImageView imageView = (ImageView) holder.findView(R.id.item_iv_cate_add);
            ImageLoader.loadImage(mContext, item.getImgUrl(), imageView, R.drawable.img_vipbanner);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //处理跳转事件
                    JalvolorRouter.openRouteWithQuery("202", item.getToUrl());
                }
            });
        } else {

            TextView textView = (TextView) holder.findView(R.id.tv_sub_cate_title);
            if (holder.getItemViewType() == 2) {
                // Holders are pooled by view type, so a holder whose title is hidden here is only
                // rebound as another type-2 row and never as a category section.
                textView.setVisibility(View.GONE);
                RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.category_item_list);
                // A new brand adapter and a new grid manager are created on each bind from the
                // element's brandList.
                SubBrandCategoryAdapter subBrandCategoryAdapter = new SubBrandCategoryAdapter(item.brandList, mContext);
                recyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 3));
                recyclerView.setAdapter(subBrandCategoryAdapter);
            } else {
                RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.category_item_list);
                recyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 3));
                // Clearing first means a recycled row never keeps the grid of the section it
                // showed before, whichever of the checks below fails.
                recyclerView.setAdapter(null);
                // With a null categoryInfo or an empty child list, the grid is left without an
                // adapter.
                if (item.getCategoryInfo() != null) {
                    if (item.getCategoryInfo().getNavigationCategoryName() != null) {
                        textView.setText(item.getCategoryInfo().getNavigationCategoryName());
                    }
                    if (item.getCategoryInfo().getChildCategoryList() != null && item.getCategoryInfo().getChildCategoryList().size() > 0) {
                        recyclerView.setAdapter(new CategoryAdapter(item.getCategoryInfo().getChildCategoryList(), mContext));
                    }
                }
            }
        }
    }
}
