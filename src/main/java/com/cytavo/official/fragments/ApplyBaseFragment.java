/*
 * Calls loadData at most once per onCreate: either when the activity is created while the fragment
 * is already user-visible, or when it is later made visible while shown.
 */
package com.cytavo.official.fragments;

import android.os.Bundle;

/**
 * 申请列表基类
 */
public abstract class ApplyBaseFragment extends NewBaseFragment {

	private boolean dataLoaded = false;
	
	protected void loadData() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataLoaded = false;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getUserVisibleHint() && !dataLoaded){
			loadData();
			dataLoaded = true;
		}
	}
	
	/**
	 * Fragment已显示且首次对用户可见时，调用一次loadData()
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Checked before super, so isVisible() guards against the hint arriving before the view is
		// shown.
		if(isVisible() && isVisibleToUser && !dataLoaded){
			loadData();
			dataLoaded = true;
		}
		
		super.setUserVisibleHint(isVisibleToUser);
	}

}
