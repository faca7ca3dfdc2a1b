/*
 * Shows job positions in recycled rows, each with a title, an optional city, salary text and an
 * experience or education requirement. The record's infoType selects which of three title views is
 * visible: a full-width title, a width-limited department name, or a width-limited internship
 * name. Salary text comes from the realSalary string when it is present, or from the minimum and
 * maximum salary numbers when it is empty. Callers replace or extend the list through setPositions
 * and addPositions, and both refresh the list view.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.City;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;

import java.util.ArrayList;

/**
 * 职位列表适配器
 * 
 */
public class PositionListAdapter2 extends IdNameLookupAdapter {
	// 文字最大宽度
	private int maxTextWidth;
	protected ListView listView;
	/**
	 * 上下文对象
	 */
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<PostionListBean> positions; // 待显示的内容列表
	private City currentCity;
	private String tagText;
	private String hint;
	private String subtitle;
	private String cityName;
	private String keyword;

	private String pendingText;

	private boolean showAll;

	private DatabaseCenter dataHelper;

	private boolean compact;

	PositionViewHolder holder;

	public PositionListAdapter2(Context context,
			ArrayList<PostionListBean> positions) {
		// The short form shows everything and does not use the compact layout.
		this(context, positions, true, false);
	}

	public PositionListAdapter2(Context context,
			ArrayList<PostionListBean> positions, boolean showAll,
			boolean compact) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.positions = positions;
		currentCity = new City();
		this.showAll = showAll;
		this.compact = compact;
		// Width left for the narrower title views after subtracting 60, 44 and 34 dp of
		// surrounding space; if these convert to 180, 132 and 102 pixels, a 1080-pixel-wide screen
		// leaves 666 pixels.
		maxTextWidth = context.getResources().getDisplayMetrics().widthPixels
				- DensityUtil.dip2px(context, 60) - DensityUtil.dip2px(context, 44)
				- DensityUtil.dip2px(context, 34);
		dataHelper = new DatabaseCenter(context);
	}

	/**
	 * Appends into the current list object, so that list must already be non-null; setPositions
	 * instead swaps the reference.
	 */
	public void addPositions(ArrayList<PostionListBean> positions) {
		this.positions.addAll(positions);
		notifyDataSetChanged();
	}

	public void setPositions(ArrayList<PostionListBean> positions) {
		this.positions = positions;
		notifyDataSetChanged();
	}

	public ArrayList<PostionListBean> getPositions() {
		return positions;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		return positions.size();
	}

	@Override
	public Object getItem(int position) {
		return positions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (positions == null) {
			return null;

		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_corp_position, parent,
					false);
			holder = new PositionViewHolder();
			holder.fullNameText = (TextView) convertView
					.findViewById(R.id.jobFullFieldName);
			holder.departNameText = (TextView) convertView
					.findViewById(R.id.jobDepartFieldName);
			holder.internshipText = (TextView) convertView
					.findViewById(R.id.jobInternshipFieldName);
			holder.cityText = (TextView) convertView.findViewById(R.id.cityName);
			holder.salaryText = (TextView) convertView.findViewById(R.id.salary);
			holder.workMinText = (TextView) convertView
					.findViewById(R.id.work_min_tv);
			holder.dividerView = convertView.findViewById(R.id.cityname_line);
			convertView.setTag(holder);
		} else {
			holder = (PositionViewHolder) convertView.getTag();
		}
		PostionListBean bean = positions.get(position);
		// A null record leaves the row as it was last bound.
		if (bean == null) {
			return convertView;
		}
		// Only one of the three title views stays visible per row. The full-width title has its
		// width limit lifted because a recycled row may keep a limit from an earlier bind. An
		// infoType other than 1, 10 or 2 keeps the visibility from the previous bind.
		if (bean.getInfoType() == 1) {// 非实习职位的职能信息
			holder.fullNameText.setVisibility(View.VISIBLE);
			holder.departNameText.setVisibility(View.GONE);
			holder.internshipText.setVisibility(View.GONE);
			holder.fullNameText.setMaxWidth(Integer.MAX_VALUE);
			if (StringUtils.isEmpty(bean.getJobName())) {
				holder.fullNameText.setText(context.getString(R.string.other));
			} else {
				holder.fullNameText.setText(bean.getJobName());
			}
		} else if (bean.getInfoType() == 10) {// 部门字段显示
			holder.fullNameText.setVisibility(View.GONE);
			holder.departNameText.setVisibility(View.VISIBLE);
			holder.internshipText.setVisibility(View.GONE);
			holder.departNameText.setMaxWidth(maxTextWidth);
			if (StringUtils.isEmpty(bean.getJobName())) {
				holder.departNameText
						.setText(context.getString(R.string.other));
			} else {
				holder.departNameText.setText(bean.getJobName());
			}
		} else if (bean.getInfoType() == 2) {// 实习职位的职能信息
			holder.fullNameText.setVisibility(View.GONE);
			holder.departNameText.setVisibility(View.GONE);
			holder.internshipText.setVisibility(View.VISIBLE);
			holder.internshipText.setMaxWidth(maxTextWidth);
			if (StringUtils.isEmpty(bean.getInternName())) {
				holder.internshipText.setText(context
						.getString(R.string.other));
			} else {
				holder.internshipText.setText(bean.getInternName());
			}
		}

		// Null, blank and padded city names all reduce to a trimmed string, with empty meaning no
		// city.
		if (bean.getCityName() == null) {
			cityName = "";
		} else {
			if (StringUtils.isEmpty(bean.getCityName().trim())) {
				cityName = "";
			} else {
				cityName = bean.getCityName().trim();
			}
		}

		if (!StringUtils.isEmpty(cityName)) {

			// Names over 12 characters are cut to 12 plus two dots, so a 15-character name shows
			// its first 12 characters followed by "..", 14 characters in all.
			if (cityName.length() > 12) {
				cityName = cityName.substring(0, 12);
				cityName += "..";
			}
			holder.cityText.setText(cityName);
			holder.cityText.setVisibility(View.VISIBLE);
			holder.dividerView.setVisibility(View.VISIBLE);

		} else {
			// The divider is hidden along with the city so no stray separator remains.
			holder.cityText.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);
		}

		// Without realSalary, a maximum above 1 shows a min-max range per month; otherwise a
		// minimum above 1 shows the minimum with the salary_max suffix; otherwise the salary is
		// shown as negotiable.
		if (StringUtils.isEmpty(bean.getRealSalary())) {
			if (bean.getSalaryMax() > 1) {
				holder.salaryText.setText(TextUtil.numberFormatToKW(bean.getSalaryMin())
						+ "-" + TextUtil.numberFormatToKW(bean.getSalaryMax())
						+ context.getString(R.string.yuan_month));
			} else {
				if (bean.getSalaryMin() > 1) {
					holder.salaryText.setText(TextUtil.numberFormatToKW(bean.getSalaryMin())
							+ context.getResources().getString(
									R.string.salary_max));
				} else {
					holder.salaryText.setText(R.string.salary_negotiable);
				}
			}
		} else {
			// "0" and "1" both mean negotiable. Any other value is parsed as a long, so it must be
			// a decimal number or parseLong throws. Values below 1000 show the raw string, and
			// 1000 and above go through numberFormatToKW; either way the unit name follows when
			// there is one.
			if ("0".equals(bean.getRealSalary())
					|| "1".equals(bean.getRealSalary())) {// 面议
				holder.salaryText.setText(R.string.salary_negotiable);
			} else {
				if (Long.parseLong(bean.getRealSalary()) < 1000) {

					holder.salaryText.setText(bean.getRealSalary()
							+ ((bean.getSalaryUnitName() == null) ? ""
									: bean.getSalaryUnitName()));
				} else {
					holder.salaryText.setText(TextUtil.numberFormatToKW(Long
							.parseLong(bean.getRealSalary()))
							+ ((bean.getSalaryUnitName() == null) ? ""
									: bean.getSalaryUnitName()));
				}
			}

		}
		// Internship rows show the education requirement, falling back to 学历不限 when it is empty;
		// all other rows show the minimum years of experience.
		if (bean.getInfoType() == 2) {// 实习职位的时候显示学历信息
			if (StringUtils.isEmpty(bean.getEducationDegreeName()))
				holder.workMinText.setText("学历不限");
			else
				holder.workMinText.setText(bean.getEducationDegreeName());
		} else {
			// Both 0 and 9999 produce the unlimited-experience text; any other value N shows
			// "N年工作经验".
			if (bean.getWorkedYearMin() == 0 || bean.getWorkedYearMin() == 9999) {// 显示工作经验
				holder.workMinText.setText("工作经验不限");
			} else {
				holder.workMinText.setText(bean.getWorkedYearMin() + "年工作经验");
			}
		}
		return convertView;
	}

	/**
	 * Returns true when searchText does not occur in rawText at all, judged by whether removing
	 * every occurrence leaves the length unchanged; an empty searchText also yields true. Both
	 * arguments must be non-null.
	 */
	boolean countOccurrences(String rawText, String searchText) {
		int c1 = rawText.length();
		int c2 = rawText.replace(searchText, "").length();
		return c1 == c2;

	}

	/**
	 * True only for the exact string "0"; text must be non-null.
	 */
	boolean isZero(String text) {
		if (text.equals("0")) {
			return true;
		}
		return false;
	}

	/**
	 * Per-row view cache stored in the row's tag.
	 */
	class PositionViewHolder {
		TextView fullNameText;
		TextView departNameText;
		TextView cityText;
		View dividerView;
		TextView internshipText;
		/**
		 * 薪资
		 */
		TextView salaryText;

		/**
		 * 最小工作经验
		 */
		TextView workMinText;

	}
}
