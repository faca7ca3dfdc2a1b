/*
 * Year, month (1-12) and day, built either from epoch millis or from separate parts in the
 * device's default time zone, and formatted as yyyy-MM-dd.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日历中的一天（月份从1开始）
 */
public class CalendarDay implements Serializable {

	private int year;

	private int month;

	private int day;

	public CalendarDay(long timeInMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		setDay(calendar);
	}

	/** 超出范围的月、日按日历顺延 */
	public CalendarDay(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time of day. The set call is lenient, so (2024, 2, 30) becomes
		// March 1, 2024.
		calendar.clear();
		calendar.set(year, month - 1, day);
		setDay(calendar);
	}

	private void setDay(Calendar calendar) {
		year = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, hence the +1.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/** yyyy-MM-dd */
	public String getDayString() {
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}
}
