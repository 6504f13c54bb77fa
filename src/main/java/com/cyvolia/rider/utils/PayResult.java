/*
 * Splits a payment result string of key={value} pairs separated by semicolons into status, memo
 * and result. Each one stays an empty string when absent, so the getters never return null.
 */
package com.cyvolia.rider.utils;

import android.text.TextUtils;

/**
 * PayResult
 * 标题 ： 支付宝支付结果
 * 解析 resultStatus={9000};memo={...};result={...}
 *
 * @ClassName PayResult
 * @FileName PayResult
 */
public class PayResult {

    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        memo = getValue(rawResult, "memo");
        result = getValue(rawResult, "result");
    }

    /**
     * key={value} 中的 value，没有该项时为 ""
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        if (start < 0) {
            return "";
        }
        start += prefix.length();
        // A value ends at the next "};". The last field has none, so the final "}" in the string
        // is used instead: in "memo={a};result={b}" the result is "b".
        int end = content.indexOf("};", start);
        if (end < 0) {
            end = content.lastIndexOf("}");
        }
        // Covers a closing brace found before the value starts.
        if (end < start) {
            return "";
        }
        return content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
