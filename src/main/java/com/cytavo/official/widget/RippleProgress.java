/*
 * Draws a centred bitmap with a side image on each side, where the side frame follows the progress
 * level and the centre image follows touch state. setProgress clamps the value to the maximum and
 * picks one of three frame pairs, for 1–3, 4–6 or above 6. setTouchDown replaces the centre bitmap
 * and, when pressed, removes the side images until the next progress update.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cytavo.official.R;

public class RippleProgress extends View {

	public static final int	DEFAULT_MAX_PROGRESS	= 100;

	private Bitmap				mBitmap;
	private Bitmap				mBmpVoiceLeft, mBmpVoiceRight;
	private int					mMax;
	private int					mProgress;

	public RippleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RippleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Example: 10 dp at density 2 gives 20 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources()
				.getDisplayMetrics());
	}

	private void init() {
		// mMax only caps setProgress; drawing does not read it.
		mMax = DEFAULT_MAX_PROGRESS;
		mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_im_sound_speak);
		mBmpVoiceLeft = BitmapFactory.decodeResource(getResources(), R.drawable.icon_im_sound_voice_left01);
		mBmpVoiceRight = BitmapFactory.decodeResource(getResources(), R.drawable.icon_im_sound_voice_right01);
	}

	public int getProgress() {
		return mProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mBitmap != null) {
			// Float division keeps the half-pixel offset when the width or height difference is
			// odd.
			canvas.drawBitmap(mBitmap, (getWidth() - mBitmap.getWidth()) / 2f, (getHeight() - mBitmap.getHeight()) / 2f, null);
		}
		if (mBmpVoiceLeft != null && mBmpVoiceRight != null) {
			// Each side image sits 10 dp outside the centre bitmap's edge, and its vertical offset
			// uses the image's width; for example, a 300 px view, a 100 px centre, 40 px side
			// images and density 2 put the left image at x 40 and the right one at x 220.
			canvas.drawBitmap(mBmpVoiceLeft, (getWidth() - mBitmap.getWidth()) / 2f - mBmpVoiceLeft.getWidth() - dp2px(10), getHeight() / 2f-mBmpVoiceLeft.getWidth() / 2f, null);
			canvas.drawBitmap(mBmpVoiceRight, (getWidth() + mBitmap.getWidth()) / 2f + dp2px(10), getHeight() / 2f-mBmpVoiceRight.getWidth() / 2f, null);
		}
	}

	public void setMax(int value) {
		// Zero or negative values are ignored, and the previous max is kept.
		if (value > 0) {
			this.mMax = value;
			invalidate();
		}
	}

	public void setProgress(int value) {
		this.mProgress = value;
		// Values above mMax are clamped; negative values pass through unchanged.
		if (mProgress > mMax) {
			mProgress = mMax;
		}

		// Zero or negative progress matches no branch, so the current side frames stay.
		if (mProgress <= 3 && mProgress > 0) {
			// Each call decodes new bitmaps from resources, even when the frame level has not
			// changed.
			mBmpVoiceLeft = BitmapFactory.decodeResource(getResources(), R.drawable.icon_im_sound_voice_left01);
			mBmpVoiceRight = BitmapFactory.decodeResource(getResources(), R.drawable.icon_im_sound_voice_right01);
		} else if (mProgress > 3 && mProgress <= 6) {
			mBmpVoiceLeft = BitmapFactory.decodeResource(getResources(), R.drawable.icon_im_sound_voice_left02);
			mBmpVoiceRight = BitmapFactory.decodeResource(getResources(), R.drawable.icon_im_sound_voice_right02);
		} else if (mProgress > 6) {
			mBmpVoiceLeft = BitmapFactory.decodeResource(getResources(), R.drawable.icon_im_sound_voice_left03);
			mBmpVoiceRight = BitmapFactory.decodeResource(getResources(), R.drawable.icon_im_sound_voice_right03);
		}
		invalidate();
	}

	public void setTouchDown(boolean isTouchDown, boolean isTouchMove) {
		// Released state shows the pull-out image, and pressing selects the speak image.
		int res = R.drawable.img_im_sound_pull_out;
		if (isTouchDown) {
			res = R.drawable.img_im_sound_speak;
		}
		mBitmap = BitmapFactory.decodeResource(getResources(), res);
		// Pressing clears the side images, hiding them until setProgress sets them again;
		// releasing leaves the side images as they are.
		if (isTouchDown) {
			mBmpVoiceLeft = null;
			mBmpVoiceRight = null;
		}
		invalidate();
	}
}
