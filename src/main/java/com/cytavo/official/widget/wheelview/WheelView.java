/*
 * A vertical picker that shows the adapter's current item in the middle row with blank or
 * neighbouring items around it. It rebuilds every child whenever the adapter, the visible count or
 * the current item changes. Drags are turned into whole-item steps that go through setCurrentItem,
 * which clamps the index and then notifies each changing listener. Every touch is intercepted, so
 * the child rows never receive one.
 */
package com.cytavo.official.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器:显示当前项及上下各若干项,上下拖动切换当前项
 */
public class WheelView extends LinearLayout {

	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		// Keeps the old index clamped into the new range; with an empty adapter, count - 1 is -1
		// and the outer max gives 0.
		currentItem = adapter == null ? 0 : Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		rebuild();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return adapter;
	}

	public void setVisibleItems(int count) {
		this.visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			rebuild();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		// An even count shows one row more than asked: visibleItems 4 gives half 2 and five rows,
		// i from -2 to 2.
		int half = visibleItems / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			View item = index >= 0 && index < adapter.getItemsCount() ? adapter.getItem(index, null, this)
					: new View(getContext());
			item.setAlpha(i == 0 ? 1f : 0.4f);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float itemHeight = Math.max(1f, (float) getHeight() / Math.max(1, visibleItems));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag upward (Y falling) gives positive steps toward later items; the cast
			// truncates, so 250px over 100px rows is 2 steps.
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				// Only the distance used by whole steps is removed, so the leftover 50px counts
				// toward the next step.
				lastY -= steps * itemHeight;
			}
			break;
		}
		return true;
	}
}
