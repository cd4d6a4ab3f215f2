/*
 * Span that draws a label inside a small rounded rectangle, with an optional border. The
 * constructor converts sizes to pixels (text size from sp, padding and corner radius from dp),
 * measures the tag height and then its width, and creates the paints. getSize reserves the tag
 * width plus horizontal padding on both sides. draw centres the rectangle on the line's font box
 * and centres the label inside it.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.jalvolor.taipulibrary.R;

/**
 * “标签”Span
 */
public class TagSpan extends ReplacementSpan {

    /**
     * 背景颜色
     */
    private int backgroundColor = R.color.bg_color_transparent;
    /**
     * 显示字符串
     */
    private String text;
    /**
     * 文字颜色
     */
    private int textColor;
    /**
     * 文字大小
     */
    private float textSize;
    /**
     * 是否不绘制边框
     */
    private boolean noBorder = false;
    /**
     * 画笔
     */
    private Paint textPaint;
    /**
     * Fills the rectangle in backgroundColor.
     */
    private Paint backgroundPaint;
    /**
     * Strokes the outline in the text colour; it is skipped when noBorder is set.
     */
    private Paint borderPaint;

    private Context context;
    private float width;
    private float height;

    /**
     * 横向内间距
     */
    private float horizontalPadding;
    /**
     * 圆角半径
     */
    private float cornerRadius;
    /**
     * Used to convert dp and sp values to pixels.
     */
    private DisplayMetrics displayMetrics;

    public TagSpan(Context context, int backgroundColor, int textColor, String text) {
        this(context, backgroundColor, textColor, false, 14, text);
    }

    public TagSpan(Context context, int backgroundColor, int textColor, float textSize, String text) {
        this(context, backgroundColor, textColor, false, textSize, text);
    }

    public TagSpan(Context context, int backgroundColor, int textColor, boolean noBorder, float textSize, String text) {
        // For empty text nothing is initialised: the paints stay null and the width is 0, so draw
        // paints nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        init(context, backgroundColor, textColor, noBorder, textSize, text);
        // Height must be measured first, because measureWidth returns it for a one-character
        // label, which makes the tag square.
        height = measureHeight(text);
        width = measureWidth(text);

        initPaints();
    }

    private void initPaints() {
        textPaint = new TextPaint();
        textPaint.setColor(context.getResources().getColor(textColor));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(context.getResources().getColor(backgroundColor));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setColor(context.getResources().getColor(textColor));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
    }

    private void init(Context context, int backgroundColor, int textColor, boolean noBorder, float textSize, String text) {
        // The span keeps the application context rather than the context passed in.
        this.context = context.getApplicationContext();
        this.displayMetrics = this.context.getResources().getDisplayMetrics();
        this.backgroundColor = backgroundColor;
        this.text = text;
        this.horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, this.displayMetrics);
        this.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, this.displayMetrics);
        // The textSize argument is in sp; the shortest constructor passes 14.
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, this.displayMetrics);
        this.textColor = textColor;
        this.noBorder = noBorder;
    }

    /**
     * Example: at a density of 2 the 4 dp padding is 8 px, so a label whose bounds are 60 px wide
     * gets width 76. A single character takes the height instead.
     */
    private float measureWidth(String text) {
        if (text.length() > 1) {
            Rect rect = new Rect();
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), rect);
            float textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F, this.displayMetrics);
            return rect.width() + 2 * textPadding;
        } else {
            return height;
        }
    }

    /**
     * Uses the tight glyph bounds rather than font metrics, so the height depends on the
     * characters in the label.
     */
    private float measureHeight(String text) {
        Rect rect = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), rect);
        float textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F, this.displayMetrics);
        return rect.height() + 2 * textPadding;
    }

    /**
     * 设置水平内间距
     */
    public void setHorizontalPadding(int d) {
        // The value is in dp. It needs context, which is set only for non-empty text, and it
        // affects the next layout because getSize reads it.
        horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, d, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // 控制显示的长度为字体的长度
        // 单个字符的长度和高度一样
        int measureTextWith = (int) (width + horizontalPadding * 2);
        // Example: width 76 and padding 4 reserve 84 px.
        return measureTextWith;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // textPaint is null only when the constructor returned early for empty text.
        if (textPaint == null) {
            return;
        }
        //文字居中对齐
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centres the tag on the font's ascent-to-descent box. Example: ascent -30, descent 8 and
        // height 28 give an offset of (38 - 28) / 2 = 5, so top1 = y - 25 and the tag ends at y +
        // 3.
        float top1 = y + (fontMetrics.descent - fontMetrics.ascent - height) / 2 + fontMetrics.ascent;
        // 绘制背景圆角矩形
        RectF rectF = new RectF(x + horizontalPadding, top1, x + width, top1 + height);
        // The fill is drawn first so that the border stroke lies on top of it.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, backgroundPaint);

        if (!noBorder) {
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, borderPaint);
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        // The centred text is drawn at x + (width + horizontalPadding) / 2, the middle of the
        // rectangle, and its baseline places the font's top-to-bottom box in the vertical middle.
        // The label is this.text, not the spanned characters.
        canvas.drawText(this.text, (width + horizontalPadding) / 2 + x,
                top1 + (height - textHeight) / 2 - fm.top, textPaint);

    }
}
