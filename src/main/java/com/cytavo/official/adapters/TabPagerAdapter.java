/*
 * Pages a list of ChanceSubListFragment tabs and their titles, where setData derives each title
 * from a MessageIndexBean's filter info. getItemPosition reports every page as changed, so after
 * setData a call to notifyDataSetChanged rebuilds all pages. saveState returns null, so the
 * adapter restores no fragment state. setPrimaryItem keeps currentFragment pointing at the page on
 * screen.
 */
package com.cytavo.official.adapters;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.fragments.ChanceSubListFragment;
import com.cytavo.official.ui.ChanceSwitchFilterUI;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

	List<ChanceSubListFragment> fragments = new ArrayList<ChanceSubListFragment>();
	public Fragment currentFragment;
	public List<String> titles = new ArrayList<String>();

	androidx.fragment.app.FragmentManager fragmentManager;
	private ArrayList<MessageIndexBean> messageIndexes = new ArrayList<MessageIndexBean>();

	/**
	 * Leaves fragmentManager null and the lists empty until setData fills them.
	 */
	public TabPagerAdapter(androidx.fragment.app.FragmentManager fm) {
		super(fm);
	}

	public TabPagerAdapter(androidx.fragment.app.FragmentManager fm, List<ChanceSubListFragment> fragments,
			ArrayList<MessageIndexBean> messageIndexes) {
		super(fm);
		fragmentManager = fm;
		if (fragments != null) {
			// Copies the given fragments into the adapter's own list, so later changes to the
			// caller's list are not reflected here.
			this.fragments.addAll(fragments);
		}
		this.messageIndexes = messageIndexes;
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public String getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		currentFragment = (Fragment) object;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// A NullPointerException thrown by the superclass during the update is swallowed; any
		// other exception still propagates.
		try {
			super.finishUpdate(container);
		} catch (NullPointerException e) {
			// 忽略更新时出现的空指针
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// -2 is PagerAdapter.POSITION_NONE, so every existing page is dropped and recreated on
		// notifyDataSetChanged.
		return -2;
	}

	/**
	 * Clears and rebuilds titles and fragments without notifying, so the caller must call
	 * notifyDataSetChanged afterward. Full-time and intern filters use the job type name with
	 * commas turned into "+", so "A,B" becomes "A+B". Part-time filters use the profession name,
	 * and other types add no title. results must be non-null.
	 */
	public void setData(ArrayList<MessageIndexBean> indexInfos, List<ChanceSubListFragment> results) {
		titles.clear();
		fragments.clear();
		if (indexInfos != null && !indexInfos.isEmpty()) {
			for (int i = 0; i < indexInfos.size(); i++) {
				if (indexInfos.get(i).getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME
						|| indexInfos.get(i).getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
					titles.add(indexInfos.get(i).getFilterInfo().getJobTypeName().replace(",", "+"));
				} else if (indexInfos.get(i).getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
					titles.add(indexInfos.get(i).getFilterInfo().getPartTimeProfessionName());
				}
			}
		}
		fragments.addAll(results);
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
