/*
 * Callback that a FlowTagLayout can invoke with the tapped tag view and that tag's position.
 */
package com.jalvolor.taipulibrary.view.FlowTagLayout;

import android.view.View;

/**
 * 标签点击监听
 */
public interface OnTagClickListener {

    void onTagClick(FlowTagLayout parent, View view, int position);
}
