/*
 * Binds a list of MySubJobResponseBean.Job rows into search_postion_item views for a list widget.
 * The list is held by reference: setJobs replaces it, addJobs appends into it, and both call
 * notifyDataSetChanged so that getView runs again. getView reuses row views through a
 * SubJobViewHolder kept in each view's tag. It loads the company logo through the shared
 * ImageLoader and builds a summary line from the job's cities plus either the degree or the
 * experience.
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
import com.cytavo.official.bean.MySubJobResponseBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MySubJobAdapter extends IdNameLookupAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Must be non-null before the list asks for getCount, which reads its size directly; addJobs
	 * adds into whichever list object was last passed in.
	 */
	private List<MySubJobResponseBean.Job> jobs;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	public MySubJobAdapter(Context context,
                           List<MySubJobResponseBean.Job> jobs) {
		super(context);
		this.context = context;
		this.jobs = jobs;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		imageLoader = ImageLoader.getInstance();
		// The bg_no_logo drawable is shown while the logo loads and when its URI is empty;
		// ImageScaleType.EXACTLY decodes the image scaled to the target view.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo)
				.cacheOnDisc()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	public void addJobs(List<MySubJobResponseBean.Job> jobs) {
		this.jobs.addAll(jobs);
		notifyDataSetChanged();
	}

	public void setJobs(List<MySubJobResponseBean.Job> jobs) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == jobs) {
			return null;
		}

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_postion_item,
					parent, false);
			// Row views are recycled, so the holder caches the findViewById lookups. Every text
			// field below is set on both its filled and its empty branch, so text left over from a
			// previously bound job is always overwritten.
			holder = new SubJobViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.corpName = (TextView) convertView
					.findViewById(R.id.corpName);
			holder.salary = (TextView) convertView.findViewById(R.id.salary);
			holder.otherText = (TextView) convertView
					.findViewById(R.id.otherText);
			holder.corpLogo = (ImageView) convertView
					.findViewById(R.id.corpLogo);
			holder.positionTypeIcon = (ImageView) convertView
					.findViewById(R.id.iv_position_type);
			convertView.setTag(holder);
		} else {
			holder = (SubJobViewHolder) convertView.getTag();
		}

		MySubJobResponseBean.Job job = jobs.get(position);
		imageLoader.displayImage(job.corpLogo, holder.corpLogo, displayOptions);
		holder.positionTypeIcon.setVisibility(View.VISIBLE);
		// Full-time takes precedence when both flags are set. The third branch covers the only
		// remaining case, neither flag set, so one of the three backgrounds is always applied.
		if (job.isFullTime) {
			holder.positionTypeIcon
					.setBackgroundResource(R.drawable.bg_full_time);
		} else if (job.isIntern) {
			holder.positionTypeIcon
					.setBackgroundResource(R.drawable.bg_internship);
		} else if (!job.isFullTime && !job.isIntern) {
			holder.positionTypeIcon.setBackgroundResource(R.drawable.bg_part_time);
		}

		if (!TextUtils.isEmpty(job.name)) {
			holder.name.setText(job.name.trim());
		} else {
			holder.name.setText("");
		}

		if (!TextUtils.isEmpty(job.corpName)) {
			holder.corpName.setText(job.corpName.trim());
		} else {
			holder.corpName.setText("");
		}

		if (!TextUtils.isEmpty(job.salary)) {
			holder.salary.setText(String.valueOf(job.salary).trim());
		} else {
			holder.salary.setText("");
		}

		StringBuffer otherStringBuffer = new StringBuffer();
		List<String> cities = job.jobCities;
		if (cities != null && cities.size() > 0) {
			StringBuffer city = new StringBuffer();
			// Joins the cities with commas and no trailing comma; for example, ["A","B","C"] gives
			// "A,B,C".
			for (int i = 0; i < cities.size(); i++) {
				if (cities.size() - 1 == i) {
					city.append(cities.get(i));
				} else {
					city.append(cities.get(i) + ",");
				}
			}
			otherStringBuffer.append(city.toString().trim());
		}

		// Interns get the degree appended and other jobs the experience, each prefixed by " | ".
		// For example, cities "A,B" and experience "X" give "A,B | X". With no cities the buffer
		// is " | X", and the trim below turns it into "| X".
		if (job.isIntern) {
			if (!TextUtils.isEmpty(job.degree)) {
				otherStringBuffer.append(" | " + job.degree.trim());
			} else {
				otherStringBuffer.append("");
			}
		} else {
			if (!TextUtils.isEmpty(job.experience)) {
				otherStringBuffer.append(" | " + job.experience.trim());
			} else {
				otherStringBuffer.append("");
			}
		}

		if (!TextUtils.isEmpty(otherStringBuffer.toString())) {
			holder.otherText.setText(otherStringBuffer.toString().trim());
		} else {
			holder.otherText.setText("");
		}

		return convertView;
	}

	static class SubJobViewHolder {
		TextView name;
		TextView corpName;
		TextView salary;
		TextView otherText;
		ImageView corpLogo;
		ImageView positionTypeIcon;
	}

	/**
	 * A single holder field shared across calls; getView reassigns it on every call, so it is only
	 * meaningful for the row currently being bound.
	 */
	SubJobViewHolder holder;
}
