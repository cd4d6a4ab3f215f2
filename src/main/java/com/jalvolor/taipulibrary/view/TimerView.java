/*
 * Counts down a duration given in milliseconds and shows it either as painted digit boxes or as
 * text with unit characters, as chosen by the hasTimerRect attribute. setCountdown splits the time
 * into days, hours, minutes and seconds, then calls start(), which runs the view itself as a
 * Runnable. Each run checks for zero, takes one second off through tick(), repaints (box mode, via
 * onDraw) or rewrites the text, and reposts itself after 1000 ms. stop() only clears the running
 * flag, so the chain ends at its next run. In box mode, onMeasure and updateWidth size the view
 * from the formatted string.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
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
public class TimerView extends AppCompatTextView implements Runnable {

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
    private int divideWidth = 5;

    /**
     * 冒号的宽度
     */
    private int colonWidth;

    /**
     * 字体风格
     */
    private int textStyle;

    /**
     * These are resource ids, not color values. textColor and colonColor are resolved on every
     * onDraw, but rectColor is only read when rectPaint is built in readAttributes, so changing it
     * later does not recolor the boxes.
     */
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

    /**
     * defStyle is used only for the styled attribute lookup; super gets the two-argument form.
     */
    public TimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs, defStyle);
    }

    public TimerView(Context context) {
        this(context, null);
    }

    public TimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化属性配置
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TimerViewStyle, defStyle, 0);
        textSize = array.getDimensionPixelOffset(R.styleable.TimerViewStyle_timerTextSize, (int) getResources().getDimension(textSize));
        divideWidth = array.getDimensionPixelOffset(R.styleable.TimerViewStyle_timerDivideWidth, divideWidth);
        // The stored int goes straight to Typeface.create as its style argument.
        textStyle = array.getInt(R.styleable.TimerViewStyle_timerTextStyle, TextStyle.normal.ordinal());
        hasRect = array.getBoolean(R.styleable.TimerViewStyle_hasTimerRect, true);
        isSameColor = array.getBoolean(R.styleable.TimerViewStyle_isSameColor, false);
        rectWidth = array.getDimensionPixelOffset(R.styleable.TimerViewStyle_timerRectWidth, rectWidth);
        rectHeight = array.getDimensionPixelOffset(R.styleable.TimerViewStyle_timerRectHeight, rectHeight);

        array.recycle();

        if (hasRect) {
            // The colon slot is a quarter of a box, e.g. 26 px boxes give 6 px by integer
            // division.
            colonWidth = rectWidth / 4;

            textPaint = new Paint();
            textPaint.setColor(getResources().getColor(textColor));
            textPaint.setTextSize(textSize);
            Typeface typeFace = Typeface.create(Typeface.SANS_SERIF, textStyle);
            textPaint.setTypeface(typeFace);
            textPaint.setAntiAlias(true);
            rectPaint = new Paint();
            rectPaint.setStyle(Paint.Style.FILL);
            rectPaint.setColor(getResources().getColor(rectColor));
            rectPaint.setAntiAlias(true);
        } else {
            // Text mode needs no paints; it starts by showing the zeroed fields as "0天0时0分0秒".
            updateText();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(hasRect){
            viewWidth = getViewWidth();

            // Height is fixed at rectHeight and width is computed, whatever the parent's measure
            // spec asks for.
            setMeasuredDimension(viewWidth,  rectHeight);
        }

    }

    private int getViewWidth() {
        // 获取控件文字部分的宽度
        char[] timeChars = formatTime(false).toCharArray();

        // Assumes exactly two colons and gives every other character a box plus a gap. For
        // "25:01:00" with 26, 6 and 5 px this is 26*6 + 6*2 + 6*5 = 198 px plus padding; a
        // three-digit hour adds one more box and gap.
        return rectWidth * (timeChars.length - 2)
                + colonWidth * 2 //冒号总宽度
                + (timeChars.length - 2) * divideWidth   //数字之间的间距
                + getPaddingLeft() + getPaddingRight();
    }


    private int viewWidth;
    private void updateWidth() {
        int newWidth = getViewWidth();
        // Called from onDraw, so a change in digit count (e.g. 100 hours ticking down to 99)
        // updates the measured width; the measurement is set directly, and only when the value has
        // changed.
        if(newWidth!= viewWidth) {
            setMeasuredDimension(newWidth, rectHeight);
            viewWidth=newWidth;
        }
    }

    /**
     * @param seconds 倒计时剩余毫秒数
     */
    public void setCountdown(long seconds) {
        // Stopping and removing the posted Runnable first keeps an earlier countdown from ticking
        // alongside the new one.
        stop();
        removeCallbacks(this);

        // Non-positive input zeroes the fields and does not start.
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

        // The parameter is in milliseconds. For example, 90061000 gives day 1, hour 1, minute 1
        // and second 1, so totalHours is 25; any remainder under 1000 ms is dropped.
        long day=seconds/(24*60*60*1000);
        long hour= (seconds-day*24*60*60*1000)/(60*60*1000);
        long minute= (seconds - day * 24 * 60 * 60 * 1000-hour*60*60*1000)/(60*1000);
        long second= (seconds - day * 24 * 60 * 60 * 1000-hour*60*60*1000-minute*60*1000)/1000;

        hours = hour;
        days=day;
        totalHours = 24 * day + hour;
        this.minutes = minute;
        this.seconds = second;

        // start() runs once right away, and that run already ticks, so the example above first
        // shows 25:01:00.
        start();

    }

    /**
     * 倒计时
     */
    private void tick() {
        // Borrows like a subtraction: a second below zero takes a minute, and a minute below zero
        // takes an hour from both totalHours and hours. Hours below zero wrap to 23 and take a
        // day.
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
        // Removes any queued run before running now, so only one once-a-second chain exists.
        removeCallbacks(this);
        run();
    }

    /**
     * 停止运行计时器
     */
    public void stop() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (hasRect) {
            char[] timeChars = formatTime(false).toCharArray();

            float preViewWidth = 0;

            for (int i = 0; i < timeChars.length; ++i) {
                String text = "" + timeChars[i];
                float textWidth = textPaint.measureText("" + text);
                if (":".equals(text)) {
                    textPaint.setColor(getResources().getColor(colonColor));
                    // The baseline is centered using the glyph width in place of its height; the
                    // colon is centered in its colonWidth slot, shifted by half a gap.
                    canvas.drawText(text, preViewWidth + colonWidth / 2 + divideWidth / 2 - textWidth / 2, (rectHeight + textWidth) / 2 + 4, textPaint);
                    preViewWidth += colonWidth;
                } else {
                    textPaint.setColor(getResources().getColor(textColor));
                    // Each digit gets a rounded box with 3 px corners, placed after a divideWidth
                    // gap; the cursor then moves on by box width plus gap.
                    canvas.drawRoundRect(new RectF(preViewWidth + divideWidth, 0,
                            preViewWidth + divideWidth + rectWidth, rectHeight), 3, 3, rectPaint);
                    canvas.drawText(text, preViewWidth + rectWidth / 2 + divideWidth - textWidth / 2, (rectHeight + textWidth) / 2 + 2, textPaint);

                    preViewWidth += rectWidth + divideWidth;
                }
            }

            updateWidth();
        }
    }

    /**
     * 格式化时间
     *
     */
    private String formatTime(boolean day) {
        if(day){
            return days+"天"+ hours + "时" + minutes + "分" + seconds + "秒";
        }
        // Hours are padded only below 10, so 100 or more hours give three digits and a wider view.
        String hours = (totalHours < 10 ? "0" : "") + totalHours;
        String minutes = (this.minutes < 10 ? "0" : "") + this.minutes;
        String seconds = (this.seconds < 10 ? "0" : "") + this.seconds;
        return hours + ":" + minutes + ":" + seconds;
    }

    @Override
    public void run() {
        if (running) {
            // The end check comes before tick(), so 00:00:00 stays on screen for one second before
            // the chain stops; stop() itself does not repaint.
            if (totalHours <= 0 && minutes <= 0 && seconds <= 0) {
                stop();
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
            setText(days+"天"+hours + "时" + minutes + "分" + seconds + "秒");
            return;
        }
        // Each unit character is appended with a black span, while the numbers keep the view's own
        // text color and are not padded.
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
        // The span covers index 0 to 1, which is the whole of a one-character unit.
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

        /**
         * Overloads rather than overrides equals, comparing against the lowercase name such as
         * "bold".
         */
        public boolean equals(String other) {
            return other != null && name.equals(other);
        }
    }
}
