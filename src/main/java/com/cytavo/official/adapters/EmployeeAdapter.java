/*
 * Binds a list of employee beans to rows showing avatar, name, current job and city. getView
 * inflates a row only when there is no view to recycle, keeps its views in a holder stored as the
 * row tag, and loads the avatar through the shared ImageLoader. The image options show a default
 * avatar while loading or for an empty URI, and cache in memory and on disk.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.EmployeeBean;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class EmployeeAdapter extends BaseAdapter {
	private Context context;

	private List<EmployeeBean> employees;

	private DisplayImageOptions displayOptions;

	private ImageLoader imageLoader;

	/**
	 * Stores the list reference as given, so changes to it appear after notifyDataSetChanged.
	 */
	public EmployeeAdapter(Context context, List<EmployeeBean> employees) {
		super();
		this.context = context;
		this.employees = employees;
		this.imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).build();
	}

	@Override
	public int getCount() {
		// The list must be non-null; a null list throws here.
		return employees.size();
	}

	@Override
	public Object getItem(int position) {
		return employees.get(position);
	}

	class EmployeeViewHolder {
		public CircleImageView avatarView;
		public TextView nameView;
		public TextView positionView;
		public TextView cityView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmployeeViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the item layout's parameters,
			// while leaving the ListView to attach the row itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.employee_item, parent, false);
			holder = new EmployeeViewHolder();
			holder.avatarView = (CircleImageView) convertView
					.findViewById(R.id.head_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.positionView = (TextView) convertView
					.findViewById(R.id.position_name);
			holder.cityView = (TextView) convertView.findViewById(R.id.tv_city);
			convertView.setTag(holder);
		} else {
			holder = (EmployeeViewHolder) convertView.getTag();
		}
		EmployeeBean employee = employees.get(position);

		// 加载头像
		imageLoader.displayImage(employee.img, holder.avatarView,
				displayOptions);
		// 加载名字
		if (!StringUtils.isEmpty(employee.name)) {
			holder.nameView.setText(employee.name);
		}
		if (!StringUtils.isEmpty(employee.currJob)) {
			holder.positionView.setText(employee.currJob);
		} else {
			holder.positionView.setText("");
		}
		if (!StringUtils.isEmpty(employee.city)) {
			holder.cityView.setText(employee.city);
		} else {
			holder.cityView.setText("");
		}
		return convertView;
	}

}
