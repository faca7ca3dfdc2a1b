/*
 * A dialog with two stacked buttons for choosing sex: the first stands for 1 and the second for 2,
 * and the button for the current value gets the accent color. Button text and click handlers come
 * from the caller through the two setters.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cytavo.official.R;
import com.cytavo.official.dialogs.BaseDialog;

/**
 * 性别选择:男(1)为确定键,女(2)为取消键,当前性别高亮
 */
public class SexSelectDialog extends BaseDialog {

	private final Button positiveButton;
	private final Button negativeButton;

	public SexSelectDialog(Context context, int selectedSex) {
		super(context, R.style.CustomListAlertDialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		positiveButton = new Button(context);
		negativeButton = new Button(context);
		layout.addView(positiveButton);
		layout.addView(negativeButton);
		// Any value other than 1 or 2 leaves both buttons grey.
		positiveButton.setTextColor(selectedSex == 1 ? 0xFF0DB6D7 : 0xFF333333);
		negativeButton.setTextColor(selectedSex == 2 ? 0xFF0DB6D7 : 0xFF333333);
		setContentView(layout);
		// Tapping outside cancels the dialog without either button listener running.
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Call after construction; nothing here dismisses the dialog on click, so the listener decides
	 * whether to close it.
	 */
	public void setPositiveButton(String text, View.OnClickListener listener) {
		positiveButton.setText(text);
		positiveButton.setOnClickListener(listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		negativeButton.setText(text);
		negativeButton.setOnClickListener(listener);
	}
}
