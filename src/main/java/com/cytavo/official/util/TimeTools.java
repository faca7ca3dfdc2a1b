/*
 * Static helpers that turn epoch-millisecond timestamps into display strings and back. Each method
 * builds a new SimpleDateFormat, so formatting uses the device's default locale and time zone,
 * except getHours, which reads a fixed GMT+8 calendar. Several methods format the same instant two
 * ways, or format it next to now, to decide whether to drop the year or show only the time of day.
 * Non-positive times and the fixed value 2145888000000 yield placeholder strings such as "待定"
 * instead of a date.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.net.ParseException;

import com.cytavo.official.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeTools {

    private static final String TAG = TimeTools.class.getSimpleName();

    /**
     * The class holds only static methods and is never instantiated.
     */
    private TimeTools() {

    }

    /**
     * Parse failures are caught inside stringToDate, so a string that does not match formatType
     * gives 0 rather than an exception.
     */
    public static long stringToLong(String strTime, String formatType) throws ParseException {
        Date date = stringToDate(strTime, formatType);
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date);
        }
    }

    public static Date stringToDate(String strTime, String formatType) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * date must be non-null; stringToLong checks for null before calling.
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static String parseTimeString(Context context, long _time, boolean isShowYear) {
        SimpleDateFormat sDate;
        if (isShowYear) {
            sDate = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            sDate = new SimpleDateFormat("MM月dd日");
        }

        Calendar serverCalendar = Calendar.getInstance();
        Calendar localCalendar = Calendar.getInstance();
        long l = localCalendar.getTimeInMillis() - _time;
        long l1 = 60 * 1000 * 60 * 24;

        serverCalendar.setTimeInMillis(_time);
        // The timestamp and the current time are formatted with the same pattern; when the texts
        // match, only HH:mm is returned. With the year hidden, a timestamp on the same month and
        // day of another year also matches.
        String timeFromServer = sDate.format(serverCalendar.getTime());
        String timeFromLocal = sDate.format(System.currentTimeMillis());
        if (timeFromServer != null && timeFromServer.equals(timeFromLocal)) {
            SimpleDateFormat sDate1 = new SimpleDateFormat("HH:mm");
            timeFromServer = sDate1.format(serverCalendar.getTime());
        }
        return timeFromServer;
    }

    /**
     * 返回时间发生的时间距离现在时间，单位为天，时，或分。
     * 
     * @param time 毫秒
     * */
    public static String getDateString(Context context, long time) {

        // time is an elapsed duration in milliseconds, not a timestamp; a negative duration yields
        // the "latest" string.
        if (time < 0) {
            return context.getString(R.string.latest);
        }

        long sec = time / 1000;
        // 一天的秒数
        long l = 24 * 60 * 60;
        // Each unit is truncated by integer division: 9 days (777,600,000 ms) gives day 9 and so
        // "1" week; 6 days 23 hours gives "6" days.
        long day = (time / (24 * 60 * 60 * 1000));

        if (day >= 7) {
            return day / 7 + context.getString(R.string.week_ago);
        }

        if (day > 0) {
            return day + context.getString(R.string.day_ago);
        } else {
            // 一小时前
            l = 60 * 60;
            // Reached only when day is 0: 5,400,000 ms gives hour 1.
            long hour = time / 3600000;
            if (hour > 0) {
                return hour + context.getString(R.string.hour_ago);
            } else {
                // 一分前
                l = 60;
                long minValue = (time / 60000);
                if (minValue >= 1) {
                    return minValue + context.getString(R.string.minute_ago);
                } else {
                    // Here minValue is 0, so l * minValue is 0 and the result is the whole
                    // seconds: 45,000 ms gives "45" plus the seconds suffix.
                    return (sec - l * minValue) + context.getString(R.string.second_ago);
                }
            }
        }
    }

    /**
     * 获得不带Year的 时间(时间格式为String)
     */
    public static String getDateNoYearStringSTR(long time) {
        Date date = new Date(time);

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
        String timeStr = dateFormat.format(date);

        Calendar localCalendar = Calendar.getInstance();

        localCalendar.setTimeInMillis(System.currentTimeMillis());
        String timeFromServer = dateFormat.format(localCalendar.getTime());
        // The month-day text is replaced by HH:mm when it matches today's, regardless of year.
        if (timeFromServer != null && timeFromServer.equals(timeStr)) {
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
            timeStr = dateFormat2.format(date);
        }

        // One leading zero is dropped, so a single-digit month or hour loses its zero: "09:30"
        // becomes "9:30"; zeros later in the string stay.
        if (!TextUtil.isEmpty(timeStr) && timeStr.trim().substring(0, 1).equals("0")) {
            timeStr = timeStr.substring(1, timeStr.length());
        }
        return timeStr;

    }

    /**
     * 获得不带Year的 时间(时间格式为String)
     */
    public static String getDateNoYearString(long time) {
        Date date = new Date(time);

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        return dateFormat.format(date);
    }

    /**
     * 获得不带Year的 时间(时间格式为String)
     */
    public static String getDateNoYearStringOther(long time) {
        Date date = new Date(time);

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        return dateFormat.format(date);
    }

    /**
     * 今日12:37
     */
    public static String getMMSSString(long time) {
        // Hour and minute on the 24-hour clock, e.g. "12:37".
        Date date = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(date);
    }

    /**
     * 获得时间(时间格式为String)
     */
    public static String getDateString(long time) {
        SimpleDateFormat dateFormat;

        Date date = new Date(time);
        dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        return dateFormat.format(date);
    }

    /**
     * 获得时间(时间格式为String)
     */
    public static String getDateYearString(long time) {

        SimpleDateFormat dateFormat;
        Date date = new Date(time);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(date);
    }

    public static String getDateYearFormatString(long timeStart, long timeEnd) {
        String result;
        // If either time is zero or negative, "时间待定" is returned.
        if (timeStart > 0 && timeEnd > 0) {
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy");// 格式化为年
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("MM-dd HH:mm");

            Date start = new Date(timeStart);
            Date end = new Date(timeEnd);
            Date now = new Date();

            // 开始、结束及当前的年份
            String str_startYear = simpleDateFormat2.format(start);
            String str_endYear = simpleDateFormat2.format(end);
            String str_nowYear = simpleDateFormat2.format(now);
            // The year is dropped only when start, end and now share one year; any mismatch prints
            // full dates on both sides, joined by "至". format accepts the long directly as a
            // millisecond Number.
            if (str_nowYear.equals(str_startYear) && str_nowYear.equals(str_endYear)) {
                result = simpleDateFormat3.format(timeStart) + "至"
                        + simpleDateFormat3.format(timeEnd);
            } else {
                result = simpleDateFormat.format(timeStart) + "至"
                        + simpleDateFormat.format(timeEnd);
            }

        } else {
            result = "时间待定";
        }
        return result;

    }

    public static String getDateYearFormatString(long timeStart, String end) {
        String str;
        if (timeStart <= 0) {
            str = "时间待定";
        } else {
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy");// 格式化为年
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("MM-dd HH:mm");
            Date start = new Date(timeStart);
            Date now = new Date();

            String str_startYear = simpleDateFormat2.format(start);
            String str_nowYear = simpleDateFormat2.format(now);
            // end is appended as given after the formatted start, whose year is omitted when it
            // falls in the current year.
            if (str_nowYear.equals(str_startYear)) {
                str = simpleDateFormat3.format(timeStart) + end;
            } else {
                str = simpleDateFormat.format(timeStart) + end;
            }
        }
        return str;
    }

    public static String getDateYearStringOther(long time) {

        SimpleDateFormat dateFormat;
        Date date = new Date(time);
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return dateFormat.format(date);
    }

    public static String getDateYearOther(long time) {

        SimpleDateFormat dateFormat;
        Date date = new Date(time);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    public static String getMonthDay(long time) {
        String date;
        // Zero and the fixed value give "待定"; any other time, including negative ones, is
        // formatted as MM-dd.
        if (time == 0 || time == Long.parseLong("2145888000000")) {
            date = "待定";
        } else {
            SimpleDateFormat dateFormat;
            Date d = new Date(time);
            dateFormat = new SimpleDateFormat("MM-dd");
            date = dateFormat.format(d);
        }
        return date;
    }

    public static String getWeekOfDate(Date dt) {
        String[] weekDays = {
                "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"
        };
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes weekDays
        // directly; the check keeps the index from going below zero.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }

        return weekDays[w];
    }

    public static int getHours() {
        // The hour is read in GMT+8 whatever the device's zone, and midnight is reported as 24, so
        // results range from 1 to 24.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        if (hourOfDay == 0) {
            hourOfDay = 24;
        }
        return hourOfDay;
    }

    /**
     * 获取公司结束日期
     * 
     * @param timeStart
     * @param timeEnd
     * @return
     */
    public static String getEndTime(long timeStart, long timeEnd) {
        String endTimeStr;
        // "待定" is also returned when start and end share a month and day, even in different years,
        // since only the MM-dd forms are compared.
        if (timeEnd == 0 || timeEnd == Long.parseLong("2145888000000")
                || getDateNoYearString(timeStart).equals(getDateNoYearString(timeEnd))) {
            endTimeStr = "待定";
        } else {
            SimpleDateFormat dateFormat;
            Date date = new Date(timeEnd);
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            endTimeStr = dateFormat.format(date);
        }
        return endTimeStr;
    }

    public static String getDetailEndTime(long timeStart, long timeEnd) {
        String endTimeStr;
        // An end on the same date as the start at exactly 23:59 gives "待定", as does the fixed
        // value; otherwise only the end's date is returned as yyyy-MM-dd.
        if (timeEnd == Long.parseLong("2145888000000")
                || (getDateYearOther(timeStart).equals(getDateYearOther(timeEnd)) && "23:59"
                        .equals(getMMSSString(timeEnd)))) {
            endTimeStr = "待定";
        } else {
            endTimeStr = getDateYearOther(timeEnd);
        }

        return endTimeStr;
    }

    public static String getFormatTime(long milliSecondStart, long milliSecondEnd) {
        // getInstance is typed as DateFormat; the cast lets applyPattern replace its default
        // pattern below.
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(milliSecondStart);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(milliSecondEnd);

        // Only the end time is formatted; the start decides only whether the year is shown. Start
        // and end in one calendar year give the end as "MM-dd"; across a year boundary it is
        // "yyyy-MM-dd".
        if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)) {
            sdf.applyPattern("MM-dd");
        } else {
            sdf.applyPattern("yyyy-MM-dd");
        }

        return sdf.format(new Date(milliSecondEnd));
    }

}
