/*
 * Builds a TextView title from chained calls: every tag or image call appends one placeholder
 * space and queues one span, and applyTo turns the text into a SpannableString with queued span i
 * on character i. The style fields set by setTextSize, setTextColor, setBgColor and setFlags are
 * read only when a later add call or applyTo runs, so set them before the calls they should
 * affect. appendText adds real characters after whatever placeholders already exist, so tags are
 * meant to come before text.
 */
package com.jalvolor.taipulibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.jalvolor.taipulibrary.R;
import com.jalvolor.taipulibrary.view.TagSpan;

import java.util.ArrayList;
import java.util.List;

public class SpanBuilders {

    /**
     * Each call gives a new builder with empty text and an empty span list, so separate titles
     * share no state.
     */
    public static SpanBuilder newBuilder(Context context) {
        return new SpanBuilder(context);
    }

    public static class SpanBuilder {
        private Context context;
        /**
         * Passed to every setSpan in applyTo. The exclusive-exclusive default keeps text inserted
         * at a tag's edges from joining the tag's span.
         */
        private int flags;
        /**
         * Read only by addTagWithColor, and only when that call runs.
         */
        private float textSize = 14;
        private StringBuilder textBuilder;
        /**
         * A color resource id, not a color value. It and bgColor are passed to TagSpan in the same
         * form as the R.color ids used by the fixed tags.
         */
        private int textColor = R.color.c_464646;
        private int bgColor = R.color.bg_color_transparent;
        private String groupText = "人团";
        private String globalText = "全球购";
        private String limitText = "限时购";
        /**
         * Queue order matters: a span's position in this list is the character index it covers in
         * applyTo.
         */
        List<Object> spans;

        private SpanBuilder(Context context) {
            this.context = context;
            flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            textBuilder = new StringBuilder();
            spans = new ArrayList<Object>();
        }

        public SpanBuilder addGroupTag(String groupNum) {
            // The prefixed text is stored back into the field. A second call on the same builder
            // prefixes again, so "3" and then "5" yields "53" followed by the suffix.
            groupText = groupNum + groupText;
            textBuilder.append(" ");
            spans.add(new TagSpan(context, R.color.group_bg_color, R.color.group_text_color, 12, groupText));
            return this;
        }

        public SpanBuilder addLimitTag() {
            textBuilder.append(" ");
            spans.add(new TagSpan(context, R.color.tlp_bg_color, R.color.tlp_text_color, 12, limitText));
            return this;
        }

        public SpanBuilder setTextSize(float size) {
            textSize = size;
            return this;
        }

        public SpanBuilder addGlobalTag() {
            textBuilder.append(" ");
            spans.add(new TagSpan(context, R.color.global_bg_color, R.color.global_text_color, 12, globalText));
            return this;
        }

        /**
         * The caller picks the colors and the corner style; the size stays 12, as for the fixed
         * tags.
         */
        public SpanBuilder addTag(int bg, int color, boolean isCorner, String text) {
            textBuilder.append(" ");
            spans.add(new TagSpan(context, bg, color, isCorner, 12, text));
            return this;
        }

        public SpanBuilder addImage(Bitmap src) {
            textBuilder.append(" ");
            spans.add(new CenteredImageSpan(context, src));
            return this;
        }

        public SpanBuilder appendText(String text) {
            // Adds a leading space plus the text. Any tag added after this lands on a character of
            // this text rather than on its own placeholder.
            textBuilder.append(" " + text);
            return this;
        }

        public SpanBuilder addTagWithSize(String text, float size) {
            textBuilder.append(" ");
            spans.add(new TagSpan(context, bgColor, textColor, true, size, text));
            return this;
        }

        public SpanBuilder addTagWithColor(String text, int color) {
            textBuilder.append(" ");
            spans.add(new TagSpan(context, bgColor, color, true, textSize, text));
            return this;
        }

        public SpanBuilder addTagWithSizeAndColor(String text, float size, int color) {
            textBuilder.append(" ");
            spans.add(new TagSpan(context, bgColor, color, true, size, text));
            return this;
        }

        public void applyTo(TextView target) {
            SpannableString spannableText = new SpannableString(textBuilder.toString());
            // the first image span found is moved to the front
            for (int i = 0, size = spans.size(); i < size; i++) {
                // The i != 0 test leaves an image that is already first where it is, and break
                // keeps later images in place. For example, [tag, image, image] becomes [image,
                // tag, image]. Remove followed by add(0) keeps the list size, so the cached size
                // stays valid.
                if (spans.get(i) instanceof CenteredImageSpan && i != 0) {
                    Object option = spans.remove(i);
                    spans.add(0, option);
                    break;
                }
            }
            for (int i = 0, size = spans.size(); i < size; i++) {
                // Span i covers character i only. This needs at least as many characters as spans,
                // which holds when each add call appended its placeholder space.
                spannableText.setSpan(spans.get(i), i, i + 1, flags);
            }
            // Line spacing is set on the target on every apply: 5 pixels extra plus a 1.2
            // multiplier.
            target.setLineSpacing(5, 1.2f);
            target.setText(spannableText);
        }

        public SpanBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public SpanBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public SpanBuilder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public SpanBuilder getDefault(int value) {
            return this;
        }
    }
}
