/*
 * Supplies the vertical tab layout with one text-only tab per top-level category, read from the
 * list it holds. getCount and getTitle both read that list, so positions must stay within its
 * size, and setCategories swaps the list that later calls read. No badges or icons are provided.
 */
package com.jalvolor.optimize.home.fragments.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.CategoryBean;

import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

public class CategoryTabAdapter implements TabAdapter {
    private List<CategoryBean> categories;
    private Context context;

    public CategoryTabAdapter(Context context, List<CategoryBean> categories) {
        this.categories = categories;
        this.context = context;
    }

    /**
     * Only the reference changes; nothing here tells the tab layout to redraw.
     */
    public void setCategories(List<CategoryBean> categories) {
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public ITabView.TabBadge getBadge(int position) {
        return null;
    }

    @Override
    public ITabView.TabTitle getTitle(int position) {
        //文字选中颜色
        CategoryBean item = categories.get(position);
        // Each call builds a new title with size-14 text taken from the category name, colored
        // with the first color when selected and the second otherwise.
        ITabView.TabTitle badge = new ITabView.TabTitle.Builder()
                .setContent(item.getCategoryName())
                .setTextSize(14)
                .setTextColor(ContextCompat.getColor(context, R.color.c_ff1700), ContextCompat.getColor(context, R.color.black))
                .build();
        return badge;
    }

    @Override
    public int getBackground(int position) {
        // Returns -1 for every position instead of a drawable resource id.
        return -1;
    }

    @Override
    public ITabView.TabIcon getIcon(int position) {
        return null;
    }
}
