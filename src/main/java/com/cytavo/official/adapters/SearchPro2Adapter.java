/*
 * Binds project search results from SearchPro2Bean into rows of the search_pro_item layout,
 * showing a company logo, title, online application time and cities. getView inflates or recycles
 * a row whose subviews are cached in a ViewHolder tag, and rewrites every field on each bind. A
 * missing time or missing cities are replaced by fixed placeholder text rather than left blank.
 * addMore and setData update the backing list and call notifyDataSetChanged.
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
import com.cytavo.official.bean.SearchPro2Bean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

@SuppressWarnings("deprecation")
public class SearchPro2Adapter extends CytavoBaseAdapter {

	/**
	 * This is the backing list. addMore appends to it in place, so it must be non-null and
	 * mutable.
	 */
	private List<SearchPro2Bean> mData;
	private LayoutInflater mInflater;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	ViewHolder holder;

	private Context mContext;

	public SearchPro2Adapter(Context context, List<SearchPro2Bean> data) {
		super(context);
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;

		mImageLoader = ImageLoader.getInstance();
		// The bg_no_logo drawable shows while loading and for an empty or null URI, logos are
		// cached on disk, and images are scaled down exactly to the target size.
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
		// Ids are positions, so they change when the list changes.
		return position;
	}

	public void addMore(List<SearchPro2Bean> list) {
		mData.addAll(list);
		notifyDataSetChanged();
	}

	public void setData(List<SearchPro2Bean> data) {
			mData = data;
			notifyDataSetChanged();
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A null list, or a null bean at this position, returns null instead of a row.
		if(mData == null){
			return view;
		}
		SearchPro2Bean info =  mData.get(position);
		if (info == null) {
			return view;
		}
		// Subviews are looked up once per inflated row. A recycled row gets them back from its
		// tag, so each one is set again below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_pro_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.cities = (TextView) convertView.findViewById(R.id.cities);
			holder.corpLogo = (ImageView) convertView.findViewById(R.id.corpLogo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// When the bean's logo URI is empty, mOptions shows bg_no_logo.
		mImageLoader.displayImage(info.getCorpLogo(), holder.corpLogo, mOptions);

		if (!TextUtils.isEmpty(info.getTitle())) {
			holder.title.setText(String.valueOf(info.getTitle()).trim());
		} else {
			holder.title.setText("");
		}

		
		// The time is always shown after a fixed label. An empty time is replaced by a pending
		// placeholder, so this view is never blank.
		if (!TextUtils.isEmpty(info.getTime())) {
			holder.time.setText("网申时间："+String.valueOf(info.getTime()).trim());
		} else {
			holder.time.setText("网申时间：待定");
		}

		// A present city string is shown bare without a label, while the empty case shows a
		// labeled placeholder.
		if (!TextUtils.isEmpty(info.getCities())) {
			holder.cities.setText(String.valueOf(info.getCities()).trim());
		} else {
			holder.cities.setText("地点：待定");
		}

		return convertView;
	}
	

	boolean containsAny(String str, String searchChars) {
		if (str.length() == str.replace(searchChars, "").length())
			return true;
		return false;
	}
	
	boolean contain(String str) {
		if ( str.equals("0") )
			return true;
		return false;
	}

	/**
	 * Holds the subview references for one inflated row, stored as its tag.
	 */
	class ViewHolder {

		TextView title; //标题
		
		TextView time; //时间
		
		TextView cities; //地点
		
		ImageView corpLogo;// 公司logo

	}
}
