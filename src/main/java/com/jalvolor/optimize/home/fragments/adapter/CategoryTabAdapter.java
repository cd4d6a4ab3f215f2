package com.jalvolor.optimize.home.fragments.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.jalvolor.optimize.R;
import com.jalvolor.optimize.bean.CategoryBean;

import java.util.List;

import q.rorbin.verticaltablayout.a.b_2;
import q.rorbin.verticaltablayout.widget.a_2;

/**
 * Vertical tab source backed by the categories list. One tab is built per element.
 */
public class CategoryTabAdapter implements b_2 {
    private List<CategoryBean> categories;
    private Context context;

    public CategoryTabAdapter(Context context, List<CategoryBean> categories) {
        this.categories = categories;
        this.context = context;
    }

    /**
     * Only the reference is replaced. The tab layout is not refreshed from here.
     */
    public void setCategories(List<CategoryBean> categories) {
        this.categories = categories;
    }

    @Override
    public int a() {
        // Reads categories directly, so a null list throws here.
        return categories.size();
    }

    @Override
    public a_2.a_3 a(int position) {
        return null;
    }

    @Override
    public a_2.c_2 c(int position) {
        //文字选中颜色
        CategoryBean item = categories.get(position);
        // Each tab shows the category name at size 14, using c_ff1700 and black for its two colour
        // states.
        a_2.c_2 badge = new a_2.c_2.a_3()
                .a(item.getCategoryName())
                .a(14)
                .a(ContextCompat.getColor(context, R.color.c_ff1700), ContextCompat.getColor(context, R.color.black))
                .a();
        return badge;
    }

    @Override
    public int d(int position) {
        return -1;
    }

    @Override
    public a_2.b_2 b(int position) {
        return null;
    }
}
