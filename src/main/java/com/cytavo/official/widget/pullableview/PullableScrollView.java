/*
 * A ScrollView that tells a pull-to-refresh container whether its content is at the top edge or
 * the bottom edge, and passes each scroll change to one optional listener. Both checks read the
 * current scroll offset, so they hold only for the moment they are called.
 */
package com.cytavo.official.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可下拉刷新/上拉加载的 ScrollView,可监听滚动
 */
public class PullableScrollView extends ScrollView implements Pullable {

	public interface ScrollViewListener {
		void onScrollChanged(PullableScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private ScrollViewListener scrollViewListener;

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollViewListener(ScrollViewListener listener) {
		this.scrollViewListener = listener;
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() <= 0;
	}

	@Override
	public boolean canPullUp() {
		// With no child there is nothing to scroll, so pulling up is allowed. Otherwise the bottom
		// is reached once scrollY plus the visible height covers the child, e.g. 600 + 800 >=
		// 1400.
		return getChildCount() == 0 || getScrollY() + getHeight() >= getChildAt(0).getHeight();
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
