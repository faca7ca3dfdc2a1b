/*
 * A ViewGroup holding a content view at full row width, with a row of menu buttons laid out just
 * past its right edge; scrolling the group left slides the buttons into view. The open state is
 * simply scrollX > 0, and the menu width comes from the last measure, so clamping before the first
 * measure uses 0. SwipeTouchHelper drives swipe and settle during a drag, while the smooth open
 * and close run a 250 ms Scroller that computeScroll advances. A button click reports its index
 * and then closes the menu.
 */
package com.cytavo.official.widget.swipemenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.List;

/**
 * 内容视图右侧接菜单,由列表的 SwipeTouchHelper 左滑露出,点菜单项回调
 */
public class SwipeMenuLayout extends ViewGroup {

	public interface Listener {
		void onSwipeStart(SwipeMenuLayout layout);

		void onSwipeEnd(SwipeMenuLayout layout);

		void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
	}

	/**
	 * Row indices stamped by the adapters on each bind; childPosition is -1 for a group row.
	 */
	public int position;
	public int groupPosition;
	public int childPosition;

	private View contentView;
	private final LinearLayout menuView;
	private final SwipeMenu menu;
	private final Listener listener;
	private final Scroller scroller;

	public SwipeMenuLayout(View contentView, SwipeMenu menu, Listener listener) {
		super(contentView.getContext());
		Context context = contentView.getContext();
		this.menu = menu;
		this.listener = listener;
		scroller = new Scroller(context);
		menuView = new LinearLayout(context);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			// The index is copied to a final local so each click handler reports its own button.
			final int index = i;
			SwipeMenuItem item = items.get(i);
			TextView button = new TextView(context);
			button.setGravity(Gravity.CENTER);
			button.setText(item.title);
			button.setTextColor(item.titleColor);
			button.setTextSize(item.titleSize);
			button.setBackgroundDrawable(item.background);
			button.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SwipeMenuLayout.this.listener != null) {
						SwipeMenuLayout.this.listener.onMenuItemClick(SwipeMenuLayout.this, SwipeMenuLayout.this.menu, index);
					}
					smoothCloseMenu();
				}
			});
			menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
		}
		setContentView(contentView);
		addView(menuView);
	}

	public View getContentView() {
		return contentView;
	}

	public void setContentView(View view) {
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		// A view can have only one parent, so the new content is detached from any previous one
		// first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// Index 0 keeps the content as the first child, ahead of the menu.
		addView(view, 0);
	}

	private int menuWidth() {
		return menuView.getMeasuredWidth();
	}

	public boolean isOpen() {
		return getScrollX() > 0;
	}

	public void smoothOpenMenu() {
		// Scrolls from the current offset to the full menu width; e.g. from 60 with a 200-wide
		// menu, the scroll moves by 140.
		scroller.startScroll(getScrollX(), 0, menuWidth() - getScrollX(), 0, 250);
		invalidate();
	}

	public void smoothCloseMenu() {
		scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		int height = contentView.getMeasuredHeight();
		// The menu is measured at its natural width and forced to the content's height.
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		contentView.layout(0, 0, width, b - t);
		menuView.layout(width, 0, width + menuView.getMeasuredWidth(), b - t);
	}

	/** 拖动时的位置,0 为关闭,菜单宽度为全开 */
	public void swipe(int x) {
		// The offset is clamped to 0..menu width; e.g. 250 with a 200-wide menu stops fully open
		// at 200.
		scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
	}

	/** 松手后打开过半的菜单,否则关上 */
	public void settle() {
		// For example, with a 200-wide menu an offset of 101 opens and 100 closes.
		if (getScrollX() > menuWidth() / 2) {
			smoothOpenMenu();
		} else {
			smoothCloseMenu();
		}
	}

	public int getMenuWidth() {
		return menuWidth();
	}

	void notifySwipe(boolean start) {
		if (listener != null) {
			if (start) {
				listener.onSwipeStart(this);
			} else {
				listener.onSwipeEnd(this);
			}
		}
	}
}
