/*
 * Stacks its children as full-height pages, one below the other, and slides all of them up by one
 * height to show the second page. A vertical drag is taken over only at the edge where the current
 * page can no longer scroll: upward at the bottom of the first page, downward at the top of the
 * second. On release, a drag longer than a sixth of the height switches pages with a 300 ms
 * animation. The status field drives both the intercept decision and the listener calls.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 上下两页:第一页为详情,拉到底后继续上拉打开第二页(OPEN),在第二页顶部下拉回到第一页(CLOSE)
 */
public class SlideDetailsLayout extends ViewGroup {

	public enum Status {
		OPEN, CLOSE
	}

	public interface OnSlideDetailsListener {
		void onStatusChanged(Status status);
	}

	private Status status = Status.CLOSE;
	private OnSlideDetailsListener listener;
	private float downY;

	public SlideDetailsLayout(Context context) {
		super(context);
	}

	public SlideDetailsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
		this.listener = listener;
	}

	public void smoothOpen(boolean animate) {
		moveTo(Status.OPEN, animate);
	}

	public void smoothClose(boolean animate) {
		moveTo(Status.CLOSE, animate);
	}

	private void moveTo(Status target, boolean animate) {
		// OPEN shifts every child by -height, so the second page, laid out at y = height, lands at
		// the top.
		int y = target == Status.OPEN ? getHeight() : 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (animate) {
				child.animate().translationY(-y).setDuration(300).start();
			} else {
				child.setTranslationY(-y);
			}
		}
		// The listener fires only on a real change, so repeated opens report once.
		if (status != target) {
			status = target;
			if (listener != null) {
				listener.onStatusChanged(target);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i fills the band from i * height to (i + 1) * height.
			getChildAt(i).layout(0, height * i, r - l, height * (i + 1));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled() || getChildCount() < 2) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			View current = getChildAt(status == Status.OPEN ? 1 : 0);
			// When closed, intercept a finger moving up (dy < 0) while the first page cannot
			// scroll further down. When open, intercept a finger moving down while the second page
			// is at its top.
			return status == Status.CLOSE ? dy < 0 && !current.canScrollVertically(1)
					: dy > 0 && !current.canScrollVertically(-1);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float dy = event.getY() - downY;
			// With height 600 the threshold is 100 px; a shorter drag leaves the pages where they
			// were.
			if (Math.abs(dy) > getHeight() / 6f) {
				moveTo(dy < 0 ? Status.OPEN : Status.CLOSE, true);
			}
		}
		// Returning true keeps every later event of the gesture, the up included, coming here.
		return true;
	}
}
