/*
 * Converts time strings into Date, Timestamp or short display labels. Parse failures are printed
 * and yield null instead of throwing.
 */
package com.jalnetro.market.common.utils;

import android.annotation.SuppressLint;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    private TimeUtils(){
        throw new AssertionError();
    };

    /**
     * Picks a label by age. Blank input gives an empty string and unparsable input comes back
     * unchanged. Anything within five minutes, including future times (whose difference is
     * negative), gives 刚刚. The same calendar day gives HH:mm, the same year gives MM-dd, and
     * anything else gives yyyy-MM-dd. For example, 09:05 today shows "09:05", and month 3 day 7 of
     * this year shows "03-07".
     */
    public static String getShowingTimeStringFromStandardTimeStr(String timeStr){
        if(StringUtils.isBlank(timeStr)) return "";
        Date date = timeStringToDate(timeStr, "yyyy-MM-dd HH:mm:ss");
        if(date==null) return timeStr;
        if(System.currentTimeMillis()-date.getTime()<=1000*60*5) return "刚刚";
        int year;
        int month;
        int day;
        int hour;
        int minute;
        // Today's fields must be read before setTime reuses this calendar for the parsed date.
        // MONTH is zero-based, hence the +1.
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH)+1;
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH)+1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        if(nowYear==year && nowMonth==month && nowDay==day) //是同一天的
            return (hour<10?"0"+hour:String.valueOf(hour)) + ":" + (minute<10?"0"+minute:String.valueOf(minute));
        if(nowYear==year) //是同一年的
            return (month<10?"0"+month:String.valueOf(month)) + "-" + ((day<10?"0"+day:String.valueOf(day)));
        return year + "-" + (month<10?"0"+month:String.valueOf(month)) + "-" + ((day<10?"0"+day:String.valueOf(day)));
    }

    @SuppressLint("SimpleDateFormat")
    public static Date timeStringToDate(String timeStr,String formatStr){
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        Date date=null;
        try {
            date = sdf.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     *将字符串转为时间戳
     * @param time
     * @return
     */
    public static Timestamp timeStringToUnixTimestamp(String time) {
        Timestamp ts=null;
        String tsStr = "";
        // Slashes become dashes so that Timestamp.valueOf, which needs yyyy-[m]m-[d]d
        // hh:mm:ss[.f...], also accepts slash-separated dates. A null time throws here, outside
        // the try.
        tsStr = time.replaceAll("/", "-");
        try {
            ts = Timestamp.valueOf(tsStr);
            System.out.println(ts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }
}
