/*
 * Binds a list of Friend objects to rows inflated from mycontacts_item_layout. Each row shows an
 * avatar loaded by Universal Image Loader, a name, the position or else the major, and the company
 * or else the school. The list passed to the constructor is kept by reference, so changes the
 * caller makes show up only after notifyDataSetChanged.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class BlackListAdapter extends BaseAdapter{

	private ArrayList<Friend> mData;
	private Context mContext;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public BlackListAdapter(Context context, ArrayList<Friend> data) {
		mContext = context;
		mData = data;

		mImageLoader = ImageLoader.getInstance();
		// The placeholder head image shows while loading and for an empty URI. Images are cached
		// in memory and on disk and are not scaled.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default)
				.showImageForEmptyUri(R.drawable.head_default).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reuses a recycled row when one is given. There is no holder, so the child views are
		// looked up again through ViewUtils.get on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mycontacts_item_layout, parent, false);
		}

		CircleImageView headImage = ViewUtils.get(convertView, R.id.cardholder_head_image);
		TextView nameText = ViewUtils.get(convertView, R.id.cardholder_name);
		TextView positionMajorNameText = ViewUtils.get(convertView, R.id.cardholder_position_major_name);
		TextView companySchooleNameText = ViewUtils.get(convertView, R.id.cardholder_company_school_name);

		final Friend friend = mData.get(position);

		mImageLoader.displayImage(friend.avatar, headImage, mOptions);

		// The empty-text branches matter because rows are recycled; without them a row would keep
		// the previous friend's text.
		if (!TextUtil.isEmpty(friend.name)) {
			nameText.setText(friend.name);
		} else {
			nameText.setText("");
		}

		// Position name takes priority over major name, and the field is blank only when both are
		// empty.
		if (!TextUtil.isEmpty(friend.positionName)) {
			positionMajorNameText.setText(friend.positionName);
		} else if (!TextUtil.isEmpty(friend.majorName)) {
			positionMajorNameText.setText(friend.majorName);
		} else {
			positionMajorNameText.setText("");
		}

		String corName = friend.corpName;
		String schoolName = friend.schoolName;

		// Company name takes priority over school name, in the same way as position and major.
		if (!TextUtil.isEmpty(corName)) {
			companySchooleNameText.setText(corName);
		} else if (!TextUtil.isEmpty(schoolName)) {
			companySchooleNameText.setText(schoolName);
		} else {
			companySchooleNameText.setText("");
		}

		return convertView;
	}

}
