/*
 * Redirects the one-time load to onLazyLoad, which reaches loadData through reloadFirstPage and
 * requestData and so skips loadFirstPage from the parent chain.
 */
package com.cytavo.official.fragments;

import android.content.Context;

import com.cytavo.official.http.HttpManager2;
import com.cytavo.official.http.RequestManager;

/**
 * 可滚动页签(StickyNavLayout)中各页Fragment的基类：首次对用户可见时加载一次数据
 */
public abstract class BaseViewPagerFragment extends BaseFragment2 {

	protected HttpManager2 httpClient;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Runs after super.onAttach, which has just set httpManager to the application queue.
		httpClient = httpManager;
	}

	/**
	 * 首次对用户可见时调用一次；子类重写下面任一方法加载数据
	 */
	@Override
	protected void loadInitialData() {
		onLazyLoad();
	}

	protected void onLazyLoad() {
		reloadFirstPage();
	}

	protected void reloadFirstPage() {
		requestData();
	}

	protected void requestData() {
		loadData();
	}

	/**
	 * 由自行控制懒加载的子类(BasePagerVisibleFragment)调用
	 */
	protected void loadContent() {
	}

	/**
	 * 取消本页面发出的请求
	 */
	protected void cancelRequest() {
		RequestManager.getInstance().cancelAll(this);
	}
}
