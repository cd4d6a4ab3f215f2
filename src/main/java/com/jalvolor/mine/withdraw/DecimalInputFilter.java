/*
 * Keeps an amount field matching digits, then an optional dot and decimals, by building the text
 * an edit would produce and rejecting the edit when that text does not match.
 */
package com.jalvolor.mine.withdraw;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：整数部分最多 integerDigits 位，小数最多 decimals 位；首位输入"."时补为"0."
 */
public class DecimalInputFilter implements InputFilter {
    private final String pattern;

    public DecimalInputFilter(int integerDigits, int decimals) {
        pattern = "\\d{0," + integerDigits + "}(\\.\\d{0," + decimals + "})?";
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // With (8, 2), adding "4" to "12.3" gives "12.34", which is accepted; adding "5" next
        // gives "12.345", which is rejected because the filter returns "".
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        if (".".equals(result)) {
            return "0.";
        }
        return result.matches(pattern) ? null : "";
    }
}
