/*
 * Static string helpers for an Android UI. They cover phone-number and 18-character code checks,
 * money formatting with truncating DecimalFormat patterns plus AbsoluteSizeSpan sizing of the
 * prefix and the decimal part, and colored tag badges in front of product titles drawn with
 * ImageSpan, TagSpan or RoundBackgroundSpan. There are also Base64, hex, unicode-escape, masking
 * and clipboard helpers. Several members reach the application context through
 * UserManager.getContext(), including the static initializers of groupLimitDrawable and
 * limitTagSpan, so that context must exist before this class is first used. buildTagText reuses
 * the single limitTagSpan instance on every call.
 */
package com.jalvolor.taipulibrary.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.widget.TextView;

import com.jalvolor.taipulibrary.R;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.view.RoundBackgroundSpan;
import com.jalvolor.taipulibrary.view.TagSpan;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {

    /**
     * Loaded once, when the class is initialized. It is the background behind limitTagSpan, which
     * resets its bounds on every measure and draw.
     */
    public static Drawable groupLimitDrawable = UserManager.getContext().getResources().getDrawable(R.drawable.shape_group_user_limit);


    /**
     * One span object is shared by every text built with buildTagText. Its drawable's bounds are
     * overwritten on each getSize and draw, so at any moment they reflect the last text measured.
     */
    public static ImageSpan limitTagSpan = new ImageSpan(groupLimitDrawable) {
        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Measures on a copy so the bold 40px setup does not leak into the layout's paint. The
            // drawable is sized to the tagged text's width at that setup and 50 px tall.
            // super.getSize then reports the drawable bounds as the span width.
            Paint measurePaint = new Paint(paint);
            measurePaint.setTypeface(Typeface.create("normal", Typeface.BOLD));
            measurePaint.setTextSize(40);
            getDrawable().setBounds(0, 0, Math.round(measurePaint.measureText(text, start, end)), 50);
            return super.getSize(paint, text, start, end, fm);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, @NonNull Paint paint) {
            // Unlike getSize, draw changes the supplied paint directly. The width is recomputed
            // with the same bold 40px setup, so the drawn background matches the width reported to
            // layout.
            paint.setTypeface(Typeface.create("normal", Typeface.BOLD));
            paint.setTextSize(40);
            int strRealWidth = Math.round(paint.measureText(text, start, end));
            getDrawable().setBounds(0, 0, strRealWidth, 50);

            // ImageSpan built from a Drawable aligns to the line bottom. Passing bottom - 5 lifts
            // the background 5 pixels.
            super.draw(canvas, text, start, end, x, top, y, bottom - 5, paint);
            paint.setColor(UserManager.getContext().getResources().getColor(R.color.c_e28536));
            paint.setTypeface(Typeface.create("normal", Typeface.BOLD));
            paint.setTextSize(DensityUtil.sp(11));
            // The tag text is painted over the background in the set color at 11sp, 15 px in from
            // the span start, on the line's baseline y.
            canvas.drawText(text.subSequence(start, end).toString(), x + 15, y, paint);
        }
    };


    /**
     * 认证手机号
     *
     * @param phoneNum 手机号码
     * @return 是否是手机号码
     */
    public static boolean isPhoneNumber(String phoneNum) {
        // Requires exactly 11 digits, the first being 1. Spaces, a plus sign or a country code
        // make it fail: "12345678901" passes, while "+12345678901" does not. A null input throws
        // from matcher.
        Pattern pattern = Pattern.compile("^[1][0-9]{10}$");
        Matcher matcher = pattern.matcher(phoneNum);
        return matcher.matches();
    }

    public static boolean checkPhoneNumber(String phoneNum) {
        // Null or empty input shows a toast and fails before the pattern is tried.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show("请输入手机号");
            return false;
        }
        // Spaces are stripped only for this check, so "123 4567 8901" passes; the caller's string
        // is unchanged.
        if (!isPhoneNumber(phoneNum.replaceAll(" ", ""))) {
            ToastUtil.show("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 构建前后不同字号的文本
     */
    public static SpannableString buildSizedText(String text1, String text2) {
        // A missing second part returns empty text even when text1 has content.
        if (TextUtils.isEmpty(text2)) return new SpannableString("");
        SpannableString spannableString = new SpannableString(text1 + text2);
        if (!TextUtils.isEmpty(text1)) {
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp(14)),
                    0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The second part always gets 16sp; the first gets 14sp only when it is non-empty. For
        // example, ("¥", "99") gives "¥99" with "¥" at 14sp and "99" at 16sp.
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp(16)),
                text1.length(), text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 格式化金额
     */
    public static String formatMoney(Double amount) {
        // amount is unboxed here, so a null Double throws NullPointerException. Exactly zero
        // returns "0" with no decimals, while every other value shows two.
        if (amount == 0.0) {
            return "0";
        }
        DecimalFormat df = new DecimalFormat();
        // DOWN truncates toward zero, so 12.349 formats as "12.34" and is never rounded up.
        df.setRoundingMode(RoundingMode.DOWN);
        // Groups thousands and forces two decimals: 1234567.5 gives "1,234,567.50".
        String style = "##,###.00";

        df.applyPattern(style);
        String format = df.format(amount);
        // The pattern requires no integer digit, so values below 1 come out as ".50"; prepending
        // the zero gives "0.50".
        if (format.startsWith(".")) {
            format = "0" + format;
        }
        return format;
    }

    /**
     * 格式化金额，前缀使用小字号，小数点及之后使用大字号
     */
    public static SpannableString formatAmount(String prefixStr, String amount, String subfixStr, boolean isZero) {
        // Null or empty amount skips both formatting and sizing. Java string concatenation shows a
        // null amount as "null".
        if (amount == null || amount.length() < 1) {
            return new SpannableString(prefixStr + amount + subfixStr);
        }
        // Non-numeric text throws NumberFormatException here.
        double money = Double.parseDouble(amount);
        DecimalFormat df = new DecimalFormat();
        df.setRoundingMode(RoundingMode.DOWN);
        String style = "#.00";
        // isZero only switches on thousands grouping; both patterns keep two truncated decimals.
        if (isZero) {
            style = "##,###.00";
        }
        df.applyPattern(style);
        String format = df.format(money);
        if (format.startsWith(".")) {
            format = "0" + format;
        }
        SpannableString spannableText = new SpannableString(prefixStr + format + subfixStr);
        // Sizes from the first '.' in the whole string to the end, suffix included; the pattern
        // always puts a '.' in the amount. For example, ("¥", "12.5", "", false) gives "¥12.50":
        // ".50" at 16sp, "¥" at 14sp, and "12" at the view's own size.
        spannableText.setSpan(new AbsoluteSizeSpan(DensityUtil.sp(16)),
                spannableText.toString().indexOf('.'), spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new AbsoluteSizeSpan(DensityUtil.sp(14)),
                0, prefixStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableText;
    }

    public static SpannableString formatAmountWithSizes(String prefixStr, String amount, String subfixStr, boolean isZero, int size1, int size2) {
        // Empty, null or the literal text "null" become zero, so this method always formats and
        // sizes.
        if (TextUtils.isEmpty(amount) || "null".equals(amount)) {
            amount = "0";
        }
        double money = Double.parseDouble(amount);
        DecimalFormat df = new DecimalFormat();
        df.setRoundingMode(RoundingMode.DOWN);
        String style = "#.00";
        if (isZero) {
            style = "##,###.00";
        }
        df.applyPattern(style);
        String format = df.format(money);
        if (format.startsWith(".")) {
            format = "0" + format;
        }
        SpannableString spannableText = new SpannableString(prefixStr + format + subfixStr);
        // A size of zero or less skips that span and leaves the part at the TextView's own size.
        if (size1 > 0)
            spannableText.setSpan(new AbsoluteSizeSpan(DensityUtil.sp(size1)),
                    0, prefixStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (size2 > 0)
            spannableText.setSpan(new AbsoluteSizeSpan(DensityUtil.sp(size2)),
                    spannableText.toString().indexOf('.'), spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableText;
    }

    public static SpannableString buildSizedAmount(String prefixStr, String amount, String subfixStr, int size1, int size2) {
        if (TextUtils.isEmpty(amount) || "null".equals(amount)) {
            // The amount is shown exactly as given, without parsing or reformatting; a missing
            // value is shown as "0.0".
            amount = "0.0";
        }
        SpannableString spannableString = new SpannableString(prefixStr + amount + subfixStr);
        if (size1 > 0) {
            int n = 0;
            // When the prefix starts with the commision_zhuan string resource, the span starts at
            // index 1, which leaves the prefix's first character out of size1.
            if (prefixStr.startsWith(UserManager.getContext().getResources().getString(R.string.commision_zhuan))) {
                n = 1;
            }
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp(size1)), n, prefixStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // p > 0 needs a '.' that is not the first character. An integer amount such as "15" has no
        // '.', so nothing gets size2.
        int p = spannableString.toString().indexOf('.');

        if (size2 > 0 && p > 0)
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp(size2)),
                    p, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString formatAmountWithDecimals(String prefixStr, String amount,
                                                           String subfixStr, boolean isGroup,
                                                           int size1, int size2,int decimals
    ) {
        if (TextUtils.isEmpty(amount) || "null".equals(amount)) {
            amount = "0.0";
        }
        double money = Double.parseDouble(amount);
        DecimalFormat df = new DecimalFormat();
        df.setRoundingMode(RoundingMode.DOWN);
        String decimalsStr = "";
        // Builds one '0' per requested decimal; decimals 3 gives "000", and decimals 0 or below
        // gives "".
        int count = decimals;
        while (count > 0) {
            decimalsStr += "0";
            count--;
        }
        String style;

        // Without grouping, decimals 0 gives the pattern "#", so 12.9 truncates to "12". decimals
        // 2 gives "#.00", so 12.999 becomes "12.99".
        if (isGroup) {
            style = "##,###." + decimalsStr;
        }else if (decimals > 0){
            style = "#." + decimalsStr;
        }else{
            style = "#" + decimalsStr;
        }
        df.applyPattern(style);
        String format = df.format(money);
        if (format.startsWith(".")) {
            format = "0" + format;
        }
        SpannableString spannableText = new SpannableString(prefixStr + format + subfixStr);
        if (size1 > 0) {
            int n = 0;
            if (prefixStr.startsWith(UserManager.getContext().getResources().getString(R.string.commision_zhuan))) {
                n = 1;
            }
            spannableText.setSpan(new AbsoluteSizeSpan(DensityUtil.sp(size1)),
                    n, prefixStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without a '.' in the text, no size2 span is set.
        int p = spannableText.toString().indexOf('.');
        // Unlike buildSizedAmount, this accepts a '.' at index 0, since the test here is p >= 0.
        if (size2 > 0 && p >= 0)
            spannableText.setSpan(new AbsoluteSizeSpan(DensityUtil.sp(size2)),
                    p, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableText;
    }


    /**
     * 去除文本中的,号
     *
     * @param amount
     * @return
     */
    public static String removeCommas(String amount) {
        // Null or empty input returns "" rather than null.
        if (amount == null || amount.length() < 1) {
            return "";
        }
        // The pattern "," is a plain character in regex terms, so every comma is removed:
        // "1,234.50" becomes "1234.50".
        return amount.replaceAll(",", "");
    }

    public static SpannableString buildTagText(Context context, String groupTag, String orgTitle) {
        // The span covers the tag plus one trailing space, so that space counts in the measured
        // badge width; a second space separates the badge from the title. For example, tag "A"
        // with title "T" gives "A  T", with the span over "A ".
        String grouptag = groupTag + " ";
        String grouptitle = grouptag + " " + orgTitle;
        SpannableString spannableString = new SpannableString(grouptitle);
        spannableString.setSpan(limitTagSpan, 0, grouptag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Replaces the system clipboard's primary clip with content as plain text labeled "text",
     * using the application context from UserManager.
     */
    public static void copyToClipboard(String content) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) UserManager.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData clipData = ClipData.newPlainText("text", content);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(clipData);
    }

    public static boolean containsInvalidChar(String text) {
        // Steps by code point: charCount is 2 for a surrogate pair, so a pair is checked as one
        // supplementary character. Returns true at the first disallowed character; empty text
        // returns false and null throws.
        int len = text.length();
        for (int i = 0; i < len; i += Character.charCount(text.codePointAt(i))) {
            if (!isValidXmlChar(text.codePointAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符是否为合法的XML字符
     */
    private static boolean isValidXmlChar(int ch) {
        // Takes a code point, so a surrogate pair is one character; a lone surrogate half falls
        // outside all ranges and counts as invalid.
        return (ch == 0x0) ||
                (ch == 0x9) ||
                (ch == 0xA) ||
                (ch == 0xD) ||
                ((ch >= 0x20) && (ch <= 0xD7FF)) ||
                ((ch >= 0xE000) && (ch <= 0xFFFD)) ||
                ((ch >= 0x10000) && (ch <= 0x10FFFF));
    }

    /**
     * 将字符串转换成unicode编码
     *
     * @param utfString
     * @return
     */
    public static String toUnicodeEscape(String utfString) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < utfString.length(); i++) {
            sb.append("\\u" + Integer.toHexString(utfString.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * 把字符串转成16进制
     *
     * @param hex
     * @return
     */
    public static String toHexString(String hex) {
        final String HEX = "0123456789ABCDEF";
        // getBytes() uses the default charset, which on Android is UTF-8, so a non-ASCII character
        // yields several byte pairs.
        byte[] bytes = hex.getBytes();
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking before the shift keeps negative bytes in the 0..15 index range. Each byte
            // yields its high and then its low nibble, so byte 0x4A gives "4A".
            sb.append(HEX.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(HEX.charAt((bytes[i] & 0x0f) >> 0));
        }
        return sb.toString();
    }

    /**
     * 除最后一位外全部替换为*，最多保留末尾20位
     */
    public static String maskPhone(String target) {
        if (TextUtils.isEmpty(target)) return "";
        char[] targetCharArr = target.toCharArray();
        // Every char except the last becomes '*', so a one-char input comes back unchanged.
        for (int i = 0; i < targetCharArr.length - 1; i++) {

            targetCharArr[i] = '*';
        }
        int length = targetCharArr.length;
        // Longer results keep only the last 20 chars, which are 19 stars and the final char. For
        // example, "12345" gives "****5".
        if (length > 20) {
            return new String(targetCharArr, length - 20, 20);
        }
        return new String(targetCharArr);
    }


    public static void setGroupTags(Context mContext, boolean hasOld, int icon, boolean hasTlp, boolean hasGlobalTag,
                                    boolean hasTeamTag, String team, String title, TextView titleTv) {
        // The fixed suffix is appended to team; a null team shows as "null" in front of it.
        String teamNum = team + "人团";
        List<Object> mSpans = new ArrayList<>();
        StringBuilder textBuilder = new StringBuilder();

        // Each enabled flag appends one placeholder space and queues one span, in the fixed order
        // icon, limited-time, team, global. This order decides which placeholder each span lands
        // on.
        if (hasOld) {
            textBuilder.append(" ");
            // icon is a drawable resource id; this ImageSpan uses the default bottom alignment.
            mSpans.add(new ImageSpan(mContext, icon));
        }
        if (hasTlp) {
            textBuilder.append(" ");
            TagSpan limitTagSpan = new TagSpan(mContext, R.color.tlp_bg_color, R.color.tlp_text_color, "限时购");
            mSpans.add(limitTagSpan);
        }
        if (hasTeamTag) {
            textBuilder.append(" ");
            TagSpan teamTagSpan = new TagSpan(mContext, R.color.group_bg_color, R.color.group_text_color, teamNum);
            mSpans.add(teamTagSpan);
        }
        if (hasGlobalTag) {
            textBuilder.append(" ");
            TagSpan globalTagSpan = new TagSpan(mContext, R.color.global_bg_color, R.color.global_text_color, "全球购");
            mSpans.add(globalTagSpan);
        }
        // The title follows every placeholder, so span i covers the i-th space.
        textBuilder.append(title);
        SpannableString spannableText = new SpannableString(textBuilder.toString());
        for (int i = 0; i < mSpans.size(); i++) {
            // Unlike SpanBuilder.applyTo, an image span is not moved; the order is the flag order
            // above.
            spannableText.setSpan(mSpans.get(i), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        titleTv.setText(spannableText);
    }

    public static void setStatusTextWithThree(boolean isLimit, boolean isGlobal, boolean isGroup, String n,
                                              String title, TextView view) {
        SpannableString ss;
        // Branches are checked in priority order, so when group and global are both set, a set
        // limit flag is ignored.
        if (isGlobal && isGroup) {
            n += "人团";
            ss = new SpannableString(n + "全球购" + title);
            ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#FFF2F3"), Color.parseColor("#E83844")), 0, n.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Every branch starts the second span at 3 + (n.length() - 3), which is n.length(), so
            // it covers the 3-char global literal right after n. This works only when team text is
            // 1 to 5 chars long: "3" gives an n of length 3 and a span over 3..6, while 6-char
            // team text gets no global span.
            if (n.length() - 3 == 0) {
                ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#F4EAFD"), Color.parseColor("#764C9D")), "全球购".length(), n.length() + "全球购".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (n.length() - 3 == 1) {
                ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#F4EAFD"), Color.parseColor("#764C9D")), "全球购".length() + 1, n.length() + "全球购".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (n.length() - 3 == 2) {
                ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#F4EAFD"), Color.parseColor("#764C9D")), "全球购".length() + 2, n.length() + "全球购".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (n.length() - 3 == 3) {
                ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#F4EAFD"), Color.parseColor("#764C9D")), "全球购".length() + 3, n.length() + "全球购".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (n.length() - 3 == 4) {
                ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#F4EAFD"), Color.parseColor("#764C9D")), "全球购".length() + 4, n.length() + "全球购".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (isLimit && isGlobal) {
            ss = new SpannableString("限时购" + "全球购" + title);
            // Limit covers 0..3 and global covers 3..6, since both literals are three chars long.
            ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#FFF7FFEE"), Color.parseColor("#8BC34B")), 0, "限时购".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#F4EAFD"), Color.parseColor("#764C9D")), "限时购".length(), "限时购".length() + "全球购".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (isGlobal) {
            ss = new SpannableString("全球购" + title);
            ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#F4EAFD"), Color.parseColor("#764C9D")), 0, "全球购".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (isGroup) {
            n = n + "人团";
            ss = new SpannableString(n + title);
            // The badge covers the team text plus its 2-char suffix.
            ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#FFF2F3"), Color.parseColor("#E83844")), 0, n.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (isLimit) {
            ss = new SpannableString("限时购" + title);
            ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#FFF7FFEE"), Color.parseColor("#8BC34B")), 0, "限时购".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With no flag set, the title is shown with no badge.
            ss = new SpannableString(title);
        }
        view.setText(ss);
    }

    /**
     * Matches setStatusTextWithThree without the limit flag; the branch order and the length-based
     * global span are the same.
     */
    public static void setStatusTextWithTwo(boolean isGlobal, boolean isGroup, String n, String title, TextView view) {
        SpannableString ss;
        if (isGlobal && isGroup) {
            n += "人团";
            ss = new SpannableString(n + "全球购" + title);
            ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#FFF2F3"), Color.parseColor("#E83844")), 0, n.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Same rule as the three-flag version: the global span always starts at n.length(),
            // and only for team text of 1 to 5 chars.
            if (n.length() - 3 == 0) {
                ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#F4EAFD"), Color.parseColor("#764C9D")), "全球购".length(), n.length() + "全球购".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (n.length() - 3 == 1) {
                ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#F4EAFD"), Color.parseColor("#764C9D")), "全球购".length() + 1, n.length() + "全球购".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (n.length() - 3 == 2) {
                ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#F4EAFD"), Color.parseColor("#764C9D")), "全球购".length() + 2, n.length() + "全球购".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (n.length() - 3 == 3) {
                ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#F4EAFD"), Color.parseColor("#764C9D")), "全球购".length() + 3, n.length() + "全球购".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (n.length() - 3 == 4) {
                ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#F4EAFD"), Color.parseColor("#764C9D")), "全球购".length() + 4, n.length() + "全球购".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (isGlobal) {
            ss = new SpannableString("全球购" + title);
            ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#F4EAFD"), Color.parseColor("#764C9D")), 0, "全球购".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (isGroup) {
            n = n + "人团";
            ss = new SpannableString(n + title);
            ss.setSpan(new RoundBackgroundSpan(Color.parseColor("#FFF2F3"), Color.parseColor("#E83844")), 0, n.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss = new SpannableString(title);
        }
        view.setText(ss);
    }

    /**
     * Encodes the UTF-8 bytes with NO_WRAP, so the result has no line breaks. Null or empty input
     * returns "".
     */
    public static String base64Encode(String encode) {
        String code = "";
        if (!TextUtils.isEmpty(encode)) {
            try {
                code = new String(Base64.encode(encode.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    /**
     * Reads the decoded bytes as UTF-8. Malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, which propagates to the caller.
     */
    public static String base64Decode(String decodeStr) {
        String code = "";
        if (!TextUtils.isEmpty(decodeStr)) {
            try {
                code = new String(Base64.decode(decodeStr, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return code;
    }


    /**
     * Null and "" both map to "".
     */
    public static String nullToEmpty(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }


    /**
     * Null and "" both give the default; a non-empty string is returned as is.
     */
    public static String emptyToDefault(String string, @NonNull String valueIfNullStr) {
        return TextUtils.isEmpty(string) ? valueIfNullStr : string;
    }


    public static boolean isValidCode18(String addrStr) {
        // Exactly 18 ASCII letters or digits with no separators or spaces; null input throws from
        // matcher.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]{18}$");
        Matcher matcher = pattern.matcher(addrStr);
        return matcher.matches();
    }
}
