/*
 * A horizontal RecyclerView that snaps one item at a time, so each fling or drag settles on a
 * single month page. MonthSwitchView reads the first visible position from the LinearLayoutManager
 * set here.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 按月横向翻页的日历列表
 */
public class MonthRecyclerView extends RecyclerView {

	public MonthRecyclerView(Context context) {
		this(context, null);
	}

	public MonthRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		new PagerSnapHelper().attachToRecyclerView(this);
	}
}
