/*
 * Builds a horizontal row from R.layout.view_simple_cell. It holds the title TextView and the
 * EditText found there, and configures both from styled XML attributes. Callers then reach the
 * input through the getters and setter, which all act on the one stored EditText.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvolor.taipulibrary.R;

/**
 * 输入行：左侧标题，右侧输入框
 * <p>
 * XML: cellTitle (no title when absent), android:hint, android:inputType.
 */
public class SimpleCellLinearLayout extends LinearLayout {

    private EditText cellEdit;

    public SimpleCellLinearLayout(Context context) {
        this(context, null);
    }

    public SimpleCellLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        // Inflating with this as root attaches the layout's views as children, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.view_simple_cell, this);
        TextView titleView = (TextView) findViewById(R.id.cell_tv_title);
        cellEdit = (EditText) findViewById(R.id.cell_et);

        // attrs is null from the code-only constructor, so every attribute falls back to its
        // default.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SimpleCellLinearLayout);
        String title = array.getString(R.styleable.SimpleCellLinearLayout_cellTitle);
        titleView.setText(title);
        // Without a title the view is removed from layout entirely, so the input takes the whole
        // row.
        titleView.setVisibility(title == null ? GONE : VISIBLE);
        cellEdit.setHint(array.getString(R.styleable.SimpleCellLinearLayout_android_hint));
        // When android:inputType is absent, plain text input is used.
        cellEdit.setInputType(array.getInt(R.styleable.SimpleCellLinearLayout_android_inputType, InputType.TYPE_CLASS_TEXT));
        // The TypedArray must be released only after every value has been read.
        array.recycle();
    }

    /**
     * Hands out the EditText itself, so callers can attach listeners or change its settings.
     */
    public EditText getCell_et() {
        return cellEdit;
    }

    public String getEtText() {
        return cellEdit.getText().toString();
    }

    public void setEtText(String text) {
        cellEdit.setText(text);
    }
}
