/*
 * Counts down a millisecond duration, shown either as painted bold digits and colons without boxes
 * or as text with unit characters. setCountdown splits the time into fields and calls start().
 * From then on, run() ticks, repaints or rewrites the text, and reposts itself every 1000 ms. When
 * all fields reach zero, run() clears the running flag and notifies the StopListener. setHasDay
 * switches the painted string to a day segment plus hours within the day, and onMeasure and
 * updateWidth size the view from that string.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.jalvolor.taipulibrary.R;

/**
 * 计时器
 */
public class TimerView2 extends AppCompatTextView implements Runnable {

    private Context context;
    /**
     * 默认文字大小
     */
    private int textSize = R.dimen.sp_12;

    /**
     * 矩形宽度，单位为px
     */
    private int rectWidth = 26;

    /**
     * 高度
     */
    private int rectHeight = 31;

    private Paint textPaint;

    private Paint rectPaint;

    /**
     * 两个数字之间的间距
     */
    private int divideWidth = 10;

    /**
     * 冒号的宽度
     */
    private int colonWidth = 4;

    /**
     * 字体风格
     */
    private int textStyle;

    public int textColor = R.color.white;

    public int colonColor = R.color.black;

    public int rectColor = R.color.white;

    /**
     * 是否有矩形框
     */
    private boolean hasRect = true;

    private boolean isSameColor = true;

    /**
     * 总共小时
     */
    private long totalHours;

    private long days;

    /**
     * 小时
     */
    private long hours;

    /**
     * 分
     */
    private long minutes;

    /**
     * 秒
     */
    private long seconds;

    /**
     * 是否在跑计时器
     */
    private boolean running = false;

