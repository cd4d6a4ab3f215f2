/*
 * Draws an ImageSpan's drawable centred on the text line rather than on the baseline, while
 * keeping ImageSpan's measurement.
 */
package com.jalvolor.taipulibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    /**
     * CenteredImageSpan constructor.
     * @param context 上下文
     * @param resourceId 图片id
     */
    public CenteredImageSpan(Context context, final int resourceId) {
        super(context, resourceId);
    }

    public CenteredImageSpan(Context context,Bitmap bitmap){
        super(context,bitmap);
    }

    //获取图片的宽度
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return super.getSize(paint, text, start, end, fm);
    }

    //重写ImageSpan中的draw方法，使图片在文字行中垂直居中
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The offset places the drawable's middle at the midpoint of ascent and descent around
        // baseline y. With y 100, ascent -30, descent 8 and bounds bottom 40, this gives (108 +
        // 70) / 2 - 20 = 69, so a drawable with top 0 spans 69 to 109.
        int transY = ((y + fm.descent + y + fm.ascent) / 2) - d.getBounds().bottom / 2;
        // The save and restore pair keeps the translation from shifting whatever the canvas draws
        // next.
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
