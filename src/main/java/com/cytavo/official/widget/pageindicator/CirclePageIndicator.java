/*
 * Draws a centred row of dots for a ViewPager and highlights the dot for the current page,
 * updating as the pager reports page selections. With needCycle on, the adapter is taken to hold
 * each page twice, so only half the count is drawn and the position is reduced modulo that count.
 */
package com.cytavo.official.widget.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的圆点指示器;循环轮播(页数为实际的两倍)时按实际页数显示
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private int mCurrentPage;
	private boolean needCycle;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager pager) {
		if (viewPager != null) {
			// Detaching from any previously bound pager stops an old pager from moving the
			// highlight.
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		mCurrentPage = pager.getCurrentItem();
		invalidate();
	}

	/** 绑定并回到第一页 */
	public void setViewPagerWithReset(ViewPager pager) {
		setViewPager(pager);
		setCurrentItem(0);
	}

	public void setNeedCycle(boolean needCycle) {
		this.needCycle = needCycle;
		invalidate();
	}

	/**
	 * Returns the raw pager position, not reduced by the dot count.
	 */
	public int getmCurrentPage() {
		return mCurrentPage;
	}

	public void setCurrentItem(int item) {
		// Needs a pager bound through setViewPager first.
		viewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	private int dotCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		int count = viewPager.getAdapter().getCount();
		// Example: an adapter count of 6 with needCycle gives 3 dots.
		return needCycle ? count / 2 : count;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = dotCount();
		if (count == 0) {
			return;
		}
		float gap = radius * 4;
		// Centres the row: with radius 6 px the gap is 24, so 3 dots on a 100 px width start at
		// (100 - 48) / 2 = 26.
		float startX = (getWidth() - gap * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			// With 3 dots, position 4 lights dot 1.
			paint.setColor(i == mCurrentPage % count ? 0xFFFFFFFF : 0x88FFFFFF);
			canvas.drawCircle(startX + gap * i, getHeight() / 2f, radius, paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
