/*
 * Inflates view_month_switch_text into itself and runs ButterKnife.bind on itself. MonthSwitchView
 * sets the year-month title through mTextTitle directly, which package access allows.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;

import butterknife.ButterKnife;

/**
 * 日历顶部的月份标题
 */
public class MonthSwitchTextView extends LinearLayout {

	TextView mTextTitle;

	public MonthSwitchTextView(Context context) {
		this(context, null);
	}

	public MonthSwitchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_month_switch_text, this);
		ButterKnife.bind(this);
	}
}
