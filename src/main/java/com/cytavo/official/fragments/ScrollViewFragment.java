package com.cytavo.official.fragments;

import android.view.MotionEvent;
import android.widget.ScrollView;

import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.widget.stickynav.delegate.ScrollViewDelegate;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public abstract class ScrollViewFragment extends BaseViewPagerFragment {
	private ScrollViewDelegate scrollDelegate = new ScrollViewDelegate();
	protected PullToRefreshScrollView pullToRefreshScrollView;
	protected ScrollView scrollView;

	@Override
	public boolean isViewBeingDragged(MotionEvent event) {
		if (scrollView != null) {
			return scrollDelegate.isViewBeingDragged(event, scrollView);
		} else {
			return super.isViewBeingDragged(event);
		}
	}

	@Override
	public void onEventMainThread(HttpStatusEvent event) {
		if(event.request == null) {
			return;
		}
		// only react to requests sent by this fragment
		if (event.request.senderClass!=getClass()){
			return;
		}
		
		switch (event.status) {
		case 1:
		case 2:
			if (pullToRefreshScrollView != null) {
				pullToRefreshScrollView.f();
			}
			hideLoading();
			break;
		default:
		}
	}


}
