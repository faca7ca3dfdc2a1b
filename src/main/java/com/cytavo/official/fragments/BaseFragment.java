/*
 * Base fragment that registers itself with the default EventBus in onCreate and unregisters in
 * onDestroy. It inflates getLayoutId() in onCreateView, calls initView once the view exists, and
 * calls initData once the activity is created. Helpers swap a single status view (progress,
 * network error, empty or custom) into contentContainer, and show or close a LoadingDialog that is
 * created lazily and reused.
 */
package com.cytavo.official.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytavo.official.eventbus.CytavoEvent;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.cytavo.official.widget.CommonProgressView;
import com.cytavo.official.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment基类，处理加载框显示等逻辑
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Set in onAttach, so it is null before the fragment is attached; the status-view helpers
	 * build their views with it.
	 */
	protected Context context;
	protected FrameLayout frameContainer;
	/**
	 * This class does not assign it, and the show and hide helpers dereference it, so a subclass
	 * must set it before calling them.
	 */
	protected FrameLayout contentContainer;
	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The check avoids the exception EventBus throws when the same subscriber is registered
		// twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(getLayoutId(), container, false);
		return root;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
	}

	/**
	 * initView always runs before initData, which is called from onActivityCreated.
	 */
	protected abstract void initView(View view);

	protected abstract void initData(Bundle savedInstanceState);

	protected abstract int getLayoutId();

	/**
	 * 显示进度
	 */
	public void showProgressView() {
		contentContainer.setVisibility(View.VISIBLE);
		CommonProgressView progressView = new CommonProgressView(context);
		// Clearing first keeps exactly one status view in the container.
		contentContainer.removeAllViews();
		contentContainer.addView(progressView);
	}

	/**
	 * 显示网络错误页面
	 */
	public void showNetView(CommonNetView.OnReloadClickListener listener) {
		contentContainer.setVisibility(View.VISIBLE);
		CommonNetView netView = new CommonNetView(context, listener);
		contentContainer.removeAllViews();
		contentContainer.addView(netView);
	}

	/**
	 * 显示空白页
	 */
	public void showEmptyView(CommonEmptyView.OnReloadClickListener listener) {
		contentContainer.setVisibility(View.VISIBLE);
		CommonEmptyView emptyView = new CommonEmptyView(context, listener);
		contentContainer.removeAllViews();
		contentContainer.addView(emptyView);
	}

	/**
	 * 显示空白页
	 */
	public void showEmptyView(CommonEmptyView emptyView) {
		contentContainer.setVisibility(View.VISIBLE);
		contentContainer.removeAllViews();
		contentContainer.addView(emptyView);
	}

	/**
	 * 显示自定义View
	 */
	public void showView(View view) {
		contentContainer.setVisibility(View.VISIBLE);
		contentContainer.removeAllViews();
		contentContainer.addView(view);
	}

	/**
	 * 隐藏内容布局
	 */
	public void hideContent() {
		contentContainer.setVisibility(View.GONE);
		contentContainer.removeAllViews();
	}

	protected void showLoadingDialog() {
		// The dialog is created once and reused; when the activity is null or finishing, none is
		// created and show is skipped.
		if (null == loadingDialog && getActivity() != null && !getActivity().isFinishing()) {
			loadingDialog = new LoadingDialog(getActivity());
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	protected void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.close();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	/**
	 * 事件回调，默认不处理
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CytavoEvent event) {

	}

	@Override
	public void onDestroy() {
		// Unregistering before super.onDestroy stops events from reaching the fragment during
		// teardown.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

}
