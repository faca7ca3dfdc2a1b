/*
 * Serves as the base for search fragments. A subclass inflates its layout with setContentView
 * during onCreate, and onCreateView then returns that same root view after detaching it from any
 * earlier parent. It also keeps the attached activity as mContext, builds one loading dialog when
 * first needed, ends pull-to-refresh animations through a handler, and reports pause and resume to
 * Umeng analytics.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

/**
 * 搜索Fragment的基类
 * 
 */
public class SearchBaseFragment extends NewBaseFragment implements
		DataChangeListener {

	private View mRootView;
	protected Context mContext;
	private LoadingDialog mProgressDialog;

	protected TextView mTitleName;
	protected Button mTitleRightBtn;
	protected PullToRefreshListView mRefreshListView;
	protected PullToRefreshGridView mRefreshGridView;
	protected PullToRefreshScrollView mRefreshScrollView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void hiddenkey(EditText addressSearch) {//关提键盘
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(addressSearch.getApplicationWindowToken(), 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setContentView must have run before this point, or mRootView is null and this call
		// throws. Reusing the root keeps the subclass's view references valid when the view is
		// recreated.
		ViewGroup viewParent = (ViewGroup) mRootView.getParent();
		if (viewParent != null) {
			viewParent.removeView(mRootView);
		}
		return mRootView;
	}

	public void setContentView(int layoutResID) {
		mRootView = LayoutInflater.from(getActivity()).inflate(layoutResID,
				null);
	}

	
	public View findViewById(int id) {
		// Returns null until setContentView has inflated a root.
		return mRootView == null ? null : mRootView.findViewById(id);
	}

	public <T> T getFragmentActivity(Class<T> type) {
		// Unchecked cast; a wrong type fails with ClassCastException where the result is used.
		return (T) getActivity();
	}

	/**
	 * Any message, whatever its what value, ends the refresh on every pull-to-refresh view that
	 * has been set.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mRefreshListView != null) {

				mRefreshListView.onRefreshComplete();
			}
			if (mRefreshGridView != null) {

				mRefreshGridView.onRefreshComplete();
			}
			if (mRefreshScrollView != null) {

				mRefreshScrollView.onRefreshComplete();
			}
		};
	};

	public void scrollTop() {
	}

	public void update(Object obj) {

	}

	public void updateSearch(String search) {

	}

	protected void showLoadingDialog() {
		// One dialog is built on first use and then reused; touches outside it do not cancel it.
		if (mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(getActivity());
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.show();
	}

	protected void closeLoadingDialog() {
		// Does nothing if the dialog was never shown.
		if (mProgressDialog != null) {
			mProgressDialog.close();
		}
	}
	public void setTitleView(View view,boolean isList) {
		
	}
	
	/**
	 * 友盟统计
	 */
	 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

}
