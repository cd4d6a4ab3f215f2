/*
 * Renders the second-level category list, in which each element is either a banner image (itemType
 * 0) or a section with a title and a three-column grid of its child categories. The Glide request
 * manager handed in loads the banners here and is passed to every ChildCateAdapter built for a
 * section, so all images share one lifecycle. hideTitle is fixed at construction. It switches
 * every section between a grid with no title and a titled grid that drops empty child lists.
 */
package com.jalvolor.optimize.home.fragments.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.CategoryBean;
import com.jalvolor.taipulibrary.base.BaseAdapter;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.view.WrapContentGridLayoutManager;

import java.util.List;

/**
 * 描    述:根据是否隐藏头布，二级类目展示不同布局格式
 */
public class SubCateAdapter extends BaseAdapter<CategoryBean.ElementVoListBean> {

    private List<CategoryBean.ElementVoListBean> items;
    /**
     * Set only by the constructor; when true, every section hides its title and always gets a
     * child adapter.
     */
    private boolean hideTitle = false;
    private RequestManager requestManager;

    public SubCateAdapter(RequestManager requestManager, List<CategoryBean.ElementVoListBean> list, Context context, boolean hideTitle) {
        super(list, context);
        this.hideTitle = hideTitle;
        this.requestManager = requestManager;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, CategoryBean.ElementVoListBean item) {
        bindSubCateItem(holder, item);
    }

    @Override
    protected int setViewLayoutId() {
        return R.layout.item_sub_cate;
    }

    @Override
    public int getItemViewType(int position) {
        // The element's itemType is returned unchanged, so 0 means banner and any other value
        // means section.
        return data.get(position).itemType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the single-image banner layout; any other type is created by the base
        // adapter.
        if (viewType == 0) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category_simple_img, parent, false));
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    public void bindSubCateItem(ViewHolder holder, final CategoryBean.ElementVoListBean item) {
        if (holder.getItemViewType() == 0) {
            ImageView imageView = (ImageView) holder.findView(R.id.item_iv_cate_add);
            requestManager.load(item.getNavigationImg())
                    .apply(new RequestOptions().placeholder(R.drawable.img_vipbanner).error(R.drawable.img_vipbanner)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JalvolorRouter.openRouteWithQuery("202", item.getToUrl());
                }
            });
        } else {
            TextView textView = (TextView) holder.findView(R.id.tv_sub_cate_title);
            RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.category_item_list);
            // Each bind installs a fresh three-column layout manager and then a fresh child
            // adapter, so nothing from a previous section carries over in the nested grid.
            recyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 3));
            if (hideTitle) {
                textView.setVisibility(View.GONE);

                // In this mode the child list is passed on without the emptiness check that the
                // titled branch below applies.
                recyclerView.setAdapter(new ChildCateAdapter(requestManager, item.getChildCategoryList()));
            } else {

                textView.setText(item.getNavigationCategoryName());
                // With the title shown, a section with no children has its adapter cleared.
                if (item.getChildCategoryList() != null && item.getChildCategoryList().size() > 0) {
                    recyclerView.setAdapter(new ChildCateAdapter(requestManager, item.getChildCategoryList()));
                } else {
                    recyclerView.setAdapter(null);
                }
            }
        }
    }
}
