/*
 * Binds a list of nearby-job records into recycled list rows, filling logo, type badge, up to
 * three feature tags, salary, names, place, time, counts, reply data and requirement tags. getView
 * caches the row's child views in a ViewHolder kept in the view tag, and most fields are set or
 * cleared on every bind so a reused row does not keep the previous job's data. Taps on the
 * favourite area and the delivery button are forwarded with the row position to an
 * OnItemActionListener set through setItemListener.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.LbsGetNearsameJobsResponseBean.Nearjob;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.LabelsView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class NearJobAdapter extends BaseAdapter {

	/**
	 * Held by reference; getCount and getView read it directly, so changes to the caller's list
	 * appear after notifyDataSetChanged.
	 */
	private List<Nearjob> jobs;
	private Context context;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private LayoutInflater inflater;

	public NearJobAdapter(Context mContext, List<Nearjob> jobs) {
		super();
		this.context = mContext;
		this.jobs = jobs;

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader = ImageLoader.getInstance();
		// Shows bg_no_logo while loading and for an empty URI, and caches each loaded logo in
		// memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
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

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lbs_position, null);

			holder = new ViewHolder();
			holder.answerTime = (TextView) convertView.findViewById(R.id.answerTime);
			holder.resumeOf = (TextView) convertView.findViewById(R.id.Resumeof);
			holder.alreadyDelivered = (TextView) convertView.findViewById(R.id.already_toudi);
			holder.jobTagsView = (LabelsView) convertView.findViewById(R.id.jobrequerListLabelsItem);
			holder.deliveryButton = (TextView) convertView.findViewById(R.id.deliveryPosition);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.leftReminder = (ImageView) convertView.findViewById(R.id.leftReminder);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.corpName = (TextView) convertView.findViewById(R.id.corpName);
			holder.corpNameVip = (TextView) convertView.findViewById(R.id.corpNameVip);
			holder.salary = (TextView) convertView.findViewById(R.id.salary);
			holder.city = (TextView) convertView.findViewById(R.id.city);
			holder.otherText = (TextView) convertView.findViewById(R.id.otherText);
			holder.corpLogo = (ImageView) convertView.findViewById(R.id.corpLogo);
			holder.positionTypeIcon = (ImageView) convertView.findViewById(R.id.iv_position_type);
			holder.interestIcon = (ImageView) convertView.findViewById(R.id.bt_interist);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);

			holder.goTag1 = (TextView) convertView.findViewById(R.id.tvGo1);
			holder.goTag2 = (TextView) convertView.findViewById(R.id.tvGo2);
			holder.goTag3 = (TextView) convertView.findViewById(R.id.tvGo3);

			holder.favCount = (TextView) convertView.findViewById(R.id.account_love);
			holder.loveLayout = (LinearLayout) convertView.findViewById(R.id.love_linearlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// position is final so the click listeners below can capture it.
		final Nearjob nearjob = jobs.get(position);
		if (nearjob != null) {
			int isSelect = nearjob.isSelect;
			// Values other than 0 and 1 leave the image from the previously bound row.
			if (isSelect == 0) {
				holder.leftReminder.setImageResource(R.drawable.btn_select01);
			} else if (isSelect == 1) {
				holder.leftReminder.setImageResource(R.drawable.btn_select02);
			}
		}
		// New listeners replace the old ones on each bind, so a recycled row always reports its
		// current position.
		holder.loveLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onItemSelected(position);
			}
		});

		holder.deliveryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delivery button reports action flag 3 through onItemAction.
				listener.onItemAction(position, 3);
			}
		});
		imageLoader.displayImage(nearjob.corpLogo, holder.corpLogo, displayOptions);
		// Hidden first so a job kind matching no case keeps the badge hidden.
		holder.positionTypeIcon.setVisibility(View.GONE);
		if (null != nearjob) {
			// Kinds 4 and 3 show their badges; kind 1 sets the full-time background but keeps the
			// badge hidden.
			switch (nearjob.jobkind) {
			case 4:// 兼职
				holder.positionTypeIcon.setVisibility(View.VISIBLE);
				holder.positionTypeIcon.setBackgroundResource(R.drawable.bg_part_time);
				break;
			case 3:// 实习
				holder.positionTypeIcon.setVisibility(View.VISIBLE);
				holder.positionTypeIcon.setBackgroundResource(R.drawable.bg_internship);
				break;
			case 1:// 全职
				holder.positionTypeIcon.setVisibility(View.GONE);
				holder.positionTypeIcon.setBackgroundResource(R.drawable.bg_full_time);
				break;
			}

			// All three tags are hidden first and the switch reveals one per feature, so 0 or more
			// than 3 features show none; for example 2 features show tvGo1 and tvGo2 with items 0
			// and 1.
			holder.goTag1.setVisibility(View.GONE);
			holder.goTag2.setVisibility(View.GONE);
			holder.goTag3.setVisibility(View.GONE);
			switch (nearjob.feature.size()) {
			case 3:
				holder.goTag1.setVisibility(View.VISIBLE);
				holder.goTag2.setVisibility(View.VISIBLE);
				holder.goTag3.setVisibility(View.VISIBLE);
				holder.goTag1.setText(nearjob.feature.get(0));
				holder.goTag2.setText(nearjob.feature.get(1));
				holder.goTag3.setText(nearjob.feature.get(2));
				break;
			case 2:
				holder.goTag1.setVisibility(View.VISIBLE);
				holder.goTag2.setVisibility(View.VISIBLE);
				holder.goTag1.setText(nearjob.feature.get(0));
				holder.goTag2.setText(nearjob.feature.get(1));
				break;
			case 1:
				holder.goTag1.setVisibility(View.VISIBLE);
				holder.goTag1.setText(nearjob.feature.get(0));
				break;
			}
			// Each text field below is cleared when its value is empty, so reused rows never keep
			// old text.
			if (!TextUtils.isEmpty(nearjob.salary)) {
				holder.salary.setText(String.valueOf(nearjob.salary).trim());

			} else {

				holder.salary.setText("");
			}

			// fav picks between the empty and the filled like icon.
			if (nearjob.fav == false) {
				holder.interestIcon.setBackgroundResource(R.drawable.icon_like_s_nor);
			} else {
				holder.interestIcon.setBackgroundResource(R.drawable.icon_like_s_pre);
			}

			if (!TextUtils.isEmpty(nearjob.jobName)) {
				holder.name.setText(String.valueOf(nearjob.jobName).trim());
			} else {

				holder.name.setText("");
			}

			if (!TextUtils.isEmpty(nearjob.corpName)) {
				holder.corpName.setText(String.valueOf(nearjob.corpName).trim());
			} else {
				holder.corpName.setText("");
			}

			if (!StringUtils.isEmpty(nearjob.cityOrAddress)) {
				holder.city.setText("|  " + nearjob.cityOrAddress);
			} else {
				holder.city.setText("");
			}
			// A zero timestamp is treated as absent and shows no time.
			if (nearjob.publishTime != 0) {
				holder.timeText.setText(DateUtil.getFormatTimeDetail(nearjob.publishTime));
			} else {
				holder.timeText.setText("");
			}

			// A zero count shows blank rather than "0".
			if (nearjob.favCntNum != 0) {
				holder.favCount.setText(nearjob.favCntNum + "");
			} else {
				holder.favCount.setText("");
			}
			if (!TextUtils.isEmpty(nearjob.distance)) {
				holder.distance.setText(nearjob.distance);
			} else {
				holder.distance.setText("");
			}

			if (!TextUtils.isEmpty(nearjob.workExp)) {
				holder.otherText.setText("|  " + nearjob.workExp);
			} else {
				holder.otherText.setText("");
			}

			if (!TextUtils.isEmpty(nearjob.replyStr)) {
				holder.answerTime.setText(nearjob.replyStr);

			} else {
				holder.answerTime.setText("");
			}
			// Example: replyRate 80 is shown as "80%".
			holder.resumeOf.setText(nearjob.replyRate + "%");

			// Shows either the delivery button or the delivered marker, never both, depending on
			// apply.
			if (nearjob.apply == false) {
				holder.deliveryButton.setVisibility(View.VISIBLE);
				holder.alreadyDelivered.setVisibility(View.GONE);
			} else {
				holder.deliveryButton.setVisibility(View.GONE);
				holder.alreadyDelivered.setVisibility(View.VISIBLE);
			}

			// A null or empty list hides the tag view; otherwise the list must be an ArrayList for
			// the cast below.
			List<String> jobRequireTags = nearjob.jobRequireTags;
			if (jobRequireTags != null && !jobRequireTags.isEmpty()) {
				holder.jobTagsView.setVisibility(View.VISIBLE);
				holder.jobTagsView.setMaxRows(1);
				holder.jobTagsView.setHorizontalSpace(3);
				holder.jobTagsView.setArrayListString((ArrayList<String>) nearjob.jobRequireTags);
				// Styles each child added for a tag with the tag shape, grey text, text size 10
				// and 15/8 pixel padding.
				for (int i = 0; i < nearjob.jobRequireTags.size(); i++) {
					holder.jobTagsView.getChildAt(i).setBackgroundResource(R.drawable.shape_lbsjobrequer_tags);
					((TextView) holder.jobTagsView.getChildAt(i)).setTextColor(context.getResources().getColor(R.color.cFF666666));
					((TextView) holder.jobTagsView.getChildAt(i)).setTextSize(10);
					holder.jobTagsView.getChildAt(i).setPadding(15, 8, 15, 8);
				}
			} else {
				holder.jobTagsView.setVisibility(View.GONE);
			}
			if (nearjob.apply == true) {
				holder.deliveryButton.setVisibility(View.GONE);
				holder.alreadyDelivered.setVisibility(View.VISIBLE);
			} else {
				holder.deliveryButton.setVisibility(View.VISIBLE);
				holder.alreadyDelivered.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView corpName;
		TextView corpNameVip;
		TextView salary;
		TextView city;
		TextView otherText;
		TextView answerTime;
		TextView resumeOf;
		TextView alreadyDelivered;
		ImageView corpLogo;
		ImageView positionTypeIcon;
		ImageView interestIcon;
		ImageView leftReminder;
		TextView timeText;
		TextView distance;
		TextView goTag1;
		TextView goTag2;
		TextView goTag3;
		TextView favCount;
		TextView deliveryButton;
		LinearLayout loveLayout;
		LabelsView jobTagsView;
	}

	/**
	 * Callback for row taps: onItemSelected for the favourite area, onItemAction with a position
	 * and an action flag for buttons.
	 */
	public interface OnItemActionListener {

		void onItemSelected(int position);

		void onItemAction(int position, int actionFlag);
	}

	private OnItemActionListener listener;// 接口

	/**
	 * May be called after rows are created, since the click handlers read this field when the
	 * click happens.
	 */
	public void setItemListener(OnItemActionListener listener) {
		this.listener = listener;
	}
}
