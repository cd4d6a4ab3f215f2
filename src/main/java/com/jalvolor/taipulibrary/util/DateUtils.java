/*
 * Converts between "yyyy-MM-dd HH:mm:ss" text, epoch milliseconds and display strings, and turns a
 * length of time into Chinese unit text. formatDotDate and formatDotDateTime reuse the shared
 * static formatters and return their input unchanged when parsing fails; the other date methods
 * build a new SimpleDateFormat per call. All use the JVM default time zone except
 * formatUtcHourMinute, which fixes GMT.
 */
package com.jalvolor.taipulibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * This utility class provides a sets of functions to
 * parse/format dates or durations into specified formats in Chinese.
 */
public class DateUtils {

    /**
     * Indexed like vals in formatDuration: days, hours, minutes, seconds; each label ends in a
     * space, so the output does too.
     */
    private static final String[] UNIT_LABELS = {" 天 ", " 小时 ", " 分钟 ", " 秒 "};

    private final static String DATE_PATTERN = "yyyy.MM.dd";
    private final static String DATE_MINUTE_PATTERN = "yyyy.MM.dd HH:mm";
    private final static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static SimpleDateFormat dotDateFormat = new SimpleDateFormat(DATE_PATTERN);
    private static SimpleDateFormat dotMinuteFormat = new SimpleDateFormat(DATE_MINUTE_PATTERN);
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DATE_TIME_PATTERN);

    /**
     * 格式化 "yyyy-MM-dd HH:mm:ss" -> "yyyy.MM.dd"，解析失败时原样返回
     *
     * @param dateStr
     * @return
     */
    public static String formatDotDate(String dateStr) {
        try {
            // A parse failure, or any other exception such as one from null input, is swallowed
            // and leaves dateStr as given; otherwise the time part is dropped.
            dateStr = dotDateFormat.format(dateTimeFormat.parse(dateStr));
        } catch (Exception e) {

        }
        return dateStr;
    }

    /**
     * 格式化 "yyyy-MM-dd HH:mm:ss" -> "yyyy.MM.dd HH:mm"，解析失败时原样返回
     *
     * @param dateStr
     * @return
     */
    public static String formatDotDateTime(String dateStr) {
        try {
            // Same fallback as formatDotDate; seconds are cut off, not rounded.
            dateStr = dotMinuteFormat.format(dateTimeFormat.parse(dateStr));
        } catch (Exception e) {

        }
        return dateStr;
    }


    /**
     * 解析 "yyyy-MM-dd HH:mm:ss" 为毫秒数
     *
     * @param dateTime
     * @return 毫秒数
     * @throws ParseException
     */
    public static long parseDateTimeMillis(String dateTime) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Unlike parseDateTimeMillisSafe, the input is not trimmed and ParseException reaches the
        // caller as a checked exception.
        Date date = df.parse(dateTime);
        return date.getTime();
    }

    /**
     * 计算时长
     *
     * @param millis
     * @return
     */
    public static String formatDuration(long millis) {
        StringBuilder sb = new StringBuilder();
        long[] vals = new long[4];
        // Each unit is taken from the whole value and reduced modulo the next larger unit, days
        // not at all; 90061000 ms gives 1, 1, 1, 1, shown as "1 天 1 小时 1 分钟 1 秒 ". Leftover
        // milliseconds are dropped.
        vals[0] = TimeUnit.MILLISECONDS.toDays(millis);
        vals[1] = TimeUnit.MILLISECONDS.toHours(millis) % 24;
        vals[2] = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        vals[3] = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        for (int i = 0; i < vals.length; i++) {
            // Zero units are skipped, so 3600000 ms yields only "1 小时 "; under one second, or any
            // negative input, gives an empty string.
            if (vals[i] > 0) {
                sb.append(vals[i]).append(UNIT_LABELS[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 格式化 毫秒 -> "yyyy-MM-dd HH:mm:ss"
     *
     * @param millis
     * @return
     */
    public static String formatDateTime(long millis) {
        // Uses the default time zone, so the same millis give different text in different zones.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date(millis));
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss"
     *
     * @param dateString
     * @return
     * @throws ParseException
     */
    public static Date parseDate(String dateString) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.parse(dateString);
    }

    /**
     * 格式化 毫秒 -> "yyyy-MM-dd"
     *
     * @param millis
     * @return
     */
    public static String formatDate(long millis) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new Date(millis));
    }

    public static String formatMonthDay(long millis) {
        SimpleDateFormat df = new SimpleDateFormat("MM-dd");
        return df.format(new Date(millis));
    }

    public static String formatHourMinute(long millis) {
        SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm");
        return dataFormat.format(new Date(millis));
    }

    public static String formatMonthDayTime(long millis) {
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
        return df.format(new Date(millis));
    }

    public static String formatChineseMonthDayTime(long millis) {
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日 HH:mm");
        return df.format(new Date(millis));
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss"（去除首尾空白）为毫秒数
     *
     * @param dateTime
     * @return 毫秒数
     */
    public static long parseDateTimeMillisSafe(String dateTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // trim() runs first, so null input throws NullPointerException, which this catch does
            // not cover; ParseException becomes an unchecked IllegalArgumentException carrying the
            // input.
            date = df.parse(dateTime.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable date: " + dateTime, e);
        }

        return date.getTime();
    }

    /**
     * 格式化 毫秒 -> "HH:mm"（GMT+00:00）
     *
     * @param millis
     * @return
     */
    public static String formatUtcHourMinute(long millis) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        // With GMT the value reads as a length of time: 5400000 ms shows "01:30" anywhere, and 25
        // hours wraps to "01:00".
        df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return df.format(millis);
    }


    public static String formatMinuteFromMillisString(String millis) {
        long time = 0;
        try {
            // A null or non-numeric string leaves time at 0 after the stack trace, so the epoch
            // instant is formatted instead of an error.
            time = Long.parseLong(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.format(time);
    }

}
