/*
 * Pinch gestures scale the view itself between 1x and 4x; the scale is kept across gestures and
 * multiplied by each step's factor.
 */
package com.cytavo.official.widget.gestureimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片
 */
public class GestureImageView extends ImageView {

	private final ScaleGestureDetector scaleDetector;
	private float scale = 1f;

	public GestureImageView(Context context) {
		this(context, null);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Example: scale 3 and factor 1.5 give 4.5, which is clamped to 4.
				scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Claiming ACTION_DOWN keeps the later pointer events coming to this view, which the
		// detector needs in order to see a pinch.
		return scaleDetector.isInProgress() || super.onTouchEvent(event)
				|| event.getActionMasked() == MotionEvent.ACTION_DOWN;
	}
}
