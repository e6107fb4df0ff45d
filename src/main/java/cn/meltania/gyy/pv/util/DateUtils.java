/*
 * Formats and parses dates for display: it builds a compact stamp of today's date and a "smart"
 * label whose pattern depends on where a timestamp falls relative to the start of today, this week
 * and this year. formatSmartTime checks the three private boundary helpers from the most recent
 * outward, so the first match wins. formatRawDateTime and formatChineseDateTime first parse the
 * fixed "yyyy-MM-dd HH:mm:ss" text, then reformat it. Every formatter builds a new
 * SimpleDateFormat on each call, so no formatter object is shared between calls or threads.
 */
package cn.meltania.gyy.pv.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * 获得当前日期
     */
    public static String getCurrentDateString() {
        String year = Calendar.getInstance().get(Calendar.YEAR) + "";
        // Calendar.MONTH counts from 0, hence the +1; month and day are zero-padded so the result
        // is always eight digits, e.g. month 3 and day 5 become "03" and "05".
        int monthInt = Calendar.getInstance().get(Calendar.MONTH) + 1;
        String month = "";
        if (monthInt < 10) {
            month = "0" + monthInt;
        } else {
            month = monthInt + "";
        }
        int dayInt = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String day = "";
        if (dayInt < 10) {
            day = "0" + dayInt;
        } else {
            day = dayInt + "";
        }
        return year + month + day;
    }

    /**
     * 星期名称
     */
    private static String getWeekdayName(int weekday) {
        // 1 to 6 map to Monday through Saturday, and both 0 and 7 map to Sunday; any other value
        // returns the empty string.
        String name = "";
        switch (weekday) {
            case 1:
                name = "星期一";
                break;
            case 2:
                name = "星期二";
                break;
            case 3:
                name = "星期三";
                break;
            case 4:
                name = "星期四";
                break;
            case 5:
                name = "星期五";
                break;
            case 6:
                name = "星期六";
                break;
            case 0: // Date.getDay()以0表示星期天
            case 7:
                name = "星期天";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * 今天开始的毫秒数
     */
    private static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // Moves the current instant back to midnight of today in the default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 本周开始的毫秒数
     */
    private static long getWeekStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // Moves to Monday within the Calendar's current week, and that week is bounded by the
        // default locale's first day of week.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 今年开始的毫秒数
     */
    private static long getYearStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // Month 0 is January, so together with day 1 this gives midnight on the first day of the
        // current year.
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 格式化智能时间
     */
    public static String formatSmartTime(long timeMillis) {
        String time;
        // Comparisons are strict, so a time exactly on a boundary falls to the next, older branch;
        // any time after today's midnight, including future times, gets "今天 HH:mm".
        if (timeMillis > DateUtils.getTodayStartMillis()) {
            time = "今天 " + DateUtils.formatTimeMillis(timeMillis, "HH:mm");
        } else if (timeMillis > DateUtils.getWeekStartMillis()) {
            Date date = new Date(timeMillis);
            // Date.getDay returns 0 for Sunday, which getWeekdayName maps to the same name as 7.
            int weekday = date.getDay();
            time = DateUtils.getWeekdayName(weekday) + " " + DateUtils.formatDate(date, "HH:mm");
        } else if (timeMillis > DateUtils.getYearStartMillis()) {
            // Earlier this year but before this week: the year is dropped, e.g. "03-05 14:30".
            time = DateUtils.formatTimeMillis(timeMillis, "MM-dd HH:mm");
        } else {
            time = DateUtils.formatTimeMillis(timeMillis, "yyyy-MM-dd HH:mm");
        }
        return time;
    }

    /**
     * 格式化毫秒数
     */
    public static String formatTimeMillis(long timeMillis, String pattern) {
        // The result uses the device's default time zone and locale.
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss格式的日期转换成智能时间，解析失败时原样返回
     */
    public static String formatRawDateTime(String rawDateTime) {
        String dateTime;
        // Blank input gives "", while text that fails to parse is returned unchanged rather than
        // emptied.
        if (StringUtils.isBlank(rawDateTime)) {
            dateTime = "";
        } else {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rawDateTime);
                dateTime = DateUtils.formatSmartTime(date.getTime());
            } catch (ParseException e) {
                dateTime = rawDateTime;
            }
        }
        return dateTime;
    }

    /**
     * 格式化日期
     */
    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss格式的日期转换成yyyy年MM月dd日 HH:mm格式
     */
    public static String formatChineseDateTime(String rawDateTime) {
        String dateTime = "";
        if (!StringUtils.isBlank(rawDateTime)) {
            // On a ParseException the stack trace is printed and "" is returned, the same as for
            // blank input.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // 将文本转换为时间
                Date date = format.parse(rawDateTime);
                // 时间格式化
                format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                // 时间转文本
                dateTime = format.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateTime;
    }

    /**
     * 将文本转换成日期
     */
    public static Date parseDate(String date, String pattern) {
        // Returns null when the text does not match the pattern, so callers must check for null; a
        // null date string is not caught here.
        Date dateObj = null;
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        try {
            dateObj = df.parse(date);
        } catch (ParseException e) {
        }
        return dateObj;
    }

}
