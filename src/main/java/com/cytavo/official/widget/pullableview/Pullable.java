package com.cytavo.official.widget.pullableview;

/** PullToRefreshLayout 中可下拉刷新/上拉加载的内容视图 */
public interface Pullable {
	/** 已到顶,可下拉 */
	boolean canPullDown();

	/** 已到底,可上拉 */
	boolean canPullUp();
}
