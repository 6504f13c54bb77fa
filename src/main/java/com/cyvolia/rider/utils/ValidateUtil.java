package com.cyvolia.rider.utils;

import java.util.regex.Pattern;

/**
 * ValidateUtil
 * 标题 ： 格式校验
 *
 * @ClassName ValidateUtil
 * @FileName ValidateUtil
 */
public class ValidateUtil {

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isValidMobileNo(String mobile) {
        return Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 密码：6-12 位数字、字母
     */
    public static boolean IsPwdformat(String pwd) {
        return Pattern.matches("^[0-9A-Za-z]{6,12}$", pwd);
    }
}
