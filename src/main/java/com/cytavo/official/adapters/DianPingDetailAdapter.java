/*
 * Shows comments (CommentInfosBean) in a list, one topicsitem row per comment with its time, text,
 * author name and avatar. getView recycles rows through a ViewHolder kept in the view tag.
 * Depending on getAnonymous(), it shows either the user's name and network avatar or a fixed name
 * and the default icon. Tapping a named author's avatar opens the current user's own profile or
 * another user's page, chosen by comparing ids with CytavoApp.getUid().
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.CommentInfosBean;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.ui.OtherPeopleActivity;
import com.cytavo.official.ui.ProfilesActivity;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class DianPingDetailAdapter extends BaseAdapter {

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private LayoutInflater mInflater;
	private ArrayList<CommentInfosBean> mData;
	private Context mContext;

	private DatabaseCenter mDatabaseCenter; // 数据库工具
	/**
	 * This is a field reassigned on each getView, so it only refers to the row currently being
	 * bound.
	 */
	ViewHolder holder;

	class ViewHolder {
		ImageView authorAvatar;
		ImageView iv_repl;
		TextView authorName;
		TextView replyTime;
		TextView contents;
	}

	public DianPingDetailAdapter(Context context, ArrayList<CommentInfosBean> data) {
		this(context, data, true, false);
	}

	public DianPingDetailAdapter(Context context,
			ArrayList<CommentInfosBean> data, boolean isShowTitle, boolean isDate) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		mDatabaseCenter = new DatabaseCenter(mContext);
		mImageLoader = ImageLoader.getInstance();
		// Sets bg_no_logo as both the stub and the empty-URI image, caches on disk and scales
		// EXACTLY.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();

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

	public void addMore(ArrayList<CommentInfosBean> data) {
		mData.addAll(data);
		this.notifyDataSetChanged();
	}

	public void setData(ArrayList<CommentInfosBean> data) {
		this.mData = data;
		this.notifyDataSetChanged();
	}

	public ArrayList<CommentInfosBean> getData() {
		return mData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mData == null)
			return null;

		if (convertView == null) {
			// 获取组件布局
			convertView = mInflater.inflate(R.layout.topicsitem, parent, false);

			// 创建组件管理器，并初始化参数
			holder = new ViewHolder();
			holder.authorAvatar = (ImageView) convertView
					.findViewById(R.id.authorAvatar);
			holder.iv_repl = (ImageView) convertView.findViewById(R.id.iv_repl);
			holder.authorName = (TextView) convertView
					.findViewById(R.id.authorName);
			holder.replyTime = (TextView) convertView
					.findViewById(R.id.replyTime);
			holder.contents = (TextView) convertView.findViewById(R.id.contents);

			// 设置组件显示模式
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Hidden on every bind, including recycled rows, since this list shows no reply icon.
		holder.iv_repl.setVisibility(View.GONE);
		final CommentInfosBean info = mData.get(position);

		if (info != null) {
			holder.replyTime.setText(DateUtil.getFormatTime(info
					.getCreateDate()));

			holder.contents.setText(info.getContent());
			// A value of 1 shows the real name and loads the avatar asynchronously. Any other
			// value shows the fixed string and the bundled icon, which also replaces a recycled
			// row's old avatar.
			if (info.getAnonymous() == 1) {
				holder.authorName.setText(info.getUserName());
				mImageLoader.displayImage(info.getAvatar(),
						holder.authorAvatar);
			} else {
				holder.authorName.setText(mContext.getResources().getString(
						R.string.niming));
				holder.authorAvatar.setImageResource(R.drawable.icon_avatar);
			}
			// A new listener is set on each bind so a recycled row's click acts on its current
			// comment through the captured final info.
			holder.authorAvatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (info.getAnonymous() == 1) {
						if (TextUtil.isEmpty(String.valueOf(info.getUid()))) {
							return;
						}

						// The current user's own id opens ProfilesActivity with no extras; any
						// other id opens OtherPeopleActivity with the id as the "other_user_id"
						// extra. Clicks on items whose anonymous value isn't 1 do nothing.
						if (CytavoApp.getUid()
								.equals(String.valueOf(info.getUid()))) {
							Intent it = new Intent();
							it.setClass(mContext, ProfilesActivity.class);
							mContext.startActivity(it);
						} else {
							Intent otherIntent = new Intent(mContext,
									OtherPeopleActivity.class);
							otherIntent.putExtra("other_user_id",
									String.valueOf(info.getUid()));
							mContext.startActivity(otherIntent);
						}
					}
				}
			});

		}
		return convertView;
	}

}
