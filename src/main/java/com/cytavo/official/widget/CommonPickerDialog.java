/*
 * A dialog built in code with a title above a single-column list of strings. setTitle and setItems
 * return the dialog so that calls can be chained. Tapping an item passes its text to the listener
 * and then always closes the dialog, even when no listener is set.
 */
package com.cytavo.official.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 标题 + 单列选项的选择框,选中项文字回调
 */
public class CommonPickerDialog extends Dialog {

	public interface onItemClickListener {
		void onItemClick(String item);
	}

	private final TextView titleView;
	private final ListView listView;
	private onItemClickListener listener;

	public CommonPickerDialog(Context context, int theme) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		titleView = new TextView(context);
		// The padding values are pixels, not dp.
		titleView.setPadding(30, 30, 30, 30);
		listView = new ListView(context);
		layout.addView(titleView);
		layout.addView(listView);
		setContentView(layout);
		setCanceledOnTouchOutside(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// The cast holds because setItems fills the list with an ArrayAdapter of
					// String.
					listener.onItemClick((String) parent.getItemAtPosition(position));
				}
				// Dismissal comes after the callback, so the listener runs while the dialog is
				// still showing.
				dismiss();
			}
		});
	}

	public CommonPickerDialog setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public CommonPickerDialog setItems(String[] items) {
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
		return this;
	}

	public void setonItemClickListener(onItemClickListener listener) {
		this.listener = listener;
	}
}
