/*
 * Combines a month title with a paging month list to form a calendar that turns one month at a
 * time. setData sets the first month and the range, then shows the first month's title. After each
 * scroll comes to rest, the title is recomputed as startDay's month plus the first visible
 * position in months. Day taps reported by the adapter come back through onDayClick, which this
 * view implements, and are passed on to the listener set here.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.CalendarMonthAdapter;
import com.cytavo.official.bean.CalendarDay;

import java.util.Calendar;

import butterknife.ButterKnife;

/**
 * 可左右翻月的日历:标题显示当前月份,点击某天回调
 */
public class MonthSwitchView extends LinearLayout implements MonthView.OnDayClickListener {

	MonthSwitchTextView mSwitchText;
	MonthRecyclerView mRecyclerView;

	private CalendarMonthAdapter adapter;
	/**
	 * The first month of the range. List position 0 is this month, and no title is shown until it
	 * is set.
	 */
	private CalendarDay startDay;
	private MonthView.OnDayClickListener listener;

	public MonthSwitchView(Context context) {
		this(context, null);
	}

	public MonthSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_month_switch, this);
		ButterKnife.bind(this);
		adapter = new CalendarMonthAdapter(context, this);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Only the resting position is used, so the title changes once per swipe and not
				// while dragging.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					showMonth(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
				}
			}
		});
	}

	/** 可翻的月份范围 */
	public void setData(CalendarDay start, CalendarDay end) {
		startDay = start;
		adapter.setRange(start, end, null);
		showMonth(0);
	}

	public void setSelectDay(CalendarDay day) {
		adapter.setSelectedDay(day);
		// Before setData is called, the day is still selected in the adapter, but the list does
		// not move.
		if (startDay != null) {
			Calendar first = MonthView.toCalendar(startDay);
			Calendar selected = MonthView.toCalendar(day);
			// Gives the distance in months from the first month. For example, a start in November
			// (month index 10) and a selection in February of the next year (index 1) give 1*12 +
			// 1 - 10 = 3.
			int position = (selected.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12
					+ selected.get(Calendar.MONTH) - first.get(Calendar.MONTH);
			mRecyclerView.scrollToPosition(position);
			showMonth(position);
		}
	}

	public void setOnDayClickListener(MonthView.OnDayClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDayClick(CalendarDay day) {
		if (listener != null) {
			listener.onDayClick(day);
		}
	}

	private void showMonth(int position) {
		// findFirstVisibleItemPosition returns a negative value when no item is laid out. That
		// case is skipped here, along with the case where no start has been set.
		if (startDay == null || position < 0) {
			return;
		}
		Calendar month = MonthView.toCalendar(startDay);
		month.add(Calendar.MONTH, position);
		// Calendar months count from 0, hence the +1 in the title.
		mSwitchText.mTextTitle.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
	}
}
