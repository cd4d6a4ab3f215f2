package com.jalvolor.taipulibrary.view.FlowTagLayout;

import android.view.View;
import android.view.ViewGroup;

/**
 * 标签点击监听
 * <p>
 * Callers implement one of the two forms; the layout calls the FlowTagLayout form, which hands
 * over to the ViewGroup form unless it is overridden.
 */
public interface OnTagClickListener {

    default void onTagClick(FlowTagLayout parent, View view, int position) {
        onTagClick((ViewGroup) parent, view, position);
    }

    default void onTagClick(ViewGroup parent, View view, int position) {
    }
}
