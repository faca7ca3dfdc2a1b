/*
 * Pairs a content view with whether the swipe adapter may keep its existing wrapper.
 */
package com.cytavo.official.widget.swipemenu;

import android.view.View;

/**
 * 适配器返回的内容视图,以及它能否作为下次的 convertView 复用
 */
public class ContentViewWrapper {
	public View view;
	public boolean reUsable;

	public ContentViewWrapper(View view, boolean reUsable) {
		this.view = view;
		this.reUsable = reUsable;
	}
}
