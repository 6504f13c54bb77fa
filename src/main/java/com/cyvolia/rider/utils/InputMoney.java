/*
 * Accepts an edit only if the resulting text is digits with at most one decimal point and at most
 * two decimals.
 */
package com.cyvolia.rider.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * InputMoney
 * 标题 ： 金额输入过滤(数字，一个小数点，最多两位小数)
 *
 * @ClassName InputMoney
 * @FileName InputMoney
 */
public class InputMoney implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The would-be text is the kept prefix, the inserted text and the kept suffix. Typing "4"
        // after "12.3" passes, "5" after "12.34" does not, and empty text or a lone "." still
        // matches.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.matches("^\\d*(\\.\\d{0,2})?$")) {
            return null;
        }
        // Returning the replaced range puts the old characters back, so the field stays unchanged.
        return dest.subSequence(dstart, dend);
    }
}
