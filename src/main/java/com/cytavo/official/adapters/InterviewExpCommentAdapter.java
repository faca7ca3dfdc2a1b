/*
 * Lists the comments on an interview experience, each row with an avatar, an author name and the
 * content, held in a view holder. setComments replaces the list and may set it to null, which
 * gives zero rows. addComments appends to the current list, so setComments must first supply a
 * non-null, mutable list. A comment whose anonymous field equals 1 shows its user name and avatar,
 * and a tap on that avatar opens SelfCardActivity. Any other value shows the anonymous label with
 * the default avatar.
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
import com.cytavo.official.bean.InterviewExpCommentBean;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 面经评论
 * 
 * 
 */
public class InterviewExpCommentAdapter extends BaseAdapter {

	/**
	 * Holder of the row being bound; it is reassigned on every getView call.
	 */
	CommentViewHolder holder;

	private Context context;
	/**
	 * Stays null until setComments is called; getCount treats null as empty.
	 */
	private ArrayList<InterviewExpCommentBean> comments;

	/** 默认显示头像 */
	private DisplayImageOptions displayOptions;

	/** 图像加载器 */
	private ImageLoader imageLoader;

	public InterviewExpCommentAdapter(Context context) {
		this.context = context;

		imageLoader = ImageLoader.getInstance();

		// Stub and empty-URL images are the default avatar; disk caching is requested, and images
		// are decoded to the exact target size.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default).cacheOnDisc().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	public void setComments(ArrayList<InterviewExpCommentBean> list) {
		comments = list;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (comments == null) {
			return null;
		}

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_interview_exp_comment, parent, false);

			holder = new CommentViewHolder();

			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.authorAvatar);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.authorName);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.contents);

			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		// The comment is final so the click listener below can capture this row's comment.
		final InterviewExpCommentBean comment = comments.get(position);
		if (comment != null) {

			holder.contentView.setText(comment.getContent());

			if (comment.getAnonymous() == 1) {
				holder.nameView.setText(comment.getUserName());
				imageLoader.displayImage(comment.getAvatar(), holder.avatarView, displayOptions);
			} else {
				holder.nameView.setText(context.getResources().getString(
						R.string.niming));
				// Setting the default avatar directly keeps a recycled row from showing an image
				// loaded for another comment.
				holder.avatarView.setImageResource(R.drawable.icon_avatar_default);
			}

			// A new listener is attached on every bind so it refers to this row's comment; for an
			// anonymous value other than 1 it is attached but does nothing.
			holder.avatarView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (comment.getAnonymous() == 1) {
						if (!StringUtils.isEmpty(String.valueOf(comment.getUid()))) {
							// A uid equal to the current user token opens SelfCardActivity with no
							// extras, and any other uid is passed as the "uid" extra. getUserToken
							// must return non-null here, since equals is called on it.
							if (CytavoApp.getInstance().getUserToken().equals(String.valueOf(comment.getUid()))) {
								Intent intent = new Intent(context, SelfCardActivity.class);
								context.startActivity(intent);
							} else {
								Intent intent = new Intent(context, SelfCardActivity.class);
								intent.putExtra("uid", comment.getUid());
								context.startActivity(intent);
							}
						}
					}

				}
			});
		}

		return convertView;
	}

	public void addComments(ArrayList<InterviewExpCommentBean> list) {
		comments.addAll(list);

		notifyDataSetChanged();
	}

	class CommentViewHolder {

		ImageView avatarView;

		TextView nameView;

		TextView contentView;

	}

	/**
	 * Returns the live list, so changes made through it show after the next notifyDataSetChanged.
	 */
	public ArrayList<InterviewExpCommentBean> getComments() {
		return comments;
	}

}
