/*
 * An ExpandableListView that tells a pull-to-refresh container when it sits at its top or bottom
 * edge, and adds swipe menus to its rows. When the adapter is a
 * BaseSwipeMenuExpandableListAdapter, the menu creator and this view are handed to it, whichever
 * of setAdapter and setMenuCreator runs first. Touch events go to a SwipeTouchHelper before the
 * list's own handling. The swiped rows call back into this view, which turns those callbacks into
 * group and child positions for the public listeners.
 */
package com.cytavo.official.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.cytavo.official.widget.swipemenu.BaseSwipeMenuExpandableListAdapter;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuExpandableCreator;
import com.cytavo.official.widget.swipemenu.SwipeMenuLayout;
import com.cytavo.official.widget.swipemenu.SwipeTouchHelper;

/**
 * 可下拉刷新/上拉加载的分组列表,分组项与子项可左滑出菜单
 */
public class PullableExpandableListView extends ExpandableListView implements Pullable, SwipeMenuLayout.Listener {

	public interface OnMenuItemClickListenerForExpandable {
		/** childPosition 为 -1 时是分组项 */
		boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuExpandableCreator menuCreator;
	private OnMenuItemClickListenerForExpandable menuItemClickListener;
	private OnSwipeListener swipeListener;
	private ExpandableListAdapter rawAdapter;
	/**
	 * Created with this list and shared by both touch paths; getTouchView reads from it.
	 */
	private final SwipeTouchHelper touchHelper = new SwipeTouchHelper(this);

	public PullableExpandableListView(Context context) {
		super(context);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// An empty list counts as at the top; otherwise the first item must be visible with its
		// top at or below the list's top edge.
		return getCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0) != null
				&& getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean canPullUp() {
		// The bottom counterpart: the last item is visible and its bottom does not pass the list's
		// bottom edge.
		return getCount() == 0 || (getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1) != null && getChildAt(getChildCount() - 1).getBottom() <= getHeight());
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// Kept so that a later setMenuCreator can reach the adapter.
		rawAdapter = adapter;
		// menuCreator may still be null here; setMenuCreator passes the creator again when it is
		// set.
		if (adapter instanceof BaseSwipeMenuExpandableListAdapter) {
			((BaseSwipeMenuExpandableListAdapter) adapter).setSwipeMenu(menuCreator, this);
		}
		super.setAdapter(adapter);
	}

	public void setMenuCreator(SwipeMenuExpandableCreator creator) {
		this.menuCreator = creator;
		if (rawAdapter instanceof BaseSwipeMenuExpandableListAdapter) {
			((BaseSwipeMenuExpandableListAdapter) rawAdapter).setSwipeMenu(creator, this);
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListenerForExpandable listener) {
		this.menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.swipeListener = listener;
	}

	/** 最近一次按下的可滑动行 */
	public SwipeMenuLayout getTouchView() {
		return touchHelper.getTouchView();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// If the helper intercepts, the list's own intercept is skipped.
		return touchHelper.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events the helper consumes never reach ExpandableListView handling.
		return touchHelper.onTouchEvent(ev) || super.onTouchEvent(ev);
	}

	@Override
	public void onSwipeStart(SwipeMenuLayout layout) {
		if (swipeListener != null) {
			// Only the group position is reported, for child rows too.
			swipeListener.onSwipeStart(layout.groupPosition);
		}
	}

	@Override
	public void onSwipeEnd(SwipeMenuLayout layout) {
		if (swipeListener != null) {
			swipeListener.onSwipeEnd(layout.groupPosition);
		}
	}

	@Override
	public void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
		if (menuItemClickListener != null) {
			// childPosition comes straight from the row, so a group row arrives with the -1 the
			// interface describes.
			menuItemClickListener.onMenuItemClick(layout.groupPosition, layout.childPosition, menu, index);
		}
	}
}
