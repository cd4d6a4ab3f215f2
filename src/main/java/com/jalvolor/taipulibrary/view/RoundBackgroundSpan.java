/*
 * ReplacementSpan that draws its characters in textColor on a filled rounded rectangle in
 * backgroundColor.
 */
package com.jalvolor.taipulibrary.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景的前景色字符串
 */

public class RoundBackgroundSpan extends ReplacementSpan {

    private int backgroundColor;
    private int textColor;

    public RoundBackgroundSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int textWidth = (int)paint.measureText(text, start, end);
        // Example: text measuring 100 px reserves 160 px. The rectangle spans 140 px from x, the
        // text starts 20 px in, and 20 px are left as a gap after the rectangle.
        return textWidth + 60;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint is shared with the surrounding text, so its colour is saved here and put back
        // after drawing.
        int color = paint.getColor();
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(x,top + 1,(int)paint.measureText(text, start, end) + 40 + x,bottom - 1), 5, 5, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + 20, y, paint);
        paint.setColor(color);
    }

}
