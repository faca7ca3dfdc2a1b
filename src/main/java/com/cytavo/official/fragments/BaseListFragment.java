/*
 * Base for list pages: the subclass supplies the layout id, binds views in initViews once the view
 * exists, then loads in initData after the activity is created. initViews must assign
 * contentContainer and unusualContentContainer, because the show and update helpers use them
 * directly. A state view (progress, empty or network error) replaces the content, and updateLayout
 * switches back to the content.
 */
package com.cytavo.official.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.cytavo.official.widget.CommonProgressView;

/**
 * 列表页Fragment基类：contentContainer放列表内容，unusualContentContainer放加载中/空白/网络错误提示
 */
public abstract class BaseListFragment extends Fragment {

	protected Context context;
	protected FrameLayout contentContainer;
	protected FrameLayout unusualContentContainer;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
	}

	protected abstract int getLayoutId();

	protected abstract void initViews(View view);

	protected abstract void initData(Bundle savedInstanceState);

	protected void showLoading() {
		showUnusualView(new CommonProgressView(context));
	}

	protected void showEmptyView(CommonEmptyView.OnReloadClickListener listener) {
		showUnusualView(new CommonEmptyView(context, listener));
	}

	protected void showNetErrorView(CommonNetView.OnReloadClickListener listener) {
		showUnusualView(new CommonNetView(context, listener));
	}

	private void showUnusualView(View view) {
		contentContainer.setVisibility(View.GONE);
		// Clearing first keeps at most one state view; each call builds a fresh view from the
		// attached context.
		unusualContentContainer.removeAllViews();
		unusualContentContainer.addView(view);
		unusualContentContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 有数据时显示列表内容
	 */
	protected void updateLayout() {
		// Reverses showUnusualView; the state view is dropped, not kept hidden, so the next state
		// call builds a new one.
		unusualContentContainer.removeAllViews();
		unusualContentContainer.setVisibility(View.GONE);
		contentContainer.setVisibility(View.VISIBLE);
	}
}
