package com.jalnetro.market.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期通用函数. Stamps are milliseconds since the epoch, as System.currentTimeMillis() gives.
 * The day strings of getTodayDate, getYesterDayDate and the one-argument unixStampToDate share
 * the format yyyy-MM-dd, so they can be compared with equals.
 */
public class RemindDateUtils {
    private static final String DAY_FORMAT = "yyyy-MM-dd";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private RemindDateUtils() {
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * The stamp as a day, yyyy-MM-dd.
     */
    public static String unixStampToDate(long stamp) {
        return unixStampToDate(stamp, DAY_FORMAT);
    }

    /**
     * The stamp in the given format, e.g. "yyyy-MM-dd HH:mm".
     */
    public static String unixStampToDate(long stamp, String pattern) {
        return format(pattern).format(new Date(stamp));
    }

    /**
     * Today, yyyy-MM-dd.
     */
    public static String getTodayDate() {
        return format(DAY_FORMAT).format(new Date());
    }

    /**
     * Yesterday, yyyy-MM-dd.
     */
    public static String getYesterDayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return format(DAY_FORMAT).format(calendar.getTime());
    }

    /**
     * Now, yyyy-MM-dd HH:mm:ss.
     */
    public static String getNowDateTime() {
        return format(DATE_TIME_FORMAT).format(new Date());
    }

    /**
     * The current month, e.g. "2018年05月".
     */
    public static String getCurrentYearMonthString() {
        return format("yyyy年MM月").format(new Date());
    }

    /**
     * The current quarter, e.g. "2018年第2季度" for May 2018.
     */
    public static String getCurrentYearSeasonString() {
        Calendar calendar = Calendar.getInstance();
        int season = calendar.get(Calendar.MONTH) / 3 + 1;
        return calendar.get(Calendar.YEAR) + "年第" + season + "季度";
    }

    /**
     * The date as yyyy-MM-dd HH:mm:ss; a null date gives "".
     */
    public static String dateToString(Date date) {
        return dateToString(date, DATE_TIME_FORMAT);
    }

    /**
     * The date in the given format; a null date gives "".
     */
    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return format(pattern).format(date);
    }

    public static String calendarToString(Calendar calendar, String pattern) {
        if (calendar == null) {
            return "";
        }
        return format(pattern).format(calendar.getTime());
    }

    /**
     * Reads the text in the given format. Text that does not fit gives the current time.
     */
    public static Calendar stringToCalendar(String text, String pattern) {
        Calendar calendar = Calendar.getInstance();
        if (StringUtils.isBlank(text)) {
            return calendar;
        }
        try {
            calendar.setTime(format(pattern).parse(text.trim()));
        } catch (ParseException e) {
            LogUtils.e("RemindDateUtils", "cannot read " + text + " as " + pattern);
        }
        return calendar;
    }

    /**
     * A millisecond stamp in the given format.
     */
    public static String getDateFormFormat(long stamp, String pattern) {
        return unixStampToDate(stamp, pattern);
    }

    /**
     * A time given as text in the given format: digits are read as a millisecond stamp, text
     * already in the format is passed on (re-formatted), anything else unchanged. null gives "".
     */
    public static String getDateFormFormat(String time, String pattern) {
        if (StringUtils.isBlank(time)) {
            return "";
        }
        String text = time.trim();
        if (text.matches("[0-9]+")) {
            try {
                return unixStampToDate(Long.parseLong(text), pattern);
            } catch (NumberFormatException e) {
                return time;
            }
        }
        try {
            return format(pattern).format(format(pattern).parse(text));
        } catch (ParseException e) {
            return time;
        }
    }
}
