/*
 * Binds a list of career-talk schedule entries to ListView rows. Each new row is inflated from
 * company_xuan_item, and its child views are cached in a ScheduleViewHolder kept as the row's tag.
 * The adapter holds the caller's list itself: setSchedules swaps in another list, and addSchedules
 * appends into the held one. Both then call notifyDataSetChanged to redraw. getView fills in the
 * title, the sign-up and label badges, the school, and a time-range text built from each entry's
 * begin and end timestamps.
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
import com.cytavo.official.bean.CompanyCareerTalkBean.ScheduleInfo;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TimeTools;
import com.cytavo.official.util.StringUtils;

import java.util.ArrayList;

/**
 * 宣讲会日程适配器
 *
 */
public class CareerTalkScheduleAdapter extends BaseAdapter {
	// 视图加载器
	private LayoutInflater inflater;
	// 上下文
	private Context context;
	// 数据对象
	private ArrayList<ScheduleInfo> schedules;
	// 宣讲会详情listview
	protected ListView listView;
	// 搜索关键字
	private String keyword;
	/** 是否可点击, 默认为 true */
	private boolean clickable;

	/**
	 * 新增宣讲会
	 * 
	 * @param schedules
	 */
	public void addSchedules(ArrayList<ScheduleInfo> schedules) {
		// Appends into the held list itself, which is the list passed to the constructor or to
		// setSchedules, so that caller's list grows as well.
		this.schedules.addAll(schedules);
		this.notifyDataSetChanged();
	}

	public CareerTalkScheduleAdapter(Context context,
			ArrayList<ScheduleInfo> schedules) {
		// Delegates with clickable set to true; the other constructor does not read its last
		// argument.
		this(context, schedules, true, false);
	}

	/**
	 * 设置宣讲会
	 * 
	 * @param schedules
	 */
	public void setSchedules(ArrayList<ScheduleInfo> schedules) {
		this.schedules = schedules;
		this.notifyDataSetChanged();
	}

	/**
	 * @param clickable
	 *            是否可点击
	 * @param searchable
	 *            未使用
	 */
	public CareerTalkScheduleAdapter(Context context,
			ArrayList<ScheduleInfo> schedules, boolean clickable,
			boolean searchable) {
		this.context = context;
		// The inflater is fetched once here and reused by getView for every newly created row.
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.schedules = schedules;
		this.clickable = clickable;
	}

	@Override
	public int getCount() {
		return schedules.size();
	}

	@Override
	public Object getItem(int position) {
		return schedules.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<ScheduleInfo> getSchedules() {
		return schedules;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (schedules == null) {
			return null;
		}
		ScheduleViewHolder holder = null;
		// A null convertView means no row is being recycled, so the layout is inflated and its
		// views looked up once; a recycled row reuses the holder from its tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.company_xuan_item, parent, false);
			holder = new ScheduleViewHolder();
			holder.logoView = (ImageView) convertView.findViewById(R.id.logoUrl);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.sameCityView = (ImageView) convertView.findViewById(R.id.sameCity);
			holder.signUpView = (ImageView) convertView.findViewById(R.id.sign_up);
			
			holder.placeView = (TextView) convertView.findViewById(R.id.tv_place_or_school);
			holder.schoolView = (TextView) convertView.findViewById(R.id.tv_school);
			holder.timeLabelView = (TextView) convertView.findViewById(R.id.tv_time_label);
			holder.startEndView = (TextView) convertView.findViewById(R.id.tv_start_to_end);
			convertView.setTag(holder);
		} else {
			holder = (ScheduleViewHolder) convertView.getTag();
		}

		ScheduleInfo s = schedules.get(position);
		// Each field is reset on every bind, even to empty text or GONE, because a recycled row
		// still shows the previous entry's values.
		if (!StringUtils.isEmpty(s.title)) {
			holder.titleView.setText(s.title);
		} else {
			holder.titleView.setText("");
		}
		
		if (s.isSignUp) {
			holder.signUpView.setVisibility(View.VISIBLE);
		} else {
			holder.signUpView.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(s.label)) {
			holder.sameCityView.setVisibility(View.VISIBLE);
		}else{
			holder.sameCityView.setVisibility(View.GONE);
		}
		
		if (StringUtils.isEmpty(s.schoolName)) {
			holder.placeView.setText("");
		} else {
			holder.placeView.setText(s.schoolName);
		}
		
		holder.timeLabelView.setText("活动时间: ");
		// Same-day range. An end whose time-of-day text is "23:59" is shown as "至 待定". Otherwise
		// that text is appended after "至 ", e.g. an end formatted as 18:00 gives "至 18:00".
		if (DateUtil.getDate(s.beginTime).equals(
				DateUtil.getDate(s.endTime))) {
			if ("23:59".equals(TimeTools.getMMSSString(s.endTime))) {
				holder.startEndView.setText(TimeTools.getDateYearFormatString(
						s.beginTime, "至 待定"));
			} else {
				holder.startEndView.setText(TimeTools.getDateYearFormatString(
						s.beginTime, "至 " + TimeTools.getMMSSString(s.endTime)));
			}

		} else {
			// Multi-day range. An end time of 0 or this fixed value falls back to "至 待定";
			// otherwise both timestamps are formatted together.
			if (s.endTime == 0 || s.endTime == 2145888000000L) {// 结束时间未设置
				holder.startEndView.setText(TimeTools.getDateYearFormatString(
						s.beginTime, "至 待定"));
			} else {
				holder.startEndView.setText(TimeTools.getDateYearFormatString(
						s.beginTime, s.endTime));
			}
			// Runs after the branch above, so an end whose time-of-day text is "23:59" replaces
			// whatever was just set with the " 至 (结束时间待定)" wording.
			if ("23:59".equals(TimeTools.getMMSSString(s.endTime))) {
				holder.startEndView.setText(TimeTools.getDateYearFormatString(
						s.beginTime, " 至 (结束时间待定)"));
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ScheduleViewHolder {
		ImageView logoView;
		TextView titleView;
		ImageView sameCityView;
		ImageView signUpView;
		
		TextView placeView;
		TextView schoolView;
		TextView timeLabelView;
		TextView startEndView;
	}

}
