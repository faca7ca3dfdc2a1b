/*
 * Binds JobDetailRecomListResponseBean.Job rows into job_detail_recommand_item views. getView
 * fills in the name, the company (in the VIP or the plain text view), the salary and a summary
 * line that depends on the work type; once enableDistance has been called it also shows a distance
 * label. Each row has two click targets. The interest button opens SearchActivity with the job's
 * name, city id and work-time type as extras. The selection area reports its position to the
 * registered OnSelectListener. The selection icon only reflects job.isSelect, so it changes only
 * after that field is updated and the list is redrawn.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.JobDetailRecomListResponseBean.Job;
import com.cytavo.official.ui.SearchActivity;
import com.cytavo.official.util.StringUtils;

import java.util.List;

public class RecommendJobAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Job> jobs;
	private int clickedPosition;

	/* 非0时显示距离 */
	private int showDistance = 0;
	/**
	 * This may be null, in which case taps on the selection area do nothing.
	 */
	private OnSelectListener selectListener;

	public RecommendJobAdapter(Context context, List<Job> jobs) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.jobs = jobs;
	}

	@Override
	public int getCount() {
		return jobs.size();
	}

	@Override
	public Object getItem(int position) {
		return jobs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == jobs) {
			return null;
		}

		final Job job = jobs.get(position);
		if (job == null) {
			return null;
		}

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.job_detail_recommand_item, parent, false);
			holder = new JobViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.distanceText = (TextView) convertView
					.findViewById(R.id.baiduPoi);
			holder.corpName = (TextView) convertView
					.findViewById(R.id.corpName);
			holder.corpNameVip = (TextView) convertView
					.findViewById(R.id.corpNameVip);
			holder.salary = (TextView) convertView.findViewById(R.id.salary);
			holder.otherText = (TextView) convertView
					.findViewById(R.id.otherText);
			holder.positionTypeIcon = (ImageView) convertView
					.findViewById(R.id.iv_position_type);
			holder.interestButton = (TextView) convertView
					.findViewById(R.id.bt_interist);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
			holder.selectedLayout = (LinearLayout) convertView.findViewById(R.id.iv_selected_lin);
			convertView.setTag(holder);
		} else {
			holder = (JobViewHolder) convertView.getTag();
		}

		if (!TextUtils.isEmpty(job.jobName)) {
			holder.name.setText(String.valueOf(job.jobName).trim());
		} else {
			holder.name.setText("");
		}
		/* 距离 */
		if (job.lbsInfo != null && showDistance != 0) {
			int distance = job.lbsInfo.distance;
			// A distance of 0 shows the literal "未知" instead of a formatted value; other values
			// are converted to a string and passed to StringUtils.formatDistance.
			if (distance != 0) {
				holder.distanceText.setText(StringUtils.formatDistance(distance + ""));
			} else {
				holder.distanceText.setText("未知");
			}
			holder.distanceText.setVisibility(View.VISIBLE);
		} else {
			holder.distanceText.setVisibility(View.GONE);
		}
		holder.name.requestLayout();

		if (!TextUtils.isEmpty(job.corpName)) {
			holder.corpName.setText(String.valueOf(job.corpName).trim());
			holder.corpNameVip.setText(String.valueOf(job.corpName).trim());
		} else {
			holder.corpName.setText("");
			holder.corpNameVip.setText("");
		}
		// Both company text views already hold the same text, so an isVip of 1 only needs to
		// switch which one is visible.
		if (job.isVip == 1) {
			holder.corpNameVip.setVisibility(View.VISIBLE);
			holder.corpName.setVisibility(View.GONE);
		} else {
			holder.corpName.setVisibility(View.VISIBLE);
			holder.corpNameVip.setVisibility(View.GONE);
		}

		// Work-time codes 1, 3 and 4 select the full-time, internship and part-time backgrounds;
		// the icon's visibility stays GONE as set here.
		holder.positionTypeIcon.setVisibility(View.GONE);
		switch (job.jobWorkTimeType) {
		case 1:// 全职
			holder.positionTypeIcon.setBackgroundResource(R.drawable.bg_full_time);
			break;

		case 3: // 实习
			holder.positionTypeIcon
					.setBackgroundResource(R.drawable.bg_internship);
			break;

		case 4:// 兼职
			holder.positionTypeIcon.setBackgroundResource(R.drawable.bg_part_time);
			break;

		default:
			break;
		}
		
		if (job.isSelect == 1) {
			holder.selectedIcon.setImageResource(R.drawable.btn_list_s);
		} else {
			holder.selectedIcon.setImageResource(R.drawable.btn_list_uns);
		}
		
		// The listener is recreated on every bind so that it captures this row's position and job;
		// a recycled view would otherwise keep the old row's values. The tracking event is sent
		// only while distance display is off.
		holder.interestButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 统计点击
				if (showDistance == 0) {
					EventTracker.onEvent(context, "JobDetail_click_similarity");
				}
				clickedPosition = position;
				Intent intent = new Intent(context, SearchActivity.class);
				intent.putExtra("intent_search_type", 2);
				intent.putExtra("intent_search_keyword", job.jobName);
				intent.putExtra("intent_search_city_id", job.cityId);
				intent.putExtra("intent_search_job_type",
						job.jobWorkTimeType);
				context.startActivity(intent);
			}
		});

		if (!TextUtils.isEmpty(job.salary)) {
			holder.salary.setText(String.valueOf(job.salary).trim());
		} else {
			holder.salary.setText("");
		}

		StringBuilder otherBuilder = new StringBuilder();
		// A non-null city starts the line with " | ". For example, city "X" and experience "Y" on
		// a type-1 job give " | X | Y", which is shown untrimmed.
		if (job.city != null) {
			otherBuilder.append(" | " + job.city.toString().trim());
		}

		// Type 1 appends the experience, type 3 the degree and type 4 the industry; any other type
		// adds nothing after the city.
		if (job.jobWorkTimeType == 1) {// 能够显示全职职位的经验
			if (!TextUtils.isEmpty(job.experience)) {
				otherBuilder.append(" | "
						+ String.valueOf(job.experience).trim());
			} else {
				otherBuilder.append("");
			}
		} else if (job.jobWorkTimeType == 3) {// 实习工作的学历
			if (!TextUtils.isEmpty(job.degree)) {
				otherBuilder.append(" | " + String.valueOf(job.degree).trim());
			} else {
				otherBuilder.append("");
			}
		} else if (job.jobWorkTimeType == 4) {// 兼职工作的服务类型
			if (!TextUtils.isEmpty(job.industry)) {
				otherBuilder.append(" | "
						+ String.valueOf(job.industry).trim());
			} else {
				otherBuilder.append("");
			}
		}
		if (!TextUtils.isEmpty(otherBuilder.toString())) {
			holder.otherText.setText(otherBuilder.toString());
		} else {
			holder.otherText.setText("");
		}
		
		// Reports only the row position, so the listener must look the job up in its own copy of
		// the list.
		holder.selectedLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (selectListener != null) {
					selectListener.onItemSelected(position);
				}
			}
		});

		return convertView;
	}

	static class JobViewHolder {
		TextView name;
		TextView corpName;
		TextView corpNameVip;
		TextView salary;
		TextView otherText;
		TextView distanceText;
		ImageView positionTypeIcon;
		TextView interestButton;
		ImageView selectedIcon;
		LinearLayout selectedLayout;
	}

	JobViewHolder holder;

	public void addJobs(List<Job> jobs) {
		this.jobs.addAll(jobs);
		notifyDataSetChanged();
	}
	
	/**
	 * Sets showDistance to 1; getView checks this value both for the distance label and for
	 * whether the interest click is tracked.
	 */
	public void enableDistance(int showDistance) {
		this.showDistance = 1;
	}

	/**
	 * 如果str1不包含str2，则true, else false
	 */
	boolean doesNotContain(String str1, String str2) {
		// Compares lengths before and after removing every occurrence of str2. For example,
		// ("abc","d") gives 3 == 3, so true, and ("abc","b") gives 3 vs 2, so false. An empty str2
		// also yields true, and a null str1 throws.
		return str1.length() == str1.replace(str2, "").length();
	}

	boolean isZero(String number) {
		// Only an exact "0" returns true: "00" and " 0" give false, and a null argument throws
		// NullPointerException.
		if (number.equals("0")) {
			return true;
		} else {
			return false;
		}
	}
	

	public void setOnSelectListener(OnSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * Callback that the selection area of each row invokes with that row's position.
	 */
	public interface OnSelectListener{
		public void onItemSelected(int position);
	} 

}
