/*
 * ImageSpan that centres its drawable vertically within the text line. getSize stretches the
 * line's font metrics around the image height, and draw shifts the canvas so the drawable sits
 * midway between the line's top and bottom.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 垂直居中的ImageSpan
 */

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    //使图像在文本行内垂直居中。
    //上升值为图片高度的一半加上字体高度的四分之一，下降值为图片高度的一半减去字体高度的四分之一。

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect r = d.getBounds();
        // Example: a drawable 40 px high and a font 32 px high give centerY 20 and lineSpace 8, so
        // ascent and top become -28 and descent and bottom become 12.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = r.bottom - r.top;
            int centerY = drHeight / 2;
            int lineSpace = fontHeight / 4;
            int valign = centerY + lineSpace;

            fm.ascent = -valign;
            fm.top = -valign;
            fm.bottom = centerY - lineSpace;
            fm.descent = centerY - lineSpace;
        }

        // The span width is the bounds' right edge, which equals the drawable width only while its
        // left bound is 0.
        return r.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();

        canvas.save();
        // Example: top 0, bottom 60 and a drawable bottom of 40 leave 20 px of free space, so the
        // drawable is drawn from y = 10.
        int transY = bottom - top - d.getBounds().bottom;
        transY = top + (transY / 2);
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
