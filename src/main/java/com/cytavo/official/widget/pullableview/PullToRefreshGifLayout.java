/*
 * Narrows the parent's refresh callbacks so listeners receive this subclass type instead of
 * PullToRefreshLayout.
 */
package com.cytavo.official.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 回调自身类型的下拉刷新/上拉加载容器
 */
public class PullToRefreshGifLayout extends PullToRefreshLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshGifLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshGifLayout pullToRefreshLayout);
	}

	public PullToRefreshGifLayout(Context context) {
		super(context);
	}

	public PullToRefreshGifLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(final OnRefreshListener listener) {
		// Wraps the given listener; both callbacks pass this instance and ignore the layout
		// argument from the parent.
		super.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout layout) {
				listener.onRefresh(PullToRefreshGifLayout.this);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout layout) {
				listener.onLoadMore(PullToRefreshGifLayout.this);
			}
		});
	}
}
