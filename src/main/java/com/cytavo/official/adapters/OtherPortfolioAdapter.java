/*
 * Shows a resume's education entries (tagIndex 1) and work entries (tagIndex 2) in one list. Every
 * row inflates the same layout and shows either the education block or the work block; any other
 * tagIndex hides both. setitems regroups the entries by tagIndex 1 to 4 before display, while
 * setData shows a list in its given order. For both kinds of entry, isFirst == 1 shows the section
 * header, the empty flag hides the block, and an entry with no school or company name shows only
 * the header. Dates pass through parseTime as year-month text, with a fixed sentinel value and
 * far-future end dates mapped to string resources.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.cache.DeleteListener2;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 简历详情相关adapter
 * 
 * 
 */
public class OtherPortfolioAdapter extends BaseAdapter implements
		SectionIndexer, AbsListView.OnScrollListener {
	private DeleteListener2 mDeleteListener;
	float textSize1;
	float textSize2;
	private boolean isMyself = false;
	/**
	 * parseTime compares the decimal text of a millisecond value with this string; on a match it
	 * shows recr_detail_no_date instead of a formatted date.
	 */
	private static final String ERROR_TIME = "2145888000000";
	private ArrayList<WorkAndEdu> mData;
	/**
	 * Buffer owned by the adapter; setitems clears and refills it, then mData refers to it, so the
	 * list passed to setitems is not kept.
	 */
	private ArrayList<WorkAndEdu> tempData;
	private Context mContext;
	protected final LayoutInflater inflater;
	private ImageLoader mImageLoader;
	/**
	 * Plain values kept for callers through the accessors below; they start at -1, -1 and 0.
	 */
	private int tag = -1;
	private int workTag = -1;
	private int deleteTag = 0;
	DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
		}
	};

	public boolean isMyself() {
		return isMyself;
	}

	public void setMyself(boolean isMyself) {
		this.isMyself = isMyself;
	}

	public int getDeleteTag() {
		return deleteTag;
	}

	public void setDeleteTag(int deleteTag) {
		this.deleteTag = deleteTag;
	}

	public int getWorkTag() {
		return workTag;
	}

	public void setWorkTag(int workTag) {
		this.workTag = workTag;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public OtherPortfolioAdapter(Context context, LayoutInflater inflater,
			ArrayList<WorkAndEdu> items) {
		this(context, inflater, items, true);

	}

	public OtherPortfolioAdapter(Context context, LayoutInflater inflater,
			ArrayList<WorkAndEdu> items, boolean enableSections) {
		this.inflater = inflater;
		mData = items;
		mContext = context;
		// Allocated here so setitems can always clear it first.
		tempData = new ArrayList<WorkAndEdu>();
		mImageLoader = ImageLoader.getInstance();
		
	}

	public void setDeleteListener(DeleteListener2 mDeleteListener) {
		this.mDeleteListener = mDeleteListener;
	}

	public void setData(ArrayList<WorkAndEdu> items) {
		mData = items;
		notifyDataSetChanged();
	}

	/**
	 * Four passes build a stable grouping: for example, tags [2,1,3,2,5] become [1,2,2,3]. Entries
	 * keep their relative order within a group, and entries whose tagIndex is outside 1 to 4 are
	 * dropped. A null list or a null entry throws.
	 */
	public void setitems(ArrayList<WorkAndEdu> items) {
		tempData.clear();

		for (WorkAndEdu entry : items) {
			if (entry.tagIndex == 1) {
				tempData.add(entry);
			}
		}

		for (WorkAndEdu entry : items) {
			if (entry.tagIndex == 2) {
				tempData.add(entry);
			}
		}

		for (WorkAndEdu entry : items) {
			if (entry.tagIndex == 3) {
				tempData.add(entry);
			}
		}

		for (WorkAndEdu entry : items) {
			if (entry.tagIndex == 4) {
				tempData.add(entry);
			}
		}

		mData = tempData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// Requires mData to be non-null.
		int maincount = mData.size();
		return maincount;
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the root's layout params are not taken from the list
			// view.
			convertView = inflater
					.inflate(R.layout.item_portfolioadapter_layout, null);
			holder = new ViewHolder();
			holder.mgzjl_linearlayout = (LinearLayout) convertView
					.findViewById(R.id.gzjl_linearlayout);
			holder.mgzjl_content_layout = (LinearLayout) convertView
					.findViewById(R.id.gzjl_content_layout);
			holder.mgzjl_add_layout = (LinearLayout) convertView
					.findViewById(R.id.gzjl_add_layout);
			holder.mGzjlHeader = (LinearLayout) convertView
					.findViewById(R.id.item_profile_gzjl_header);
			holder.work_cropnname = (TextView) convertView
					.findViewById(R.id.workexception_cropname);
			holder.work_positinname = (TextView) convertView
					.findViewById(R.id.workexception_positionname);
			holder.work_starttime = (TextView) convertView
					.findViewById(R.id.workexception_starttime);
			holder.work_endtime = (TextView) convertView
					.findViewById(R.id.workexception_endtime);
			holder.work_des = (TextView) convertView.findViewById(R.id.work_des);
			holder.mlastLayout = (LinearLayout) convertView
					.findViewById(R.id.lastLayout);

			holder.mcontent_layout = (LinearLayout) convertView
					.findViewById(R.id.content_layout);
			holder.mjyjl_linearlayout = (LinearLayout) convertView
					.findViewById(R.id.jyjl_linearlayout);
			holder.header = (ViewGroup) convertView.findViewById(R.id.item_header);
			holder.title = (TextView) convertView
					.findViewById(R.id.resume_base_title);
			holder.addtv = (TextView) convertView
					.findViewById(R.id.text_add);
			holder.gzjl_title = (TextView) convertView
					.findViewById(R.id.gzjl_text_title);
			holder.address = (TextView) convertView
					.findViewById(R.id.resume_titile);
			holder.time = (TextView) convertView.findViewById(R.id.resume_count);
			holder.date1 = (TextView) convertView
					.findViewById(R.id.resume_begintime);
			holder.date2 = (TextView) convertView.findViewById(R.id.resume_endtime);
			holder.count = (TextView) convertView.findViewById(R.id.resume_count);
			holder.edu_des = (TextView) convertView.findViewById(R.id.edu_des);
			holder.eduIV = (LinearLayout) convertView.findViewById(R.id.edu_edit_iv);
			holder.workIV = (LinearLayout) convertView.findViewById(R.id.work_edit_iv);
			// The edit buttons are hidden once at inflation; getView never shows them again.
			holder.eduIV.setVisibility(View.GONE);
			holder.workIV.setVisibility(View.GONE);
			holder.register = (TextView) convertView
					.findViewById(R.id.resume_type);

			holder.schoolLevel_nef = (ImageView) convertView
					.findViewById(R.id.resume_school_level_nef);
			holder.schoolLevel = (ImageView) convertView
					.findViewById(R.id.resume_school_level);
			holder.edu_to_iv = (ImageView) convertView
					.findViewById(R.id.edu_to_iv);
			holder.work_to_iv = (ImageView) convertView
					.findViewById(R.id.work_to_iv);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WorkAndEdu item = mData.get(position);

		// A null entry leaves the row's views as they were set for its previous use.
		if (item != null) {
			if (item.tagIndex == 1) {
				holder.mgzjl_linearlayout.setVisibility(View.GONE);
				holder.mjyjl_linearlayout.setVisibility(View.VISIBLE);
				holder.edu_to_iv.setVisibility(View.GONE);
				// empty overrides the VISIBLE set just above and hides the whole education block.
				if(item.empty){
					holder.mjyjl_linearlayout.setVisibility(View.GONE);
				}
				// The first education entry with no school shows only the section header and hides
				// its content.
				if(item.schoolName == null&&item.isFirst==1){
					holder.mcontent_layout.setVisibility(View.GONE);
					holder.header.setVisibility(View.VISIBLE);
					holder.title.setText(mContext.getString(R.string.user_info_jyjl));
				}else{
					holder.mcontent_layout.setVisibility(View.VISIBLE);
				}
				if (item.isFirst == 1) {
					holder.header.setVisibility(View.VISIBLE);
					holder.title.setText(mContext
							.getString(R.string.user_info_jyjl));
				}else{
					holder.header.setVisibility(View.GONE);
				}

				// Education fields are bound only when a school name exists.
				if (item.schoolName != null) {
					holder.schoolLevel.setVisibility(View.GONE);
					holder.schoolLevel_nef.setVisibility(View.GONE);
					if (TextUtil.isEmpty(item.majorDesrc)) {
						holder.edu_des.setText("");
					} else {
						holder.edu_des.setText(item.majorDesrc);
					}
					holder.date1.setText(parseTime(item.startDate, "yyyy-MM"));
					String enddate = parseTime(item.endDate, "yyyy-MM");
					// end dates this far in the future mean "until now"
					if (item.endDate >= 1893427200000L) {
						holder.date2.setText(mContext
								.getString(R.string.date_now));
					} else {
						holder.date2.setText(enddate);
					}

					holder.address.setText(item.schoolName);
					String degree = item.degreeName;
					if (!TextUtil.isEmpty(degree)) {
						// A degree such as "Bachelor" is shown as "(Bachelor)". holder.time and
						// holder.count both look up R.id.resume_count, so they are the same view.
						holder.time.setText("(" + degree + ")");
					} else {
						holder.time.setText("");
					}

					holder.register.setText((item.majorName));

				}

			} else if (item.tagIndex == 2) {
				
				holder.mgzjl_linearlayout.setVisibility(View.VISIBLE);
				holder.mjyjl_linearlayout.setVisibility(View.GONE);
				holder.work_to_iv.setVisibility(View.GONE);
				if(item.empty){
					holder.mgzjl_linearlayout.setVisibility(View.GONE);
				}
				if (item.isFirst == 1) {
					holder.mGzjlHeader.setVisibility(View.VISIBLE);
				}else{
					holder.mGzjlHeader.setVisibility(View.GONE);
				}
				if(TextUtil.isEmpty(item.descr)){
					holder.work_des.setText("");
				}else{
					holder.work_des.setText(item.descr);
				}
				// The first work entry with no company shows only its header; the start and end
				// dates below are still formatted.
				if(item.corpName == null&&item.isFirst==1){
					holder.mGzjlHeader.setVisibility(View.VISIBLE);
					holder.mgzjl_content_layout.setVisibility(View.GONE);
				}else{
					holder.mgzjl_content_layout.setVisibility(View.VISIBLE);
				}
				holder.work_starttime.setText(parseTime(item.startDate, "yyyy-MM"));
				String enddate = parseTime(item.endDate, "yyyy-MM");
				// Uses the same threshold as the education branch, so both sections show date_now
				// for open-ended entries.
				if (item.endDate >= 1893427200000L) {
					holder.work_endtime.setText(mContext.getString(R.string.date_now));
				} else {
					holder.work_endtime.setText(enddate);
				}

				holder.work_cropnname.setText(item.corpName);

				holder.work_positinname.setText(item.position);
			} else {
				holder.mgzjl_linearlayout.setVisibility(View.GONE);
				holder.mjyjl_linearlayout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Builds a new SimpleDateFormat on every call and uses the default time zone and locale.
	 * "yyyy-MM" gives a four-digit year, a hyphen and a two-digit month.
	 */
	private String parseTime(long time, String pattern) {
		String times = "";
		if (String.valueOf(time).equals(ERROR_TIME)) {
			times = mContext.getString(R.string.recr_detail_no_date);
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			times = sdf.format(calendar.getTime());
		}
		return times;
	}

	class HeaderHolder {
		ImageView image;
		TextView one;
		TextView two;
		TextView three;

	}

	class ViewHolder {

		LinearLayout mgzjl_linearlayout;
		LinearLayout mgzjl_content_layout;
		LinearLayout mgzjl_add_layout;
		LinearLayout mjyjl_linearlayout;
		LinearLayout mlastLayout;
		LinearLayout mcontent_layout;
		LinearLayout mGzjlHeader;
		LinearLayout eduIV;
		LinearLayout workIV;
		ImageView title_img;
		ImageView pic;
		ViewGroup header;
		TextView title;
		TextView addtv;
		TextView gzjl_title;
		TextView address;
		TextView time;
		TextView date1;
		TextView date2;
		TextView work_cropnname;
		TextView work_positinname;
		TextView work_starttime;
		TextView work_endtime;
		TextView work_des;
		TextView count;
		TextView edu_des;
		TextView register;
		ImageView schoolLevel_nef;
		ImageView schoolLevel;
		ImageView edu_to_iv, work_to_iv;

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Returns false for empty inputs. Otherwise it returns true exactly when removing searchChars
	 * leaves the length unchanged, meaning str does not contain it. For example, str "abc" with
	 * "x" gives true and with "b" gives false. Null arguments throw.
	 */
	private boolean containsAny(String str, String searchChars) {
		if (str.length() == 0 || searchChars.length() == 0) {
			return false;
		}
		int length1 = str.length();
		int length2 = str.replace(searchChars, "").length();
		return length1 == length2;
	}

	/**
	 * Scroll callbacks do nothing; scrolling has no effect on binding.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Offers no sections: every section lookup returns -1.
	 */
	@Override
	public int getPositionForSection(int section) {
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
