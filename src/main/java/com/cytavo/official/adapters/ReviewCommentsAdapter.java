/*
 * Lists review comments, showing each author's name, avatar and text, and lets a tap on the avatar
 * open a profile card. Data arrives through setComments, which replaces the list, and addComments,
 * which appends to it; both refresh the list. Avatars load asynchronously through the shared
 * ImageLoader using options built once in the constructor.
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
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.StringUtils;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 点评评论adapter
 */
public class ReviewCommentsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Null until setComments is called; getCount then reports 0.
	 */
	private ArrayList<CommentInfosBean> comments;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Shared field reassigned on every getView call; only the tag on each view holds its lasting
	 * holder.
	 */
	CommentViewHolder holder;

	public ReviewCommentsAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// The default avatar is shown while loading and for an empty URI. Images are disc-cached
		// and scaled with EXACTLY.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default)
				.cacheOnDisc().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
	}

	public void setComments(ArrayList<CommentInfosBean> comments) {
		this.comments = comments;
		// The caller's list is kept by reference, so later changes to it appear after the next
		// refresh.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws if called before setComments or with an out-of-range position.
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Guard for a call before any list was set.
		if (comments == null) {
			return null;
		}

		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.list_item_review_comments, parent, false);
			holder = new CommentViewHolder();
			holder.authorAvatar = (ImageView) convertView
					.findViewById(R.id.authorAvatar);
			holder.authorNameText = (TextView) convertView
					.findViewById(R.id.authorName);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.contents);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		final CommentInfosBean comment = comments.get(position);

		// A null entry leaves the recycled view showing whatever it last displayed.
		if (comment != null) {
			holder.contentText.setText(comment.getContent());
			// When getAnonymous() is 1 the real name and avatar are shown. Any other value shows
			// the niming string resource and the default avatar.
			if (comment.getAnonymous() == 1) {
				holder.authorNameText.setText(comment.getUserName());
				// 显示头像
				imageLoader.displayImage(comment.getAvatar(), holder.authorAvatar,
						displayOptions);
			} else {
				// 匿名
				holder.authorNameText.setText(context.getResources().getString(
						R.string.niming));
				holder.authorAvatar
						.setImageResource(R.drawable.icon_avatar_default);
			}

			// A new listener is set on every bind so that it captures this position's comment
			// rather than the one a recycled view last showed.
			holder.authorAvatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (comment.getAnonymous() == 1
							&& !StringUtils.isEmpty(String.valueOf(comment
									.getUid()))) {
						// When the logged-in user's token equals the comment uid, SelfCardActivity
						// opens without a uid extra. Otherwise the uid is passed as the "uid"
						// extra.
						if (CytavoApp.getInstance().getUserToken()
								.equals(String.valueOf(comment.getUid()))) {
							Intent intent = new Intent(context,
									SelfCardActivity.class);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									SelfCardActivity.class);
							intent.putExtra("uid", comment.getUid());
							context.startActivity(intent);
						}
					}
				}
			});
		}

		return convertView;
	}

	// 添加更多评论
	public void addComments(ArrayList<CommentInfosBean> comments) {
		// Appends to the list from setComments, so setComments must have been called with a
		// non-null list first.
		this.comments.addAll(comments);
		this.notifyDataSetChanged();
	}

	public ArrayList<CommentInfosBean> getComments() {
		// Returns the live list, not a copy.
		return comments;
	}

	class CommentViewHolder {
		TextView authorNameText, contentText;
		ImageView authorAvatar;
	}

}
