/*
 * Renders job search results (HrJobsBean) as rows with a company logo, job name, company name,
 * salary, and a combined city and experience line. It extends IdNameLookupAdapter but overrides
 * all four adapter methods with its own job list. setJobs swaps the list and addJobs appends to it
 * in place, and each then calls notifyDataSetChanged. Empty text fields are set to "" explicitly,
 * so recycled rows do not keep old values.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.HrJobsBean;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class HrJobsAdapter extends IdNameLookupAdapter {

	private LayoutInflater inflater;
	private List<HrJobsBean> jobs;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public HrJobsAdapter(Context context, List<HrJobsBean> jobs) {
		super(context);
		// Stored in this class's own private context field, which is separate from the
		// superclass's private one.
		this.context = context;
		this.jobs = jobs;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// Shows bg_no_logo while loading or for an empty URI, caches on disc, and scales the image
		// exactly.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * Appends to whichever list was given last, so that list must be mutable and non-null.
	 */
	public void addJobs(List<HrJobsBean> jobs) {
		this.jobs.addAll(jobs);
		notifyDataSetChanged();
	}

	public void setJobs(List<HrJobsBean> jobs) {
		this.jobs = jobs;
		notifyDataSetChanged();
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

	/**
	 * The holder is an instance field that every getView call reassigns, not a local variable.
	 */
	ViewHolder holder;
	private Context context;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == jobs) {
			return null;
		}
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.search_postion_item, parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.corpNameView = (TextView) convertView.findViewById(R.id.corpName);
			holder.salaryView = (TextView) convertView.findViewById(R.id.salary);
			holder.otherView = (TextView) convertView.findViewById(R.id.otherText);
			holder.logoView = (ImageView) convertView.findViewById(R.id.corpLogo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HrJobsBean jobsBean = jobs.get(position);
		imageLoader.displayImage(jobsBean.corpLogo, holder.logoView, displayOptions);

		// Each text is trimmed, and an empty or null value becomes "".
		if (!TextUtils.isEmpty(jobsBean.name)) {
			holder.nameView.setText(jobsBean.name.trim());
		} else
			holder.nameView.setText("");

		if (!TextUtils.isEmpty(jobsBean.corpName)) {
			holder.corpNameView.setText(jobsBean.corpName.trim());
		} else
			holder.corpNameView.setText("");

		if (!TextUtils.isEmpty(jobsBean.salary)) {
			holder.salaryView.setText(String.valueOf(jobsBean.salary).trim());
		} else
			holder.salaryView.setText("");

		// Cities are joined with commas and prefixed by " | ", and experience is appended only
		// when the city part is non-empty. For example, cities {"A","B"} with experience "3y"
		// build " | A,B | 3y", and trim leaves "| A,B | 3y". With no cities the line is empty even
		// when experience is set.
		StringBuffer others = new StringBuffer();
		if (jobsBean.jobCities != null) {
			if (jobsBean.jobCities != null && jobsBean.jobCities.length > 0) {
				StringBuffer cityBuppfer = new StringBuffer();
				for (int i = 0; i < jobsBean.jobCities.length; i++) {
					if (jobsBean.jobCities.length - 1 == i) {
						cityBuppfer.append(jobsBean.jobCities[i]);
					} else {
						cityBuppfer.append(jobsBean.jobCities[i] + ",");
					}
				}
				others.append(" | " + cityBuppfer.toString().trim());
			}

		}
		if (!TextUtils.isEmpty(jobsBean.experience) && !TextUtils.isEmpty(others.toString())) {
			others.append(" | " + String.valueOf(jobsBean.experience).trim());
		}
		if (!TextUtils.isEmpty(others.toString())) {
			holder.otherView.setText(others.toString().trim());
		} else
			holder.otherView.setText("");

		return convertView;
	}

	static class ViewHolder {
		ImageView logoView;
		TextView nameView;
		TextView corpNameView;
		TextView salaryView;
		TextView otherView;
	}

}