    public TimerView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs, defStyle);
    }

    public TimerView2(Context context) {
        this(context, null);
    }

    public TimerView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化属性配置
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TimerViewStyle, defStyle, 0);
        textSize = array.getDimensionPixelOffset(R.styleable.TimerViewStyle_timerTextSize, (int) getResources().getDimension(R.dimen.sp_12));
        divideWidth = array.getDimensionPixelOffset(R.styleable.TimerViewStyle_timerDivideWidth, divideWidth);
        textStyle = array.getInt(R.styleable.TimerViewStyle_timerTextStyle, TextStyle.normal.ordinal());
        hasRect = array.getBoolean(R.styleable.TimerViewStyle_hasTimerRect, true);
        isSameColor = array.getBoolean(R.styleable.TimerViewStyle_isSameColor, false);
        rectWidth = array.getDimensionPixelOffset(R.styleable.TimerViewStyle_timerRectWidth, rectWidth);
        rectHeight = array.getDimensionPixelOffset(R.styleable.TimerViewStyle_timerRectHeight, rectHeight);

        array.recycle();

        if (hasRect) {
            colonWidth = rectWidth / 4;

            textPaint = new Paint();
            textPaint.setColor(getResources().getColor(textColor));
            textPaint.setTextSize(textSize);
            // Box mode uses a bold sans-serif face with fake bold added, whatever the
            // timerTextStyle attribute says.
            Typeface typeFace = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
            textPaint.setFakeBoldText(true);
            textPaint.setTypeface(typeFace);
            textPaint.setAntiAlias(true);
            rectPaint = new Paint();
            rectPaint.setStyle(Paint.Style.FILL);
            rectPaint.setColor(getResources().getColor(rectColor));
            rectPaint.setAntiAlias(true);
        } else {
            updateText();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(hasRect){
            viewWidth = getViewWidth();

            // Height is fixed at rectHeight and width is computed from the current string,
            // regardless of the measure spec.
            setMeasuredDimension(viewWidth,  rectHeight);
        }

    }

    private int getViewWidth() {
        // 获取控件文字部分的宽度
        char[] timeChars;
        timeChars = getStrTime().toCharArray();
        // Every character except two is counted as a digit slot, so in day mode the day digits,
        // "天" and both spaces each add rectWidth plus divideWidth. "25:01:00" with 26, 6 and 10 px
        // gives 26*6 + 6*2 + 6*10 = 228 px plus padding.
        return rectWidth * (timeChars.length - 2)
                + colonWidth * 2 //冒号总宽度
                + (timeChars.length - 2) * divideWidth   //数字之间的间距
                + getPaddingLeft() + getPaddingRight();
    }


    private int viewWidth;

    private void updateWidth() {
        int newWidth = getViewWidth();
        // Called from onDraw, so a longer or shorter string (day mode toggled, or hours crossing
        // 100) changes the measurement; it is set directly, and only on change.
        if(newWidth!= viewWidth) {
            setMeasuredDimension(newWidth, rectHeight);
            viewWidth=newWidth;
        }
    }

    /**
     * @param seconds 倒计时剩余毫秒数
     */
    public void setCountdown(long seconds) {
        // Stopping first and removing the posted Runnable keeps a single countdown; stop2 here
        // does not call the StopListener.
        stop2();
        removeCallbacks(this);

        if (seconds <= 0) {
            days = 0;
            hours = 0;
            totalHours = 0;
            minutes = 0;
            this.seconds = 0;

            if (!hasRect) {
                updateText();
            }
            return;
        }

        // Splits the millisecond input into days, hours within the day, minutes and seconds. For
        // example, 3725000 gives 0, 1, 2 and 5; any remainder under a second is dropped.
        long day=seconds/(24*60*60*1000);
        long hour= (seconds-day*24*60*60*1000)/(60*60*1000);
        long minute= (seconds - day * 24 * 60 * 60 * 1000-hour*60*60*1000)/(60*1000);
        long second= (seconds - day * 24 * 60 * 60 * 1000-hour*60*60*1000-minute*60*1000)/1000;

        hours = hour;
        days=day;
        totalHours = 24 * day + hour;
        this.minutes = minute;
        this.seconds = second;

        start();

    }

    /**
     * 倒计时
     */
    private void tick() {
        // Borrow chain: seconds under zero take a minute, and minutes under zero take an hour from
        // both totalHours and hours. Hours under zero wrap to 23 and take a day.
        seconds--;
        if (seconds < 0) {
            minutes--;
            seconds = 59;

            if (minutes < 0) {
                minutes = 59;
                totalHours--;
                hours--;
                if (hours < 0) {
                    hours = 23;
                    days--;
                }
            }
        }
    }

    /**
     * 计时器是否在运行
     *
     * @return 倒计时中返回true，否则返回false
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 开始运行计时器
     */
    public void start() {
        running = true;
        removeCallbacks(this);
        run();
    }

    /**
     * 停止运行计时器
     */
    public void stop2() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (hasRect) {
            char[] timeChars = getStrTime().toCharArray();

            float preViewWidth = 0;

            for (int i = 0; i < timeChars.length; ++i) {
                String text = "" + timeChars[i];
                // Every character is placed using the width of "0", which also stands in for the
                // glyph height when centering the baseline.
                float textWidth = textPaint.measureText("0");
                if (":".equals(text)) {
                    textPaint.setColor(getResources().getColor(colonColor));
                    canvas.drawText(text, preViewWidth + colonWidth , (rectHeight + textWidth) / 2, textPaint);
                    // The colon is drawn colonWidth in from the cursor, and the cursor then moves
                    // colonWidth + 8, e.g. 14 px for a 6 px colon.
                    preViewWidth += colonWidth+10-2;
                } else {
                    textPaint.setColor(getResources().getColor(textColor));
                    canvas.drawText(text, preViewWidth + rectWidth / 2 - textWidth / 2, (rectHeight + textWidth) / 2 + 2, textPaint);

                    // Each digit advances half a box plus divideWidth minus 2, e.g. 26 / 2 + 10 -
                    // 2 = 21 px; in day mode, "天" and the spaces take this branch too.
                    preViewWidth += rectWidth / 2 + divideWidth-2;
                }
            }

            updateWidth();
        }
    }

    /**
     * 格式化时间
     *
     */
    private String getStrTime() {
        String hours = (totalHours < 10 ? "0" : "") + totalHours;
        String minutes = (this.minutes < 10 ? "0" : "") + this.minutes;
        String seconds = (this.seconds < 10 ? "0" : "") + this.seconds;
        // Adds a "天" segment with a trailing space; the hours then show only the part within the day.
        if(hasDay){
            // Hours within the day are padded below 10; days 1, hours 1, minutes 1 and seconds 0
            // give "1天 01:01:00 ".
            String dayHours = (this.hours < 10 ? "0" : "") + this.hours;
            return days+"天 "+dayHours + ":" + minutes + ":" + seconds+" ";
        }
        return hours + ":" + minutes + ":" + seconds;
    }

    @Override
    public void run() {
        if (running) {
            // The end check precedes tick(), so zero stays shown for one second. The listener
            // fires only here, from the posted callback, when a running countdown reaches zero.
            if (totalHours <= 0 && minutes <= 0 && seconds <= 0) {
                stop2();
                if (stopListener != null) {
                    stopListener.stop();
                }
                return;
            }
            tick();

            if (hasRect) {
                invalidate();
            } else {
                updateText();
            }
            postDelayed(this, 1000);
        } else {
            removeCallbacks(this);
        }

    }

    private void updateText() {
        if(isSameColor){
            // Text mode shows days and hours within the day, unpadded, and ignores hasDay; units
            // get a black span unless isSameColor is set.
            setText(days+"天"+hours + "时" + minutes + "分" + seconds + "秒");
            return;
        }
        setText("" + days);
        append(styleUnit("天"));
        append("" + hours);
        append(styleUnit("时"));
        append("" + minutes);
        append(styleUnit("分"));
        append("" + seconds);
        append(styleUnit("秒"));
    }

    private SpannableStringBuilder styleUnit(String str) {
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.black));
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    public enum TextStyle {
        bold("bold"), normal("normal"), italic("italic");

        private final String name;

        TextStyle(String s) {
            name = s;
        }

        public String toString() {
            return this.name;
        }

        public boolean equals(String other) {
            return other != null && name.equals(other);
        }
    }
    /**
     * Set through setStopLisenter; while it is null, reaching zero only stops the timer.
     */
    public StopListener stopListener;
    public void setStopLisenter(StopListener stopListener){
        this.stopListener=stopListener;
    }

    public interface StopListener{
        void stop();
    }

    private boolean hasDay=false;
    /**
     * Does not repaint or remeasure by itself; the new format appears on the next onDraw, which
     * also updates the width.
     */
    public void setHasDay(boolean hasDay){
        this.hasDay=hasDay;
    }
}
