/*
 * Inside a DragLayout whose status is Open, takes every touch away from its own children and
 * closes the drawer when the finger lifts. In any other status, or under a different parent,
 * touches behave as in a plain RelativeLayout.
 */
package com.cytavo.official.widget.draglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * DragLayout 中的主界面:抽屉打开时拦截点击并关上抽屉
 */
public class DragRelativeLayout extends RelativeLayout {

	public DragRelativeLayout(Context context) {
		super(context);
	}

	public DragRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private DragLayout dragLayout() {
		return getParent() instanceof DragLayout ? (DragLayout) getParent() : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		DragLayout drag = dragLayout();
		// Returning true while the drawer is Open sends the whole gesture to onTouchEvent below.
		return drag != null && drag.getStatus() == DragLayout.Status.Open || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		DragLayout drag = dragLayout();
		if (drag != null && drag.getStatus() == DragLayout.Status.Open) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				drag.close();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
