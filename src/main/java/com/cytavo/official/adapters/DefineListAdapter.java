/*
 * Binds saved search filters (DefineListBean items) to list rows, turning each item's
 * FilterInfoBean into a title line, an unread-count badge and a company summary line. getView
 * reuses rows through a ViewHolder kept in the view tag. It builds the title from a type label
 * plus the non-empty filter fields joined with " + ", and records that text in currentTitle. The
 * static getTitleStr builds a similar title from fewer fields without needing an adapter instance.
 * The list passed in is held by reference, so addMore, setData and getData all act on the caller's
 * list object.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.DefineListBean;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.ui.ChanceSwitchFilterUI;
import com.cytavo.official.ui.DefineFeedByFilterIdUI;
import com.cytavo.official.util.TextUtil;

import java.util.ArrayList;

public class DefineListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	protected ListView mListView;
	private ArrayList<DefineListBean> mData;
	private Context mContext;
	/**
	 * Caches the child views of one inflated row so that recycled rows skip findViewById; getView
	 * looks up and fills only title, contents and feedCount.
	 */
	class ViewHolder {
		TextView title;
		ImageView logoUrl;
		TextView contents;
		RelativeLayout hasMessageLayout, iddeletLayout;
		TextView feedCount;
	}

	private DatabaseCenter mDatabaseCenter; // 数据库工具
	private boolean isDeleteMode = false;
	private boolean isShowTitle;
	public boolean isDeleteMode() {
		return isDeleteMode;
	}

	/**
	 * Stores the flag, then calls notifyDataSetChanged so the ListView rebinds every visible row.
	 */
	public void setDeleteMode(boolean isDeleteMode) {
		this.isDeleteMode = isDeleteMode;
		notifyDataSetChanged();
	}

	/**
	 * 
	 * @param context
	 * @param data
	 * @param isShowTitle
	 * @param isDate
	 *            是不是最新消息
	 */
	public DefineListAdapter(Context context, ArrayList<DefineListBean> data,
			boolean isShowTitle, boolean isDate) {
		mContext = context;
		mDatabaseCenter = new DatabaseCenter(mContext);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		this.isShowTitle = isShowTitle;
	}

	public DefineListAdapter(Context context, ArrayList<DefineListBean> data) {
		this(context, data, true, false);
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
		// Row ids are plain positions, so a row's id changes when items are inserted ahead of it.
		return position;
	}

	public void addMore(ArrayList<DefineListBean> data) {
		// Appends in place to the current list, which is the same object the caller handed in,
		// then refreshes the view.
		mData.addAll(data);
		this.notifyDataSetChanged();
	}

	public void setData(ArrayList<DefineListBean> data) {
		// Replaces the list reference; later addMore calls append to this new list.
		this.mData = data;
		this.notifyDataSetChanged();
	}

	public ArrayList<DefineListBean> getData() {
		return mData;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (mData == null)
			return null;
		DefineListBean info = mData.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// 获取组件布局
			convertView = mInflater.inflate(R.layout.defineitem, null);

			// 创建组件管理器，并初始化参数
			holder = new ViewHolder();

			holder.title = (TextView) convertView
					.findViewById(R.id.item_message_notification_title);
			holder.contents = (TextView) convertView
					.findViewById(R.id.item_message_notification_content);
			holder.feedCount = (TextView) convertView
					.findViewById(R.id.has_bubble_count);
			// The holder is stored in the tag so the else branch can recover it when the ListView
			// passes this row back as convertView.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (info != null) {

			FilterInfoBean filterInfo = info.getFilterInfo();
			if (filterInfo == null) {
				// Without filter info the row is returned before any text is set, so a recycled
				// convertView keeps its earlier texts.
				return convertView;
			}
			// 搜索类型
			String type = null;
			// Maps the filter type constant to a label string; a negative type, or one no case
			// matches, leaves type null.
			if (filterInfo.getFilterType() >= 0) {
				switch (filterInfo.getFilterType()) {
				case ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME:
					type = mContext.getResources().getString(
							R.string.user_quzhi);
					break;
				case ChanceSwitchFilterUI.FILTER_TYPE_INTERN:
					type = mContext.getResources()
							.getString(R.string.practice);
					break;
				case DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK:
					type = mContext.getResources().getString(
							R.string.company_career_talk);
					break;
				case DefineFeedByFilterIdUI.TYPE_CAMPUS:
					type = mContext.getResources().getString(
							R.string.index_campus);
					break;
				case DefineFeedByFilterIdUI.TYPE_COMPANY_STRATEGY:
					type = mContext.getResources().getString(
							R.string.company_strategy);
					break;
				}

			}
			// 搜索城市
			String addreStr = null;
			if (!TextUtils.isEmpty(filterInfo.getCityName())) {
				addreStr = filterInfo.getCityName();
			}
			// 搜索岗位类型
			String posionStr = filterInfo.getJobTypeName();
			// 搜索专业
			String proStr = filterInfo.getProfessionName();
			// 搜索薪水
			String sal = filterInfo.getSalaryMin();
			// 搜索学历要求
			String educationLevelStr = filterInfo.getEducationLevelName();
			// 搜索经验要求
			String experience = filterInfo.getExperienceName();

			StringBuffer sb = new StringBuffer();
			// Each field is added only when non-empty, with " + " before it only if the buffer
			// already has text. Example: city "A", no job type, profession "B", salary "3" gives
			// "A + B + 3及以上".
			if (!TextUtil.isEmpty(addreStr)) {
				sb.append(addreStr);
			}
			if (!TextUtil.isEmpty(posionStr)) {
				if (!TextUtil.isEmpty(sb.toString())) {
					sb.append(" + " + posionStr);
				} else {
					sb.append(posionStr);
				}
			}

			if (!TextUtil.isEmpty(proStr)) {
				if (!TextUtil.isEmpty(sb.toString())) {
					sb.append(" + " + proStr);
				} else {
					sb.append(proStr);
				}
			}
			// Salary is added only when TextUtil.parseInt gives more than 1, and it gets the "及以上"
			// suffix first.
			if (!TextUtil.isEmpty(sal) && TextUtil.parseInt(sal) > 1) {
				sal += "及以上";
				if (!TextUtil.isEmpty(sb.toString())) {
					sb.append(" + " + sal);
				} else {
					sb.append(sal);
				}
			}
			if (!TextUtil.isEmpty(educationLevelStr)) {
				if (!TextUtil.isEmpty(sb.toString())) {
					sb.append(" + " + educationLevelStr);
				} else {
					sb.append(educationLevelStr);
				}
			}

			if (!TextUtil.isEmpty(experience)) {
				if (!TextUtil.isEmpty(sb.toString())) {
					sb.append(" + " + experience);
				} else {
					sb.append(experience);
				}
			}
			// With no field set, the brackets hold "不限", giving type + "  [ 不限  ]"; otherwise the
			// title is type + "  [ A + B ]  ".
			if (TextUtil.isEmpty(sb.toString())) {
				sb.append(type + "  [ " + "不限" + "  ]");
				holder.title.setText(sb.toString());
			} else {
				holder.title.setText(type + "  [ " + sb.toString() + " ]  ");
			}
			// This is overwritten on every bind, so it holds the title of the row getView handled
			// last, with wider spacing than the shown title.
			currentTitle = type + "   [  " + sb.toString() + " ]";

			// The badge is hidden for a selected item or for a count of zero or less; counts above
			// 99 are capped at the text "99".
			if (info.isSelected() || info.getFeedCount() <= 0) {
				holder.feedCount.setVisibility(View.GONE);
			} else {
				if (info.getFeedCount() > 99) {
					holder.feedCount.setText("99");
				} else {
					holder.feedCount.setText("" + info.getFeedCount());
				}
				holder.feedCount.setVisibility(View.VISIBLE);

			}
			// The company name gets a suffix chosen by filter type. Fulltime, intern and school
			// talk each have their own string, and every other type, campus and company strategy
			// included, uses the campus suffix. Without a company name, the row shows the no-data
			// string.
			if (info.getBaseInfo() != null
					&& !TextUtil.isEmpty(info.getBaseInfo().getCompanyName())) {
				if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {
					holder.contents.setText(info.getBaseInfo().getCompanyName()
							+ mContext.getResources().getString(
									R.string.addquanzhi));
				} else if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
					holder.contents.setText(info.getBaseInfo().getCompanyName()
							+ mContext.getResources().getString(
									R.string.addshixi));
				} else if (filterInfo.getFilterType() == DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK) {
					holder.contents.setText(info.getBaseInfo().getCompanyName()
							+ mContext.getResources().getString(
									R.string.addcareer_talk));
				} else {
					holder.contents.setText(info.getBaseInfo().getCompanyName()
							+ mContext.getResources().getString(
									R.string.addindexcampus));
				}

			} else {
				holder.contents.setText(mContext.getResources().getString(
						R.string.define_item_nodata));
			}

		}
		return convertView;
	}

	/**
	 * Builds the title without an adapter: the type label, then profession, city and job type in
	 * that fixed order, each replaced by the unlimited string when empty. For example, profession
	 * "B", city "A" and no job type give type + "   [  B + A + <unlimited>]". filterInfo is
	 * dereferenced without a null check, so callers must pass an item that has one.
	 */
	public static String getTitleStr(Context myContext, DefineListBean info) {
		// 搜索类型
		String type = null;
		FilterInfoBean filterInfo = info.getFilterInfo();
		if (filterInfo.getFilterType() >= 0) {
			switch (filterInfo.getFilterType()) {
			case ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME:
				type = myContext.getResources().getString(R.string.user_quzhi);
				break;
			case ChanceSwitchFilterUI.FILTER_TYPE_INTERN:
				type = myContext.getResources().getString(R.string.practice);
				break;
			case DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK:
				type = myContext.getResources().getString(
						R.string.company_career_talk);
				break;
			case DefineFeedByFilterIdUI.TYPE_CAMPUS:
				type = myContext.getResources().getString(R.string.index_campus);
				break;
			case DefineFeedByFilterIdUI.TYPE_COMPANY_STRATEGY:
				type = myContext.getResources().getString(
						R.string.company_strategy);
				break;
			}

		}

		// 搜索城市
		String addreStr = null;
		if (!TextUtils.isEmpty(filterInfo.getCityName())) {
			addreStr = filterInfo.getCityName();
		}
		if (TextUtil.isEmpty(addreStr)) {
			addreStr = myContext.getResources().getString(R.string.unlimited);
		}
		// 搜索岗位类型
		String posionStr = filterInfo.getJobTypeName();
		if (TextUtil.isEmpty(posionStr)) {
			posionStr = myContext.getResources().getString(R.string.unlimited);
		}
		// 搜索专业
		String proStr = filterInfo.getProfessionName();
		if (TextUtil.isEmpty(proStr)) {
			proStr = myContext.getResources().getString(R.string.unlimited);
		}
		String titlestr = type + "   [  " + proStr + " + " + addreStr + " + "
				+ posionStr + "]";
		return titlestr;
	}
	private String currentTitle;

	public String getCurrentTitle() {
		return currentTitle;
	}

	public void setCurrentTitle(String currentTitle) {
		this.currentTitle = currentTitle;
	}

	private String mKeywords;

	public void setKeywords(String keywords) {
		this.mKeywords = keywords;
	}

	/**
	 * Compares the length before and after deleting every occurrence of searchChars, so it returns
	 * true exactly when nothing was removed.
	 */
	boolean containsAny(String str, String searchChars) {
		return str.length() == str.replace(searchChars, "").length();
	}



	@Override
	public void notifyDataSetChanged() {
		// Defers to BaseAdapter, which tells registered observers such as the ListView to rebind.
		super.notifyDataSetChanged();

	}

}
