/*
 * Lazy loading for pager pages: the first visible hint calls lazyLoad, which defaults to
 * loadContent. visibleNow is true only after that first call, and any later hint sets it false.
 */
package com.cytavo.official.fragments;

import android.os.Bundle;

/**
 * 支持pager viewer的基类
 */
public abstract class BasePagerVisibleFragment extends BaseViewPagerFragment {

	public boolean created;
	public boolean lazyLoadStarted;
	public boolean visibleNow;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		created = true;
	}
	
	/**
	 * 首次对用户可见时，调用一次lazyLoad()
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && !lazyLoadStarted) {
			visibleNow = true;
			lazyLoadStarted = true;
			lazyLoad();
		} else {
			visibleNow = false;
		}
	}
	
	protected void lazyLoad() {
		loadContent();
	}
	
	@Override
	abstract protected void loadContent();

}
