/*
 * Shows ListTopicsBean topics in corp_talk_item rows: author name and avatar, formatted creation
 * time, title, comment count and filtered contents. setTopics swaps the list reference and
 * addTopics appends into it, each followed by notifyDataSetChanged. getTopics returns the same
 * list object the adapter reads, so changes made through it show up on the next redraw. The
 * two-argument constructor delegates with true and false for the last two flags.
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
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class TopicListAdapter2 extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	private ArrayList<ListTopicsBean> topics;// 话题数据

	/**
	 * A single holder field shared across calls; getView reassigns it from a new inflation or from
	 * the recycled view's tag on every call.
	 */
	TopicViewHolder holder;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	private DatabaseCenter dataHelper;

	public void addTopics(ArrayList<ListTopicsBean> topics) {
		this.topics.addAll(topics);
		notifyDataSetChanged();
	}

	public void setTopics(ArrayList<ListTopicsBean> topics) {
		this.topics = topics;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == topics) {
			return null;
		}

		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.corp_talk_item, parent, false);
			holder = new TopicViewHolder();
			holder.authorAvatar = (ImageView) convertView
					.findViewById(R.id.authorAvatar);
			holder.authorName = (TextView) convertView
					.findViewById(R.id.authorName);
			holder.content = (TextView) convertView.findViewById(R.id.contents);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.commentCount = (TextView) convertView
					.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (TopicViewHolder) convertView.getTag();
		}

		final ListTopicsBean topic = topics.get(position);
		// A null topic returns the view without binding it, so a recycled view still shows the
		// text it last held.
		if (topic == null) {
			return convertView;
		}

		// When getIsAnonymous() returns 1, the author's name and avatar are loaded; any other
		// value shows the default avatar and the R.string.niming text.
		if (topic.getIsAnonymous() == 1) {
			holder.authorName.setText(topic.getAuthorName());
			imageLoader.displayImage(topic.getAuthorAvatar(), holder.authorAvatar,
					displayOptions);
		} else {
			holder.authorAvatar.setImageResource(R.drawable.icon_avatar_default);
			holder.authorName.setText(context.getResources().getString(R.string.niming));
		}

		holder.time.setText(DateUtil.getFormatTime(topic
				.getCreateTimeInMain()));
		holder.title.setText(topic.getTitle());
		// Appending "" turns the count into text; if the count is an int, setText(int) would treat
		// it as a string resource id instead.
		holder.commentCount.setText(topic.getCommentCount() + "");
		// Concatenating with "" turns a null contents value into the string "null" before it
		// reaches TextUtil.filterString.
		String content = topic.getContents() + "";
		holder.content.setText(TextUtil.filterString(content));

		return convertView;
	}

	static class TopicViewHolder {
		ImageView authorAvatar;
		TextView authorName;
		TextView time;
		TextView title;
		TextView content;
		TextView commentCount;
	}

	/**
	 * Convenience constructor that passes true and false for the two flags of the full
	 * constructor.
	 */
	public TopicListAdapter2(Context context, ArrayList<ListTopicsBean> topics) {
		this(context, topics, true, false);
	}

	public TopicListAdapter2(Context context, ArrayList<ListTopicsBean> topics,
                             boolean isShowDelete, boolean isDataBelongCurrentUser) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.topics = topics;
		dataHelper = new DatabaseCenter(this.context);

		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo)
				.cacheOnDisc()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	public ArrayList<ListTopicsBean> getTopics() {
		return topics;
	}

}
