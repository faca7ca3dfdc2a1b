/*
 * A RelativeLayout whose setColor replaces the background with a filled rounded rectangle; no such
 * background exists until setColor is called.
 */
package com.cytavo.official.widget.round;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 圆角背景色的布局
 */
public class RoundRelativeLayout extends RelativeLayout {

	public RoundRelativeLayout(Context context) {
		this(context, null);
	}

	public RoundRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 背景颜色值 */
	public void setColor(int color) {
		GradientDrawable background = new GradientDrawable();
		background.setColor(color);
		// The radius is 4 dp in pixels, e.g. 8 px at density 2.0.
		background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
		setBackgroundDrawable(background);
	}
}
