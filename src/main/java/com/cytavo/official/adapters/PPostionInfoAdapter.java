/*
 * Binds job-posting beans to rows of a list. getView inflates or recycles a row, caches its child
 * views in a ViewHolder tag, then fills in the logo, post time, company, job name, city, salary
 * and requirement text from the bean at that position. The constructor fixes the image-loading
 * options once, along with a maximum width for part-time and internship names taken from the
 * screen width. addMore, setData and getData all work on the same list reference that getCount and
 * getItem read, and both mutators call notifyDataSetChanged so the list redraws.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.City;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class PPostionInfoAdapter extends CytavoBaseAdapter {

	private ArrayList<PostionListBean> mData;

	private Context mContext;

	protected ListView mListView;

	private LayoutInflater mInflater;

	private City mCity;

	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private DatabaseCenter mDatabaseCenter;
	private String jobtypestr, companytypestr, moneystr, localstr, mCityStrs;
	private String mKeywords;
	private boolean isShowTitle;

	private int mMaxWidth;

	private boolean isLatestNews;

	/**
	 * Defaults to showing the title and to the non-latest-news mode.
	 */
	public PPostionInfoAdapter(Context context, ArrayList<PostionListBean> data) {
		this(context, data, true, false);
	}

	public PPostionInfoAdapter(Context context, ArrayList<PostionListBean> data, boolean isShowTitle, boolean isLatestNews) {
		super(context);
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		mCity = new City();
		this.isShowTitle = isShowTitle;
		this.isLatestNews = isLatestNews;
		// mMaxWidth is the screen width in pixels minus 60, 44 and 34 dp, each converted by
		// DensityUtil.dip2px, so 138 dp in total is held back from the name width.
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		mMaxWidth = screenWidth - DensityUtil.dip2px(context, 60) - DensityUtil.dip2px(context, 44)
				- DensityUtil.dip2px(context, 34);

		mDatabaseCenter = new DatabaseCenter(mContext);

		mImageLoader = ImageLoader.getInstance();
		// Shows bg_no_logo while loading and when the URI is empty, caches in memory and on disk,
		// and does not scale the bitmap.
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).build();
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
	 * Appends in place to mData, which is the same list the caller passed in, so that list grows
	 * too; mData must not be null here.
	 */
	public void addMore(ArrayList<PostionListBean> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Swaps the reference without copying, so later changes the caller makes to data appear after
	 * the next notifyDataSetChanged.
	 */
	public void setData(ArrayList<PostionListBean> data) {
		mData = data;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<PostionListBean> getData() {
		return mData;
	}

	/**
	 * Shared by every getView call and reassigned at the start of each one, so it only refers to
	 * the row being bound during that call.
	 */
	ViewHolder holder;

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (mData == null) {
			return null;
		}
		// A fresh row is inflated against parent without being attached to it, and its views are
		// looked up once and stored as the tag; recycled rows reuse that tag instead of calling
		// findViewById again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.postionitem, parent, false);
			holder = new ViewHolder();
			holder.logoUrl = (ImageView) convertView.findViewById(R.id.logoUrl);
			holder.companyName = (TextView) convertView.findViewById(R.id.companyName);
			holder.startTime = (TextView) convertView.findViewById(R.id.startTime);
			holder.jobFullFieldName = (TextView) convertView.findViewById(R.id.jobFullFieldName);
			holder.jobPartFieldName = (TextView) convertView.findViewById(R.id.jobDepartFieldName);
			holder.jobInternshipFieldName = (TextView) convertView.findViewById(R.id.jobInternshipFieldName);
			holder.cityName = (TextView) convertView.findViewById(R.id.cityName);
			holder.salary = (TextView) convertView.findViewById(R.id.salary);
			holder.work_min_tv = (TextView) convertView.findViewById(R.id.work_min_tv);
			holder.cityname_line = convertView.findViewById(R.id.cityname_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PostionListBean postionListBean = mData.get(pos);
		// A null bean leaves the row unbound and returns it as it is.
		if (null == postionListBean) {
			return convertView;
		}
		// 处理图片
		if (TextUtil.isEmpty(postionListBean.getLogoUrl())
				|| postionListBean.getLogoUrl().contains("bg_no_logo")) {
			// An empty logo URL, or one that names the placeholder, puts bg_no_logo behind the
			// image; displayImage is still called, so the loader can show its own empty-URI
			// placeholder.
			holder.logoUrl.setBackgroundResource(R.drawable.bg_no_logo);
		} else {
			holder.logoUrl.setVisibility(View.VISIBLE);
		}
		mImageLoader.displayImage(postionListBean.getLogoUrl(), holder.logoUrl, mOptions);
		// 处理时间显示
		holder.startTime.setText(mContext.getString(R.string.tip_time)
				+ DateUtil.getFormatTime(postionListBean.getCreateTimeInMain()));
		// 处理公司名
		if (TextUtil.isEmpty(postionListBean.getCompanyName())) {
			holder.companyName.setText(mContext.getString(R.string.other));

		} else {
			holder.companyName.setText(postionListBean.getCompanyName());
		}

		// 处理岗位名: 1 全职, 10 兼职, 2 实习
		if (postionListBean.getInfoType() == 1) {
			holder.jobFullFieldName.setVisibility(View.VISIBLE);
			holder.jobPartFieldName.setVisibility(View.GONE);
			holder.jobInternshipFieldName.setVisibility(View.GONE);
			// Full-time names may grow to any width, while the part-time and internship names
			// below are capped at mMaxWidth; only types 1, 10 and 2 touch these three views.
			holder.jobFullFieldName
					.setMaxWidth(Integer.MAX_VALUE);
			if (TextUtil.isEmpty(postionListBean.getJobName())) {
				holder.jobFullFieldName.setText(mContext.getString(R.string.other));

			} else {
				holder.jobFullFieldName.setText(postionListBean.getJobName());
			}

		} else if (postionListBean.getInfoType() == 10) {
			holder.jobFullFieldName.setVisibility(View.GONE);
			holder.jobPartFieldName.setVisibility(View.VISIBLE);
			holder.jobInternshipFieldName.setVisibility(View.GONE);
			holder.jobPartFieldName.setMaxWidth(mMaxWidth);

			if (TextUtil.isEmpty(postionListBean.getJobName())) {
				holder.jobPartFieldName.setText(mContext.getString(R.string.other));

			} else {
				holder.jobPartFieldName.setText(postionListBean.getJobName());
			}
		} else if (postionListBean.getInfoType() == 2) {
			holder.jobFullFieldName.setVisibility(View.GONE);
			holder.jobPartFieldName.setVisibility(View.GONE);
			holder.jobInternshipFieldName.setVisibility(View.VISIBLE);
			holder.jobInternshipFieldName.setMaxWidth(mMaxWidth);

			// Internship rows read getInternName rather than getJobName.
			if (TextUtil.isEmpty(postionListBean.getInternName())) {
				holder.jobInternshipFieldName.setText(mContext.getString(R.string.other));
			} else {
				holder.jobInternshipFieldName.setText(postionListBean.getInternName());
			}

		}

		// A null or all-whitespace city name gives an empty string, which hides both the city text
		// and its divider line below.
		if (postionListBean.getCityName() == null) {
			mCityStrs = "";
		} else if (TextUtil.isEmpty(postionListBean.getCityName().trim())) {
			mCityStrs = "";
		} else {
			mCityStrs = postionListBean.getCityName().trim();

		}

		if (!TextUtil.isEmpty(mCityStrs)) {
			// Names longer than 12 characters keep their first 12 and gain "..", so a 15-character
			// name is shown as 14 characters.
			if (mCityStrs.length() > 12) {
				mCityStrs = mCityStrs.substring(0, 12);
				mCityStrs = mCityStrs + "..";
			}
			holder.cityName.setText(mCityStrs);
			holder.cityName.setVisibility(View.VISIBLE);
			holder.cityname_line.setVisibility(View.VISIBLE);
		} else {
			holder.cityName.setVisibility(View.GONE);
			holder.cityname_line.setVisibility(View.GONE);
		}
		// 处理 工资数
		if (TextUtil.isEmpty(postionListBean.getRealSalary())) {
			// With no real salary string, the range fields decide. A maximum above 1 shows min-max
			// with the per-month suffix, and a minimum of 1 or less shows negotiable. Otherwise
			// only the minimum is shown, with the salary_max suffix; for example min 3000 with max
			// 1 falls to that last branch.
			if (postionListBean.getSalaryMax() > 1) {
				holder.salary.setText(TextUtil.numberFormatToKW(postionListBean.getSalaryMin())
						+ "-" + TextUtil.numberFormatToKW(postionListBean.getSalaryMax())
						+ mContext.getString(R.string.yuan_month));
			} else if (postionListBean.getSalaryMin() <= 1) {
				holder.salary.setText(R.string.salary_negotiable);

			} else {
				holder.salary.setText(TextUtil.numberFormatToKW(postionListBean.getSalaryMin())
						+ mContext.getResources().getString(R.string.salary_max));
			}
		} else if ("0".equals(postionListBean.getRealSalary())
				|| "1".equals(postionListBean.getRealSalary())) {
			// A real salary of "0" or "1" counts as negotiable, matching the threshold of 1 used
			// for the range fields above.
			holder.salary.setText(R.string.salary_negotiable);
		} else {
			// Any other real salary must parse as a long, or parseLong throws
			// NumberFormatException. Values under 1000 are shown as written and larger ones go
			// through numberFormatToKW, each followed by the unit name, or by nothing when that is
			// null.
			if (Long.parseLong(postionListBean.getRealSalary()) < 1000) {
				holder.salary.setText(new StringBuilder()
						.append(postionListBean.getRealSalary())
						.append(postionListBean.getSalaryUnitName() == null ? ""
								: postionListBean.getSalaryUnitName()).toString());
			} else {
				holder.salary.setText(new StringBuilder()
						.append(TextUtil.numberFormatToKW(Long.parseLong(postionListBean
								.getRealSalary())))
						.append(postionListBean.getSalaryUnitName() == null ? ""
								: postionListBean.getSalaryUnitName()).toString());

			}
		}

		// 处理 岗位要求
		if (postionListBean.getInfoType() == 2) {
			// Internship rows (type 2) show the education requirement, falling back to a fixed
			// escaped literal when it is empty; every other type shows work experience instead.
			if (TextUtil.isEmpty(postionListBean.getEducationDegreeName())) {
				holder.work_min_tv.setText("\u5b66\u5386\u4e0d\u9650");
			} else {
				holder.work_min_tv.setText(postionListBean.getEducationDegreeName());
			}
		} else {
			// A minimum of 0 or 9999 shows the fixed no-limit literal; any other value is printed
			// as the number of years followed by a fixed suffix.
			if ((postionListBean.getWorkedYearMin() == 0 || postionListBean.getWorkedYearMin() == 9999)) {
				holder.work_min_tv.setText("\u5de5\u4f5c\u7ecf\u9a8c\u4e0d\u9650");
			} else {
				holder.work_min_tv.setText(postionListBean.getWorkedYearMin()
						+ "\u5e74\u5de5\u4f5c\u7ecf\u9a8c");
			}
		}
		return convertView;
	}

	public void setKeywords(String keywords) {
		this.mKeywords = keywords;
	}

	/**
	 * Returns true when checkStr does not occur in sourceStr, because replacing it then removes
	 * nothing and the length stays the same. For example, ("abc", "x") gives true, while ("abc",
	 * "b") leaves "ac" and gives false.
	 */
	boolean containsAny(String sourceStr, String checkStr) {
		String str = sourceStr.replace(checkStr, "");
		if (str.length() == sourceStr.length()) {
			return true;
		}
		return false;
	}

	/**
	 * True only for the exact string "0"; a null argument throws NullPointerException.
	 */
	boolean contain(String str) {
		if (str.equals("0")) {
			return true;
		}
		return false;
	}

	/**
	 * Holds the ten child views of one row, found once when the row is inflated.
	 */
	class ViewHolder {

		ImageView logoUrl;

		TextView companyName;

		TextView startTime;

		TextView jobFullFieldName; // 公司岗位名

		TextView jobPartFieldName; // 兼职岗位名

		TextView jobInternshipFieldName; // 实习岗位

		TextView salary;

		TextView work_min_tv;

		TextView cityName;

		View cityname_line;

	}
}
