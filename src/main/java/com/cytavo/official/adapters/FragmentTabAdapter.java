/*
 * Backs a ViewPager with a caller-owned list of fragments, returning them by index and remembering
 * in the public currentFragment whichever fragment the pager reports as primary.
 */
package com.cytavo.official.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

	List<Fragment> fragments;
	public Fragment currentFragment;
	FragmentManager fragmentManager;

	public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages instead of failing.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// Updated each time the pager settles on a page, so it stays null until the first such
		// call.
		currentFragment = (Fragment) object;
	}

	@Override
	public Fragment getItem(int index) {
		return fragments.get(index);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	// POSITION_NONE: pages are recreated whenever the data set changes
	@Override
	public int getItemPosition(Object object) {
		return -2;
	}

}
