/*
 * Shows the cell's "info" string as a centred label. Only the text "拼团" makes the row clickable,
 * opening route "201".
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
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class SimpleCenterTextView extends LinearLayout implements ITangramViewLifeCycle {

    private TextView mTitleTextView;

    public SimpleCenterTextView(Context context) {
        super(context);
        init();
    }

    public SimpleCenterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleCenterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.simple_drawable_text_view, this);
        mTitleTextView=findViewById(R.id.tv_drawable);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // Only logs; unlike the other cells, the cell is not set as the click listener here.
        DataLog.log("cellInited");
    }

    @Override
    public void postBindView(BaseCell cell) {
        // The "info" param may be null; the "拼团" comparison puts the constant first and does not
        // throw.
        final String info = cell.optStringParam("info");
        mTitleTextView.setText(info);
        // The listener is set only for 拼团 and cleared for any other text, since a recycled view
        // may be rebound to different text.
        if("拼团".equals(info)){
           this.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Route "201" is the same one HomeItemTemplateView uses for activity ids.
                   JalvolorRouter.openRoute(getContext(),"201");
               }
           });
        } else {
           this.setOnClickListener(null);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }


}
