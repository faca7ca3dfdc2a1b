/*
 * Gives pager pages a root view that setContentView inflates once and that is then reused, a
 * one-time data load, and handling for request results. The load runs on the first
 * onActivityCreated or setUserVisibleHint(true) that finds the page visible, and it walks a chain
 * of overridable hooks that ends in onLoadData. Results arrive through EventBus, and those whose
 * poster class matches this page stop the pull-to-refresh and the loading dialog. Attach and
 * detach are reported to an activity implementing ScrollableFragmentListener, under the index from
 * the arguments.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.http.HttpManager2;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.stickynav.ScrollableFragmentListener;
import com.cytavo.official.widget.stickynav.ScrollableListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ViewPager中各页Fragment的基类：在onCreate中加载根布局，首次对用户可见时加载一次数据，
 * 通过EventBus接收网络请求结果，并向实现了ScrollableFragmentListener的Activity登记滚动监听；
 * 在公司主页中可提供页脚。
 */
public abstract class BaseFragment2 extends Fragment implements ScrollableListener,
		CompanyIndexUI.FooterViewProvider {

	/**
	 * context and mContext hold the same attached Context; likewise the three HttpManager2 fields
	 * below are all set to the application's requestQueue in onAttach.
	 */
	protected Context context;
	protected Context mContext;
	/** 网络请求执行器（同一个请求队列） */
	protected HttpManager2 networkRequester;
	protected HttpManager2 requester;
	protected HttpManager2 httpManager;
	protected PullToRefreshListView pullRefreshListView;
	protected PullToRefreshListView refreshListView;
	protected PullToRefreshListView pullToRefreshListView;

	private View rootView;
	private LoadingDialog loadingDialog;
	/**
	 * Set before the load runs and never cleared, so each instance loads once even if it becomes
	 * visible again.
	 */
	private boolean dataLoaded;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		mContext = context;
		networkRequester = CytavoApp.getInstance().requestQueue;
		requester = networkRequester;
		httpManager = networkRequester;
		// Registration needs arguments; the index reads as 0 when BUNDLE_FRAGMENT_INDEX is absent.
		if (context instanceof ScrollableFragmentListener && getArguments() != null) {
			((ScrollableFragmentListener) context).onFragmentAttached(this,
					getArguments().getInt("BUNDLE_FRAGMENT_INDEX"));
		}
	}

	@Override
	public void onDetach() {
		if (getActivity() instanceof ScrollableFragmentListener && getArguments() != null) {
			((ScrollableFragmentListener) getActivity()).onFragmentDetached(this,
					getArguments().getInt("BUNDLE_FRAGMENT_INDEX"));
		}
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Guarded because EventBus throws when the same subscriber is registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view outlives each view hierarchy, so it is detached from its previous parent
		// before being returned again; if setContentView was never called, this returns null and
		// the page has no view.
		if (rootView != null && rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getUserVisibleHint()) {
			loadOnce();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// rootView and isAdded guard against the hint arriving before onCreate has inflated the
		// layout or while the fragment is not attached.
		if (isVisibleToUser && rootView != null && isAdded()) {
			loadOnce();
		}
	}

	private void loadOnce() {
		if (!dataLoaded) {
			dataLoaded = true;
			loadInitialData();
		}
	}

	/**
	 * 首次对用户可见时调用一次；子类重写下面任一方法加载数据
	 */
	protected void loadInitialData() {
		// The hooks chain loadFirstPage, loadData, initData and onLoadData; a subclass that
		// overrides any one of them replaces the rest of the chain below it unless it calls super.
		loadFirstPage();
	}

	protected void loadFirstPage() {
		loadData();
	}

	protected void loadData() {
		initData();
	}

	protected void initData() {
		onLoadData();
	}

	protected void onLoadData() {
	}

	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		dismissLoading();
		super.onDestroy();
	}

	/**
	 * 本页面发出的请求结束后收起下拉刷新和加载框
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		// Events are matched by class, not by instance, so every live page of the same class
		// reacts to one page's request.
		if (event.requestParams == null || event.requestParams.posterClass != getClass()) {
			return;
		}
		// Only statuses 1 and 2 end the refresh and close the dialog; any other status is ignored
		// here.
		if (event.status == 1 || event.status == 2) {
			if (refreshListView != null) {
				refreshListView.onRefreshComplete();
			}
			dismissLoading();
		}
	}

	/**
	 * 加载根View的布局
	 */
	public void setContentView(int resId) {
		rootView = LayoutInflater.from(getActivity()).inflate(resId, null);
	}

	public void setContentLayout(int resId) {
		setContentView(resId);
	}

	public View findViewById(int resId) {
		return rootView == null ? null : rootView.findViewById(resId);
	}

	public View findView(int resId) {
		return findViewById(resId);
	}

	protected void showLoading() {
		Activity activity = getActivity();
		// The dialog is built lazily, once, and only for a live activity; later calls reuse it.
		if (loadingDialog == null && activity != null && !activity.isFinishing()) {
			loadingDialog = new LoadingDialog(activity);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	protected void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.close();
		}
	}

	protected void hideLoading() {
		dismissLoading();
	}

	protected void showLoadingDialog() {
		showLoading();
	}

	protected void closeLoadingDialog() {
		dismissLoading();
	}

	@SuppressWarnings("unchecked")
	public <T> T getActivityAs(Class<T> cls) {
		// The cast is unchecked, so a wrong type fails with ClassCastException where the caller
		// uses the result, not here.
		return (T) getActivity();
	}

	protected boolean isActivityGone() {
		return getActivity() == null || getActivity().isFinishing();
	}

	@Override
	public boolean isViewBeingDragged(MotionEvent event) {
		return false;
	}

	@Override
	public View getFooterView() {
		return createFooterView();
	}

	/**
	 * 页脚View，没有页脚时返回null
	 */
	public View createFooterView() {
		return null;
	}
}
