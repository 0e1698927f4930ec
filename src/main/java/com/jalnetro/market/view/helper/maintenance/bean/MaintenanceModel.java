/*
 * Holds the maintenance query inputs: engine id, name, road month and driving range. Its static
 * helpers check that a chosen date falls between year 1900 and now, and count whole months from a
 * date to today.
 */
package com.jalnetro.market.view.helper.maintenance.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class MaintenanceModel extends BaseGsonFormat implements Serializable {

    public String engineId;
    public String fullName;
    public String roadMoth;

    public Integer drivingRange;


    //判断日期是否在1900年之后且不晚于当前月份
    public static boolean checkDataWithMonth(Date date) {
        // A year before 1900 or after the current year fails. An earlier year passes. In the
        // current year, the date passes only if its month is not after the current month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        Date nowDate = new Date(System.currentTimeMillis());
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(nowDate);
        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowMonth = nowCalendar.get(Calendar.MONTH);

        calendar.clear();
        nowCalendar.clear();

        if (year < 1900) {
            return false;
        } else if (year < nowYear) {
            return true;
        } else if (year == nowYear) {
            if (month < 0)
                return false;
            if (month > 11)
                return false;
            if (month > nowMonth)
                return false;
        } else
            return false;

        return true;
    }

    //判断日期是否在1900年之后且不晚于当前时间
    public static boolean checkDataWithDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        calendar.clear();

        if (year < 1900) {
            return false;
        }

        // This compares exact instants in milliseconds, so a time later today is rejected too.
        if (date.getTime() > System.currentTimeMillis()) {
            return false;
        }

        return true;
    }

    public static int getMonths(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.clear();

        Date nowDate = new Date(System.currentTimeMillis());
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(nowDate);
        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowMonth = nowCalendar.get(Calendar.MONTH);
        int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
        nowCalendar.clear();

        // The day-of-month difference is clamped to -1, 0 or 1. With day 10 and today's day 25,
        // the difference is 15, so it counts as 1. With day 25 and today's day 10, it counts as
        // -1. Equal days count as 0.
        int diffDay = (nowDay - day >= -1) ? ((nowDay - day > 1) ? 1 : nowDay - day) : -1;
        // This is the month difference plus the day adjustment. For example, 14 months apart by
        // year and month, with today's day later by 15, gives 15.
        int result = (nowYear - year) * 12 + (nowMonth - month) + diffDay;
        // The result is never below 1, even for a date in the same month or in the future.
        return (result > 1) ? result : 1;
    }
}
