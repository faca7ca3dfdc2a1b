/*
 * Binds job-posting beans into recycled list rows, showing a logo, a company name with a separate
 * VIP variant, a job title view chosen by info type, a shortened city, a salary string and an
 * experience or education line. Items live in one list that addItems extends in place and setItems
 * replaces, each followed by notifyDataSetChanged. The constructor works out the title width cap
 * from the screen width and prepares the shared image loader with logo placeholder options.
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
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.City;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Iterator;

public class PositionListAdapter extends IdNameLookupAdapter {

	protected ListView listView;
	private ArrayList<PostionListBean> items;
	private Context context;
	private DatabaseCenter helper;
	private String titleText;
	private String subtitleText;
	private String cityText;
	private String hintText;
	private String footerText;
	private City city;
	private LayoutInflater inflater;
	private boolean showLogo;
	private boolean showHeader;
	private int maxTextWidth;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private String searchKeyword;

	public PositionListAdapter(Context context, ArrayList<PostionListBean> items) {
		// Defaults to showing logos and hiding the header.
		this(context, items, true, false);
	}

	/**
	 * Appends into the current list object, so the list passed to the constructor or to setItems
	 * is modified too; tempitems must be non-null.
	 */
	public void addItems(ArrayList<PostionListBean> tempitems) {
		Iterator<PostionListBean> iter = tempitems.iterator();
		while (iter.hasNext()) {
			items.add(iter.next());
		}
		notifyDataSetChanged();
	}

	public void setItems(ArrayList<PostionListBean> nowitems) {
		this.items = nowitems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared field reassigned on every getView call; it only holds the row currently being bound.
	 */
	ViewHolder holder;

	class ViewHolder {
		ImageView logo;
		TextView companyName;
		TextView companyNameVip;
		TextView startTime;
		TextView jobFullFieldName;
		TextView jobDepartFieldName;
		TextView jobInternshipFieldName;
		TextView cityName;
		TextView salary;
		View cityNameLine;
		TextView workMinText;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items == null) {
			return null;
		}
		if (convertView == null) {
			// Inflating with the parent but without attaching keeps the layout parameters declared
			// on the row's root.
			convertView = inflater.inflate(R.layout.postionitem, parent, false);

			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.logoUrl);
			holder.companyName = (TextView) convertView.findViewById(R.id.companyName);
			holder.companyNameVip = (TextView) convertView.findViewById(R.id.companyNameVip);

			holder.startTime = (TextView) convertView.findViewById(R.id.startTime);
			holder.jobFullFieldName = (TextView) convertView.findViewById(R.id.jobFullFieldName);
			holder.jobDepartFieldName = (TextView) convertView.findViewById(R.id.jobDepartFieldName);
			holder.jobInternshipFieldName = (TextView) convertView.findViewById(R.id.jobInternshipFieldName);

			holder.cityName = (TextView) convertView.findViewById(R.id.cityName);
			holder.salary = (TextView) convertView.findViewById(R.id.salary);
			holder.workMinText = (TextView) convertView.findViewById(R.id.work_min_tv);
			holder.cityNameLine = convertView.findViewById(R.id.cityname_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PostionListBean item = items.get(position);

		// A null bean leaves the row as it was last bound.
		if (item == null) {
			return convertView;
		}

		// Empty URLs and URLs containing bg_no_logo get the placeholder background; the loader
		// still runs in every case, and its options show the same placeholder for empty URIs and
		// while loading.
		if (StringUtils.isEmpty(item.getLogoUrl()) || item.getLogoUrl().contains("bg_no_logo")) {
			holder.logo.setBackgroundResource(R.drawable.bg_no_logo);
		} else {
			holder.logo.setVisibility(View.VISIBLE);

		}
		imageLoader.displayImage(item.getLogoUrl(), holder.logo, displayOptions);

		holder.startTime.setText(context.getString(R.string.tip_time) + DateUtil.getFormatTime(item.getCreateTimeInMain()));

		// Both name views get the same text; isVip below decides which one is visible.
		if (StringUtils.isEmpty(item.getCompanyName())) {
			holder.companyName.setText(context.getString(R.string.other));
			holder.companyNameVip.setText(context.getString(R.string.other));
		} else {
			holder.companyName.setText(item.getCompanyName());
			holder.companyNameVip.setText(item.getCompanyName());

		}
		if (item.isVip()) {
			holder.companyNameVip.setVisibility(View.VISIBLE);
			holder.companyName.setVisibility(View.GONE);
		} else {
			holder.companyName.setVisibility(View.VISIBLE);
			holder.companyNameVip.setVisibility(View.GONE);
		}
		// Info type 1 uses an uncapped title width, types 10 and 2 are capped at maxTextWidth, and
		// any other value leaves the three title views as the reused row had them.
		if (item.getInfoType() == 1) {
			holder.jobFullFieldName.setVisibility(View.VISIBLE);
			holder.jobDepartFieldName.setVisibility(View.GONE);
			holder.jobInternshipFieldName.setVisibility(View.GONE);
			holder.jobFullFieldName.setMaxWidth(Integer.MAX_VALUE);
			if (StringUtils.isEmpty(item.getJobName())) {
				holder.jobFullFieldName.setText(context.getString(R.string.other));
			} else {
				holder.jobFullFieldName.setText(item.getJobName());
			}
		} else if (item.getInfoType() == 10) {
			holder.jobFullFieldName.setVisibility(View.GONE);
			holder.jobDepartFieldName.setVisibility(View.VISIBLE);
			holder.jobInternshipFieldName.setVisibility(View.GONE);
			holder.jobDepartFieldName.setMaxWidth(maxTextWidth);
			if (StringUtils.isEmpty(item.getJobName())) {
				holder.jobDepartFieldName.setText(context.getString(R.string.other));
			} else {
				holder.jobDepartFieldName.setText(item.getJobName());
			}
		} else if (item.getInfoType() == 2) {
			holder.jobFullFieldName.setVisibility(View.GONE);
			holder.jobDepartFieldName.setVisibility(View.GONE);
			holder.jobInternshipFieldName.setVisibility(View.VISIBLE);
			holder.jobInternshipFieldName.setMaxWidth(maxTextWidth);
			if (StringUtils.isEmpty(item.getInternName())) {
				holder.jobInternshipFieldName.setText(context.getString(R.string.other));
			} else {
				holder.jobInternshipFieldName.setText(item.getInternName());
			}
		}

		// cityText is a field but is recomputed here for every row.
		if (item.getCityName() == null) {
			cityText = "";
		} else if (StringUtils.isEmpty(item.getCityName().trim())) {
			cityText = "";
		} else {

			cityText = item.getCityName().trim();
		}

		if (!StringUtils.isEmpty(cityText)) {
			// Example: a 15-character city keeps its first 12 characters plus "..", 14 characters
			// in all.
			if (cityText.length() > 12) {
				cityText = cityText.substring(0, 12);
				cityText = cityText + "..";
			}
			holder.cityName.setText(cityText);
			holder.cityName.setVisibility(View.VISIBLE);
			holder.cityNameLine.setVisibility(View.VISIBLE);
		} else {

			holder.cityName.setVisibility(View.GONE);
			holder.cityNameLine.setVisibility(View.GONE);
		}

		String salaryUnit = "";
		// Without a real salary, a max above 1 shows min-max with the monthly unit (5000 and 8000
		// give formatted 5000, a dash, formatted 8000, then the unit text). Otherwise a min of 1
		// or less shows negotiable, and any larger min shows with the salary_max suffix.
		if (StringUtils.isEmpty(item.getRealSalary())) {
			if (item.getSalaryMax() > 1) {
				holder.salary
						.setText(TextUtil.numberFormatToKW(item.getSalaryMin()) + "-" + TextUtil.numberFormatToKW(item.getSalaryMax()) + context.getString(R.string.yuan_month));
			} else if (item.getSalaryMin() <= 1) {
				holder.salary.setText(R.string.salary_negotiable);
			} else {
				holder.salary.setText(TextUtil.numberFormatToKW(item.getSalaryMin()) + context.getResources().getString(R.string.salary_max));

			}
		} else {
			if ("0".equals(item.getRealSalary()) || "1".equals(item.getRealSalary())) {
				holder.salary.setText(R.string.salary_negotiable);
			} else if (Long.parseLong(item.getRealSalary()) < 1000) {
				holder.salary.setText(item.getRealSalary() + (item.getSalaryUnitName() != null ? item.getSalaryUnitName() : salaryUnit));
			} else {
				holder.salary
						.setText(TextUtil.numberFormatToKW(Long.parseLong(item.getRealSalary())) + (item.getSalaryUnitName() != null ? item.getSalaryUnitName() : salaryUnit));
			}
		}

		/*--------------------------实习学历显示 */
		if (item.getInfoType() == 2) {
			if (StringUtils.isEmpty(item.getEducationDegreeName())) {
				holder.workMinText.setText("学历不限");
			} else {

				holder.workMinText.setText(item.getEducationDegreeName());
			}
		} else {
			// Both 0 and 9999 show the fixed no-requirement text; any other value, such as 3,
			// shows the number followed by the fixed years suffix.
			if (item.getWorkedYearMin() == 0 || item.getWorkedYearMin() == 9999) {
				holder.workMinText.setText("工作经验不限");
			} else {
				holder.workMinText.setText(item.getWorkedYearMin() + "年工作经验");
			}
		}

		return convertView;
	}

	public PositionListAdapter(Context context, ArrayList<PostionListBean> items, boolean showLogo, boolean showHeader) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		city = new City();
		this.showLogo = showLogo;
		this.showHeader = showHeader;
		int screenWidth=context.getResources().getDisplayMetrics().widthPixels;
		// The cap is the screen width in pixels minus 60, 44 and 34dp (138dp in all), each
		// converted by DensityUtil.dip2px.
		maxTextWidth = screenWidth-DensityUtil.dip2px(context, 60) - DensityUtil.dip2px(context, 44) - DensityUtil.dip2px(context, 34);
		helper = new DatabaseCenter(this.context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).build();
	}

	public ArrayList<PostionListBean> getItems() {
		return items;
	}

	public void setSearchKeyword(String keyword) {
		this.searchKeyword = keyword;
	}

	/**
	 * Returns true when str has no occurrence of tag, because removing tag then leaves the length
	 * unchanged: ("abc", "x") gives true and ("abc", "b") gives false.
	 */
	boolean containsText(String str, String tag) {
		int len1 = str.length();
		int len2 = str.replace(tag, "").length();
		return (len1 == len2);
	}

	/**
	 * Matches only the exact string "0"; "00" or " 0" give false, and a null str throws
	 * NullPointerException.
	 */
	boolean isZeroValue(String str) {
		if (str.equals("0")) {
			return true;
		}
		return false;
	}

}
