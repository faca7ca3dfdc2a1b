/*
 * Zooms and pans an image by setting the view's own scale and translation properties. scale,
 * translateX and translateY hold the state, every change goes through applyMatrix, and zooming
 * back to 1 or below clears the pan. The four-argument zoomTo animates by posting itself back to
 * the view's message queue until durationMs has passed.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放、平移的图片(预览大图)
 */
public class ImageViewTouchBase extends ImageView {

	private float scale = 1f;
	private float translateX, translateY;

	public ImageViewTouchBase(Context context) {
		super(context);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getScale() {
		return scale;
	}

	/** 以中心为基点缩放到 scale 倍,回到1倍时复位 */
	public void zoomTo(float scale) {
		this.scale = scale;
		if (scale <= 1f) {
			// Zooming to 1 or less recentres the view, so a pan cannot outlast the zoom.
			translateX = translateY = 0;
		}
		applyMatrix();
	}

	/** 在 durationMs 毫秒内逐步缩放到 scale 倍,(centerX, centerY) 处的内容保持不动 */
	public void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
		final float oldScale = this.scale;
		final long startTime = System.currentTimeMillis();
		post(new Runnable() {
			@Override
			public void run() {
				// Elapsed time is capped at durationMs, so the last step lands exactly on the
				// target scale.
				float currentMs = Math.min(durationMs, System.currentTimeMillis() - startTime);
				// Steps linearly from the starting scale. For example, 1 to 3 over 300 ms gives 2
				// after 150 ms. A duration of 0 or less jumps straight to the target scale.
				float target = durationMs > 0 ? oldScale + (scale - oldScale) * currentMs / durationMs : scale;
				// Shifts the pan by the point's offset from the view centre times this step's
				// change in scale. For example, a point 100 px right of centre, with scale rising
				// from 1 to 1.5, gives translateX -50.
				translateX += (centerX - getWidth() / 2f) * (ImageViewTouchBase.this.scale - target);
				translateY += (centerY - getHeight() / 2f) * (ImageViewTouchBase.this.scale - target);
				zoomTo(target);
				if (currentMs < durationMs) {
					post(this);
				}
			}
		});
	}

	/**
	 * Offsets accumulate, and nothing here limits them.
	 */
	public void postTranslateCenter(float dx, float dy) {
		translateX += dx;
		translateY += dy;
		applyMatrix();
	}

	private void applyMatrix() {
		setScaleX(scale);
		setScaleY(scale);
		setTranslationX(translateX);
		setTranslationY(translateY);
	}
}
