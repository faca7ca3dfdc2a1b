/*
 * Gives subclasses a fixed title bar above a FrameLayout content area. setContentLayout inflates
 * the page body into that frame. The show methods then place one state view (progress, empty or
 * network error) over it and hide the body, and showContent removes that view again. Subclasses
 * must call setContentLayout before any show method, because they all use the inflated body view.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.cytavo.official.R;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.cytavo.official.widget.CommonProgressView;
import com.cytavo.official.widget.CommonTitleView;

/**
 * 带CommonTitleView标题栏的Activity基类：内容区可在正文、加载中、空白页和网络错误页之间切换
 */
public class BaseTitleActivity extends BaseActivity {

	protected CommonTitleView titleView;
	private FrameLayout contentContainer;
	private View contentView;
	private View stateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.layout_base_title);
		titleView = (CommonTitleView) findViewById(R.id.ctv_base_title);
		contentContainer = (FrameLayout) findViewById(R.id.fl_base_title_content);
		// The left title button behaves like the system back key.
		titleView.setOnLeftClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {
			@Override
			public void onLeftClick(View view) {
				onBackPressed();
			}
		});
	}

	public void setContentLayout(int layoutResId) {
		setContentLayout(layoutResId, false);
	}

	/**
	 * 设置内容布局
	 *
	 * @param showLoading 为true时先显示加载中，数据到达后调用showContent()
	 */
	public void setContentLayout(int layoutResId, boolean showLoading) {
		// The body is inflated with attachToRoot false so the frame's layout params apply, then
		// added by hand. Calling this twice adds a second body, and only the newest one is tracked
		// in contentView.
		contentView = getLayoutInflater().inflate(layoutResId, contentContainer, false);
		contentContainer.addView(contentView);
		if (showLoading) {
			showStateView(new CommonProgressView(this));
		}
	}

	public void initContentView(int layoutResId, boolean showLoading) {
		setContentLayout(layoutResId, showLoading);
	}

	/**
	 * 显示正文
	 */
	public void showContent() {
		// With no state view showing, this only makes the body visible.
		if (stateView != null) {
			contentContainer.removeView(stateView);
			stateView = null;
		}
		contentView.setVisibility(View.VISIBLE);
	}

	public void showEmptyView(CommonEmptyView.OnReloadClickListener listener) {
		showStateView(new CommonEmptyView(this, listener));
	}

	/**
	 * This, like setNetReloadListener and showNetView, shows the state view at once rather than
	 * only storing the listener.
	 */
	public void setEmptyReloadListener(CommonEmptyView.OnReloadClickListener listener) {
		showEmptyView(listener);
	}

	public void showNetErrorView(CommonNetView.OnReloadClickListener listener) {
		showStateView(new CommonNetView(this, listener));
	}

	public void showNetView(CommonNetView.OnReloadClickListener listener) {
		showNetErrorView(listener);
	}

	public void setNetReloadListener(CommonNetView.OnReloadClickListener listener) {
		showNetErrorView(listener);
	}

	private void showStateView(View view) {
		// Only one state view exists at a time. The previous one is removed before the new one is
		// added, so repeated calls never stack views.
		if (stateView != null) {
			contentContainer.removeView(stateView);
		}
		stateView = view;
		// INVISIBLE rather than GONE keeps the body's measured size while the state view covers
		// the frame.
		contentView.setVisibility(View.INVISIBLE);
		contentContainer.addView(view);
	}

	/**
	 * 标题栏的快捷设置
	 */
	public static class TitleHelper {

		/** 主色背景+白色标题 */
		public static void initTitle(BaseTitleActivity activity, String title) {
			activity.titleView.initTitle(activity, title);
		}

		/** 白色背景+深色标题 */
		public static void initWhiteTitle(BaseTitleActivity activity, String title) {
			activity.titleView.initWhiteTitle(activity, title);
		}
	}
}
