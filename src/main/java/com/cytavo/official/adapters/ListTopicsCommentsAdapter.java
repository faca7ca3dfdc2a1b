/*
 * Binds topic beans to rows of the disgroup layout, with a title, an author line that joins the
 * name to the main creation time, and a second time label whose format depends on whether
 * createTime is today. Each row also shows the comment count and filtered content text. Row views
 * are recycled through a ViewHolder stored in each view's tag. The list is held by reference and
 * changed through addMore and setData, each followed by a redraw.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.TimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 话题列表
 */
public class ListTopicsCommentsAdapter extends BaseAdapter {
	private DatabaseCenter mDatabaseCenter;

	// inflater
	private LayoutInflater mInflater;
	// 上下文背景
	private Context mContext;
	// 显示的item列表数据
	private ArrayList<ListTopicsBean> mData;
	// 缓存ImageLoader
	private ImageLoader mImageLoader;
	// ImageLoader参数设置
	private DisplayImageOptions mOptions;

	/**
	 * One holder field is shared across getView calls and reassigned at the start of each, so it
	 * is valid only within one call.
	 */
	ViewHolder holder;

	public ListTopicsCommentsAdapter(Context context,
			ArrayList<ListTopicsBean> data) {
		this(context, data, true, false);
	}

	public ListTopicsCommentsAdapter(Context context,
			ArrayList<ListTopicsBean> data, boolean isShowTitle,
			boolean isLatestNews) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		mDatabaseCenter = new DatabaseCenter(mContext);
		mImageLoader = ImageLoader.getInstance();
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
		// The position is used as the id, so ids are not stable across insertions.
		return position;
	}

	/**
	 * 添加
	 * 
	 * @param info
	 */
	public void addMore(ArrayList<ListTopicsBean> info) {
		// Appends to the list object the caller passed in, so both sides see the new items.
		mData.addAll(info);
		notifyDataSetChanged();
	}

	public void setData(ArrayList<ListTopicsBean> info) {
		mData = info;
		notifyDataSetChanged();
	}

	public ArrayList<ListTopicsBean> getData() {
		return mData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (mData == null) {
			return null;
		}

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.disgroup, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.authorName = (TextView) convertView
					.findViewById(R.id.authorName);
			holder.replyTime = (TextView) convertView
					.findViewById(R.id.createTime);
			holder.contents = (TextView) convertView
					.findViewById(R.id.contents);
			holder.commentCount = (TextView) convertView
					.findViewById(R.id.commentCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null element skips all binding and leaves the row as inflated or last bound.
		final ListTopicsBean info = mData.get(position);
		if (info != null) {
			holder.title.setText(info.getTitle());
			// In this adapter 1 shows the author's name and any other value shows the niming
			// label; both are followed by the same literal prefix and the time from
			// getCreateTimeInMain.
			if (info.getIsAnonymous() == 1) {
				holder.authorName.setText(info.getAuthorName() + "发布于 "
						+ DateUtil.getFormatTime(info.getCreateTimeInMain()));
			} else {
				holder.authorName.setText(mContext.getResources().getString(
						R.string.niming)
						+ "发布于 "
						+ DateUtil.getFormatTime(info.getCreateTimeInMain()));
			}
			
			// createTime is taken as epoch milliseconds, and the day-only pattern makes equal
			// strings mean the same calendar day, e.g. 08:00 and 23:00 today match while yesterday
			// does not.
			Date now = new Date();
			Date creatTime = new Date(info.getCreateTime());
			SimpleDateFormat sim = new SimpleDateFormat("yyyyMMdd ");
			String c1s = sim.format(now);
			String c2s = sim.format(creatTime);
			if(c1s.equals(c2s)){
				holder.replyTime.setText(TimeTools.getMMSSString(info.getCreateTime()));
			} else {
				holder.replyTime.setText(TimeTools.getDateNoYearStringOther(info.getCreateTime()));
			}
			// Concatenating with "" turns the count into its decimal text, e.g. 7 becomes "7";
			// passing the int to setText directly would look up a string resource instead.
			holder.commentCount.setText(info.getCommentCount() + "");
			// The contents are turned into a String the same way before TextUtil.filterString is
			// applied.
			holder.contents.setText(TextUtil.filterString(info.getContents() + ""));
		}
		return convertView;
	}

	class ViewHolder {
		// 标题
		TextView title;

		// 作者及发布时间
		TextView authorName;

		// 发布时间
		TextView replyTime;

		// 内容
		TextView contents;

		// 评论数量
		TextView commentCount;
	}
}
