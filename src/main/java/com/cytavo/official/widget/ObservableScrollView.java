/*
 * Scroll view that forwards each scroll-position change to one optional listener, after the base
 * class has handled it. The listener gets this view along with the new and old horizontal and
 * vertical offsets.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
	private OnMyScrollChangedListener onMyScrollChangedListener = null;

	public ObservableScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ObservableScrollView(Context context) {
		super(context);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		// Base handling runs first, so the listener sees the view after its own scroll
		// bookkeeping.
		super.onScrollChanged(l, t, oldl, oldt);
		
		if (onMyScrollChangedListener != null) {
			onMyScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	/**
	 * Only one listener is held; a later call replaces it, and passing null stops forwarding.
	 */
	public void setOnMyScrollChangedListener(OnMyScrollChangedListener _onScrollListener) {
		this.onMyScrollChangedListener = _onScrollListener;
	}

	/**
	 * l and t are the new scroll x and y; oldl and oldt are the previous ones.
	 */
	public interface OnMyScrollChangedListener {
		void onScrollChanged(ObservableScrollView v, int l, int t, int oldl,int oldt);
	}

}
