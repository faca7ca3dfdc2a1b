/*
 * Draws a radar-style search effect: three ring images that repeatedly grow and fade, one after
 * another, around a rotating centre image. The layout inflates its own child views when it is
 * built and decodes one ring bitmap that all three rings share. startAnimation builds or restarts
 * the ring animations. stopAnimation recycles the bitmap, hides the rings and clears their
 * animations, and it leaves the field null, so a later startAnimation decodes the bitmap again.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytavo.official.R;
import com.cytavo.official.crash.CrashHandler;

/**
 * 查找过程中水波纹效果
 */
public class RippleFrameLayout extends FrameLayout {

	private Context context;
	/**
	 * Ring bitmap shared by every ring view; it is null before loading, after a failed decode, or
	 * after stopAnimation.
	 */
	private Bitmap mBitmapRipple;
	private ImageView[] m_imageVRadars;
	private ImageView circlespot;

	public RippleFrameLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public RippleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public RippleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Hides its ring once the animation ends, and clears the start offset on repeat so the stagger
	 * delay applies only before the first cycle.
	 */
	public class MySearchAnimationHandler implements Animation.AnimationListener {

		private ImageView m_imageVRadar;

		public MySearchAnimationHandler(RippleFrameLayout layout, ImageView imageVRadar) {
			this.m_imageVRadar = imageVRadar;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			m_imageVRadar.setVisibility(GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			animation.setStartOffset(0);
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Inflates layout_ripple with this layout as parent, so the rings and centre spot become its
	 * children.
	 */
	private void init() {
		loadRadarBitmap();
		m_imageVRadars = new ImageView[3];
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View layout = inflater.inflate(R.layout.layout_ripple, this);
		circlespot = (ImageView) layout.findViewById(R.id.radar);
		m_imageVRadars[0] = (ImageView) layout.findViewById(R.id.radar_ray_1);
		m_imageVRadars[1] = (ImageView) layout.findViewById(R.id.radar_ray_2);
		m_imageVRadars[2] = (ImageView) layout.findViewById(R.id.radar_ray_3);
	}

	/**
	 * On any exception or OutOfMemoryError the failure is reported and logged and the field keeps
	 * its previous value (null when called from init), so callers must handle a missing bitmap.
	 */
	private void loadRadarBitmap() {
		try {
			mBitmapRipple = BitmapFactory.decodeResource(getContext().getResources(),
					R.drawable.circle);
		} catch (Exception e) {
			CrashHandler.report(e);
			Log.e("WTSearchAnimationFrameLayout", Log.getStackTraceString(e));
		} catch (OutOfMemoryError er) {
			CrashHandler.report(er);
			Log.e("WTSearchAnimationFrameLayout", Log.getStackTraceString(er));
			System.gc();
		}
	}

	public void startAnimation() {
		if (mBitmapRipple == null) {
			loadRadarBitmap();
		}
		
		for (int i = 0; i < m_imageVRadars.length; i++) {
			ImageView imageV = m_imageVRadars[i];
			imageV.setImageBitmap(mBitmapRipple);
			imageV.setVisibility(View.VISIBLE);
			
			// Staggers the rings by a third of the 1200 ms cycle: ring 0 starts at 0 ms, ring 1 at
			// 400 ms and ring 2 at 800 ms, so pulses leave the centre evenly spaced.
			long offset = 400L * i;
			if (imageV.getAnimation() == null) {
				// Each ring grows from 1.0 to 1.5 times its size about its own centre while its
				// alpha falls from 0.7 to 0.1.
				ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setRepeatCount(Animation.INFINITE);
				
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 0.1f);
				alphaAnimation.setRepeatCount(Animation.INFINITE);
				
				AnimationSet animationSet = new AnimationSet(true);
				animationSet.addAnimation(scaleAnimation);
				animationSet.addAnimation(alphaAnimation);
				animationSet.setDuration(1200);
				// Fill-before shows the first frame, at full size and alpha 0.7, during the start
				// offset instead of the ring's plain look.
				animationSet.setFillEnabled(true);
				animationSet.setFillBefore(true);
				animationSet.setStartOffset(offset);
				animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
				animationSet.setAnimationListener(new MySearchAnimationHandler(this, imageV));
				
				imageV.setAnimation(animationSet);
				imageV.startAnimation(animationSet);
				
				//中心点
				Animation animation= AnimationUtils.loadAnimation(context, R.anim.rotate);
				
				// The centre rotation starts here, in each pass that builds a new set.
				circlespot.startAnimation(animation);
			} else {
				// Existing sets are restarted rather than rebuilt; once stopAnimation has cleared
				// them, new sets are built instead.
				imageV.getAnimation().start();
			}
			
		}
	}

	/**
	 * Recycles the shared bitmap on the first pass and nulls the field, so later passes skip it;
	 * each ring is then emptied, hidden and has its animation cleared.
	 */
	public void stopAnimation() {
		for (int i = 0; i < m_imageVRadars.length; i++) {
			if (mBitmapRipple != null && !mBitmapRipple.isRecycled()) {
				mBitmapRipple.recycle();
			}
			mBitmapRipple = null;
			ImageView imageV = m_imageVRadars[i];
			imageV.setImageBitmap(null);
			imageV.setVisibility(View.GONE);
			imageV.clearAnimation();
		}
	}
}
