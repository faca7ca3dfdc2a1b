/*
 * A horizontal scroller holding one text tab per page of the attached pager's adapter.
 * notifyDataSetChanged rebuilds all tabs; setViewPager and setmMaxTabWidth run it, and it must be
 * called again when pages change. A tab click sets the pager item, and onPageSelected updates the
 * highlight when it differs from selectedIndex. All three pager callbacks are then passed to an
 * optional listener.
 */
package com.cytavo.official.widget.tabindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的文字标签栏:标题取自适配器 getPageTitle,点击切页,当前页高亮
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int mMaxTabWidth;
	private int selectedIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		if (viewPager != null) {
			// Detaching from the previous pager stops it from driving this indicator after a
			// switch.
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setmMaxTabWidth(int maxTabWidth) {
		this.mMaxTabWidth = maxTabWidth;
		notifyDataSetChanged();
	}

	/** 按适配器重建标签 */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			// The padding is 30 raw pixels, not scaled by density.
			tab.setPadding(30, 0, 30, 0);
			tab.setText(adapter.getPageTitle(i));
			if (mMaxTabWidth > 0) {
				tab.setMaxWidth(mMaxTabWidth);
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// The clamp keeps the selection in range when the pager's item is beyond the new page
		// count. With zero pages it becomes -1, which highlights nothing and skips scrolling.
		select(Math.min(viewPager.getCurrentItem(), adapter.getCount() - 1));
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		select(item);
	}

	private void select(int index) {
		selectedIndex = index;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? 0xFF0DB6D7 : 0xFF666666);
		}
		if (index >= 0 && index < tabLayout.getChildCount()) {
			View tab = tabLayout.getChildAt(index);
			// Centers the tab; e.g. a tab at left 500 and 100 wide, in a 400-wide strip, scrolls
			// to 500 - 150 = 350.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// A tab click has already selected this index, so the check avoids a second recolor and
		// scroll.
		if (position != selectedIndex) {
			select(position);
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
