/*
 * Shows a list of UserInfo entries, one row each, with avatar, username, school or company, and
 * major or position, using a cached view holder per row and the shared image loader for avatars.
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
import com.cytavo.official.bean.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class UserInfoAdapter extends BaseAdapter {

	private Context context;
	private List<UserInfo> users;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

	public UserInfoAdapter(Context ctx, List<UserInfo> users) {
		this.context = ctx;
		this.users = users;
		inflater = LayoutInflater.from(ctx);
		imageLoader = ImageLoader.getInstance();
		// The default avatar appears only for an empty URI; with no loading placeholder set,
		// results are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_avatar_default)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}
	
	@Override
	public int getCount() {
		// The users list must be non-null, because its size is read directly.
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserInfo user = users.get(position);
		UserViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the layout params of the XML root are not applied.
			convertView = inflater.inflate(R.layout.item_advantages_evaluate_list, null);
			holder = new UserViewHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.companyView = (TextView) convertView.findViewById(R.id.tv_company);
			holder.positionView = (TextView) convertView.findViewById(R.id.tv_position);
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}
		// The avatar loads asynchronously on every bind; the text fields are overwritten each
		// time, so recycled rows show the current user.
		imageLoader.displayImage(user.getAvatar(), holder.avatarView, displayOptions);
		holder.nameView.setText(user.getUsername());
		holder.companyView.setText(user.getSchoolOrCorp());
		holder.positionView.setText(user.getMajorOrPosition());
		return convertView;
	}

	static class UserViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView companyView;
		TextView positionView;
	}
}
