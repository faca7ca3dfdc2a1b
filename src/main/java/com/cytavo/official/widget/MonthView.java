/*
 * Draws one month as a grid of day numbers, 7 columns by 6 rows, and turns a tap into the day
 * under it. The month shown is firstMonth moved forward by the position given to setMonthPosition.
 * firstWeekday gives the number of blank cells before day 1. onDraw and onTouchEvent both use it
 * together with the same cell size, so drawing and hit-testing agree. The selected day is kept as
 * its yyyy-MM-dd string and drawn in the highlight colour.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.cytavo.official.bean.CalendarDay;

import java.util.Calendar;

/**
 * 一个月的日历格(7列),第一天所在月加 monthPosition 个月;点击某天回调,选中日高亮
 */
public class MonthView extends View {

	public interface OnDayClickListener {
		void onDayClick(CalendarDay day);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Starts at the current time; only setMonthPosition called after setFirstDay moves it to a
	 * computed month.
	 */
	private final Calendar month = Calendar.getInstance();
	private Calendar firstMonth;
	private String selectedDay;
	private OnDayClickListener listener;

	public MonthView(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text is 14 scaled pixels, so it follows the user's font-size setting.
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	/** 解析 CalendarDay 的 yyyy-MM-dd */
	static Calendar toCalendar(CalendarDay day) {
		String[] parts = day.getDayString().split("-");
		Calendar calendar = Calendar.getInstance();
		// clear() drops the time of day and the other fields left from the current time, so the
		// result is midnight on the 1st. The day part of the string is ignored.
		calendar.clear();
		calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
		return calendar;
	}

	public void setFirstDay(CalendarDay day) {
		firstMonth = day == null ? null : toCalendar(day);
	}

	public void setSelectDay(CalendarDay day) {
		selectedDay = day == null ? null : day.getDayString();
		invalidate();
	}

	public void setMonthPosition(int position) {
		if (firstMonth != null) {
			// Copying firstMonth each time makes the position absolute rather than added to the
			// previous one. Without a first day, the month is left as it was.
			month.setTimeInMillis(firstMonth.getTimeInMillis());
			month.add(Calendar.MONTH, position);
		}
		invalidate();
	}

	public void setOnDayClickListener(OnDayClickListener listener) {
		this.listener = listener;
	}

	private int firstWeekday() {
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Sunday gives 0, so weeks start on Sunday. For example, a month beginning on a Wednesday
		// has offset 3.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 7f;
		float cellHeight = getHeight() / 6f;
		int offset = firstWeekday();
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= days; d++) {
			// Cells are counted row by row from the top left. For example, offset 3 puts day 5 in
			// cell 7, which is column 0 of row 1.
			int cell = offset + d - 1;
			// Built as yyyy-MM-dd so it can be compared with the stored selected-day string.
			String key = String.format("%04d-%02d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, d);
			paint.setColor(key.equals(selectedDay) ? 0xFF0DB6D7 : 0xFF333333);
			// Adding 0.5 centres the text across the cell, and 0.65 puts the baseline a little
			// below the middle of the cell.
			canvas.drawText(String.valueOf(d), cellWidth * (cell % 7 + 0.5f), cellHeight * (cell / 7 + 0.65f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int column = (int) (event.getX() / (getWidth() / 7f));
			int row = (int) (event.getY() / (getHeight() / 6f));
			// Reverses the drawing layout. For example, with offset 3, a tap at row 1, column 0
			// gives 7 + 0 - 3 + 1 = 5. Taps on the blank leading or trailing cells give a number
			// out of range and are ignored.
			int d = row * 7 + column - firstWeekday() + 1;
			if (d >= 1 && d <= month.getActualMaximum(Calendar.DAY_OF_MONTH) && listener != null) {
				listener.onDayClick(new CalendarDay(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, d));
			}
		}
		// Returning true for every event keeps the gesture coming to this view, so ACTION_UP
		// arrives.
		return true;
	}
}
