/*
 * Binds person search results from SearchPersonBean into rows of the talent_search_item layout.
 * getView inflates a row when none is recycled, fetches its subviews by id through ViewUtils.get
 * on every call, loads the avatar into a CircleImageView, and sets name, position and company. The
 * location icon shows only when a city name is present. The bottom line comes from getShowString,
 * built from city, work years and degree.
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
import com.cytavo.official.bean.SearchPersonBean;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class TalentSearchAdapter extends BaseCompanyAdapter {

	private Context mContext;

	private ArrayList<SearchPersonBean> mData;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mOptions;

	public TalentSearchAdapter(Context context,
			ArrayList<SearchPersonBean> data) {
		super(context);
		this.mContext = context;
		this.mData = data;

		mImageLoader = ImageLoader.getInstance();
		// A head_default placeholder shows while loading and for an empty avatar URI, avatars are
		// cached in memory and on disk, and NONE loads them without scaling down.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default)
				.showImageForEmptyUri(R.drawable.head_default).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.talent_search_item, parent, false);
		}

		CircleImageView headImage = ViewUtils.get(convertView,
				R.id.head_image);
		TextView nameText = ViewUtils.get(convertView, R.id.name);
		TextView positionNameText = ViewUtils.get(convertView, R.id.position_name);
		TextView companyNameText = ViewUtils.get(convertView, R.id.company_name);
		ImageView locationImg = ViewUtils.get(convertView, R.id.location_icon);
		TextView otherNameText = ViewUtils.get(convertView, R.id.other_name);
		
		// The bean is read directly from mData, so this relies on getCount having reported rows
		// from a non-null list.
		SearchPersonBean personBean = mData.get(position);
		mImageLoader.displayImage(personBean.avatarUrl, headImage, mOptions);
		nameText.setText(personBean.name);
		
		positionNameText.setText(personBean.position);
		companyNameText.setText(personBean.companyName);
		// Visibility is set in both branches because a recycled row may still carry the previous
		// person's icon state.
		if(TextUtils.isEmpty(personBean.cityName)){
			locationImg.setVisibility(View.GONE);
		} else {
			locationImg.setVisibility(View.VISIBLE);
		}
		otherNameText.setText(getShowString(personBean.cityName, personBean.workYears, personBean.degreeName));

		return convertView;
	}

}
