/*
 * Converts between calendar fields and epoch milliseconds, and formats timestamps into display
 * strings, always in the default time zone and locale. The year, month and day builders start from
 * the current moment and overwrite only the fields given, so unset fields keep the current values.
 * The relative formatters compare a timestamp's year, month and day with now and drop the parts
 * that match. Several of them return a pending label for non-positive times, times in the epoch
 * year, or a fixed sentinel end time.
 */
package com.cytavo.official.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 工具类
 * 
 */
public class DateUtil {

    /**
     * 根据年份生成毫秒数
     * 
     * @param year
     * @return
     */
    public static long generateDateMillisecond(int year) {
        // Only the year changes. Month, day and time of day come from the current moment, so calls
        // made at different times return different values.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        return calendar.getTimeInMillis();
    }

    /**
     * 根据年月生成毫秒数
     * 
     * @param year
     * @param month
     * @return
     */
    public static long generateDateMillisecond(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // The day is pinned to 1 so the result is the first of the month, but hour, minute, second
        // and millisecond still come from now. month is 1-based: 3 becomes Calendar index 2.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getTimeInMillis();
    }

    /**
     * 根据年月日生成毫秒数
     * 
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static long generateDateDayMillisecond(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Calendar is lenient by default, so out-of-range values roll over. Month 13 lands in
        // January of the next year, and day 0 is the last day of the previous month.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.getTimeInMillis();
    }

    /**
     * 毫秒数转换成日期（年、月）
     * 
     * @param time
     * @return
     */
    public static int[] Millisecond2Date(long time) {
        // Formats to "yyyy-MM" and splits on the dash, so a July timestamp yields {year, 7} with a
        // 1-based month; TextUtil.parseInt does the parsing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(time);
        String[] split = sdf.format(date).split("-");
        int[] result = {
                TextUtil.parseInt(split[0]), TextUtil.parseInt(split[1])
        };
        return result;

    }

