/*
 * Turns a string into its initials. ASCII characters pass through unchanged. Every other character
 * is encoded in GB2312, and its two-byte region-position code is looked up in a table of letter
 * start codes, giving a lowercase letter or '#'.
 */
package com.cyvolia.rider.utils;

import java.io.UnsupportedEncodingException;

/**
 * ConverterToFirstSpellUtil
 * 标题 ： 汉字转拼音首字母
 * 按 GB2312 一级汉字(按拼音排序)的区位码区间查首字母；其他字符原样保留，
 * 查不到的汉字(二级汉字等)记为 "#"
 *
 * @ClassName ConverterToFirstSpellUtil
 * @FileName ConverterToFirstSpellUtil
 */
public class ConverterToFirstSpellUtil {

    /**
     * 各首字母在 GB2312 中的起始区位码，最后一项为一级汉字的结束位置
     */
    private static final int[] secPosValue = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * Letter i covers codes from secPosValue[i] up to, but not including, secPosValue[i + 1], so
     * this array is one entry shorter.
     */
    private static final char[] firstLetter = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    public static String converterToFirstSpell(String chines) {
        StringBuilder builder = new StringBuilder();
        for (char c : chines.toCharArray()) {
            if (c < 128) {
                builder.append(c);
            } else {
                builder.append(getFirstLetter(c));
            }
        }
        return builder.toString();
    }

    private static char getFirstLetter(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return '#';
        }
        // A character GB2312 cannot encode comes back as a single replacement byte, so it is
        // marked '#'.
        if (bytes.length < 2) {
            return '#';
        }
        // Each byte minus 160 gives the region and position numbers, combined as region * 100 +
        // position. A code of 1700 lies in [1637, 1833) and maps to 'b'.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < firstLetter.length; i++) {
            if (code >= secPosValue[i] && code < secPosValue[i + 1]) {
                return firstLetter[i];
            }
        }
        return '#';
    }
}
