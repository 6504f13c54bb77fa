/*
 * Money arithmetic on decimal strings through BigDecimal, so values stay exact. Only
 * multiplication, division and formatting round, half up to two places.
 */
package com.cyvolia.rider.utils;

import java.math.BigDecimal;

/**
 * MoneyUtil
 * 标题 ： 金额计算(BigDecimal)
 *
 * @ClassName MoneyUtil
 * @FileName MoneyUtil
 */
public class MoneyUtil {

    /**
     * 加
     */
    public static String moneyAdd(String v1, String v2) {
        // Addition and subtraction keep the larger input scale without rounding: 1.5 plus 2.25
        // gives 3.75. toPlainString avoids exponent notation.
        return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
    }

    /**
     * 减
     */
    public static String moneySub(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2)).toPlainString();
    }

    /**
     * 乘，保留两位小数
     */
    public static String moneyMul(String v1, String v2) {
        // 1.005 times 1 rounds half up to 1.01.
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 除，保留两位小数(四舍五入)
     */
    public static String moneydiv(String v1, String v2) {
        // A zero divisor throws ArithmeticException; 10 divided by 3 gives 3.33.
        return new BigDecimal(v1).divide(new BigDecimal(v2), 2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 格式化为两位小数
     */
    public static String formatMoney(String v) {
        // 2 becomes 2.00.
        return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * v1 是否大于 v2
     */
    public static boolean moneyComp(String v1, String v2) {
        // compareTo ignores scale, so 1.0 against 1.00 does not count as greater.
        return new BigDecimal(v1).compareTo(new BigDecimal(v2)) > 0;
    }

    /**
     * 按 scale 位小数(四舍五入)比较，v1 是否大于 v2
     */
    public static boolean moneyComp(String v1, String v2, int scale) {
        // Both sides are rounded before comparing: at scale 2, 1.004 and 1.001 both become 1.00,
        // so the result is false.
        BigDecimal b1 = new BigDecimal(v1).setScale(scale, BigDecimal.ROUND_HALF_UP);
        BigDecimal b2 = new BigDecimal(v2).setScale(scale, BigDecimal.ROUND_HALF_UP);
        return b1.compareTo(b2) > 0;
    }
}
