/*
 * Binds search results into rows of the search_postion_item layout, using the same
 * SearchPostion2Bean as the position search list. getView inflates or recycles a row, keeps its
 * subviews in a ViewHolder tag, loads the company logo through the shared ImageLoader, and fills
 * in name, company, salary and a secondary line built from cities and degree. Unlike
 * SearchPosition2Adapter, it has a single name view with no full-time or intern switch, and
 * segments are separated by single-space bars. addMore and setData change the backing list and
 * call notifyDataSetChanged.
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

@SuppressWarnings("deprecation")
public class SearchPractice2Adapter extends CytavoBaseAdapter {

	/**
	 * This is the backing list. addMore appends to it in place, so it must be non-null and
	 * mutable, and the caller's list sees the additions.
	 */
	private List<SearchPostion2Bean> mData;
	private LayoutInflater mInflater;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	ViewHolder holder;

	private Context mContext;

	public SearchPractice2Adapter(Context context,
			List<SearchPostion2Bean> data) {
		super(context);
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;

		mImageLoader = ImageLoader.getInstance();
		// The bg_no_logo drawable shows while loading and for an empty or null logo URI, downloads
		// are cached on disk, and images are scaled down exactly to the target view size.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.bg_no_logo)
				// 设置图片Uri为空或是错误的时候显示的图片
				.cacheOnDisc()
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build(); // 设置图片缩放方式

	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they are not stable across setData or addMore.
		return position;
	}

	public void addMore(List<SearchPostion2Bean> list) {
		mData.addAll(list);
		notifyDataSetChanged();
	}

	public void setData(List<SearchPostion2Bean> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A null list, or a null bean at this position, returns null instead of a row.
		if (mData == null) {
			return view;
		}
		SearchPostion2Bean info = mData.get(position);
		if (info == null) {
			return view;
		}
		// Subviews are found once per inflated row and kept in its tag. Recycled rows reuse them,
		// so every field below is overwritten on each bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_postion_item,
					parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.corpName = (TextView) convertView
					.findViewById(R.id.corpName);
			holder.salary = (TextView) convertView.findViewById(R.id.salary);
			holder.otherText = (TextView) convertView
					.findViewById(R.id.otherText);
			holder.corpLogo = (ImageView) convertView
					.findViewById(R.id.corpLogo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		mImageLoader.displayImage(info.getCorpLogo(), holder.corpLogo,
				mOptions);

		// Values are trimmed, and a null or empty value clears the view so a recycled row does not
		// keep the previous job's text.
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

		// 上班地点 、学历;
		StringBuilder sb = new StringBuilder();
		// Cities are comma-joined behind a " | " prefix and the degree adds another. For example,
		// {"Beijing"} with degree "Bachelor" gives " | Beijing | Bachelor". With no cities and no
		// degree the line is empty.
		if (info.getJobCities() != null) {

			String[] citys = info.getJobCities();
			if (citys != null && citys.length > 0) {
				StringBuilder city = new StringBuilder();
				for (int i = 0; i < citys.length; i++) {
					if ((citys.length - 1) == i) {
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

		if (!TextUtils.isEmpty(info.getDegree())) {

			// 学历
			sb.append(" | " + String.valueOf(info.getDegree()).trim());

		} else {
			sb.append("");
		}

		// The leading bar is kept, and only an empty buffer clears the view.
		if (!TextUtils.isEmpty(sb.toString())) {
			holder.otherText.setText(sb.toString());
		} else {
			holder.otherText.setText("");
		}

		return convertView;
	}

	boolean containsAny(String str, String searchChars) {
		if (str.length() == str.replace(searchChars, "").length())
			return true;
		return false;
	}

	boolean contain(String str) {
		if (str.equals("0"))
			return true;
		return false;
	}

	/**
	 * Holds the subview references for one inflated row, stored as its tag.
	 */
	class ViewHolder {

		TextView name;

		TextView corpName;

		TextView otherText;// 地点、学历

		TextView salary; // 工资

		ImageView corpLogo;// 公司logo

	}
}
