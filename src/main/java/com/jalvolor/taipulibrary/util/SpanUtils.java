/*
 * Builds styled text one segment at a time: start remembers where the latest appended text begins,
 * and each set* call spans from there to the current end.
 */
package com.jalvolor.taipulibrary.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

/**
 * 链式构建富文本：append 一段文字，其后的 set* 作用于刚 append 的这一段，最后 create。
 * new SpanUtils().append("¥").setFontSize(12, true).append("9.90").setFontSize(18, true).create()
 */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public SpanUtils append(CharSequence text) {
        // Recorded before appending, e.g. after "¥" start becomes 1, so the next styles cover
        // "9.90" only.
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return setSpan(new ForegroundColorSpan(color));
    }

    /**
     * @param isDp true 时 size 为 dp，否则为 px
     */
    public SpanUtils setFontSize(int size, boolean isDp) {
        return setSpan(new AbsoluteSizeSpan(size, isDp));
    }

    public SpanUtils setUnderline() {
        return setSpan(new UnderlineSpan());
    }

    public SpannableStringBuilder create() {
        // Returns the live builder, not a copy, so later appends change it.
        return builder;
    }

    private SpanUtils setSpan(Object span) {
        // Exclusive flags keep the span from growing onto text appended afterwards.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
