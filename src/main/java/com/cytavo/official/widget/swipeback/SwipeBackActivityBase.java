/*
 * What an activity exposes to reach, toggle and finish through its swipe-back layout.
 */
package com.cytavo.official.widget.swipeback;

/** 支持从左边缘右滑关闭的 Activity */
public interface SwipeBackActivityBase {
	SwipeBackLayout getSwipeBackLayout();

	void setSwipeBackEnable(boolean enable);

	/** 滑出并关闭当前 Activity */
	void scrollToFinishActivity();
}
