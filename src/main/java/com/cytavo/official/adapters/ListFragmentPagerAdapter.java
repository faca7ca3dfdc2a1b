/*
 * Feeds a FragmentStatePagerAdapter from a prebuilt list of ImagePageFragment objects, one page
 * per entry, returning the stored fragment for each position instead of creating a new one.
 */
package com.cytavo.official.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class ListFragmentPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
	private ArrayList<ImagePageFragment> tabs;

	public ListFragmentPagerAdapter(FragmentManager fm, ArrayList<ImagePageFragment> list) {
		super(fm);
		tabs = list;
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Fragment getItem(int position) {

		return tabs.get(position);
	}

}
