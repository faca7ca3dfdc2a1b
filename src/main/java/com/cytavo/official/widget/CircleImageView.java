/*
 * Draws the image clipped to a circle centred in the view, with the shorter side as its diameter.
 * When setVip(true) has been called, it also draws a badge over the bottom-right corner, outside
 * the clip.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cytavo.official.R;

/**
 * 圆形头像,认证用户(vip)在右下角显示标识
 */
public class CircleImageView extends ImageView {

	private final Path clipPath = new Path();
	private boolean vip;
	private Drawable vipIcon;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void setVip(boolean vip) {
		this.vip = vip;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = Math.min(getWidth(), getHeight());
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, Path.Direction.CW);
		// Saving and restoring around the clip limits it to the image, so the badge drawn
		// afterwards may extend beyond the circle.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (vip) {
			// The badge drawable is loaded the first time it is needed and then kept.
			if (vipIcon == null) {
				vipIcon = getResources().getDrawable(R.drawable.icon_vip01);
			}
			// The badge is a square one third of the shorter side. For example, a 90x120 view gets
			// a 30-pixel badge from (60,90) to (90,120).
			int iconSize = size / 3;
			vipIcon.setBounds(getWidth() - iconSize, getHeight() - iconSize, getWidth(), getHeight());
			vipIcon.draw(canvas);
		}
	}
}
