/*
 * Base class for fragments whose content is a pull-to-refresh ScrollView. Drag detection goes to a
 * ScrollViewDelegate once scrollView is set. When a request posted by the concrete subclass
 * completes or fails, the refresh indicator and the loading state are ended. Subclasses assign
 * refreshLayout and scrollView.
 */
package com.cytavo.official.fragments;

import android.view.MotionEvent;
import android.widget.ScrollView;

import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.widget.stickynav.delegate.ScrollViewDelegate;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ScrollRefreshFragment extends BaseFragment2 {

    protected PullToRefreshScrollView refreshLayout;
    protected ScrollView scrollView;
    private ScrollViewDelegate scrollDelegate = new ScrollViewDelegate();

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // Until a subclass assigns scrollView, the base class's drag test is used.
        if (scrollView != null) {
            return scrollDelegate.isViewBeingDragged(event, scrollView);
        }
        return super.isViewBeingDragged(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {
        RequestConfig config = event.requestParams;
        // getClass() is the runtime subclass, so each subclass reacts only to requests it posted
        // itself.
        if (config == null || config.posterClass != getClass()) {
            return;
        }
        switch (event.status) {
            case 0:
                break;
            // 1: success, 2: error
            case 1:
            case 2:
                // Success and failure are handled the same way: refreshing stops and loading is
                // dismissed; a null layout is skipped.
                PullToRefreshBase refreshBase = refreshLayout;
                if (refreshBase != null) {
                    refreshBase.onRefreshComplete();
                }
                dismissLoading();
                break;
        }
    }
}
