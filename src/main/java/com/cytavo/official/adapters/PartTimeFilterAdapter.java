/*
 * Binds part-time job search results to list rows. Each row shows the company logo through the
 * shared ImageLoader, the position and company names, and, when present, the salary, first city
 * and profession name. The adapter reads the list it was given directly, so getCount and getItem
 * reflect that list's current contents.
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
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PartTimeFilterAdapter extends BaseAdapter {

	private List<FilterPartTimeJobsResponseBean> list;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mOptions;

	private LayoutInflater inflater;

	private Context mContext;

	public PartTimeFilterAdapter(Context context, List<FilterPartTimeJobsResponseBean> list) {
		super();
		this.mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
		// Shows bg_no_logo when loading fails or the URI is empty, caches in memory and on disk,
		// and decodes the image scaled down to the view's size.
		mOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		FilterPartTimeJobsResponseBean bean = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.part_time_job_list_item, null);
			holder.iv_corp_logo = (ImageView) convertView.findViewById(R.id.iv_corp_logo);
			holder.tv_position_name = (TextView) convertView.findViewById(R.id.tv_position_name);
			holder.tv_corp_name = (TextView) convertView.findViewById(R.id.tv_corp_name);
			holder.tv_salary = (TextView) convertView.findViewById(R.id.tv_salary);
			holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
			holder.tv_part_time_profession_name = (TextView) convertView.findViewById(R.id.tv_part_time_profession_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both names are set every time, while the three optional fields below are hidden when
		// empty and made visible again when present, which matters because rows are recycled.
		mImageLoader.displayImage(bean.corpLogo, holder.iv_corp_logo, mOptions);
		holder.tv_position_name.setText(bean.name);
		holder.tv_corp_name.setText(bean.corpName);

		if (TextUtil.isEmpty(bean.salary)) {
			holder.tv_salary.setVisibility(View.GONE);
		} else {
			holder.tv_salary.setText(bean.salary);
			holder.tv_salary.setVisibility(View.VISIBLE);
		}

		// Only the first city is shown; a null list, an empty list or an empty first entry hides
		// the place view.
		if (bean.jobCities == null || bean.jobCities.isEmpty() || TextUtil.isEmpty(bean.jobCities.get(0))) {
			holder.tv_place.setVisibility(View.GONE);
		} else {
			holder.tv_place.setText(bean.jobCities.get(0));
			holder.tv_place.setVisibility(View.VISIBLE);
		}

		if (TextUtil.isEmpty(bean.partTimeProfessionName)) {
			holder.tv_part_time_profession_name.setVisibility(View.GONE);
		} else {
			holder.tv_part_time_profession_name.setText(bean.partTimeProfessionName);
			holder.tv_part_time_profession_name.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; it caches the six child views of one row.
	 */
	static class ViewHolder {

		ImageView iv_corp_logo;

		TextView tv_position_name;

		TextView tv_corp_name;

		TextView tv_salary;

		TextView tv_place;

		TextView tv_part_time_profession_name;
	}
}
