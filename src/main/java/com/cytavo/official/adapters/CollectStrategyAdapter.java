/*
 * Shows StrategyBean entries in the item_collect_strategy layout with logo, title, filtered
 * contents, creation time, comment count and appreciation count. Each row is inflated once, its
 * views are kept in a ViewHolder stored as the view tag, and it is refilled on every getView.
 * setData replaces the list and addMore extends it, and each then requests a redraw. The holder
 * fields do not match what they show: companyName gets the title, name gets the contents and
 * fromEndTime gets the appreciation count.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.StrategyBean;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.TimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollectStrategyAdapter extends BaseAdapter {

	private boolean isDeleteMode = false;
	public Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<StrategyBean> mData;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private boolean isShowTitle;
	protected ListView mListView;
	private DatabaseCenter mDatabaseCenter;
	private String mKeywords;

	public CollectStrategyAdapter(Context context, ArrayList<StrategyBean> data) {
		// The two-argument form passes isShowTitle true and isLatestNews false.
		this(context, data, true, false);
	}

	public CollectStrategyAdapter(Context context,
			ArrayList<StrategyBean> data, boolean isShowTitle,
			boolean isLatestNews) {
		mContext = context;
		mDatabaseCenter = new DatabaseCenter(mContext);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		this.isShowTitle = isShowTitle;
		mImageLoader = ImageLoader.getInstance();
		// Uses bg_no_logo as the stub and for empty URLs, and scales images to the exact view
		// size.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
	}

	public void setDeleteMode(boolean deleteMode) {
		isDeleteMode = deleteMode;
		notifyDataSetChanged();
	}

	public boolean isDeleteMode() {
		return isDeleteMode;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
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

	/**
	 * Appends into the list object the adapter holds, so the list passed to the constructor or to
	 * setData grows as well. A null argument throws.
	 */
	public void addMore(ArrayList<StrategyBean> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void setData(ArrayList<StrategyBean> data) {
		mData = data;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<StrategyBean> getData() {
		return mData;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (mData == null) {
			return null;
		}
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.item_collect_strategy,
					parent, false);

			holder = new ViewHolder();
			holder.logoUrl = (ImageView) convertView.findViewById(R.id.logoUrl);
			holder.companyName = (TextView) convertView
					.findViewById(R.id.companyName);
			holder.startTime = (TextView) convertView
					.findViewById(R.id.startTime);
			holder.name = (TextView) convertView.findViewById(R.id.nameLayout);
			holder.fromEndTime = (TextView) convertView
					.findViewById(R.id.fromEndTime);
			holder.commentCountTV = (TextView) convertView
					.findViewById(R.id.commentCountTV);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		final StrategyBean info = mData.get(position);
		// Besides empty and bg_no_logo URLs, any URL containing corplogo/100x100 also gets the
		// placeholder background. The loader still runs for every URL.
		if (TextUtil.isEmpty(info.getLogoUrl())
				|| info.getLogoUrl().contains("bg_no_logo")
				|| info.getLogoUrl().contains("corplogo/100x100")) {
			holder.logoUrl.setBackgroundResource(R.drawable.bg_no_logo);
		} else {
			holder.logoUrl.setVisibility(View.VISIBLE);
		}
		mImageLoader.displayImage(info.getLogoUrl(), holder.logoUrl, mOptions);
		// The creation time is formatted without checking that it is positive.
		holder.startTime.setText(TimeTools.parseTimeString(mContext,
				info.getCreateTime(), true));
		if (TextUtil.isEmpty(info.getTitle())) {
			holder.companyName.setText(mContext.getString(R.string.other));// 其他
		} else {
			holder.companyName.setText(info.getTitle());
		}
		if (TextUtil.isEmpty(info.getContents())) {
			holder.name.setText(mContext.getString(R.string.other));// 其他
		} else {
			// Contents go through TextUtil.filterString before display; empty contents show the
			// other string resource.
			holder.name.setText(TextUtil.filterString(info.getContents()));
		}
		// A negative count skips the update, so a recycled row keeps its earlier number; zero is
		// shown as 0.
		if (info.getCommentCount() >= 0) {
			holder.commentCountTV.setText(info.getCommentCount() + "");
		}
		if (info.getAppreciationCount() >= 0) {
			holder.fromEndTime.setText(info.getAppreciationCount() + "");
		}

		return convertView;
	}

	public void setKeywords(String keywords) {
		this.mKeywords = keywords;
	}

	/**
	 * Returns true when str does not contain searchChars, because removing it then leaves the
	 * length unchanged. For example, ("abc", "x") gives true and ("abc", "b") gives false.
	 */
	boolean containsAny(String str, String searchChars) {
		if (str.length() == str.replace(searchChars, "").length()) {
			return true;
		}
		return false;
	}

	public class ViewHolder {
		ImageView logoUrl;
		TextView companyName;
		TextView startTime;
		TextView name;
		TextView fromEndTime;
		TextView commentCountTV;
	}

}
