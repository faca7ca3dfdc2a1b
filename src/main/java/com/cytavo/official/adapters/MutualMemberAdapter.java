/*
 * Lists interested members with an avatar, name, school or company, major or position, and date.
 * Each row caches its child views in a private holder stored in the view's tag. All text is copied
 * straight from the item getters, with no formatting or empty checks.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.MyFeelingsResponseBean.MyFeelings.MyFeelingsItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 感兴趣的成员列表Adapter
 * 
 */
public class MutualMemberAdapter extends BaseAdapter {

	private Context context;
	private List<MyFeelingsItem> members;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Stores the looked-up child views so a recycled row skips findViewById.
	 */
	private static class MemberViewHolder {

		ImageView avatar;
		TextView name;
		TextView schoolOrCorp;
		TextView majorOrPosition;
		TextView interestedDate;
	}

	public MutualMemberAdapter(Context context, List<MyFeelingsItem> data) {
		this.context = context;
		this.members = data;

		imageLoader = ImageLoader.getInstance();
		// The default avatar is shown both while loading and when the avatar URI is empty.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_avatar_default).showImageForEmptyUri(R.drawable.icon_avatar_default)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder;
		// The item is fetched before any inflation, so the position must lie within the list.
		MyFeelingsItem item = members.get(position);

		if (convertView == null) {
			holder = new MemberViewHolder();

			// Child views are looked up once here and kept in the holder set as the row's tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mutual_member_list, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.schoolOrCorp = (TextView) convertView.findViewById(R.id.tv_school_or_corp);
			holder.majorOrPosition = (TextView) convertView.findViewById(R.id.tv_major_or_position);
			holder.interestedDate = (TextView) convertView.findViewById(R.id.tv_interested_date);

			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}

		// The avatar is requested on every bind, so a recycled row gets this member's image in
		// place of the previous one.
		imageLoader.displayImage(item.getAvatar(), holder.avatar, displayOptions);
		
		holder.name.setText(item.getName());
		holder.schoolOrCorp.setText(item.getSchoolOrCorp());
		holder.majorOrPosition.setText(item.getMajorOrPosition());
		holder.interestedDate.setText(item.getInterestedDate());

		return convertView;
	}
}
