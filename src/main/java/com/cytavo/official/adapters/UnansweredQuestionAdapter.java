/*
 * Shows a list of unanswered questions with the asker's avatar, name, time and text. Tapping the
 * avatar opens ZdAnswerPersonDetailActivity for that asker. The content list is fixed at
 * construction and read on each bind. The last row hides its divider, and every row's action label
 * is set to the same text.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.UnAnsweredQuestionResponseBean.Content;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 未回答问题适配器
 */
public class UnansweredQuestionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * May be null for getCount, which then returns 0, but getView and getItem index into it
	 * directly.
	 */
	private List<Content> contents;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public UnansweredQuestionAdapter(Context context, List<Content> contents) {
		this.context = context;
		this.contents = contents;
		this.inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// A default avatar is shown while loading and for an empty URI. Images are cached in
		// memory and on disk with no scaling.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
	}

	@Override
	public int getCount() {
		return contents == null ? 0 : contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder holder;

		// Read before the view is prepared, so the click listener below can capture this row's
		// data.
		final Content content = contents.get(position);

		if (convertView == null) {
			holder = new QuestionViewHolder();
			// Inflated without a parent, so the layout's own root size attributes are not applied.
			convertView = inflater.inflate(R.layout.unanswered_listview_item,
					null);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.questionTimeText = (TextView) convertView
					.findViewById(R.id.question_time);
			holder.questionText = (TextView) convertView
					.findViewById(R.id.question);
			holder.avatarImage = (CircleImageView) convertView
					.findViewById(R.id.iv_avatar1);
			holder.dividerView = convertView.findViewById(R.id.item_devider);

			holder.playButton = (TextView) convertView.findViewById(R.id.tv_play);

			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}

		// 显示头像
		imageLoader.displayImage(content.questionerAvatar, holder.avatarImage,
				displayOptions);
		// Rebound on every call so that a recycled view opens the asker for its current row; the
		// asker's uid is sent as the "zduid" extra.
		holder.avatarImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("zduid", content.questionerUid);
				intent.setClass(context, ZdAnswerPersonDetailActivity.class);
				context.startActivity(intent);
			}
		});
		// A fixed suffix is appended to a non-empty asker name. An empty or null name clears the
		// text so a recycled row shows no stale name.
		if (!TextUtils.isEmpty(content.questionerName)) {
			holder.nameText.setText(content.questionerName + "的提问");
		} else {
			holder.nameText.setText("");
		}
		holder.questionTimeText.setText(DateUtil
				.getDate(content.questionCreateDate));
		holder.questionText.setText(content.questionContent);

		// 如果是最后一项，则不显示分割线
		if (position == contents.size() - 1) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		
		// Same label on every row, set on each bind.
		holder.playButton.setText("立即拯救TA");
		return convertView;
	}

	class QuestionViewHolder {
		public TextView nameText, questionTimeText, questionText;
		public CircleImageView avatarImage;
		public View dividerView;
		public TextView playButton;

	}
}
