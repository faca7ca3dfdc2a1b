/*
 * Wraps pages in a shared title bar and content frame. onCreate inflates layout_base_container,
 * wires the back button to onBackPressed, and caches the title-bar views. Subclasses then call a
 * two-argument setContentView to inflate their page into the frame and set the title.
 * showContentView and showEmptyView swap the frame's child between that page and a lazily built
 * empty view. Any RequestHolder event on the bus calls showConnectErrorView, which does nothing
 * here.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.http.RequestHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义标题栏
 * 
 * 
 */
public class BaseCustomTitleActivity extends BaseActivity {

	/**
	 * 内容区域
	 */
	protected FrameLayout contentContainer;

	/**
	 * 分离的布局
	 */
	protected View rootView;

	/**
	 * Text inside the empty_view layout. It stays null until a two-argument setContentView runs,
	 * so showEmptyView needs that call first.
	 */
	protected TextView emptyView;

	public TextView addDefine;

	public TextView titleTextView;

	public ImageView title_btn_save;

	/**
	 * Inflated once by the first two-argument setContentView and reused by showEmptyView.
	 */
	View emptyViewViewLayoutView = null;

	public LinearLayout ll_title_more;

	public ImageView iv_title_more;
	

	public LinearLayout ll_title_btn_save;
	public LinearLayout ll_title_share;

	public ImageView searchBt;
	// 是否显示网络错误提示
	boolean isTopErrorTipShown = true;

	protected View titlelayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Must run before the findViewById calls below. Subclasses call the two-argument
		// setContentView only after super.onCreate returns.
		setContentView(R.layout.layout_base_container);

		((findViewById(R.id.btnBack)))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		searchBt = (ImageView) findViewById(R.id.searchBt);

		ll_title_btn_save = (LinearLayout) findViewById(R.id.ll_title_btn_save);
		ll_title_more = (LinearLayout) findViewById(R.id.ll_title_more);
		ll_title_share = (LinearLayout) findViewById(R.id.ll_title_btn_share);

		iv_title_more = (ImageView) findViewById(R.id.iv_title_more);

		contentContainer = (FrameLayout) findViewById(R.id.content_FrameLayout);
		titleTextView = (TextView) findViewById(R.id.title_textView);
		title_btn_save = (ImageView) findViewById(R.id.title_btn_save);
		addDefine = (TextView) findViewById(R.id.addDefine);
		titlelayout = findViewById(R.id.title_layout);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置内容布局。
	 */
	public void setContentView(int layoutResID, String title) {

		// Inflated with a null parent, so the page root's own layout params are dropped.
		// FrameLayout's default params then make it fill the frame.
		rootView = this.getLayoutInflater().inflate(layoutResID, null);
		// Each call adds another page view, and rootView keeps only the latest one.
		contentContainer.addView(rootView);

		titleTextView.setText(title);

		if (emptyViewViewLayoutView == null) {
			emptyViewViewLayoutView = LayoutInflater
					.from(this)
					.inflate(R.layout.empty_view, null);
			emptyView = (TextView) emptyViewViewLayoutView
					.findViewById(R.id.emptyT);

		}
	}
	
	/**
	 * Same as the String overload, but the title is a string resource id.
	 */
	public void setContentView(int layoutResID, int title) {

		rootView = this.getLayoutInflater().inflate(layoutResID, null);
		contentContainer.addView(rootView);

		titleTextView.setText(title);

		if (emptyViewViewLayoutView == null) {
			emptyViewViewLayoutView = LayoutInflater
					.from(this)
					.inflate(R.layout.empty_view, null);
			emptyView = (TextView) emptyViewViewLayoutView
					.findViewById(R.id.emptyT);

		}
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {

		// Guarded for calls made before onCreate has found the title view.
		if (titleTextView != null) {
			titleTextView.setText(title);
		}

	}

	/**
	 * 是否显示标题下面的阴影。
	 * 
	 * @param enableShadow
	 */
	public void setTitleShadowEnable(boolean enableShadow) {
		findViewById(R.id.title_shadow_LinearLayout).setVisibility(
				enableShadow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Despite the parameter name, this shows or hides the whole title bar and not just the shadow.
	 */
	public void setTitleLayoutEnable(boolean enableShadow) {
		titlelayout.setVisibility(enableShadow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 显示连接错误的提示，子类可重写。
	 */
	public void showConnectErrorView() {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder requestHolder) {
		// Runs for every RequestHolder posted on the bus, whichever page made the request.
		showConnectErrorView();
	}

	/**
	 * 显示主内容界面。
	 */
	public void showContentView() {
		// Does nothing if the page is already in the frame. Otherwise it clears the frame, for
		// example by removing the empty view, and puts the page back.
		if (contentContainer.indexOfChild(rootView) >= 0) {

		} else {
			contentContainer.removeAllViews();
			contentContainer.addView(rootView);
		}

	}

	/**
	 * 显示空内容提示。
	 */
	public void showEmptyView(String msg) {
		// Replaces all frame content with the shared empty view and its message.
		contentContainer.removeAllViews();
		emptyView.setText(msg);
		contentContainer.addView(emptyViewViewLayoutView);
	}

	/**
	 * 设置关闭图标
	 */
	public void setBackClose() {
		ImageView closeIv = ((ImageView) findViewById(R.id.left_iv));
		closeIv.setImageResource(R.drawable.icon_closed_selector);
	}
	
	/**
	 * 设置关闭图标
	 */
	public void setBackClose(int resId) {
		ImageView closeIv = ((ImageView) findViewById(R.id.left_iv));
		closeIv.setImageResource(resId);
	}

	/**
	 * 设置标题栏背景颜色
	 */
	public void setTitleViewColor(int color) {
		// color is a color resource id resolved through resources, not an ARGB value.
		titlelayout.setBackgroundColor(mContext.getResources().getColor(color));
	}
	
	/**
	 * 设置标题文字颜色
	 * @param color
	 */
	public void setTitleTextViewColor(int color){
		titleTextView.setTextColor(mContext.getResources().getColor(color));
	}

	/**
	 * 设置是否显示顶部网络链接错误的提示。
	 * 
	 * @param isTopErrorTipShown
	 */
	public void setTopErrorTipShown(boolean isTopErrorTipShown) {
		this.isTopErrorTipShown = isTopErrorTipShown;
	}

}
