package com.jalvolor.optimize.home.data;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jalvolor.optimize.R;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class LineBgView extends FrameLayout implements ITangramViewLifeCycle {
    private View mViewLlNoMore;
    private View mViewLlNormal;

    public LineBgView(Context context) {
        super(context);
        init();
    }

    public LineBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Shows one of two footer views depending on whether the list has more pages. Both views
        // come from the line_high layout.
        inflate(getContext(), R.layout.line_high, this);
        mViewLlNoMore=findViewById(R.id.view_ll_no_more);
        mViewLlNormal= findViewById(R.id.view_ll_normal);
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(BaseCell cell) {
        // Both views are set on every bind, so a recycled footer always matches the current
        // hasNextPage flag: true shows view_ll_normal, and anything else shows view_ll_no_more.
        if(cell.optBoolParam("hasNextPage")){
            mViewLlNormal.setVisibility(VISIBLE);
            mViewLlNoMore.setVisibility(GONE);
        }else {
            mViewLlNormal.setVisibility(GONE);
            mViewLlNoMore.setVisibility(VISIBLE);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
