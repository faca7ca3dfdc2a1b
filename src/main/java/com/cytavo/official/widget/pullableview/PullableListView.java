/*
 * A ListView that tells a pull-to-refresh container when it is at its top or bottom, and can give
 * each row a swipe menu. When a menu creator is set, the adapter is wrapped in a SwipeMenuAdapter
 * that is handed this view as its listener. setMenuCreator re-applies the stored adapter, so the
 * two setters work in either order. Touch events reach a SwipeTouchHelper before the list handles
 * them.
 */
package com.cytavo.official.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuAdapter;
import com.cytavo.official.widget.swipemenu.SwipeMenuCreator;
import com.cytavo.official.widget.swipemenu.SwipeMenuLayout;
import com.cytavo.official.widget.swipemenu.SwipeTouchHelper;

/**
 * 可下拉刷新/上拉加载的 ListView,设置了菜单生成器时各行可左滑出菜单
 */
public class PullableListView extends ListView implements Pullable, SwipeMenuLayout.Listener {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	/**
	 * The unwrapped adapter, kept so that a later setMenuCreator can wrap it again.
	 */
	private ListAdapter rawAdapter;
	private final SwipeTouchHelper touchHelper = new SwipeTouchHelper(this);

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// An empty list counts as at the top; otherwise the first item is visible and its top is
		// not above the list's top edge.
		return getCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0) != null
				&& getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean canPullUp() {
		// At the bottom when the last item is visible and ends inside the list's height.
		return getCount() == 0 || (getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1) != null && getChildAt(getChildCount() - 1).getBottom() <= getHeight());
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		rawAdapter = adapter;
		// With no creator or a null adapter, the adapter is set unwrapped.
		super.setAdapter(menuCreator != null && adapter != null ? new SwipeMenuAdapter(adapter, menuCreator, this)
				: adapter);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.menuCreator = creator;
		if (rawAdapter != null) {
			// Wraps the stored adapter with the new creator; a null creator puts back the plain
			// adapter.
			setAdapter(rawAdapter);
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.swipeListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The helper gets the first chance to intercept; if it intercepts, ListView's own
		// intercept is skipped.
		return touchHelper.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return touchHelper.onTouchEvent(ev) || super.onTouchEvent(ev);
	}

	@Override
	public void onSwipeStart(SwipeMenuLayout layout) {
		if (swipeListener != null) {
			// Reports the row position stored on the swiped layout.
			swipeListener.onSwipeStart(layout.position);
		}
	}

	@Override
	public void onSwipeEnd(SwipeMenuLayout layout) {
		if (swipeListener != null) {
			swipeListener.onSwipeEnd(layout.position);
		}
	}

	@Override
	public void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
		if (menuItemClickListener != null) {
			menuItemClickListener.onMenuItemClick(layout.position, menu, index);
		}
	}
}
