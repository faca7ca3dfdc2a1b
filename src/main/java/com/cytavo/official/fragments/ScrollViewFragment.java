/*
 * Base for pager fragments whose content scrolls: drag detection goes to a ScrollViewDelegate once
 * a subclass sets scrollView, and to the parent class otherwise. It also receives HttpStatusEvent
 * on the main thread and, for requests this fragment's class sent, ends pull-to-refresh and hides
 * the loading indicator.
 */
package com.cytavo.official.fragments;

import android.view.MotionEvent;
import android.widget.ScrollView;

import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.widget.stickynav.delegate.ScrollViewDelegate;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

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
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		if(event.requestParams == null) {
			return;
		}
		// only react to requests sent by this fragment
		if (event.requestParams.posterClass!=getClass()){
			return;
		}
		
		// Statuses 1 and 2 both stop the refresh spinner and the loading indicator; all other
		// statuses are ignored.
		switch (event.status) {
		case 1:
		case 2:
			if (pullToRefreshScrollView != null) {
				pullToRefreshScrollView.onRefreshComplete();
			}
			hideLoading();
			break;
		default:
		}
	}


}
