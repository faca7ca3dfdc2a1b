/*
 * A vertical LinearLayout whose first child is a header that collapses as the whole layout scrolls
 * up by the header's measured height. When the last child is a ViewPager, it is remeasured to fill
 * the height left after the middle children. Upward moves are intercepted while the header still
 * shows. Downward moves are intercepted while the layout is scrolled and the current page's
 * listener, looked up by the pager's current item, does not claim the drag. lastY is set on
 * ACTION_DOWN and moved forward on each handled move.
 */
package com.cytavo.official.widget.stickynav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.collection.SparseArrayCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * 顶部视图 + 吸顶标签栏 + ViewPager:上滑先收起顶部视图,标签栏吸顶后由当前页自己滚动;
 * 当前页滚到顶后下拉再展开顶部视图
 */
public class StickyNavLayout extends LinearLayout {

	/**
	 * Filled by the host through getScrollableListenerArrays, keyed by page position.
	 */
	private final SparseArrayCompat<ScrollableListener> scrollableListeners = new SparseArrayCompat<ScrollableListener>();
	private float lastY;

	public StickyNavLayout(Context context) {
		this(context, null);
	}

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** 各页位置对应的 ScrollableListener */
	public SparseArrayCompat<ScrollableListener> getScrollableListenerArrays() {
		return scrollableListeners;
	}

	private int topHeight() {
		return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View last = getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
		if (last instanceof ViewPager) {
			int others = 0;
			for (int i = 1; i < getChildCount() - 1; i++) {
				others += getChildAt(i).getMeasuredHeight();
			}
			// The pager gets the full layout height minus the middle children, not minus the
			// header, so it fills the view once the header has scrolled off; e.g. 1000 tall with a
			// 100 tab bar gives the pager 900.
			last.measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(getMeasuredHeight() - others, MeasureSpec.EXACTLY));
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
		}
	}

	private boolean pageScrolled(MotionEvent ev) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ViewPager) {
				ScrollableListener listener = scrollableListeners.get(((ViewPager) getChildAt(i)).getCurrentItem());
				return listener != null && listener.isViewBeingDragged(ev);
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			if (dy < 0 && getScrollY() < topHeight()) {
				return true;
			}
			if (dy > 0 && getScrollY() > 0 && !pageScrolled(ev)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// A finger moving down (positive delta) lowers scrollY, and the result is clamped to
			// 0..header height; e.g. scrollY 50 and a move of -80 give 130, capped at 100 for a
			// 100 header.
			int y = (int) (getScrollY() - (event.getY() - lastY));
			scrollTo(0, Math.max(0, Math.min(topHeight(), y)));
			lastY = event.getY();
		}
		return true;
	}
}
