/*
 * AutoCompleteTextView that trims any text set on it and turns the Enter key into a focus move to
 * a chosen next view. Only the XML constructor applies the single-line setting and the dropdown
 * styling.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.cytavo.official.R;
import com.cytavo.official.util.DensityUtil;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {

	private View mNextView;

	public CustomAutoCompleteTextView(Context context) {
		super(context);
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		// The vertical offset is in pixels. The height of 125dp is converted to pixels through
		// DensityUtil.
		setDropDownVerticalOffset(10);
		setDropDownBackgroundResource(R.drawable.bg_autocomplete);
		setDropDownHeight(DensityUtil.dip2px(context, 125));
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Trims text passed to setText, so "  abc " becomes "abc"; null is passed through
		// unchanged.
		super.setText(text == null ? null : text.toString().trim(), type);
	}

	/**
	 * 设置下一个获得焦点的view
	 * 
	 * @param nextView
	 */
	public void setNextFocus(View nextView) {
		this.mNextView = nextView;
	}

	/**
	 * 重写回车键的functin 改为下一步
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter moves focus and consumes the key only when a next view is set; otherwise the
		// default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (mNextView != null) {
				mNextView.requestFocus();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
