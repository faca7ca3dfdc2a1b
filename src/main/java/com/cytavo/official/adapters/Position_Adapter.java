/*
 * Binds a list of SearchPostion2Bean items to rows of search2chance_postion_item, filling in the
 * name, the salary and a summary line built from job cities and experience. The adapter holds the
 * caller's list by reference: addMore appends to it and setData swaps it, and each then asks the
 * list view to redraw. getView reuses recycled rows through a ViewHolder stored as the row's tag.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.SearchPostion2Bean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class Position_Adapter extends CytavoBaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	private List<SearchPostion2Bean> mData;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mOptions;

	public Position_Adapter(Context ctx, List<SearchPostion2Bean> data) {
		super(ctx);

		mContext = ctx;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		mImageLoader = ImageLoader.getInstance();
		// Rows show bg_no_logo while an image loads and when its URI is empty, cache images on
		// disc and scale them to exactly fit the target.
		mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends into the same list object the adapter was given, so the caller's list grows too.
	 */
	public void addMore(List<SearchPostion2Bean> moreData) {
		mData.addAll(moreData);
		notifyDataSetChanged();
	}

	public void setData(List<SearchPostion2Bean> newData) {
		this.mData = newData;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertview, ViewGroup viewgroup) {
		View view = null;
		// Returns null when no list is set or the item at this position is null.
		if (mData == null) {
			return null;
		}
		final SearchPostion2Bean info = mData.get(position);

		if (info == null) {
			return null;
		}
		if (convertview == null) {
			// Inflating against the parent without attaching lets the row take its layout params
			// from the list.
			view = mInflater.inflate(R.layout.search2chance_postion_item, viewgroup, false);

			holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.salary = (TextView) view.findViewById(R.id.salary);
			holder.otherText = (TextView) view.findViewById(R.id.otherText);
			
			view.setTag(holder);
		} else {
			view = convertview;
			holder = (ViewHolder) view.getTag();
		}
		if (!TextUtils.isEmpty(info.getName())) {
			holder.name.setText(String.valueOf(info.getName()).trim());
		} else {
			holder.name.setText("");
		}
		if (!TextUtils.isEmpty(info.getSalary())) {
			holder.salary.setText(String.valueOf(info.getSalary()).trim());
		} else {
			holder.salary.setText("");
		}
		// Builds the summary line. For example, cities {"Beijing","Shanghai"} and experience "3
		// years" give " | Beijing,Shanghai | 3 years", which the trim below turns into "|
		// Beijing,Shanghai | 3 years".
		StringBuffer sb = new StringBuffer();
		if (info.getJobCities() != null) {
			String[] citys = info.getJobCities();
			if (citys != null && citys.length > 0) {
				StringBuffer city = new StringBuffer();
				for (int i = 0; i < citys.length; i++) {
					if (citys.length - 1 == i) {
						city.append(citys[i]);
					} else {
						city.append(citys[i] + ",");
					}
				}
				sb.append(" | " + city.toString().trim());
			} else {
				sb.append("");
			}
		} else {
			sb.append("");
		}
		if (!TextUtils.isEmpty(info.getExperience())) {
			// With no cities, the experience is appended without a leading separator, so the line
			// is just "3 years".
			if (!TextUtils.isEmpty(sb.toString())) {
				sb.append(" | " + String.valueOf(info.getExperience()).trim());
			} else {
				sb.append(String.valueOf(info.getExperience()).trim());
			}
		} else {
			sb.append("");
		}
		if (!TextUtils.isEmpty(sb.toString())) {
			holder.otherText.setText(sb.toString().trim());
		} else {
			holder.otherText.setText("");
		}
		return view;
	}

	/**
	 * 判断字符参数中是否包含某一个字符串
	 * 
	 * @param str
	 * @param searchChars
	 * @return true表示都不包含，false表示包含有
	 */
	boolean containsAny(String str, String searchChars) {

		// Removing every occurrence of searchChars leaves the length unchanged only when it never
		// occurs. For example, "a,b" with "," gives 3 and 2, so the result is false. An empty
		// searchChars always yields true.
		int len = str.length();
		int len2 = str.replace(searchChars, "").length();
		if (len == len2) {
			return true;
		}
		return false;
	}

	boolean contain(String str) {
		// True only for the exact string "0". A null argument throws.
		if (str.equals("0")) {
			return true;
		}
		return false;
	}

	class ViewHolder {
		TextView name, salary, otherText;
	}

	/**
	 * A single holder field, reassigned on every getView call to the holder of the row being
	 * bound.
	 */
	ViewHolder holder;
}
