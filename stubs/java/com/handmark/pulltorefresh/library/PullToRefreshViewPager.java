/*
 * Stand-in for the Handmark PullToRefresh fork's PullToRefreshViewPager (not served): holds a real
 * androidx ViewPager.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

    public PullToRefreshViewPager(Context context) {
        super(context);
    }

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
        ViewPager viewPager = new ViewPager(context, attrs);
        viewPager.setId(android.R.id.list);
        return viewPager;
    }

    /** The fork's result label before the refresh ends (true: no more pages, false: failed); not shown. */
    public final void showRefreshResult(boolean lastPage) {
    }
}
