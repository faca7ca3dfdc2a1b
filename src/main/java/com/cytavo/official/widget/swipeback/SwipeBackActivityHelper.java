/*
 * Wires a SwipeBackLayout into an activity in two steps. onActivityCreate makes the window
 * background transparent and builds the layout. onPostCreate, which must come after it, moves the
 * decor content into that layout.
 */
package com.cytavo.official.widget.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * 在 Activity 的 onCreate/onPostCreate 中挂上 SwipeBackLayout
 */
public class SwipeBackActivityHelper {
	private final Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void onActivityCreate() {
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		swipeBackLayout = new SwipeBackLayout(activity);
	}

	public void onPostCreate() {
		swipeBackLayout.attachToActivity(activity);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
