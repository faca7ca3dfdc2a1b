/*
 * Shows the job-filter history saved in AppPreferences as a list of cards, with the last stored
 * entry shown first, and lets the user delete an entry or reopen it. Each time the screen resumes,
 * refreshHistory reads the stored ChanceFilterInfoHistoryBean and rebuilds every card. Deleting an
 * entry removes it from that shared bean, saves the whole bean back and rebuilds the list. Tapping
 * a card passes its FilterInfoBean to ChanceSwitchFilterUI, and both buttons open
 * GoudaChanceModifyConditionUI.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.bean.ChanceFilterInfoHistoryBean;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.util.StringUtils;

public class ChanceFilterHistoryUI extends BaseCustomTitleActivity {

	/**
	 * Cards are added to containerLayout; emptyLayout is shown instead when there is no history.
	 */
	ViewGroup containerLayout, emptyLayout;
	/**
	 * Copy last loaded from preferences; the delete handlers change it and save it back, so it
	 * must stay the same object the cards were built from.
	 */
	ChanceFilterInfoHistoryBean filterHistory;
	private FilterInfoBean currentFilter;

	private Button refilterButton, filterButton;

	// 拼接筛选条件标题：类型+职类/行业+职位/结算周期+地区
	private String buildHistoryTitle(FilterInfoBean filterInfoBean) {
		if (filterInfoBean == null) {
			return "";
		}
		String cityName = filterInfoBean.getCityName();
		String professionName = filterInfoBean.getProfessionName();
		String jobTypeName = filterInfoBean.getJobTypeName();
		int filterType = filterInfoBean.getFilterType();
		// The part-time branch keeps this default prefix, while the full-time and intern branches
		// replace it; any other filter type gets no prefix and falls back to the full-time
		// profession and job-type getters.
		String typeName = "兼职+";
		if (filterType == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
			professionName = filterInfoBean.getPartTimeProfessionName();
			jobTypeName = filterInfoBean.getSalarySettlingName();
			if ("不限".equals(professionName)) {
				professionName = "职类" + professionName;
			}
			if ("不限".equals(jobTypeName)) {
				jobTypeName = "结算周期" + jobTypeName;
			}
		} else if (filterInfoBean.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {
			if ("不限".equals(professionName)) {
				professionName = "行业" + professionName;
			}
			if ("不限".equals(jobTypeName)) {
				jobTypeName = "职位" + jobTypeName;
			}
			typeName = "全职+";
		} else if (filterInfoBean.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
			if ("不限".equals(professionName)) {
				professionName = "行业" + professionName;
			}
			if ("不限".equals(jobTypeName)) {
				jobTypeName = "职位" + jobTypeName;
			}
			typeName = "实习+";
		} else {
			typeName = "";
		}
		// Example: part-time, part-time profession "不限", settling name "周结", city "不限" gives
		// "兼职+职类不限+周结+地区不限".
		return typeName + professionName + "+" + jobTypeName + "+"
				+ ("不限".equals(cityName) ? "地区" + cityName : cityName);
	}

	private void initData() {

	}

	private void initView() {
		containerLayout = (ViewGroup) findViewById(R.id.llContainer);
		emptyLayout = (ViewGroup) findViewById(R.id.llEmpty);
		refilterButton = (Button) findViewById(R.id.btnRefilter);
		filterButton = (Button) findViewById(R.id.btnFilter);
	}

	private void bindClickListeners() {
		refilterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						GoudaChanceModifyConditionUI.class);
				startActivity(intent);
			}
		});
		filterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						GoudaChanceModifyConditionUI.class);
				startActivity(intent);
			}
		});
	}

	public void refreshHistory() {
		// Clearing first lets this run again on every resume or delete without duplicating cards.
		containerLayout.removeAllViews();

		filterHistory = AppPreferences.getInstance(mContext)
				.getChanceFilterHistory();
		if (filterHistory == null || filterHistory.filterInfos == null
				|| filterHistory.filterInfos.size() <= 0) {
			containerLayout.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the button's space in the layout while hiding it.
			refilterButton.setVisibility(View.INVISIBLE);
			emptyLayout.setVisibility(View.VISIBLE);
			return;
		}
		containerLayout.setVisibility(View.VISIBLE);
		refilterButton.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		// Walks the list from its end, so the last stored filter appears at the top.
		for (int i = filterHistory.filterInfos.size() - 1; i >= 0; i--) {
			View itemLayout = getLayoutInflater().inflate(
					R.layout.item_chance_filter_history, null);
			TextView title = (TextView) itemLayout.findViewById(R.id.tvTitle);
			TextView tvType = (TextView) itemLayout.findViewById(R.id.tvType);
			TextView content = (TextView) itemLayout
					.findViewById(R.id.tvContent);
			ImageButton delete = (ImageButton) itemLayout
					.findViewById(R.id.ibDelete);

			final FilterInfoBean filterInfoBean = filterHistory.filterInfos
					.get(i);
			// Null entries are skipped but still occupy a position, so the indices captured below
			// stay aligned with filterInfos.
			if (null != filterInfoBean) {

				String cityName = filterInfoBean
						.getCityName();
				String professionName = filterInfoBean
						.getProfessionName();
				String partTimeProfessionName = filterInfoBean
						.getPartTimeProfessionName();
				String jobTypeName = filterInfoBean
						.getJobTypeName();
				String salaryName = filterInfoBean
						.getSalaryName();
				String experienceName = filterInfoBean
						.getExperienceName();
				String salarySettlingName = filterInfoBean
						.getSalarySettlingName();
				String practice_salary = "";

				String salary_unit = filterInfoBean
						.getSalaryUnit();
				String salary = filterInfoBean
						.getSalary();
				practice_salary = formatSalary(salary_unit, salary);
				String keyword = filterInfoBean.getKeyword();
				// A missing, empty or "不限" job type is shown as "职位不限"; the part-time branch below
				// replaces this title with the part-time profession.
				if (null == jobTypeName || "".equals(jobTypeName)
						|| "不限".equals(jobTypeName)) {
					jobTypeName = "职位不限";
				}
				// With a keyword the title reads "keyword + job type", for example "销售 + 职位不限".
				if ("".equals(filterInfoBean.getKeyword())) {
					title.setText(jobTypeName);
				} else {
					title.setText(keyword + " + " + jobTypeName);
				}

				// 全职筛选条件展示
				if (filterInfoBean.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {
					tvType.setText("全职");
					tvType.setBackgroundResource(R.drawable.shape_round_tag_quanzhi);
					if (null == cityName || "".equals(cityName)
							|| "不限".equals(cityName)) {
						cityName = "地区不限";
					}
					if (null == experienceName || "".equals(experienceName)
							|| "不限".equals(experienceName)) {
						experienceName = "经验不限";
					}
					if (null == salaryName || "".equals(salaryName)
							|| "不限".equals(salaryName)) {
						salaryName = "薪水不限";
					}
					// Each blank or "不限" part is given its own label, so a full-time filter with
					// nothing chosen reads "地区不限  |  经验不限  |  薪水不限".
					content.setText(cityName + "  |  " + experienceName
							+ "  |  " + salaryName);
				} // 兼职筛选条件展示
				else if (filterInfoBean.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
					tvType.setText("兼职");
					tvType.setBackgroundResource(R.drawable.shape_round_tag_jianzhi);
					if (null == cityName || "".equals(cityName)
							|| "不限".equals(cityName)) {
						cityName = "地区不限";
					}
					if (null == salarySettlingName
							|| "".equals(salarySettlingName)
							|| "不限".equals(salarySettlingName)) {
						salarySettlingName = "结算周期不限";
					}
					content.setText(cityName + "  |  " + salarySettlingName);
					if ("".equals(filterInfoBean.getKeyword())) {
						title.setText(partTimeProfessionName);
					} else {
						title.setText(keyword + " + "
								+ partTimeProfessionName);
					}

				} // 实习筛选条件展示
				else if (filterInfoBean.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
					tvType.setText("实习");
					tvType.setBackgroundResource(R.drawable.shape_round_tag_shixi);
					if (null == cityName || "".equals(cityName)
							|| "不限".equals(cityName)) {
						cityName = "地区不限";
					}
					if (null == practice_salary || "".equals(practice_salary)
							|| "不限".equals(practice_salary)) {
						practice_salary = "薪水不限";
					}
					// practice_salary comes from formatSalary, which already returns "薪水不限" for
					// unknown units, so this check only catches an empty or null result.
					content.setText(cityName + "  |  " + practice_salary);
				}

				// Captures the list position for the delete handler, because the loop variable
				// cannot be used inside the anonymous class.
				final int index = i;
				delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes by position in the stored list, saves the whole history, then
						// rebuilds all cards so every remaining card gets a fresh index.
						filterHistory.filterInfos.remove(index);
						AppPreferences
								.getInstance(mContext)
								.saveChanceFilterHistory(filterHistory);
						refreshHistory();
					}
				});

				itemLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// The receiving screen gets the bean serialized under "FilterInfoBean",
						// the flags isFilter=1 and isSave=0, and a title built by
						// ChanceSwitchFilterUI.buildFilterTitle.
						intent.putExtra("isFilter", 1);
						intent.putExtra("isSave", 0);
						Bundle bundle = new Bundle();
						bundle.putSerializable("FilterInfoBean",
								filterInfoBean);
						intent.putExtras(bundle);
						intent.putExtra("SUBSCRIBED_TITLE",
								ChanceSwitchFilterUI
										.buildFilterTitle(filterInfoBean));
						intent.setClass(mContext,
								ChanceSwitchFilterUI.class);
						startActivity(intent);
					}
				});

				containerLayout.addView(itemLayout);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chance_filter_history, "职位筛选");
		initData();
		initView();
		bindClickListeners();
	}

	@Override
	protected void onResume() {
		// Rebuilding on each resume shows changes saved while another screen was in front.
		refreshHistory();
		super.onResume();
	}

	private String formatSalary(String salary_unit, String salary) {
		String practice_salary;
		// Unit 2 means a daily salary and unit 4 a monthly one; a salary code of 0 with either
		// unit, or any other unit, gives "薪水不限".
		int unit = StringUtils.toInt(salary_unit);
		int salary_code = StringUtils.toInt(salary);
		if (salary_code == 0 && unit == 2 || salary_code == 0 && unit == 4) {
			practice_salary = "薪水不限";
		} else if (unit == 2) {
			practice_salary = "日薪";
		} else if (unit == 4) {
			practice_salary = "月薪";
		} else {
			practice_salary = "薪水不限";
		}
		if (!"薪水不限".equals(practice_salary)) {
			// Example: unit "4" and salary "3" give "月薪-" followed by the PRACTICE_SALARY2
			// dictionary name for code 3.
			String salaryName = DictDataManager.getNameByCode(mContext,
					DictDataManager.DictType.PRACTICE_SALARY2, salary_code);
			practice_salary += "-" + salaryName;
		}
		return practice_salary;
	}
}
