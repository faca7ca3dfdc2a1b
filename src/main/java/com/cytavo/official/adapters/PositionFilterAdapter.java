/*
 * Lists job search results, one row per SearchPostion2Bean. Each row shows a company logo loaded
 * through ImageLoader, the position name, company name, salary, and a summary line built from job
 * cities and required experience. setData swaps in a new list and addMore appends to the current
 * one, and both refresh the list view.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.SearchPostion2Bean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PositionFilterAdapter extends CytavoBaseAdapter {

	private List<SearchPostion2Bean> mData;

	private LayoutInflater mInflater;
	private Context mContext;
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public PositionFilterAdapter(
			Context context, List<SearchPostion2Bean> data) {
		super(context);
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.bg_no_logo)
		.showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
		.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
		.build();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends to the list object currently held, so that list must accept addAll, and the caller's
	 * own list changes as well.
	 */
	public void addMore(List<SearchPostion2Bean> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}
	
	public void setData(List<SearchPostion2Bean> data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Stays null when there is no data or the entry at position is null, so no row view is
		// returned for it.
		View view = null;
		if (mData != null) {
			SearchPostion2Bean info = mData.get(position);
			if(info != null){
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.search_postion_item,
							parent, false);
					// holder is an instance field overwritten on every call, so its value matters
					// only within one getView.
					holder = new ViewHolder();
					holder.name = (TextView)convertView.findViewById(R.id.name);
					holder.corpName = (TextView)convertView.findViewById(R.id.corpName);
					holder.salary = (TextView)convertView.findViewById(R.id.salary);
					holder.otherText = (TextView)convertView.findViewById(R.id.otherText);
					holder.corpLogo = (ImageView)convertView.findViewById(R.id.corpLogo);
					convertView.setTag(holder);
				}else {
					holder = (ViewHolder) convertView.getTag();
				}

				// The logo is requested again on every bind, replacing whatever the recycled
				// ImageView showed; an empty URI shows the placeholder.
				mImageLoader.displayImage(info.getCorpLogo(), holder.corpLogo, mOptions);
				
				if (!TextUtils.isEmpty(info.getName())) {
					holder.name.setText(String.valueOf(info.getName()).trim());
				} else {
					holder.name.setText("");
				}
				
				if (!TextUtils.isEmpty(info.getCorpName())) {
					holder.corpName.setText(String.valueOf(info.getCorpName()).trim());
				} else {
					holder.corpName.setText("");
				}
				
				if (!TextUtils.isEmpty(info.getSalary())) {
					holder.salary.setText(String.valueOf(info.getSalary()).trim());
				} else {
					holder.salary.setText("");
				}
				
				// Each present part gets a " | " prefix, so cities {A,B} and experience "3" give "
				// | A,B | 3"; with neither part the text is empty.
				StringBuilder sb = new StringBuilder();
				if (info.getJobCities() != null) {
					String[] citys = info.getJobCities();
					if (citys != null && citys.length > 0) {
						StringBuilder city = new StringBuilder();
						for (int i = 0; i < citys.length; i++) {
							// Cities are joined with commas, and no comma follows the last one.
							if (citys.length - 1 == i) {
								city.append(citys[i]);
							} else {
								city.append(citys[i] + ",");
							}
						}
						sb.append(" | " + city.toString().trim());
					}
				} else {
					sb.append("");
				}
				
				if (!TextUtils.isEmpty(info.getExperience())) {
					sb.append(" | " + String.valueOf(info.getExperience()).trim());
				} else {
					sb.append("");
				}
				
				if (!TextUtils.isEmpty(sb.toString())) {
					holder.otherText.setText(sb.toString());
				} else {
					holder.otherText.setText("");
				}
				
				view = convertView;
			}

		}
		return view;

	}

	/**
	 * True when str contains no occurrence of searchChars; unlike the portfolio version, empty
	 * strings are not special-cased, so an empty searchChars gives true.
	 */
	boolean containsAny(String str, String searchChars) {
		int csLength = str.length();

		return csLength == str.replace(searchChars, "").length();
	}

	ViewHolder holder;

	class ViewHolder {
		TextView name;
		TextView corpName;
		TextView salary;
		TextView otherText;
		ImageView corpLogo;
	}

	/**
	 * True only for the exact text "0"; a null str throws NullPointerException.
	 */
	boolean contain(String str) {
		return str.equals("0");
	}

}
