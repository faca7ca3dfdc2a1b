/*
 * Shows nearby jobs as rows of the item_lbs_position layout, one row per Nearjob record in the
 * list passed to the constructor. getView inflates a row only when no recycled view is given,
 * stores its child views in a ViewHolder kept as the view's tag, and then refills the row from the
 * record at that position on every call. This is why most fields are reset to empty text when
 * their data is missing: a recycled row would otherwise keep the previous job's values. Taps on
 * the favorite area and the delivery button are passed, with the row position, to the
 * OnJobActionListener given to setListener. Company logos load through the shared ImageLoader with
 * options built once in the constructor.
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
import com.cytavo.official.bean.JobListResponseBean.Nearjob;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.LabelsView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class NearJobAdapter2 extends BaseAdapter {
	private List<Nearjob> nearJobs;
	private Context context;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	private LayoutInflater inflater;

	public NearJobAdapter2(Context context, List<Nearjob> nearJobs) {
		this.context = context;
		this.nearJobs = nearJobs;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = ImageLoader.getInstance();
		// bg_no_logo is shown while a logo loads and when the logo URI is empty. Images are cached
		// in memory and on disk and scaled to the exact size of the view.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return nearJobs.size();
	}

	@Override
	public Object getItem(int position) {
		return nearJobs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it belongs to a slot in the list rather than to a
		// particular job.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse. The layout is inflated and its
		// lookups are done once here, and later calls reuse the holder through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lbs_position, null);
			holder = new ViewHolder();
			holder.answerTime = (TextView) convertView
					.findViewById(R.id.answerTime);
			holder.resumeRate = (TextView) convertView
					.findViewById(R.id.Resumeof);
			holder.alreadyDelivered = (TextView) convertView
					.findViewById(R.id.already_toudi);
			holder.requireLabels = (LabelsView) convertView
					.findViewById(R.id.jobrequerListLabelsItem);
			holder.deliveryButton = (TextView) convertView
					.findViewById(R.id.deliveryPosition);
			holder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			holder.leftReminder = (ImageView) convertView
					.findViewById(R.id.leftReminder);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.corpName = (TextView) convertView.findViewById(R.id.corpName);
			holder.corpNameVip = (TextView) convertView
					.findViewById(R.id.corpNameVip);
			holder.salary = (TextView) convertView.findViewById(R.id.salary);
			holder.city = (TextView) convertView.findViewById(R.id.city);
			holder.otherText = (TextView) convertView
					.findViewById(R.id.otherText);
			holder.corpLogo = (ImageView) convertView
					.findViewById(R.id.corpLogo);
			holder.positionType = (ImageView) convertView
					.findViewById(R.id.iv_position_type);
			holder.interestButton = (ImageView) convertView
					.findViewById(R.id.bt_interist);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tagOne = (TextView) convertView.findViewById(R.id.tvGo1);
			holder.tagTwo = (TextView) convertView.findViewById(R.id.tvGo2);
			holder.tagThree = (TextView) convertView.findViewById(R.id.tvGo3);
			holder.favCount = (TextView) convertView
					.findViewById(R.id.account_love);
			holder.loveLayout = (LinearLayout) convertView
					.findViewById(R.id.love_linearlayout);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		Nearjob info = nearJobs.get(position);
		if (info != null) {
			// isSelect 0 selects btn_select01 and 1 selects btn_select02. Any other value leaves
			// whatever image the reused row already had.
			int isSelect = info.isSelect;
			if (isSelect == 0) {
				holder.leftReminder.setImageResource(R.drawable.btn_select01);
			} else if (isSelect == 1) {
				holder.leftReminder.setImageResource(R.drawable.btn_select02);
			}
		}
		if (!TextUtils.isEmpty(info.replyStr)) {
			holder.answerTime.setText(info.replyStr);
		} else {
			holder.answerTime.setText("");
		}
		// The rate is shown with a percent sign, so a replyRate of 80 becomes "80%".
		holder.resumeRate.setText(info.replyRate + "%");
		// 是否已经投递
		if (!info.apply) {
			holder.deliveryButton.setVisibility(View.VISIBLE);
			holder.alreadyDelivered.setVisibility(View.GONE);

		} else {
			holder.deliveryButton.setVisibility(View.GONE);
			holder.alreadyDelivered.setVisibility(View.VISIBLE);

		}

		// 职位要求标签
		List<String> list = info.jobRequireTags;

		if (list != null && !list.isEmpty()) {
			holder.requireLabels.setVisibility(View.VISIBLE);
			// Tags are limited to a single row with a horizontal spacing of 3.
			holder.requireLabels.setMaxRows(1);
			holder.requireLabels.setHorizontalSpace(3);
			holder.requireLabels
					.setArrayListString((ArrayList) info.jobRequireTags);

			// Each tag child of the LabelsView is styled by index, which expects one TextView
			// child per tag at the matching position. setPadding is in pixels and setTextSize(10)
			// is in scaled points.
			for (int i = 0; i < info.jobRequireTags.size(); i++) {
				holder.requireLabels.getChildAt(i).setBackgroundResource(
						R.drawable.shape_lbsjobrequer_tags);
				((TextView) holder.requireLabels.getChildAt(i))
						.setTextColor(context.getResources().getColor(
								R.color.cFF666666));
				((TextView) holder.requireLabels.getChildAt(i)).setTextSize(10);
				holder.requireLabels.getChildAt(i).setPadding(15, 8, 15, 8);
			}

		} else {
			holder.requireLabels.setVisibility(View.GONE);
		}
		if (info.apply == true) {
			holder.deliveryButton.setVisibility(View.GONE);
			holder.alreadyDelivered.setVisibility(View.VISIBLE);
		} else {
			holder.deliveryButton.setVisibility(View.VISIBLE);
			holder.alreadyDelivered.setVisibility(View.GONE);
		}
		// A new listener is attached on every bind so that it captures the current position. A
		// reused row therefore reports the job it now shows, not the job it showed before.
		holder.loveLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onFavoriteClick(position);
			}
		});

		holder.deliveryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 2 tells the listener that the delivery button was pressed.
				listener.onActionClick(position, 2);
			}

		});

		// If the logo URL is null or empty, the bg_no_logo placeholder is shown.
		this.imageLoader.displayImage(info.corpLogo, holder.corpLogo, displayOptions);
		// 默认隐藏标签
		holder.positionType.setVisibility(View.GONE);
		if (info != null) {
			int jobKind = info.jobkind;// 1:全职2:校招3:实习4兼职5培训
			// The badge was hidden just above, so only kinds 3 (internship) and 4 (part-time) make
			// it visible. Kind 1 sets the full-time background but keeps the badge hidden. Kinds 2
			// and 5, and any other value, leave it hidden.
			switch (jobKind) {
			case 1:// 全职
				holder.positionType.setVisibility(View.GONE);
				holder.positionType.setBackgroundResource(R.drawable.bg_full_time);
				break;
			case 2:// 校招
				break;
			case 3:// 实习
				holder.positionType.setVisibility(View.VISIBLE);
				holder.positionType.setBackgroundResource(R.drawable.bg_internship);
				break;
			case 4:// 兼职
				holder.positionType.setVisibility(View.VISIBLE);
				holder.positionType.setBackgroundResource(R.drawable.bg_part_time);
				break;
			case 5:// 培训
				break;

			default:
				break;
			}

			// All three feature tags are hidden first, then the first n are shown for n = 1 to 3.
			// For example, a feature list of 2 shows tagOne and tagTwo. A list of 0 or more than 3
			// features leaves all three hidden.
			holder.tagOne.setVisibility(View.GONE);
			holder.tagTwo.setVisibility(View.GONE);
			holder.tagThree.setVisibility(View.GONE);
			int size = info.feature.size();
			switch (size) {
			case 1:
				holder.tagOne.setVisibility(View.VISIBLE);
				holder.tagOne.setText(info.feature.get(0));
				holder.tagTwo.setText("");
				holder.tagThree.setText("");
				break;
			case 2:
				holder.tagOne.setVisibility(View.VISIBLE);
				holder.tagTwo.setVisibility(View.VISIBLE);
				holder.tagOne.setText(info.feature.get(0));
				holder.tagTwo.setText(info.feature.get(1));
				holder.tagThree.setText("");
				break;

			case 3:
				holder.tagOne.setVisibility(View.VISIBLE);
				holder.tagTwo.setVisibility(View.VISIBLE);
				holder.tagThree.setVisibility(View.VISIBLE);
				holder.tagOne.setText(info.feature.get(0));
				holder.tagTwo.setText(info.feature.get(1));
				holder.tagThree.setText(info.feature.get(2));
				break;

			default:
				break;
			}
			if (!TextUtils.isEmpty(info.salary)) {
				holder.salary.setText(String.valueOf(info.salary).trim());
			}else {
				holder.salary.setText("");
			}
			
			// 是否被收藏
			if (!(info.fav)) {
				// A fav value of false uses the outline like icon and true uses the filled one, so
				// a reused row never keeps the wrong state.
				holder.interestButton
						.setBackgroundResource(R.drawable.icon_like_s_nor);
			} else {
				holder.interestButton
						.setBackgroundResource(R.drawable.icon_like_s_pre);
			}
			if (TextUtils.isEmpty(info.jobName)) {
				holder.name.setText("");
			} else {
				holder.name.setText(String.valueOf(info.jobName).trim());
			}
			if (TextUtils.isEmpty(info.corpName)) {
				holder.corpName.setText("");
			}else {
				holder.corpName
				.setText(String.valueOf(info.corpName).trim());
			}
			
			if (StringUtils.isEmpty(info.cityOrAddress)){
				holder.city.setText("");
			}else {
				// City and work experience are prefixed with a "|  " separator, so "Beijing" is
				// shown as "|  Beijing".
				holder.city.setText("|  " + info.cityOrAddress);
			}
			if (TextUtils.isEmpty(info.workExp)) {
				holder.otherText.setText("");
			} else {
				holder.otherText.setText("|  " + info.workExp);
			}

			// A publishTime of 0 is treated as unknown and shows blank text. Any other value is
			// formatted by DateUtil.
			if (info.publishTime != 0) {
				holder.timeText
						.setText(DateUtil.getFormatTimeDetail(info.publishTime));
			}else {
				holder.timeText.setText("");
			}
			// A count of 0 shows nothing rather than "0". A count of 12 is shown as "12".
			if(info.favCntNum!=0){
				holder.favCount.setText("" + info.favCntNum);
			}else {
				holder.favCount.setText("");
			}
			if (TextUtils.isEmpty(info.distance)) {
				holder.distance.setText("");
			} else {
				holder.distance.setText(String.valueOf(info.distance));
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so that binding skips repeated findViewById calls. It is
	 * created once per inflated row and kept as that row's tag.
	 */
	static class ViewHolder {
		TextView name;
		TextView corpName;
		TextView corpNameVip;
		TextView salary;
		TextView city;
		TextView otherText;
		TextView answerTime;
		TextView resumeRate;
		TextView alreadyDelivered;
		ImageView corpLogo;
		ImageView positionType;
		ImageView interestButton;
		ImageView leftReminder;
		TextView timeText;
		TextView distance;
		TextView deliveryButton;
		LinearLayout loveLayout;
		LabelsView requireLabels;

		TextView tagOne;
		TextView tagTwo;
		TextView tagThree;
		TextView favCount;
	}

	/**
	 * This must be called before a row is tapped, because both click handlers call the listener
	 * directly.
	 */
	public void setListener(OnJobActionListener onActionListener) {
		this.listener = onActionListener;
	}

	private OnJobActionListener listener;

	/******************* interface ******************/
	public interface OnJobActionListener {
		/**
		 * Called when the row's love_linearlayout area is tapped.
		 */
		public void onFavoriteClick(int position);

		/**
		 * type says which action was taken. This adapter sends 2 for the delivery button.
		 */
		public void onActionClick(int position, int type);
	}
}
