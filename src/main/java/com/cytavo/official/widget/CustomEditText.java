/*
 * EditText kept to a single line by both constructors, whose Enter key fires an optional
 * ReadyCallback and whose text is trimmed each time it is set.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.ReadyCallback;

/**
 * 自定义文本框.
 * 
 * 1.用来禁止edittext换行 2.回车键触发提交回调
 * 
 * 
 */
public class CustomEditText extends EditText {

	public CustomEditText(Context context) {
		super(context);
		this.setSingleLine();
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setSingleLine();
	}

	private ReadyCallback mOnSubmitListener;

	/**
	 * The callback runs before super sees the key, and the event is still passed on, so Enter's
	 * default handling continues after onReady.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.d("CustomEditText", "keycode : " + keyCode);
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (mOnSubmitListener != null) {
				mOnSubmitListener.onReady();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setCallBack(ReadyCallback onSubmitListener) {
		mOnSubmitListener = onSubmitListener;
	}

	/**
	 * 设置文本时去除首尾空白
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text == null) {
			super.setText(text, type);
		} else {
			// toString drops any spans, so styled text becomes plain; for example "  abc " is
			// stored as "abc". Null is passed through untouched because it cannot be trimmed.
			super.setText(text.toString().trim(), type);
		}
	}

}
