/*
 * Caps a field at maxLen characters, keeping as much of an insertion as fits and showing a toast
 * that names the field whenever text is cut.
 */
package com.jalvolor.mine.withdraw;

import android.text.InputFilter;
import android.text.Spanned;

import com.jalvolor.taipulibrary.util.ToastUtil;

/**
 * 输入长度限制：超出 maxLen 的部分不输入，并提示哪一项最多能输入多少字
 */
public class LengthInputFilter implements InputFilter {
    private final int maxLen;
    private final String fieldName;

    public LengthInputFilter(int maxLen, String fieldName) {
        this.maxLen = maxLen;
        this.fieldName = fieldName;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced span is removed: maxLen 10, length 8, replacing 2 gives 10 −
        // 6 = 4, so a 6-character paste keeps its first 4.
        int keep = maxLen - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        ToastUtil.show(fieldName + "最多输入" + maxLen + "个字");
        return keep <= 0 ? "" : source.subSequence(start, start + keep);
    }
}
