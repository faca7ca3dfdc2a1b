/*
 * On the first visible load, onLoadData only calls markReadIfNeeded, an empty hook that subclasses
 * override.
 */
package com.cytavo.official.fragments;

import android.os.Handler;

/**
 * 上拉关闭页面的详情Fragment基类：首次对用户可见时标记已读
 */
public abstract class PullToCloseFragment extends PullRefreshFragment {

	protected Handler handler = new Handler();

	@Override
	protected void onLoadData() {
		markReadIfNeeded();
	}

	/**
	 * 需要时把当前内容标记为已读
	 */
	protected void markReadIfNeeded() {
	}
}
