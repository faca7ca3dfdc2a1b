/*
 * Date helpers: the local timestamp of today's midnight, and an inclusive count of months between
 * two CalendarDay values. The count is parsed from their dash-separated day strings, taking the
 * year first and the month second.
 */
package com.cytavo.official.util;

import com.cytavo.official.bean.CalendarDay;

import java.util.Calendar;

public class CalendarUtils {

    /**
     * 今天0点的毫秒数
     */
    public static long todayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 两个日期之间的月数（含首尾两个月）
     */
    public static int monthsInclusive(CalendarDay start, CalendarDay end) {
        // Year Y, month 11 to year Y+1, month 2 gives 12 + 2 - 11 + 1 = 4. An end month before the
        // start gives zero or a negative count.
        String[] s = start.getDayString().split("-");
        String[] e = end.getDayString().split("-");
        return (Integer.parseInt(e[0]) - Integer.parseInt(s[0])) * 12
                + Integer.parseInt(e[1]) - Integer.parseInt(s[1]) + 1;
    }
}
