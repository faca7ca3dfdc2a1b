package com.cytavo.official.adapters;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.fragments.ChanceSubListFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends androidx.fragment.app.l {

	List<ChanceSubListFragment> fragments = new ArrayList<ChanceSubListFragment>();
	public Fragment currentFragment;
	public List<String> titles = new ArrayList<String>();

	androidx.fragment.app.g_2 fragmentManager;
	private ArrayList<MessageIndexBean> messageIndexes = new ArrayList<MessageIndexBean>();

	public TabPagerAdapter(androidx.fragment.app.g_2 fm) {
		super(fm);
	}

	public TabPagerAdapter(androidx.fragment.app.g_2 fm, List<ChanceSubListFragment> fragments,
			ArrayList<MessageIndexBean> messageIndexes) {
		super(fm);
		fragmentManager = fm;
		this.messageIndexes = messageIndexes;
	}

	@Override
	public int a() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Object a(ViewGroup container, int position) {
		return super.a(container, position);
	}

	@Override
	public Fragment c(int position) {
		return fragments.get(position);
	}

	@Override
	public String a(int position) {
		return titles.get(position);
	}

	@Override
	public void a(ViewGroup container, int position, Object object) {
		super.a(container, position, object);
	}

	@Override
	public void b(ViewGroup container, int position, Object object) {
		super.b(container, position, object);
		currentFragment = (Fragment) object;
	}

	@Override
	public void a(ViewGroup container) {
		try {
			super.a(container);
		} catch (NullPointerException e) {
			// 忽略更新时出现的空指针
		}
	}

	@Override
	public int a(Object object) {
		return -2;
	}

	public void setData(ArrayList<MessageIndexBean> indexInfos, List<ChanceSubListFragment> results) {
		titles.clear();
		fragments.clear();
		if (indexInfos != null && !indexInfos.isEmpty()) {
			for (int i = 0; i < indexInfos.size(); i++) {
				if (indexInfos.get(i).getFilterInfo().getFilterType() == 0
						|| indexInfos.get(i).getFilterInfo().getFilterType() == 1) {
					titles.add(indexInfos.get(i).getFilterInfo().getJobTypeName().replace(",", "+"));
				} else if (indexInfos.get(i).getFilterInfo().getFilterType() == 5) {
					titles.add(indexInfos.get(i).getFilterInfo().getPartTimeProfessionName());
				}
			}
		}
		fragments.addAll(results);
	}

	@Override
	public Parcelable c() {
		return null;
	}
}
