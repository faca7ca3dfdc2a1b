/*
 * Builds a ViewPager with one page per industry, each titled by the industry's tag name, but only
 * the page at the selected position gets a view, which holds a list of companies. Callers change
 * data with setCompanies and setIndustries and pick the page with setCurrentPosition, then call
 * refresh. Because getItemPosition returns POSITION_NONE, that rebuilds every page and moves the
 * company list to the newly selected one. When the constructor flag is set, tapping a company
 * starts the company index screen for a result.
 */
package com.cytavo.official.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;

import com.cytavo.official.R;
import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.bean.HangYeBean;
import com.cytavo.official.ui.CompanyIndexUI;

import java.util.ArrayList;

/**
 * 
 * 描述：公司收藏夹ViewPager适配器
 * 
 */
public class CompanyPagerAdapter2 extends PagerAdapter {

	private ArrayList<HangYeBean> industries;
	private ArrayList<AttentionCompanyBean> companies;
	private Context context;
	private AttentionCorpListAdapter.OnCompanySelectedListener corpListener;
	/**
	 * Set from the constructor's enablePush flag; when false, the item-click handler below starts
	 * nothing.
	 */
	private boolean openIndexOnClick;

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Starts at 0, so until setCurrentPosition is called the first industry page holds the company
	 * list. A new value only takes effect when pages are rebuilt, for example through refresh.
	 */
	private int selectedPosition;

	/**
	 * 修改公司数据
	 * 
	 * @param companies
	 */
	public void setCompanies(ArrayList<AttentionCompanyBean> companies) {
		this.companies = companies;
	}

	/**
	 * 修改行业数据
	 * 
	 * @param industries
	 */
	public void setIndustries(ArrayList<HangYeBean> industries) {
		this.industries = industries;
	}

	/**
	 * 设置选中行业的位置（只有该位置的页面会创建公司列表）
	 * 
	 * @param position
	 */
	public void setCurrentPosition(int position) {
		this.selectedPosition = position;
	}

	/**
	 * 
	 * @param context
	 * @param industries
	 * @param companies
	 * @param enablePush
	 *            true: 点击条目时打开公司主页
	 */
	public CompanyPagerAdapter2(Context context, ArrayList<HangYeBean> industries,
			ArrayList<AttentionCompanyBean> companies, boolean enablePush) {
		this.context = context;
		this.industries = industries;
		this.companies = companies;
		openIndexOnClick = enablePush;
	}

	@Override
	public int getCount() {
		// One page per industry, so industries must be non-null.
		return industries.size();
	}

	/*
	 * 页面view
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View v = null;
		// For example, with selectedPosition 2 the positions 0, 1 and 3 return null and add
		// nothing to the container, and only position 2 inflates the list.
		if (position == selectedPosition) {
			v = LayoutInflater.from(context).inflate(R.layout.list_company, null);
			ListView listView = (ListView) v.findViewById(R.id.list);
			// The list adapter gets the companies list and the listener stored at this moment, so
			// a listener set later reaches it only after the pages are rebuilt.
			AttentionCorpListAdapter adapter = new AttentionCorpListAdapter(context, companies);
			adapter.setOnCompanySelectedListener(corpListener);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (openIndexOnClick) {
						// The Context is cast to Activity to launch with request code 101, so it
						// must be an Activity for taps to work.
						Intent intent = new Intent(context, CompanyIndexUI.class);
						// Here position is the tapped row of the ListView, which shadows the page
						// position, and it indexes companies directly.
						intent.putExtra("index", position);
						intent.putExtra("corpId", (long) companies.get(position).corp_id);
						((Activity) context).startActivityForResult(intent, 101);
					}
				}
			});
			container.addView(v);
		}

		return v;
	}

	/** 数据改变后重建页面 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * 返回POSITION_NONE，使notifyDataSetChanged时重建页面
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view, which is the object instantiateItem returned.
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// Titles come from the industry list even for pages that have no view.
		return industries.get(position).getTagName();
	}

	public void setOnCompanySelectedListener(AttentionCorpListAdapter.OnCompanySelectedListener corpListener) {
		this.corpListener = corpListener;
	}

}
