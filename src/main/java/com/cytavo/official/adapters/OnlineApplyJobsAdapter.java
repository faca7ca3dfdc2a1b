/*
 * Binds job entries (HrJobsBean) to rows of the search_postion_item layout. Each row shows a
 * company logo loaded through Universal Image Loader, the job name, company name and salary, plus
 * one extra line that joins the job cities and the experience. Rows are recycled through a
 * ViewHolder stored as the row's tag. addMore appends to the current list and setData swaps in a
 * new list; both call notifyDataSetChanged so the list redraws.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 放申请记录，相应职位 列表adapter
 * 
 *
 */
public class OnlineApplyJobsAdapter extends CytavoBaseAdapter {
	/**
	 * Reassigned on every getView call, so between calls it only holds whichever row was bound
	 * last.
	 */
	ViewHolder holder;
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	private List<HrJobsBean> mData;

	public OnlineApplyJobsAdapter(Context c, List<HrJobsBean> data) {
		super(c);
		this.mContext = c;
		this.mData = data;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mImageLoader = ImageLoader.getInstance();

		// Both the stub and the empty-URI image are bg_no_logo, so a row with no logo URL still
		// shows a placeholder instead of the previous row's logo.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		// mData must be non-null here; a null list from the constructor or setData makes this
		// throw.
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 刷新更多
	 * 
	 * @param more
	 */
	public void addMore(List<HrJobsBean> more) {
		// Appends into the same list object that was passed to the constructor or setData, so the
		// caller's list grows as well.
		mData.addAll(more);
		notifyDataSetChanged();
	}

	/**
	 * 刷新
	 * 
	 * @param more
	 */
	public void setData(List<HrJobsBean> more) {
		// Keeps the caller's reference without copying; a later addMore mutates this list.
		mData = more;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		if (mData == null) {
			return view;
		}
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_postion_item,
					parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.corpName = (TextView) convertView
					.findViewById(R.id.corpName);
			holder.salary = (TextView) convertView.findViewById(R.id.salary);
			holder.otherText = (TextView) convertView
					.findViewById(R.id.otherText);
			holder.corpLogo = (ImageView) convertView
					.findViewById(R.id.corpLogo);
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}

		HrJobsBean bean = mData.get(position);

		mImageLoader.displayImage(bean.corpLogo, holder.corpLogo, mOptions);

		if(!TextUtils.isEmpty(bean.name)){
			holder.name.setText(bean.name.trim());
		}else{
			holder.name.setText("");
		}
		

		if(!TextUtils.isEmpty(bean.corpName)){
			holder.corpName.setText(bean.corpName.trim());
		}else{
			holder.corpName.setText("");
		}
		
		if(!TextUtils.isEmpty(bean.salary)){
			holder.salary.setText(String.valueOf(bean.salary).trim());
		}else{
			holder.salary.setText("");
		}
		
		
		// Example: cities {"A","B"} gives " | A,B"; experience "3" then makes " | A,B | 3"; the
		// final trim shows "| A,B | 3".
		StringBuffer sb = new StringBuffer();
		
		if(bean.jobCities != null){
			String[] citys = bean.jobCities;
			
			if(citys!=null&&citys.length>0){
				StringBuffer city = new StringBuffer();
				for (int i = 0; i < citys.length; i++) {
					if (citys.length - 1 == i) {
						city.append(citys[i]);
					} else {
						city.append(citys[i] + ",");
					}

				}
				sb.append(" | " + city.toString().trim());
			}
		}
		
		
		if(!TextUtils.isEmpty(bean.experience)){
			// Experience is only appended after a city part exists, so with no cities the
			// experience is not shown at all.
			if(!TextUtils.isEmpty(sb.toString())){
				sb.append(" | " + String.valueOf(bean.experience).trim());
			}
		}
		

		// trim only drops the leading space, so the leading "|" stays visible.
		if (!TextUtils.isEmpty(sb.toString())) {
			holder.otherText.setText(sb.toString().trim());
		} else {
			holder.otherText.setText("");
		}
		return convertView;
	}

	/**
	 * Caches the five child views of a row so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView name, corpName, salary, otherText;
		ImageView corpLogo;
	}

}
