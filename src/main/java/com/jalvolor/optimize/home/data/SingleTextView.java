/*
 * Provides a "view more" Tangram cell view. It inflates a padded text layout into itself, shows
 * the cell's "info" string, and shows a toast when tapped. Only postBindView does real work;
 * cellInited just logs.
 */
package com.jalvolor.optimize.home.data;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvolor.optimize.R;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.ToastUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 查看更多
 */
public class SingleTextView extends LinearLayout implements ITangramViewLifeCycle {

    private TextView mTitleTextView;

    public SingleTextView(Context context) {
        super(context);
        init();
    }

    public SingleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaching to this makes the inflated layout a child of the view, so the lookup on the
        // next line searches it.
        inflate(getContext(), R.layout.simple_padding_text_view, this);
        // The lookup requires the simple_padding_text_view layout to contain single_tv_more.
        mTitleTextView = (TextView) findViewById(R.id.single_tv_more);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // No listener is set here, so this view gets click handling only once postBindView has
        // run.
        DataLog.log("cellInited");
    }

    @Override
    public void postBindView(BaseCell cell) {
        String info = cell.optStringParam("info");
        mTitleTextView.setText(info);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("查看更多");
            }
        });
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
