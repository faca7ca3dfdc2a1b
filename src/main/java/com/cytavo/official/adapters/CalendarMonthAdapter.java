/*
 * Shows a horizontally sized page for each month between a start day and an end day, with a
 * MonthView per page. setRange must run before any page appears, because getItemCount returns 0
 * until both bounds are set. The adapter registers itself as the day-click listener of every
 * MonthView it creates. A tap is stored as the shared selectedDay, forwarded to the outer
 * listener, and followed by a full rebind so that every month redraws the same selection.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavo.official.bean.CalendarDay;
import com.cytavo.official.util.CalendarUtils;
import com.cytavo.official.widget.MonthView;

import java.util.ArrayList;

public class CalendarMonthAdapter extends RecyclerView.Adapter<CalendarMonthAdapter.MonthViewHolder>
	implements MonthView.OnDayClickListener {

	private CalendarDay startDay;
	private CalendarDay endDay;
	private CalendarDay selectedDay;
	private Context context;
	private ArrayList<CalendarDay> days;
	private MonthView.OnDayClickListener listener;

	public CalendarMonthAdapter(Context context,MonthView.OnDayClickListener listener) {
		this.context = context;
		this.listener = listener;
		days = new ArrayList<>();
		// The selection starts at the current date, so the first bind highlights today until
		// setSelectedDay or a tap replaces it.
		selectedDay = new CalendarDay(System.currentTimeMillis());
	}

	public void setRange(CalendarDay startDay, CalendarDay endDay,ArrayList<CalendarDay> handledDays) {
		this.startDay = startDay;
		this.endDay = endDay;
		// A null list keeps the previous days, but the new bounds still take effect and pages
		// rebind.
		if(handledDays != null) {
			this.days.clear();
			this.days.addAll(handledDays);
		}
		notifyDataSetChanged();
	}

	/**
	 * When setRange has not run yet, this prints a stack trace and returns null instead of
	 * throwing.
	 */
	public CalendarDay getStartDay(){
		if(startDay != null){
			return startDay;
		}else{
			try {
				throw new Exception("The StartDay must initial before the select Day!");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}
	}

	@Override
	public void onDayClick(CalendarDay day) {
		selectedDay = day;
		// The outer listener is called without a null check, so the constructor must receive a
		// non-null one.
		listener.onDayClick(day);
		notifyDataSetChanged();
	}

	public static class MonthViewHolder extends RecyclerView.ViewHolder {

		MonthView monthView;

		public MonthViewHolder(View itemView,CalendarDay startDay,ArrayList<CalendarDay> handledDays) {
			super(itemView);
			monthView = (MonthView) itemView;
			// The first day is fixed when the holder is created; bind later changes only the
			// selection and month position.
			monthView.setFirstDay(startDay);
		}

		public void bind(int monthPosition,CalendarDay selectedDay) {
			monthView.setSelectDay(selectedDay);
			monthView.setMonthPosition(monthPosition);
		}
	}

	@Override
	public MonthViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		MonthView monthView = new MonthView(context);
		monthView.setOnDayClickListener(this);
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		// Each month page is exactly one screen wide in pixels and fills the parent's height.
		monthView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		return new MonthViewHolder(monthView,startDay,days);
	}

	public void setSelectedDay(CalendarDay day) {
		if(day == null) {
			return;
		}
		this.selectedDay = day;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		if(this.startDay !=null && this.endDay != null) {
			return CalendarUtils.monthsInclusive(startDay,endDay);
		}
		return 0;
	}

	@Override
	public void onBindViewHolder(MonthViewHolder viewHolder, int position) {
		viewHolder.bind(position,selectedDay);
	}
}
