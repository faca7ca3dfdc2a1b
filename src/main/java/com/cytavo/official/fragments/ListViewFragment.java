/*
 * Lets a sticky navigation container ask whether this fragment's list is being dragged, checked
 * through an AbsListViewDelegate.
 */
package com.cytavo.official.fragments;

import android.view.MotionEvent;
import android.widget.AbsListView;

import com.cytavo.official.widget.stickynav.delegate.AbsListViewDelegate;

public abstract class ListViewFragment extends BaseViewPagerFragment {

	private AbsListViewDelegate delegate;
	
	public ListViewFragment(){
		delegate = new AbsListViewDelegate();
	}
	
	@Override
	public boolean isViewBeingDragged(MotionEvent event) {
		// Uses the base class check while refreshListView is unset.
		return refreshListView != null ? delegate.isViewBeingDragged(event, (AbsListView) refreshListView.getRefreshableView()) : super.isViewBeingDragged(event);
	}
	
}
