/*
 * Inflates R.layout.view_text_arrow_right_cell into a horizontal, vertically centred row and sets
 * its title from the cellTitle attribute.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvolor.taipulibrary.R;

/**
 * 可点击的一行：左侧文字（XML cellTitle），右侧箭头
 */
public class TextArrowRightCell extends LinearLayout {

    public TextArrowRightCell(Context context) {
        this(context, null);
    }

    public TextArrowRightCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        // Being clickable lets the row take taps and show pressed state even when no click
        // listener is set.
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.view_text_arrow_right_cell, this);
        // The code-only constructor passes null attrs, so the title is then empty.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextArrowRightCell);
        ((TextView) findViewById(R.id.cell_tv_title)).setText(array.getString(R.styleable.TextArrowRightCell_cellTitle));
        array.recycle();
    }
}
