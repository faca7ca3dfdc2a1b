/*
 * Builds the views a wheel shows: subclasses give the item count and each item's text. getItem
 * reuses convertView when one is passed, and otherwise inflates itemResourceId or, when that is 0,
 * makes a centred TextView. It then writes the item's text into that view.
 */
package com.cytavo.official.widget.wheelview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字项适配器:子类给出项数与每项文字,项布局可指定
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;
	private final int itemResourceId;
	private int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		this.context = context;
		this.itemResourceId = itemResource;
	}

	public void setItemTextResource(int textViewResourceId) {
		this.itemTextResourceId = textViewResourceId;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** 第 index 项的视图 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			if (itemResourceId != 0) {
				view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			} else {
				TextView text = new TextView(context);
				text.setGravity(Gravity.CENTER);
				view = text;
			}
		}
		// With itemTextResourceId left at 0, the root view itself is cast to TextView, so a layout
		// whose root is not a TextView needs setItemTextResource first.
		TextView textView = itemTextResourceId != 0 ? (TextView) view.findViewById(itemTextResourceId)
				: (TextView) view;
		textView.setText(getItemText(index));
		return view;
	}
}
