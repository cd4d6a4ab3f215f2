/*
 * Shows a remaining time as the prefix "仅剩" followed by a bold, colored rendering of the
 * milliseconds from DateUtils.formatUtcHourMinute, refreshed once a minute. setTimes stores the
 * value and starts a main-looper Handler chain. Each message redraws the text, takes 60000 ms off
 * and schedules the next message a minute later, until the value is no longer positive. stop()
 * makes the next message hide the view instead, and detaching from the window drops any pending
 * message.
 */
package com.jalvolor.taipulibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import com.jalvolor.taipulibrary.R;
import com.jalvolor.taipulibrary.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeTextView extends AppCompatTextView {

    /**
     * Milliseconds still to show, lowered by 60000 after each redraw. For example, 150000 is shown
     * three times (150000, 90000, 30000); the chain then ends at -30000 and the last text stays in
     * place.
     */
    long remainingMillis;
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");

    /**
     * Starts true and is only cleared by stop(); once it is false, any later message hides the
     * view, including one sent by setTimes.
     */
    private boolean running = true;

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    private Handler handler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        if (running) {
                            if (remainingMillis > 0) {
                                SpannableString spannableString = new SpannableString(DateUtils.formatUtcHourMinute(remainingMillis));
                                // Both spans cover only the formatted time, so the "仅剩" prefix
                                // prepended below keeps the view's normal style and color.
                                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, DateUtils.formatUtcHourMinute(remainingMillis).length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.c_ff1700)), 0, DateUtils.formatUtcHourMinute(remainingMillis).length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                SpannableStringBuilder textSpan = new SpannableStringBuilder("仅剩");
                                textSpan.append(spannableString);

                                setText(textSpan);
                                remainingMillis -= 60000;
                                handler.sendEmptyMessageDelayed(0, 60000);
                            }
                        } else {
                            setVisibility(GONE);
                        }
                    }
                }
            };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the minute chain would keep calling setText on a detached view;
        // reattaching does not restart it, so a new setTimes call is needed.
        handler.removeMessages(0);
    }

    @SuppressLint("NewApi")
    public void setTimes(long times) {
        Date date=new Date();
        long currentTime = date.getTime();
        remainingMillis = times ;
        if (remainingMillis > 0) {
            // Dropping a queued message first keeps a single chain, so repeated calls do not speed
            // up the count.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        } else {
            setVisibility(GONE);
        }

    }

    public void stop() {
        running = false;
    }
}
