/*
 * A FrameLayout that takes over the decor view's first child and slides it right with the finger.
 * A touch must start within 20 dp of the left edge to be claimed, and each move sets the content's
 * translation. On release past one third of the width, the window is made translucent and the
 * content animates off before the activity finishes; otherwise it animates back to 0.
 * attachToActivity must run first, because the gesture needs content.
 */
package com.cytavo.official.widget.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住 Activity 的内容:从左边缘向右拖动超过三分之一宽度时滑出并关闭 Activity
 */
public class SwipeBackLayout extends FrameLayout {

	private Activity activity;
	private View content;
	private boolean enableGesture = true;
	private boolean dragging;
	private float downX;
	private final float edgeSize;

	public SwipeBackLayout(Context context) {
		super(context);
		// Edge width in pixels, e.g. 40 px at density 2.0.
		edgeSize = 20 * getResources().getDisplayMetrics().density;
	}

	public void setEnableGesture(boolean enable) {
		this.enableGesture = enable;
	}

	/** 把 Activity 的 DecorView 内容放进本布局 */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
		// The child leaves the decor before being added here, because a view can have only one
		// parent.
		decor.removeView(decorChild);
		addView(decorChild);
		content = decorChild;
		decor.addView(this);
	}

	public void scrollToFinishActivity() {
		if (content == null) {
			if (activity != null) {
				activity.finish();
			}
			return;
		}
		content.animate().translationX(getWidth()).setDuration(250).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (!activity.isFinishing()) {
					activity.finish();
					activity.overridePendingTransition(0, 0);
				}
			}
		}).start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (enableGesture && content != null && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() < edgeSize) {
			downX = ev.getX();
			dragging = true;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// A drag to the left of the start point is clamped to 0, so the content never moves
			// past its home position.
			content.setTranslationX(Math.max(0, event.getX() - downX));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (content.getTranslationX() > getWidth() / 3f) {
				Utils.convertActivityToTranslucent(activity);
				scrollToFinishActivity();
			} else {
				content.animate().translationX(0).setDuration(200).setListener(null).start();
			}
			break;
		}
		return true;
	}
}
