/*
 * Reports a list as still scrolling whenever it can scroll further up; the event is ignored.
 */
package com.cytavo.official.widget.stickynav.delegate;

import android.view.MotionEvent;
import android.widget.AbsListView;

/** 列表未滚到顶时视为内容在滚动 */
public class AbsListViewDelegate {
	public boolean isViewBeingDragged(MotionEvent event, AbsListView view) {
		return view.canScrollVertically(-1);
	}
}
