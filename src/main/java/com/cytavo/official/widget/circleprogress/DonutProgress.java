/*
 * Draws a grey full ring and, over it, an accent arc whose length is progress out of 100, starting
 * at the top and running clockwise.
 */
package com.cytavo.official.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度(0~100)
 */
public class DonutProgress extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int progress;

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void setProgress(int progress) {
		// Out-of-range values are clamped: -5 becomes 0 and 130 becomes 100.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The ring is inset by half the stroke width so the stroke fits inside the view.
		float inset = paint.getStrokeWidth() / 2;
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		paint.setColor(0xFFE5E5E5);
		canvas.drawArc(bounds, 0, 360, false, paint);
		paint.setColor(0xFF0DB6D7);
		// The sweep is 360 * progress / 100 degrees from -90, which is 12 o'clock; progress 25
		// sweeps 90 degrees.
		canvas.drawArc(bounds, -90, 360 * progress / 100f, false, paint);
	}
}
