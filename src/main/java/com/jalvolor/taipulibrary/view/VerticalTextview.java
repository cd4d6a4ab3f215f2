/*
 * A TextSwitcher that shows one line of a string list at a time. A main-thread handler repeatedly
 * posts a runnable that advances the index, sets the next text and schedules itself again.
 * setTextList resets the list and index and stops the cycle, while startAutoScroll restarts it. A
 * click reports the index currently shown, and detaching from the window stops the cycle.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直滚动的单行公告：每3秒向上滚出下一条，点击回调当前条目的位置
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final long STILL_TIME = 3000;

    /**
     * Bound to the main looper, so the switches always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps around to the first item after the last. It is only ever posted when the list
            // has more than one item.
            current = (current + 1) % textList.size();
            setText(textList.get(current));
            // Each run schedules the next one; the chain stops only when removeCallbacks is
            // called.
            handler.postDelayed(this, STILL_TIME);
        }
    };
    private List<String> textList = new ArrayList<>();
    private int current;
    private OnItemClickListener itemClickListener;

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory has to be set before any text, because the switcher creates its two
        // TextViews through makeView.
        setFactory(this);
        // New text slides up from one view height below while the old text slides up out of view,
        // each taking 300 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against an index left past the end by a list changed from outside.
                if (itemClickListener != null && current < textList.size()) {
                    itemClickListener.onItemClick(current);
                }
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        textView.setTextSize(13);
        textView.setTextColor(Color.parseColor("#333333"));
        return textView;
    }

    public void setTextList(List<String> list) {
        // Replacing the list stops the cycle; startAutoScroll must be called again to resume it.
        handler.removeCallbacks(next);
        // The given list itself is kept, so later changes to it are seen by the cycle.
        textList = list == null ? new ArrayList<String>() : list;
        current = 0;
        // The first item, or empty text for an empty list, is shown immediately without animation.
        setCurrentText(textList.isEmpty() ? "" : textList.get(0));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 开始自动滚动；只有一条时不滚动
     */
    public void startAutoScroll() {
        // Removing first keeps repeated calls from starting a second, parallel cycle.
        handler.removeCallbacks(next);
        if (textList.size() > 1) {
            handler.postDelayed(next, STILL_TIME);
        }
    }

    /**
     * 停止自动滚动
     */
    public void stopScroll() {
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the posted cycle so it does not keep running for a view no longer on screen.
        stopScroll();
    }
}
