/*
 * Shows a countdown in three child TextViews inflated from R.layout.view_timer_3: hours (including
 * whole days), minutes and seconds. setTime stores milliseconds and starts a main-looper Handler
 * chain that writes the fields, takes 1000 ms off and repeats each second, then writes zeros once
 * nothing remains. Detaching records elapsedRealtime if a tick was pending and cancels it;
 * reattaching subtracts the time spent away and restarts the chain.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvolor.taipulibrary.R;

/**
 * 计时器
 */
public class TimerView3 extends LinearLayout {

    private Context context;

    /**
     * 是否在跑计时器
     */
    private boolean running = true;

    private TextView hoursView;
    private TextView minutesView;
    private TextView secondsView;

    private long remainingMillis=0;

    public TimerView3(Context context) {
        super(context);
        this.context=context;
        initViews();
    }

    public TimerView3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }

    public TimerView3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initViews();
    }

    public TimerView3(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context=context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_timer_3, this);
        hoursView = (TextView) findViewById(R.id.tv_timer_hours);
        minutesView = (TextView) findViewById(R.id.tv_timer_minits);
        secondsView = (TextView) findViewById(R.id.tv_timer_seconds);
    }

    private Handler handler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        if (running) {
                            if (remainingMillis > 0) {
                                setText(remainingMillis);
                                remainingMillis -= 1000;
                                handler.sendEmptyMessageDelayed(0, 1000);
                            } else {
                                // Ends the chain with all three fields at 00; no further message
                                // is sent.
                                setText(0);
                            }
                        } else {
                            setVisibility(GONE);
                        }
                    }
                }
            };

    private void setText(long remain) {
        // For example, 3725000 ms gives 01, 02 and 05, and 90000000 ms (one day, one hour) gives
        // 25 hours. Parts that are not above zero, including negatives after a long detach, show
        // 00.
        long day=remain/(24*60*60*1000);
        long hour= (remain-day*24*60*60*1000)/(60*60*1000);
        long minute= (remain - day * 24 * 60 * 60 * 1000-hour*60*60*1000)/(60*1000);
        long second= (remain - day * 24 * 60 * 60 * 1000-hour*60*60*1000-minute*60*1000)/1000;
        hour=day*24+hour;
        if(hour>0){
            hoursView.setText(hour<10?"0"+ hour:"" + hour);
        }else{
            hoursView.setText("00");
        }
        if(minute>0){
            minutesView.setText(minute<10?"0"+ minute:"" + minute);
        }else{
            minutesView.setText("00");
        }
        if(second>0){
            secondsView.setText(second<10?"0"+ second:"" + second);
        }else{
            secondsView.setText("00");
        }
    }

    public void setTime(long remainingMillis) {
        this.remainingMillis = remainingMillis;
        // A non-positive value is stored but starts nothing, so the fields keep their previous
        // text. A positive value clears any pause stamp, so onAttachedToWindow will not subtract
        // stale time.
        if (remainingMillis > 0) {
            detachedAt = 0;
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);

        }
    }

    /**
     * 倒计时在脱离窗口时暂停的时刻（elapsedRealtime），0 表示没有暂停的倒计时
     */
    private long detachedAt = 0;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The countdown resumes with the time spent detached taken off, so it shows the same
        // remaining time as if it had kept running.
        if (detachedAt > 0) {
            // For example, paused at elapsed 5000 ms with 10000 ms left and reattached at 8000 ms,
            // 7000 ms remain, and the first message shows that at once.
            remainingMillis -= SystemClock.elapsedRealtime() - detachedAt;
            detachedAt = 0;
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This check must come before removeMessages, which would otherwise leave no message to
        // find; a countdown that had already finished is therefore not resumed.
        if (handler.hasMessages(0)) {
            detachedAt = SystemClock.elapsedRealtime();
        }
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

}
