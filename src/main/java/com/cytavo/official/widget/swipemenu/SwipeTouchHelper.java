/*
 * Drives row swipes for an AbsListView that calls this helper from its own onInterceptTouchEvent
 * and onTouchEvent. ACTION_DOWN picks the SwipeMenuLayout under the finger, closes any other open
 * row and records the starting scroll. A move becomes a swipe once horizontal travel passes the
 * touch slop and exceeds vertical travel. While swiping, each move sets the row's scroll from the
 * drag distance, and UP or CANCEL settle the row and report the swipe's end.
 */
package com.cytavo.official.widget.swipemenu;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * 列表中的左滑手势:横向拖动某行时拦截事件,拖出或收起该行的菜单
 */
public class SwipeTouchHelper {
	private final AbsListView list;
	private final int touchSlop;
	private SwipeMenuLayout touchView;
	private float downX, downY;
	private int startScroll;
	private boolean swiping;

	public SwipeTouchHelper(AbsListView list) {
		this.list = list;
		touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
	}

	public SwipeMenuLayout getTouchView() {
		return touchView;
	}

	/** 在列表的 onInterceptTouchEvent 中调用,返回 true 表示开始横滑 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int position = list.pointToPosition((int) downX, (int) downY);
			// A miss or an invalid position leaves target null, since getChildAt returns null
			// outside the child range.
			View row = list.getChildAt(position - list.getFirstVisiblePosition());
			SwipeMenuLayout target = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
			if (touchView != null && touchView != target && touchView.isOpen()) {
				touchView.smoothCloseMenu();
			}
			touchView = target;
			startScroll = target != null ? target.getScrollX() : 0;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!swiping && touchView != null && touchView.getMenuWidth() > 0 && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				touchView.notifySwipe(true);
			}
			return swiping;
		}
		return false;
	}

	/** 在列表的 onTouchEvent 中调用,返回 true 表示事件已用于横滑 */
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping && ev.getAction() == MotionEvent.ACTION_MOVE) {
			onInterceptTouchEvent(ev);
		}
		if (!swiping) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Dragging left raises the scroll: start 0, down at 300 and finger at 220 give 80.
			touchView.swipe(startScroll + (int) (downX - ev.getX()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchView.settle();
			swiping = false;
			touchView.notifySwipe(false);
			break;
		}
		return true;
	}
}
