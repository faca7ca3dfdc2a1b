/*
 * Shows career-talk search results, each with a company logo, title, activity time range, school
 * and sign-up count. addMore appends to the current list in place, and setData swaps in a
 * different list; both refresh the view. A single ViewHolder field is reassigned on every getView
 * call, so it is only meaningful within that call.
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
import com.cytavo.official.bean.CareerTalkResponseBean;
import com.cytavo.official.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 宣讲会筛选结果列表
 * 
 */
public class CareerTalkFilterAdapter extends CytavoBaseAdapter {

	/**
	 * Reassigned in each getView from the tag of the row being bound; not tied to any one row
	 * between calls.
	 */
	ViewHolder holder;
	private List<CareerTalkResponseBean> mData;
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public CareerTalkFilterAdapter(Context context,
			List<CareerTalkResponseBean> data) {
		super(context);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		mImageLoader = ImageLoader.getInstance();

		// bg_no_logo is shown while loading and for an empty URI. Images are cached on disk and
		// scaled to exactly fit the target view.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();

	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends into whatever list object is currently held, which may be the caller's own list, so
	 * the caller sees the change too.
	 */
	public void addMore(List<CareerTalkResponseBean> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the given reference without copying it, and later addMore calls append to this list.
	 */
	public void setData(List<CareerTalkResponseBean> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mData != null) {
			CareerTalkResponseBean info = mData.get(position);
			if (info == null)
				return null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.search_career_item,
						parent, false);
				holder = new ViewHolder();
				holder.corpLogo = (ImageView) convertView
						.findViewById(R.id.corpLogo);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.address = (TextView) convertView
						.findViewById(R.id.address);
				holder.corpLogo = (ImageView) convertView
						.findViewById(R.id.corpLogo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			mImageLoader.displayImage(info.getCorpLogo(), holder.corpLogo,
					mOptions);

			if (!TextUtils.isEmpty(info.getTitie())) {
				holder.title.setText(String.valueOf(info.getTitie()).trim());
			} else {
				holder.title.setText("");
			}

			if (!TextUtils.isEmpty(info.getTime())) {
				holder.time.setText(String.valueOf(info.getTime()).trim());
			} else {
				holder.time.setText("");
			}

			// The time field's final text is "活动时间:" plus this range from DateUtil, which replaces
			// the text set just above.
			String times = DateUtil.getFormatTime(info.getBeginTime(),
					info.getEndTime());
			
			holder.time.setText("活动时间:" + times);
			// Builds the address line. For example, school "X" with 12 sign-ups gives "X
			// 12人报名", and no school gives "12人报名".
			StringBuffer sb = new StringBuffer();
			if (!TextUtils.isEmpty(info.getSchoolName())) {
				sb.append(info.getSchoolName().trim());
			}

			if (!TextUtils.isEmpty(sb.toString())) {
				holder.address.setText(sb.toString() + "    "
						+ info.getConcernNum() + "人报名");

			} else {
				holder.address.setText(info.getConcernNum() + "人报名");

			}

			return convertView;
		}
		return null;
	}

	class ViewHolder {
		ImageView corpLogo;
		TextView title;
		TextView time;
		TextView address;
	}

	/**
	 * Returns true when source does not contain searchChars, because replacing then removes
	 * nothing and the lengths match. For example, ("abc", "d") gives true and ("abc", "b") gives
	 * false.
	 */
	boolean containsAny(String source, String searchChars) {
		return source.length() == source.replace(searchChars, "").length();
	}

	/**
	 * True only for the exact string "0"; a null value throws NullPointerException.
	 */
	boolean contain(String value) {
		if (value.equals("0")) {
			return true;
		} else {
			return false;
		}
	}

}
