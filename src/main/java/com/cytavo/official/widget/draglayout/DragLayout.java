/*
 * Slides the second child sideways over the first to reveal the first as a drawer, either by a
 * horizontal drag or through open and close. A horizontal move that passes the touch slop and
 * outweighs the vertical move starts a drag. The second child then follows the finger within 0 to
 * 60% of the width, and on release it settles open or closed according to which half it is in.
 * Status, the touch start point and the dragging flag are shared between intercept and touch
 * handling.
 */
package com.cytavo.official.widget.draglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 主界面左侧抽屉:第一个子视图为菜单,第二个为主界面;主界面右移露出菜单
 */
public class DragLayout extends FrameLayout {

	public enum Status {
		Drag, Open, Close
	}

	public interface DragListener {
		void onOpen();

		void onClose();

		/** 0 关闭 ~ 1 全开 */
		void onDrag(float percent);
	}

	private Status status = Status.Close;
	private DragListener dragListener;
	private boolean dragable = true;
	private float downX, downY, startTranslation;
	private boolean dragging;
	private final int touchSlop;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragListener(DragListener listener) {
		this.dragListener = listener;
	}

	public void setDragable(boolean dragable) {
		this.dragable = dragable;
	}

	public Status getStatus() {
		return status;
	}

	/**
	 * Returns null when there are fewer than two children, which turns dragging off.
	 */
	private View mainView() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private float range() {
		// This is the travel distance: a width of 1000 px gives a 600 px open offset.
		return getWidth() * 0.6f;
	}

	public void open() {
		settle(true);
	}

	public void close() {
		settle(false);
	}

	private void settle(boolean open) {
		View main = mainView();
		if (main != null) {
			main.animate().translationX(open ? range() : 0).setDuration(250).start();
		}
		Status target = open ? Status.Open : Status.Close;
		// The listener is told only when the state actually changes.
		if (status != target) {
			status = target;
			if (dragListener != null) {
				if (open) {
					dragListener.onOpen();
				} else {
					dragListener.onClose();
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!dragable || mainView() == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// The current offset is remembered so that dragging an open drawer continues from 600
			// instead of jumping to 0.
			startTranslation = mainView().getTranslationX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// Example: with slop 16, dx 30 and dy 10 start a drag, while dx 30 and dy 40 leave the
			// gesture to the children.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			// Without an active drag, events are claimed only while dragging is enabled.
			return dragable;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The offset follows the finger, clamped to 0..range; onDrag then gets, for example,
			// 300 / 600 = 0.5.
			float x = Math.max(0, Math.min(range(), startTranslation + event.getX() - downX));
			mainView().setTranslationX(x);
			status = Status.Drag;
			if (dragListener != null) {
				dragListener.onDrag(x / range());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// Past the midpoint the drawer opens: 350 of 600 opens, 250 closes.
			boolean open = mainView().getTranslationX() > range() / 2;
			// Status is set to the opposite of the target so settle always sees a change and
			// reports onOpen or onClose.
			status = open ? Status.Close : Status.Open;
			settle(open);
			break;
		}
		return true;
	}
}
