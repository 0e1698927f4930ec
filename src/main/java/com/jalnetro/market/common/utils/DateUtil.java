package com.jalnetro.market.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the server's time strings ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or
 * "yyyy-MM-dd").
 */
public class DateUtil {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Whether the given time still lies ahead of now. A date without a time counts until that
     * day's end. A blank or unreadable time counts as passed.
     */
    public static boolean compareCurrentTime1(String time) {
        Date date = parse(time);
        if (date == null) {
            return false;
        }
        if (StringUtils.nullStrToEmpty(time).trim().length() <= 10) {
            date = new Date(date.getTime() + 24L * 60 * 60 * 1000);
        }
        return date.after(new Date());
    }

    /**
     * Formats a server time as "yyyy-MM-dd HH:mm"; text that can't be read is returned unchanged.
     */
    public static String parseTimeStringYMDHM(String time) {
        Date date = parse(time);
        if (date == null) {
            return StringUtils.nullStrToEmpty(time);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    private static Date parse(String time) {
        if (StringUtils.isBlank(time)) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(time.trim());
            } catch (ParseException ignored) {
                // try the next, shorter pattern
            }
        }
        return null;
    }
}
