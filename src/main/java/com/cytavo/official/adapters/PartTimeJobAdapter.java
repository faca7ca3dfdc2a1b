/*
 * Shows filtered part-time jobs as rows of part_time_job_list_item, one row per
 * FilterPartTimeJobsResponseBean. getView inflates a row once, keeps its child views in a
 * PartTimeJobViewHolder set as the tag, and sets every widget's content and visibility again for
 * the job at that position. This is needed because recycled rows keep the state of the job they
 * last showed. Logos load through the shared ImageLoader, with bg_no_logo shown on failure or for
 * an empty URI. Promotion labels and small tag icons come from the job's tagType and tagTypes, and
 * getTagIconRes maps each tag type to a drawable.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.FilterPartTimeJobsResponseBean;
import com.cytavo.official.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PartTimeJobAdapter extends BaseAdapter {

	private List<FilterPartTimeJobsResponseBean> jobs;
	private Context context;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	private LayoutInflater inflater;

	public PartTimeJobAdapter(Context context,
			List<FilterPartTimeJobsResponseBean> jobs) {
		super();
		this.context = context;
		this.jobs = jobs;
		inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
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
		// getView returns null when the list is empty or the record at this position is null.
		if (null == jobs || jobs.size() == 0) {
			return null;
		}
		FilterPartTimeJobsResponseBean job = jobs.get(position);
		if (null == job) {
			return null;
		}

		PartTimeJobViewHolder holder = null;
		if (null == convertView) {
			holder = new PartTimeJobViewHolder();
			convertView = inflater.inflate(R.layout.part_time_job_list_item,
					null);
			holder.tagLabel = (ImageView) convertView
					.findViewById(R.id.tag_label);
			holder.tagIconOne = (ImageView) convertView
					.findViewById(R.id.iv_tag_01);
			holder.tagIconTwo = (ImageView) convertView
					.findViewById(R.id.iv_tag_02);
			holder.corpLogo = (ImageView) convertView
					.findViewById(R.id.iv_corp_logo);
			holder.positionName = (TextView) convertView
					.findViewById(R.id.tv_position_name);
			holder.corpName = (TextView) convertView
					.findViewById(R.id.tv_corp_name);
			holder.corpNameVip = (TextView) convertView
					.findViewById(R.id.tv_corp_name_vip);
			holder.salary = (TextView) convertView.findViewById(R.id.tv_salary);
			holder.place = (TextView) convertView.findViewById(R.id.tv_place);
			holder.divider = convertView.findViewById(R.id.item_devider);

			holder.professionName = (TextView) convertView
					.findViewById(R.id.tv_part_time_profession_name);

			convertView.setTag(holder);
		} else {
			holder = (PartTimeJobViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(job.corpLogo, holder.corpLogo, displayOptions);
		holder.positionName.setText(job.name);
		holder.positionName.requestLayout();

		// VIP companies show their name in the corpNameVip view and hide corpName, and other
		// companies do the reverse. Both views are set every time because rows are reused.
		if (job.isVip) {
			holder.corpNameVip.setText(job.corpName);
			holder.corpNameVip.setVisibility(View.VISIBLE);
			holder.corpName.setVisibility(View.GONE);
		} else {
			holder.corpName.setText(job.corpName);
			holder.corpName.setVisibility(View.VISIBLE);
			holder.corpNameVip.setVisibility(View.GONE);
		}
		if (jobs != null && jobs.size() > 0) {
			// The divider is hidden only under the last row. With 5 jobs, position 4 has no
			// divider.
			if (position == jobs.size() - 1) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		}

		if (StringUtils.isEmpty(job.salary)) {
			holder.salary.setVisibility(View.GONE);
		} else {
			holder.salary.setText(job.salary);
			holder.salary.setVisibility(View.VISIBLE);
		}

		// tagType 1 shows the promote label, 2 the top icon and 3 the hot icon. Any other value
		// hides the label.
		switch (job.tagType) {
		case 1:
			holder.tagLabel.setImageResource(R.drawable.promote_label);
			holder.tagLabel.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.tagLabel.setImageResource(R.drawable.icon_top);
			holder.tagLabel.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.tagLabel.setImageResource(R.drawable.icon_hot_2);
			holder.tagLabel.setVisibility(View.VISIBLE);
			break;
		default:
			holder.tagLabel.setVisibility(View.GONE);
			break;
		}

		// At most the first two entries of tagTypes are shown. For example, [2, 3] shows the small
		// top icon and then the small hot icon.
		if (job.tagTypes != null && job.tagTypes.size() > 0) {
			holder.tagIconOne.setVisibility(View.VISIBLE);
			holder.tagIconOne.setImageResource(getTagIconRes(job.tagTypes
					.get(0)));
			if (job.tagTypes.size() > 1) {
				holder.tagIconTwo.setVisibility(View.VISIBLE);
				holder.tagIconTwo.setImageResource(getTagIconRes(job.tagTypes
						.get(1)));
			} else {
				holder.tagIconTwo.setVisibility(View.GONE);
			}
		} else {
			holder.tagIconOne.setVisibility(View.GONE);
			holder.tagIconTwo.setVisibility(View.GONE);
		}

		// Only the first city is shown. The place view is hidden when that city is empty or when
		// there are no cities.
		if (job != null && job.jobCities != null && job.jobCities.size() > 0) {
			if (StringUtils.isEmpty(job.jobCities.get(0))) {
				holder.place.setVisibility(View.GONE);
			} else {
				holder.place.setText(job.jobCities.get(0));
				holder.place.setVisibility(View.VISIBLE);
			}
		} else {
			holder.place.setVisibility(View.GONE);
		}

		if (StringUtils.isEmpty(job.partTimeProfessionName)) {
			holder.professionName.setVisibility(View.GONE);
		} else {
			// The " | " separator is added whenever jobCities has at least one entry. Cities
			// ["Shanghai"] with the profession "Tutor" shows "Shanghai" and then " | Tutor".
			if (job != null && job.jobCities != null && job.jobCities.size() > 0) {
				holder.professionName.setText(" | "
						+ job.partTimeProfessionName);
			} else {
				holder.professionName.setText(job.partTimeProfessionName);
			}
			holder.professionName.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Types 2 and 3 map to the small top and hot icons. Every other type returns 0, which is not a
	 * drawable resource id.
	 */
	int getTagIconRes(int tagType) {
		switch (tagType) {
		case 2:
			return R.drawable.icon_top_little;
		case 3:
			return R.drawable.icon_hot_2_little;

		default:
			break;
		}

		return 0;
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated and reused through the
	 * row's tag.
	 */
	static class PartTimeJobViewHolder {
		ImageView tagLabel;
		ImageView tagIconOne;
		ImageView tagIconTwo;

		ImageView corpLogo;
		TextView positionName;
		TextView corpName;
		TextView corpNameVip;
		TextView salary;
		TextView place;
		View divider;
		TextView professionName;
	}
}
