/*
 * Shows Baidu map search results (PoiInfo) as rows with a name and an address, reusing views
 * through a ViewHolder. Empty values and the literal text "null" are displayed as empty strings.
 */
package com.cytavo.official.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.cytavo.official.R;

import java.util.List;

public class PoiInfoAdapter extends BaseAdapter {

	private Context context;
	private List<PoiInfo> poiInfos;

	public PoiInfoAdapter(Context contex2, List<PoiInfo> poiInfos) {
		super();
		this.context = contex2;
		this.poiInfos = poiInfos;
	}

	@Override
	public int getCount() {
		return poiInfos.size();
	}

	@Override
	public Object getItem(int index) {
		return poiInfos.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated with no parent, so the layout root's params are ignored; the
			// lint warning is suppressed for this.
			convertView = LayoutInflater.from(context).inflate(R.layout.pop_jinglievaluate_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			// The address is written into the view with id tv_time of the shared item layout.
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		PoiInfo myPoi = poiInfos.get(index);
		if (myPoi != null) {
			// Checks for both an empty value and the string "null". A name stored as "null", for
			// example, is shown as empty text.
			if (TextUtils.isEmpty(myPoi.name) || myPoi.name.equals("null")) {
				holder.nameView.setText("");
			} else {
				holder.nameView.setText(myPoi.name);
			}
			if (TextUtils.isEmpty(myPoi.address) || myPoi.address.equals("null")) {
				holder.addressView.setText("");
			} else {
				holder.addressView.setText(myPoi.address);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView nameView;
		public TextView addressView;

	}
}
