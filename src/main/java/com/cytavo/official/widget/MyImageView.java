/*
 * Draws the image, then a border rectangle in the set colour and width over it; no border is drawn
 * while the width is 0 or less.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带边框的图片(头像、公司 logo)
 */
public class MyImageView extends ImageView {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;

	public MyImageView(Context context) {
		this(context, null);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	/** 边框颜色 */
	public void setCo(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	/** 边框宽度(px) */
	public void setBorderwidth(int width) {
		borderWidth = width;
		borderPaint.setStrokeWidth(width);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (borderWidth > 0) {
			// A stroke is centred on its path, so insetting by half the width keeps it inside the
			// view. For example, width 4 gives a rectangle running from 2 to the view's width
			// minus 2.
			float half = borderWidth / 2f;
			canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
		}
	}
}
