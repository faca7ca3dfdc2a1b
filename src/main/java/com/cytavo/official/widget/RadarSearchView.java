/*
 * Draws a radar: a background and a centre bitmap centred in the view, plus a sector bitmap that
 * turns about the bottom centre while searching. setSearching resets the angle and timer and posts
 * the animator runnable, which redraws every 20 ms while searching; onDraw also calls invalidate()
 * at its end, so frames come from both paths. onDraw itself advances the angle and stamps the
 * start time, so that state is only changed during drawing. When setContinueAnimation(true) was
 * called, a search ends by itself after DURATION ms and stopAnimation tells the
 * OnSearchFinishListener.
 */
package com.cytavo.official.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;

/**
 * 自定义搜索类
 * 
 * 
 */
public class RadarSearchView extends View {
	private Bitmap bg, center, sector;
	/**
	 * Rotation in degrees, raised by 3 each frame and reset at 270; since 270 is a multiple of 3
	 * the equality check is reached, so it runs 0, 3, ..., 267, then back to 0.
	 */
	private float offsetArgs = 0;
	private Context context;
	private boolean isSearching = false;// 是否在搜索，是否保持旋转

	// ----------控制搜索时间----------//
	private long startMillis = 0;// 启动时的时间
	private long endMillis = 0;// 结束时间时间
	// 搜索时限
	private static long DURATION = 3000;// ms
	// 是否在一定时间后结束搜索
	private boolean isContinueAnimation = false;
	private OnSearchFinishListener l;

	public RadarSearchView(Context context) {
		super(context);
		this.context = context;
		initBitmap();
	}

	public RadarSearchView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initBitmap();
	}

	public RadarSearchView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.context = context;
		initBitmap();
	}

	public void setContinueAnimation(boolean isContinueAnimation) {
		this.isContinueAnimation = isContinueAnimation;
	}

	public void setOnSearchFinishListener(OnSearchFinishListener l) {
		this.l = l;
	}

	public boolean isSearching() {
		return isSearching;
	}

	/**
	 * 设置是否要旋转
	 * 
	 * @param isSearching
	 */
	public void setSearching(boolean isSearching) {
		this.isSearching = isSearching;
		this.offsetArgs = 0;
		this.startMillis = 0;
		setAnimation();
	}

	/**
	 * 初始化图片
	 */
	private void initBitmap() {
		// Each bitmap is decoded only while its field is still null.
		if (bg == null) {
			bg = Bitmap.createBitmap(BitmapFactory.decodeResource(
					context.getResources(), (R.drawable.bg_top_chance)));
		}
		if (center == null) {
			center = Bitmap.createBitmap(BitmapFactory.decodeResource(
					context.getResources(), (R.drawable.icon_round_chance)));
		}
		if (sector == null) {
			sector = Bitmap.createBitmap(BitmapFactory.decodeResource(
					context.getResources(),
					(R.drawable.image_fan_index_chance)));
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// -------------画外部背景-------------//
		canvas.drawBitmap(bg, getWidth() / 2 - bg.getWidth() / 2, getHeight()
				/ 2 - bg.getHeight() / 2, null);
		// 屏幕宽度
		int mScreenWidth = CytavoApp.screenWidth;
		// -------------画圆圈-------------//
		canvas.drawBitmap(center, getWidth() / 2 - center.getWidth() / 2,
				getHeight() / 2 - center.getHeight() / 2, null);
		// -------------画扫描面-------------//
		if (isSearching) {
			// 记录开始时间
			if (startMillis == 0)
				startMillis = System.currentTimeMillis();
			endMillis = System.currentTimeMillis();
			// 超时？
			if (isContinueAnimation && (endMillis - startMillis) >= DURATION) {
				stopAnimation();
				return;
			}
			// The target rectangle lies left of centre, just below the bottom edge, with its
			// top-right corner at the pivot (w/2, h); for a 400x300 view and a 100x100 sector it
			// spans (100,300) to (200,400), and the rotation swings it into view.
			Rect rMoon = new Rect(getWidth() / 2 - sector.getWidth(),
					getHeight(), getWidth() / 2, getHeight()
							+ sector.getHeight());
			canvas.rotate(offsetArgs, getWidth() / 2, getHeight());
			// 画扇形
			canvas.drawBitmap(sector, null, rMoon, null);
			offsetArgs += 3;
			if (offsetArgs == 270)
				offsetArgs = 0;
		} else
			canvas.drawBitmap(sector, getWidth() / 2 - sector.getWidth(),
					getHeight(), null);
		// 如果还在旋转，继续刷新
		if (isSearching){
			invalidate();
		}
	}

	/**
	 * 添加动画
	 */
	private Runnable animator = new Runnable() {

		@Override
		public void run() {
			// While searching the runnable posts itself again every 20 ms; otherwise it redraws
			// once and stops.
			if (isSearching)
				postDelayed(this, 20);
			invalidate();
		}
	};

	public void setAnimation() {
		// Removing pending callbacks first keeps repeated calls from running several copies of the
		// loop.
		removeCallbacks(animator);
		post(animator);
	}

	/**
	 * 停止扫描
	 */
	public void stopAnimation() {
		// setSearching(false) already clears startMillis; endMillis is cleared here too, and the
		// listener is told even when this is called directly rather than by the timeout.
		setSearching(false);
		startMillis = endMillis = 0;
		l.stopSearch();
	}

	/**
	 * 计时结束,且没有找到目标的监听接口
	 * 
	 */
	public interface OnSearchFinishListener {
		/**
		 * 没有发现目标,退出
		 */
		public void stopSearch();
	}
}