    /**
     * 格式化时间为yyyy-MM-dd
     * 
     * @param time
     * @return
     */
    public static String getDate(long time) {
        // Zero or negative times show the pending label instead of an epoch date.
        if (time <= 0) {
            return "待定";
        }
        Date date = new Date(time);
        // getInstance gives the locale's default format. The cast relies on it being a
        // SimpleDateFormat, and applyPattern replaces its pattern.
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf.applyPattern("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 格式化时间为yyyy-MM-dd HH:mm
     * 
     * @param time
     * @return
     */
    public static String getDateHm(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf.applyPattern("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    /**
     * 格式化时间为yyyy-MM-dd至yyyy-MM-dd
     * 
     * @param start_time
     * @param end_time
     * @return
     */
    public static String getFormatDate(long start_time, long end_time) {
        // Both bounds must be positive; otherwise the whole range shows as pending.
        if (start_time > 0 && end_time > 0) {
            SimpleDateFormat Y_Format = new SimpleDateFormat("yyyy");
            SimpleDateFormat YMD_Format = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat MD_Format = new SimpleDateFormat("MM-dd");

            Date startDate = new Date(start_time);
            Date endDate = new Date(end_time);
            Date nowDate = new Date();

            String str_startYear = Y_Format.format(startDate);
            String str_endYear = Y_Format.format(endDate);
            String str_nowYear = Y_Format.format(nowDate);
            // A positive end time that still falls in the epoch year in the default time zone is
            // treated as an unset end.
            if ("1970".equals(str_endYear)) {// 结束时间是1970年时显示待定
                return "待定";
            }
            // The short MM-dd form is used only when both ends fall in the current year. If just
            // one does, both ends keep their year.
            if (str_nowYear.equals(str_startYear) && str_nowYear.equals(str_endYear)) {// 同一年的开始日期和结束日期显示MM-dd格式
                // format receives the raw long, which DateFormat accepts as a Number of
                // milliseconds.
                return MD_Format.format(start_time) + "至" + MD_Format.format(end_time);
            }
            return YMD_Format.format(start_time) + "至" + YMD_Format.format(end_time);
        } else {
            return "时间待定";
        }
    }

    /**
     * 格式化开始时间并拼接结束描述
     * 
     * @param start_time
     * @param end_time
     * @return
     */
    public static String getFormatDate(long start_time, String end_time) {
        // end_time here is text appended verbatim after the start date, not a timestamp.
        if (start_time <= 0) {
            return "时间待定";
        }
        SimpleDateFormat Y_Format = new SimpleDateFormat("yyyy");
        SimpleDateFormat YMD_Format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat MD_Format = new SimpleDateFormat("MM-dd");

        Date startDate = new Date(start_time);
        Date nowDate = new Date();

        String str_startYear = Y_Format.format(startDate);
        String str_nowYear = Y_Format.format(nowDate);

        // A start in the current year drops its year; a start in any other year keeps it.
        if (str_nowYear.equals(str_startYear)) {// 开始日期在今年时显示MM-dd格式
            return MD_Format.format(start_time) + end_time;
        }
        return YMD_Format.format(start_time) + end_time;
    }

    /**
     * 按给定格式格式化时间，如yyyy-MM
     */
    public static String getDate(Context context, long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * 格式化时间为yyyy-MM-dd HH:mm:ss
     */
    public static String getDateHms(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /**
     * 两个时间是否在同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        // Compares the formatted day in the default time zone, so two times a few minutes apart
        // across local midnight count as different days.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time1)).equals(sdf.format(new Date(time2)));
    }

    public static boolean isSameDay(Date date1, Date date2) {
        // Both dates must be non-null.
        return isSameDay(date1.getTime(), date2.getTime());
    }

    /**
     * 格式化时间为MM-dd
     * 
     * @param time
     * @return
     */
    public static String getDateMMDD(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf.applyPattern("MM-dd");
        return sdf.format(date);
    }

    /**
     * 格式时间
     * 
     * @param milliSecond
     * @return
     */
    public static String getFormatTime(long milliSecond) {
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milliSecond);
        String str;
        // The year is read in the default time zone, so any time in the epoch year, including 0,
        // shows as pending.
        if (c.get(Calendar.YEAR) == 1970) {
            str = "待定";
        } else {
            Calendar currentTime = Calendar.getInstance();
            // The order of checks matters. A different year shows the full date, an earlier month
            // or earlier day this year shows MM-dd, and everything else shows only HH:mm.
            if (c.get(Calendar.YEAR) != currentTime.get(Calendar.YEAR)) {
                sdf.applyPattern("yyyy-MM-dd");
            } else if (c.get(Calendar.MONTH) < currentTime.get(Calendar.MONTH)) {
                sdf.applyPattern("MM-dd");

            } else if (c.get(Calendar.DAY_OF_MONTH) < currentTime.get(Calendar.DAY_OF_MONTH)) {
                sdf.applyPattern("MM-dd");
            } else {
                // This branch also catches later months of the current year whose day of month is
                // not below today's. With today at month index 4, day 10, a time at month index 6,
                // day 15 shows only HH:mm.
                sdf.applyPattern("HH:mm");
            }
            str = sdf.format(new Date(milliSecond));
        }

        return str;
    }

    /**
     * 格式时间都只显示到天。
     *
     * @return
     */
    public static String getFormatTimeEndDay(long milliSecond) {
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milliSecond);
        String str;
        if (c.get(Calendar.YEAR) == 1970) {
            str = "待定";
        } else {
            Calendar currentTime = Calendar.getInstance();
            // Both same-year branches apply MM-dd. So another year gives yyyy-MM-dd, and this year
            // gives MM-dd.
            if (c.get(Calendar.YEAR) != currentTime.get(Calendar.YEAR)) {
                sdf.applyPattern("yyyy-MM-dd");
            } else if (c.get(Calendar.MONTH) < currentTime.get(Calendar.MONTH)) {
                sdf.applyPattern("MM-dd");

            } else {
                sdf.applyPattern("MM-dd");
            }
            str = sdf.format(new Date(milliSecond));
        }

        return str;
    }

    /**
     * 格式时间。返回包含日与时的时间
     * 
     * @param milliSecond
     * @return
     */
    public static String getFormatTimeDetail(long milliSecond) {
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milliSecond);
        Calendar currentTime = Calendar.getInstance();
        // There is no epoch-year check here. Only a different year adds yyyy; otherwise the result
        // is MM-dd HH:mm.
        if (c.get(Calendar.YEAR) != currentTime.get(Calendar.YEAR)) {
            sdf.applyPattern("yyyy-MM-dd HH:mm");
        } else if (c.get(Calendar.MONTH) < currentTime.get(Calendar.MONTH)) {
            sdf.applyPattern("MM-dd HH:mm");

        } else {
            sdf.applyPattern("MM-dd HH:mm");
        }
        return sdf.format(new Date(milliSecond));
    }

    /**
     * 格式时间
     * 
     * @param milliSecond_s
     * @param milliSecond_e
     * @return
     */
    public static String getFormatTime(long milliSecond_s, long milliSecond_e) {
        SimpleDateFormat sdf_s = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf_s.applyPattern("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf_e = (SimpleDateFormat) SimpleDateFormat.getInstance();

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milliSecond_s);
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(milliSecond_e);

        String end_time_str = "";

        // When start and end fall on the same calendar day, the end shows only HH:mm, giving for
        // example "yyyy-MM-dd 09:00至18:00".
        if ((c.get(Calendar.YEAR) == c1.get(Calendar.YEAR))
                && c.get(Calendar.MONTH) == c1.get(Calendar.MONTH)
                && c.get(Calendar.DATE) == c1.get(Calendar.DATE)) {
            sdf_e.applyPattern("HH:mm");
            end_time_str = sdf_e.format(new Date(milliSecond_e));
        } else {
            sdf_e.applyPattern("yyyy-MM-dd HH:mm");

            // A fixed sentinel end time formats to exactly this string and is shown as pending.
            if (sdf_e.format(new Date(milliSecond_e)).equals("2038-01-01 00:00")) {
                end_time_str = "待定";
            } else {
                end_time_str = sdf_e.format(new Date(milliSecond_e));
            }

        }

        // Checked last, so an end of 0 overrides whichever branch ran. A start of 0 is still
        // formatted.
        if (milliSecond_e == 0) {
            end_time_str = "待定";
        }

        return sdf_s.format(new Date(milliSecond_s)) + "至" + end_time_str;
    }

    /**
     * 根据时间戳获取年份
     * 
     * @param milliseconds
     * @return
     */
    public static String getYearFromMillisecond(long milliseconds) {
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf.applyPattern("yyyy");
        return sdf.format(new Date(milliseconds));
    }

    /**
     * 根据时间戳获取日期
     * 
     * @param milliseconds
     * @return
     */
    public static String getDateFromMillisecond(long milliseconds) {
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        // Month and day are zero-padded, with 月 and 日 after them, for example "07月05日".
        sdf.applyPattern("MM月dd日");
        return sdf.format(new Date(milliseconds));
    }

    /**
     * 根据时间戳获取月份
     * 
     * @param milliseconds
     * @return
     */
    public static String getMonthFromMillisecond(long milliseconds) {
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        // Returns a two-digit string such as "07", unlike getCurrentMonth, which returns an int.
        sdf.applyPattern("MM");
        return sdf.format(new Date(milliseconds));
    }

    /**
     * 根据时间戳获取几号
     * 
     * @param milliseconds
     * @return
     */
    public static String getDayFromMillisecond(long milliseconds) {
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf.applyPattern("dd");
        return sdf.format(new Date(milliseconds));
    }

    /**
     * 获取当前的年份
     * 
     * @return
     */
    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取当前的月份
     * 
     * @return
     */
    public static int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so 1 is added to give a value from 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取当前的几号
     * 
     * @return
     */
    public static int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
