/*
 * Shows one row per HR job: a promote or help label, company logo, job name, salary, and company
 * name with an optional VIP icon. Below those come a city/experience/degree line with light
 * separators, the HR's name, last-login text, resume-handling rate and avatar. Tapping the HR area
 * opens a private chat with that HR, unless the HR uid equals the current user token. setJobs
 * replaces the list and appendJobs extends it; both trigger a redraw.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.HrEmergRecruitResponseBean.HrEmergJob;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HrEmergJobAdapter extends BaseAdapter {
	private List<HrEmergJob> jobs;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions companyLogoOptions;
	private DisplayImageOptions avatarOptions;

	/**
	 * Holds a row's child views in the view tag, so recycled rows skip findViewById.
	 */
	class JobItemHolder {
		public ImageView tag_label;
		public ImageView companyLogo;
		public TextView jobName;
		public TextView jobSalay;
		public TextView companyNameText;
		public TextView jobSkillsInfo;
		public TextView hrNameText;
		public TextView timeBeforeCome;
		public TextView dealRateValue;
		public CircleImageView headImg;
		public RelativeLayout hrInfo;
		public View itemDevider;
	}

	public HrEmergJobAdapter(Context context, List<HrEmergJob> jobs) {
		this.context = context;
		this.jobs = jobs;
		this.imageLoader = ImageLoader.getInstance();
		// Logos use bg_no_logo with EXACTLY scaling; avatars use the default avatar image with no
		// scaling. Both are cached in memory and on disk.
		companyLogoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
				.build();
	}

	/**
	 * A null list is accepted; getCount then reports 0.
	 */
	public void setJobs(List<HrEmergJob> jobs) {
		this.jobs = jobs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return jobs == null ? 0 : jobs.size();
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
		final HrEmergJob job = jobs.get(position);
		JobItemHolder jobItemHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hr_emerg_recruit__listview_item, parent, false);

			jobItemHolder = new JobItemHolder();
			jobItemHolder.tag_label = (ImageView) convertView
					.findViewById(R.id.tag_label);
			jobItemHolder.companyLogo = (ImageView) convertView
					.findViewById(R.id.company_logo);
			jobItemHolder.jobName = (TextView) convertView
					.findViewById(R.id.job_name);
			jobItemHolder.jobSalay = (TextView) convertView
					.findViewById(R.id.job_salay);
			jobItemHolder.companyNameText = (TextView) convertView
					.findViewById(R.id.company_name);
			jobItemHolder.jobSkillsInfo = (TextView) convertView
					.findViewById(R.id.job_skills_info);
			jobItemHolder.hrNameText = (TextView) convertView
					.findViewById(R.id.hr_name);
			jobItemHolder.timeBeforeCome = (TextView) convertView
					.findViewById(R.id.time_before_come);
			jobItemHolder.dealRateValue = (TextView) convertView
					.findViewById(R.id.deal_rate_value);
			jobItemHolder.headImg = (CircleImageView) convertView
					.findViewById(R.id.hr_head_img);
			jobItemHolder.hrInfo = (RelativeLayout) convertView
					.findViewById(R.id.hr_info);
			jobItemHolder.itemDevider = convertView
					.findViewById(R.id.item_devider);
			convertView.setTag(jobItemHolder);
		} else {
			jobItemHolder = (JobItemHolder) convertView.getTag();
		}

		// isSpread wins over isLabel, so a job with both set to 1 shows the promote label. With
		// neither, the label is GONE.
		if (job.isSpread == 1) {
			jobItemHolder.tag_label.setVisibility(View.VISIBLE);
			jobItemHolder.tag_label.setImageResource(R.drawable.promote_label);
		} else if (job.isLabel == 1) {
			jobItemHolder.tag_label.setVisibility(View.VISIBLE);
			jobItemHolder.tag_label
					.setImageResource(R.drawable.allpage_tag_help_hr_emerg_recruit);
		} else {
			jobItemHolder.tag_label.setVisibility(View.GONE);
		}

		imageLoader.displayImage(job.corpLogo, jobItemHolder.companyLogo, companyLogoOptions);

		// Empty fields are set to "" explicitly, so a recycled row never shows text left from a
		// previous job.
		if (!TextUtils.isEmpty(job.jobName)) {
			jobItemHolder.jobName.setText(String.valueOf(job.jobName).trim());
		} else {
			jobItemHolder.jobName.setText("");
		}

		if (!TextUtils.isEmpty(job.salary)) {
			jobItemHolder.jobSalay.setText(String.valueOf(job.salary).trim());
		} else {
			jobItemHolder.jobSalay.setText("");
		}

		if (!TextUtils.isEmpty(job.corpName)) {
			jobItemHolder.companyNameText.setText(String.valueOf(job.corpName).trim());
		} else {
			jobItemHolder.companyNameText.setText("");
		}

		// When isVipJob is 1, icon_vip01 is put right of the name with 4px padding. Its bounds are
		// set to its minimum size, because setCompoundDrawables uses the drawable's own bounds.
		// Non-VIP rows clear the drawables, so a recycled row drops the icon.
		if (!TextUtils.isEmpty(job.corpName)) {
			jobItemHolder.companyNameText
					.setText(String.valueOf(job.corpName).trim());
			Drawable drawable;
			if (job.isVipJob == 1) {
				drawable = context.getResources().getDrawable(
						R.drawable.icon_vip01);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				jobItemHolder.companyNameText.setCompoundDrawablePadding(4);
				jobItemHolder.companyNameText.setCompoundDrawables(null, null,
						drawable, null);
			} else {
				jobItemHolder.companyNameText.setCompoundDrawables(null, null,
						null, null);
			}
		} else {
			jobItemHolder.companyNameText.setText("");
		}

		// Builds the text "city | experience | degree" and skips missing parts; "A", "B", "C" give
		// "A | B | C".
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(job.city)) {
			sb.append(String.valueOf(job.city).trim());
		} else {
			sb.append("");
		}
		if (!TextUtils.isEmpty(job.experience)) {
			sb.append(" | " + String.valueOf(job.experience).trim());
		} else {
			sb.append("");
		}
		if (!TextUtils.isEmpty(job.degree)) {
			sb.append(" | " + String.valueOf(job.degree).trim());
		} else {
			sb.append("");
		}
		SpannableString ss = new SpannableString(sb.toString());
		// Splitting on "|" gives the text between separators, and the loop walks a running index
		// over it. For "A | B | C" the pieces are "A ", " B ", " C". The first pass colours index
		// 2 (0+2, end 3); the second colours index 6 (3+3, end 7). Both are the "|" characters.
		String[] args = sb.toString().split("\\|");
		int startIndex = 0;
		// 分隔符"|"着浅色
		for(int i=0;i<args.length-1;i++){
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ebebeb")), startIndex += args[i].length(), ++startIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		jobItemHolder.jobSkillsInfo.setText(ss);

		if (!TextUtils.isEmpty(job.hrName)) {
			jobItemHolder.hrNameText.setText(String.valueOf(job.hrName).trim());
		} else {
			jobItemHolder.hrNameText.setText("");
		}

		if (!TextUtils.isEmpty(job.latestLoginTime)) {
			jobItemHolder.timeBeforeCome.setText(String.valueOf(job.latestLoginTime).trim());
		} else {
			jobItemHolder.timeBeforeCome.setText("");
		}

		// A null or blank handling rate shows "无".
		if (job.resumeHandlerRate != null && !TextUtils.isEmpty(String.valueOf(job.resumeHandlerRate).trim())) {
			jobItemHolder.dealRateValue.setText(String.valueOf(job.resumeHandlerRate).trim());
		} else {
			jobItemHolder.dealRateValue.setText("无");
		}

		imageLoader.displayImage(job.hrAvatar, jobItemHolder.headImg, avatarOptions);

		jobItemHolder.hrInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The comparison converts hrUid to a String and checks it against the user token.
				// A match shows a toast instead of opening a chat with oneself.
				Intent intent = new Intent(context, NewPrivateMessageChatUI.class);
				intent.putExtra("jobId", job.jid);
				intent.putExtra("uid", job.hrUid);
				if (String.valueOf(job.hrUid).equals(CytavoApp.getInstance().getUserToken())) {
					if (context != null) {
						Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (context != null) {
						context.startActivity(intent);
					}
				}
			}
		});

		// Only the last row hides its divider. The redraw that appendJobs triggers rebinds the old
		// last row, so its divider shows again.
		if (position == jobs.size() - 1) {
			jobItemHolder.itemDevider.setVisibility(View.GONE);
		} else {
			jobItemHolder.itemDevider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Adds to the held list itself, so that list must be non-null and modifiable.
	 */
	public void appendJobs(List<HrEmergJob> jobs) {
		this.jobs.addAll(jobs);
		notifyDataSetChanged();
	}
}
