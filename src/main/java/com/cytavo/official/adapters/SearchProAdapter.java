/*
 * Lists search results. Each row shows a company logo, a title, an application-time line and a
 * cities line, with placeholder text when a field is empty. Rows keep a view holder as their tag.
 * The logo loads through the shared ImageLoader, with a no-logo image as the stub and for empty
 * URLs. setItems replaces the data and addItems appends to it, and both refresh the list.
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

public class SearchProAdapter extends IdNameLookupAdapter {

	/**
	 * addItems appends into this same list, so it must be mutable, and the caller's list sees the
	 * new items too.
	 */
	private List<SearchPro2Bean> items;
	private Context context;
	private LayoutInflater inflater;

	/** 公司logo显示配置 */
	private DisplayImageOptions displayOptions;

	/** 图像加载器 */
	private ImageLoader imageLoader;

	public SearchProAdapter(Context context, List<SearchPro2Bean> items) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;

		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheOnDisc().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
	}

	public void addItems(List<SearchPro2Bean> list) {
		items.addAll(list);
		notifyDataSetChanged();

	}

	public void setItems(List<SearchPro2Bean> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (items == null) {
			return null;
		}

		SearchPro2Bean item = items.get(position);

		// A null entry yields no row view.
		if (item == null) {
			return null;
		}

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_pro_item, parent, false);
			holder = new SearchProViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.citiesView = (TextView) convertView.findViewById(R.id.cities);
			holder.logoView = (ImageView) convertView.findViewById(R.id.corpLogo);
			convertView.setTag(holder);
		} else {
			holder = (SearchProViewHolder) convertView.getTag();
		}

		// The logo is loaded on every bind, so a recycled row's image is replaced; an empty URL
		// shows the no-logo image.
		imageLoader.displayImage((item.getCorpLogo()), holder.logoView, displayOptions);

		if (!TextUtils.isEmpty(item.getTitle())) {
			// The empty check does not trim, so a whitespace-only title such as "  " passes it and
			// is shown as an empty string after trim.
			holder.titleView.setText(String.valueOf(item.getTitle()).trim());
		} else {
			holder.titleView.setText("");
		}

		if (!TextUtils.isEmpty(item.getTime())) {
			// For example, time " 3.1-3.15 " is shown as "网申时间：3.1-3.15"; an empty time gets 待定
			// after the same prefix.
			holder.timeView.setText("网申时间：" + String.valueOf(item.getTime()).trim());
		} else {
			holder.timeView.setText("网申时间：待定");
		}
		if (!TextUtils.isEmpty(item.getCities())) {
			// Non-empty cities are shown as they are, with no 地点 prefix, which only the empty case
			// uses.
			holder.citiesView.setText(String.valueOf(item.getCities()).trim());
		} else {
			holder.citiesView.setText("地点：待定");
		}

		return convertView;
	}

	/**
	 * Holder of the row being bound, reassigned on every getView call.
	 */
	SearchProViewHolder holder;

	class SearchProViewHolder {

		ImageView logoView;

		TextView titleView;

		TextView timeView;

		TextView citiesView;

	}

	/**
	 * True when s does not occur in key, because removing every occurrence leaves the length
	 * unchanged. With key "abc", s "x" gives 3 == 3, while s "b" gives 3 against 2. An empty s
	 * also leaves the length unchanged, so it counts as not contained.
	 */
	boolean doesNotContain(String key, String s) {
		return key.length() == key.replace(s, "").length();
	}

	/**
	 * Exact match with "0": a null s throws, and " 0" or "00" return false.
	 */
	boolean isZero(String s) {
		if (s.equals("0"))
			return true;
		else
			return false;
	}

}
