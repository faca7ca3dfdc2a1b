/*
 * Reports a ScrollView as still scrolling whenever it can scroll further up; the event is ignored.
 */
package com.cytavo.official.widget.stickynav.delegate;

import android.view.MotionEvent;
import android.widget.ScrollView;

/** ScrollView 未滚到顶时视为内容在滚动 */
public class ScrollViewDelegate {
	public boolean isViewBeingDragged(MotionEvent event, ScrollView view) {
		return view.canScrollVertically(-1);
	}
}
