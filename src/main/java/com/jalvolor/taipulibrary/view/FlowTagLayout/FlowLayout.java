/*
 * Adds nothing of its own: all measuring, layout, adapter and checking behaviour comes from
 * FlowTagLayout.
 */
package com.jalvolor.taipulibrary.view.FlowTagLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same flow of tags as FlowTagLayout, under the name the search filter layouts use.
 */
public class FlowLayout extends FlowTagLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
