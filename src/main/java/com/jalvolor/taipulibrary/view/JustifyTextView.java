/*
 * Draws a TextView's laid-out lines itself, stretching every line except a paragraph's last so it
 * spans the full padded width. It reuses TextView's own line breaking through getLayout(). It then
 * places each character of a stretched line separately on the canvas.
 */
package com.jalvolor.taipulibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * 两端对齐的TextView：除段落最后一行外，每行的字符间距拉伸到填满宽度
 */
public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // No layout exists before the first measure, so normal drawing is used.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // Text is drawn straight onto the canvas rather than by super, so the paint must carry the
        // current colour and drawable state.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = layout.getText();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        int lines = layout.getLineCount();
        for (int i = 0; i < lines; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            int ellipsis = layout.getEllipsisCount(i);
            // For an ellipsized line, only the text up to the ellipsis start is kept, and a single
            // ellipsis character is appended.
            String line = text.subSequence(start, ellipsis > 0 ? start + layout.getEllipsisStart(i) : end).toString();
            if (ellipsis > 0) {
                line += "\u2026";
            }
            // Line baselines are relative to the layout's top, so the top padding is added.
            float y = getPaddingTop() + layout.getLineBaseline(i);
            // A line ending in a newline, the final line and an ellipsized line are drawn
            // unstretched.
            boolean lastOfParagraph = i == lines - 1 || line.endsWith("\n") || ellipsis > 0;
            line = line.replace("\n", "");
            // A line of fewer than two characters has no space between characters, which would
            // mean dividing by zero below.
            if (lastOfParagraph || line.length() < 2) {
                canvas.drawText(line, getPaddingLeft(), y, paint);
                continue;
            }
            // Example: width 300, text measuring 240 and 7 characters spread the spare 60 px over
            // 6 gaps, giving 10 px each.
            float gap = (width - paint.measureText(line)) / (line.length() - 1);
            float x = getPaddingLeft();
            for (int c = 0; c < line.length(); c++) {
                String ch = String.valueOf(line.charAt(c));
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
            }
        }
    }
}
