/*
 * Builds, in code, a horizontal bar holding a text field that takes all spare width and a send
 * button. Clicking send passes the trimmed text to the listener, and the view itself neither
 * rejects empty text nor clears the field; callers do the clearing through clean().
 * showSoftInputFromWindow focuses the field and shows the keyboard, and clean empties the field
 * and hides the keyboard.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 底部评论输入栏:输入框 + 发送
 */
public class CommonBottomInputView extends LinearLayout {

	public interface OnSendClickListener {
		void onSend(String content);
	}

	private final EditText input;
	private OnSendClickListener listener;

	public CommonBottomInputView(Context context) {
		this(context, null);
	}

	public CommonBottomInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		input = new EditText(context);
		input.setHint("写评论...");
		// A width of 0 with weight 1 lets the field take whatever space the button leaves.
		addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Input made only of whitespace arrives as an empty string.
					listener.onSend(input.getText().toString().trim());
				}
			}
		});
		addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSendClickListener(OnSendClickListener listener) {
		this.listener = listener;
	}

	/** 输入框取得焦点并弹出软键盘 */
	public void showSoftInputFromWindow() {
		// Focus is requested first so that the keyboard attaches to this field.
		input.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
	}

	/** 清空输入并收起软键盘 */
	public void clean() {
		input.setText("");
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden for the window that holds this field.
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}
}
