/*
 * List view that stops intercepting touches landing inside one registered view, so that view keeps
 * its own gestures while touches elsewhere reach the list as usual. The view is set through
 * touchView and stays registered until it is replaced.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {
	private View	                     touchView;

	public MyListView(Context context) {
		super(context);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchView != null) {
			// getLeft and the other edges are relative to touchView's parent, while the event
			// coordinates are local to this list, so the test lines up when touchView's parent is
			// this list.
			Rect rect = new Rect(touchView.getLeft(), touchView.getTop(), touchView.getRight(), touchView.getBottom());
			if (rect.contains((int) ev.getX(), (int) ev.getY())) {
				// Not intercepting leaves the whole gesture to the child under the touch.
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	public void touchView(View v) {
		this.touchView = v;
	}
	
	OnTouchListener mGestureListener;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 不显示边缘渐变效果
		setFadingEdgeLength(0);
	}
	
	
	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
}
