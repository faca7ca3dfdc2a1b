/*
 * Base fragment for a pull-to-refresh scroll layout in which a refresh does nothing and pulling up
 * to load more closes the host activity.
 */
package com.cytavo.official.fragments;

import android.os.Bundle;

import com.cytavo.official.ui.BaseSwipeActivity;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableScrollView;

public class PullRefreshFragment extends BaseFragment2 {

	protected PullToRefreshLayout pullLayout;
	protected PullableScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void setupRefresh() {

		// The subclass must assign pullLayout before calling this.
		pullLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

				// A BaseSwipeActivity host is flagged through setPullUpToClose before the activity
				// is finished.
				if (getActivity() instanceof BaseSwipeActivity) {
					((BaseSwipeActivity) getActivity()).setPullUpToClose(true);
				}

				getActivity().finish();
				pullLayout.loadmoreFinish(0);
			}
		});
	}

	protected void setupListeners() {
	}
}
