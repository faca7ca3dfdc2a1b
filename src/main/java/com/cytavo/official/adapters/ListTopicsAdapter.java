/*
 * Binds topic comment beans to rows of the topicsitem layout, showing the author's name and
 * avatar, a formatted time and the text. When the anonymous flag is 0, the row shows the anonymous
 * label and a default avatar instead. Tapping the avatar of a comment whose flag is 1 opens the
 * user's own profile when the comment's uid matches the signed-in uid from CytavoApp, and
 * otherwise opens the other-user screen with that uid as an extra. The list is held by reference
 * and changed through addMore and setData, each followed by a redraw.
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

/**
 * 话题评论列表
 */
public class ListTopicsAdapter extends BaseAdapter {
	private DatabaseCenter mDatabaseCenter;

	// inflater
	private LayoutInflater mInflater;
	// 上下文背景
	private Context mContext;
	// 显示的item列表数据
	private ArrayList<CommentInfosBean> mData;
	// 缓存ImageLoader
	private ImageLoader mImageLoader;
	// ImageLoader参数设置
	private DisplayImageOptions mOptions;

	/**
	 * One holder field is shared by all getView calls; each call reassigns it before use, so it is
	 * only meaningful within a single call.
	 */
	ViewHolder holder;

	public ListTopicsAdapter(Context context, ArrayList<CommentInfosBean> data) {
		this(context, data, true, false);
	}

	public ListTopicsAdapter(Context context, ArrayList<CommentInfosBean> data,
			boolean isShowTitle, boolean isLatestNews) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		mDatabaseCenter = new DatabaseCenter(mContext);
		mImageLoader = ImageLoader.getInstance();
		// bg_no_logo shows while an avatar loads and when its URL is empty; images are cached on
		// disk and scaled exactly to the view.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo)
				.cacheOnDisc()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.build();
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
		// The position doubles as the id, so ids shift when items are inserted earlier.
		return position;
	}

	/**
	 * 添加
	 * 
	 * @param info
	 */
	public void addMore(ArrayList<CommentInfosBean> info) {
		// Appends to the caller's own list, since the constructor and setData store the reference
		// uncopied.
		mData.addAll(info);
		notifyDataSetChanged();
	}

	public void setData(ArrayList<CommentInfosBean> info) {
		mData = info;
		notifyDataSetChanged();
	}

	public ArrayList<CommentInfosBean> getData() {
		return mData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (mData == null) {
			return null;
		}

		if (convertView == null) {
			// The parent supplies layout params, but attachToRoot is false because the ListView
			// adds the row itself.
			convertView = mInflater.inflate(R.layout.topicsitem, parent, false);
			holder = new ViewHolder();
			holder.authorAvatar = (ImageView) convertView
					.findViewById(R.id.authorAvatar);
			holder.authorName = (TextView) convertView
					.findViewById(R.id.authorName);
			holder.replyTime = (TextView) convertView
					.findViewById(R.id.replyTime);
			holder.contents = (TextView) convertView
					.findViewById(R.id.contents);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null element skips all binding and leaves the row as inflated or last bound, including
		// any old click listener.
		final CommentInfosBean info = mData.get(position);
		if (info != null) {
			// Here 0 means anonymous: the niming string and icon_avatar replace the name and
			// avatar, and no image is requested.
			if (info.getAnonymous() == 0) {
				holder.authorName.setText(mContext.getResources().getString(
						R.string.niming));
				holder.authorAvatar.setImageResource(R.drawable.icon_avatar);
			} else {
				holder.authorName.setText(info.getUserName());
				mImageLoader.displayImage(info.getAvatar(),
						holder.authorAvatar, mOptions);
			}
			holder.replyTime
					.setText(DateUtil.getFormatTime(info.getCreateDate()));
			holder.contents.setText(info.getContent());

			// The new listener replaces the one from the row's previous item, so a tap acts on the
			// bean captured for this position.
			holder.authorAvatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only items with anonymous equal to 1 navigate; 0 and any other value make
					// the tap do nothing, although values other than 0 show the real name above.
					if (info.getAnonymous() == 1) {
						if (!TextUtil.isEmpty(String.valueOf(info.getUid()))) {
							// The comparison is on strings: a uid of 42 becomes "42", matches a
							// signed-in uid of "42", and opens ProfilesActivity instead of the
							// other-user screen.
							if (CytavoApp.getUid()
									.equals(String.valueOf(info.getUid()))) {
								Intent it = new Intent();
								it.setClass(mContext, ProfilesActivity.class);
								mContext.startActivity(it);
							} else {
								Intent otherIntent = new Intent();
								otherIntent.setClass(mContext,
										OtherPeopleActivity.class);
								// The uid is passed as a String extra under the key other_user_id.
								otherIntent.putExtra("other_user_id",
										String.valueOf(info.getUid()));
								mContext.startActivity(otherIntent);
							}
						}
					}
				}
			});
		}

		return convertView;
	}

	class ViewHolder {

		// 头像
		ImageView authorAvatar;

		// 作者名称
		TextView authorName;

		// 发布时间
		TextView replyTime;

		// 评论内容
		TextView contents;

	}
}
