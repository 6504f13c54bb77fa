/*
 * Static date helpers: a date offset from today, year and month labels for pickers, days in a
 * month, and parsing or formatting. Each call builds its own SimpleDateFormat in the China locale.
 */
package com.cyvolia.rider.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * DateUtil
 * 标题 ： 日期工具
 *
 * @ClassName DateUtil
 * @FileName DateUtil
 */
public class DateUtil {

    /**
     * 今天加 day 天的日期，day 为负数时往前推
     */
    public static String GetCustonDate(int day, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries across month and year ends, so adding 1 to January 31 gives
        // February 1.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 近十年到今年，"2017年" 形式
     */
    public static List<String> GetYear(int year) {
        List<String> years = new ArrayList<>();
        // Yields eleven labels, from year - 10 through year, oldest first; 2020 gives 2010年 to
        // 2020年.
        for (int i = year - 10; i <= year; i++) {
            years.add(i + "年");
        }
        return years;
    }

    /**
     * "1月" 到 "12月"
     */
    public static String[] GetMonths() {
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = (i + 1) + "月";
        }
        return months;
    }

    /**
     * 某月天数，month 为 Calendar.MONTH(0-11)
     */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, and day 1 is valid in every month, so the maximum
        // depends only on the chosen year and month: (2024, 1) gives 29.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某月天数，month 为 "1" 到 "12"
     */
    public static int getDaysOfMonth(String year, String month) {
        // Converts the one-based month string to Calendar's zero-based month; a non-numeric string
        // throws NumberFormatException.
        return getDaysOfMonth(Integer.parseInt(year), Integer.parseInt(month) - 1);
    }

    /**
     * 解析服务器时间 "yyyy-MM-dd HH:mm:ss"(只取到日期部分也可)
     */
    public static Date parseStringToDate(String date) throws ParseException {
        // DateFormat.parse reads from the start and ignores trailing text, so a full date-time
        // string yields midnight of that day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
