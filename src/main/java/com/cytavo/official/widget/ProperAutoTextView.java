/*
 * Single-line AutoCompleteTextView that strips surrounding whitespace from any text set through
 * setText and, once setNextFocus has been called, moves focus to that EditText when Enter is
 * pressed.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

/**
 * <功能详细描述>精简输入内容，回车跳转到下一个输入框</功能详细描述>
 * 
 */
public class ProperAutoTextView extends AutoCompleteTextView {
	private EditText mNextView;

	public ProperAutoTextView(Context context) {
		super(context);
		setSingleLine();
	}

	public ProperAutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Null is passed on unchanged; otherwise leading and trailing whitespace is removed, so "
		// abc " is stored as "abc".
		String input = text == null ? null : text.toString().trim();
		super.setText(input, type);
	}

	public void setNextFocus(EditText view) {
		mNextView = view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter is consumed only when a next view is set; without one it gets the normal handling.
		if (keyCode == KeyEvent.KEYCODE_ENTER && mNextView != null) {
			mNextView.requestFocus();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
