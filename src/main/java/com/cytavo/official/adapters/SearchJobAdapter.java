/*
 * Binds search-result Job items to search_postion_item2 rows and starts job applications from
 * them. getView fills in the logo, name, company (VIP or plain variant), tag icons, position kind,
 * publish time and salary, plus a " | "-joined city and experience line, and wires the apply
 * button. A tap stores the row in clickedPosition and calls applyJob, which posts the job id and
 * hands the reply to JobApplyCallback. That callback reads jobs, clickedPosition and context, and
 * may call showVerifyDialog, whose UnVerifyCallback calls applyJob again after verification.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.SearchJobResponseBean.Job;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateUtil;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchJobAdapter extends IdNameLookupAdapter {

	/**
	 * A single holder field shared by all rows; getView reassigns it at each call before using it.
	 */
	ViewHolder holder;
	List<Job> jobs;
	Context context;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	/**
	 * Set on each apply tap and read by JobApplyCallback to find the item to mark applied.
	 */
	int clickedPosition;

	static class ViewHolder {
		ImageView topTag1;
		ImageView topTag2;
		TextView name;
		ImageView tagLabel;
		TextView corpName;
		TextView corpNameVip;
		TextView salary;
		TextView otherText;
		ImageView corpLogo;
		ImageView positionType; // 全职/实习/兼职
		TextView applyButton; // 投递按钮
		TextView time; // 发布时间
	}

	public SearchJobAdapter(Context c, List<Job> jobs) {
		super(c);
		context = c;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.jobs = jobs;
		imageLoader = ImageLoader.getInstance();
		// Shows bg_no_logo while loading or for an empty logo URL, caches in memory and on disk,
		// and scales exactly to the view.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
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
		if (jobs == null) {
			return null;
		}
		final Job job = jobs.get(position);
		// A null job at this position yields no view for it.
		if (job == null) {
			return null;
		}

		// Views are looked up only for a newly inflated row; recycled rows take the holder from
		// their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_postion_item2, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.tagLabel = (ImageView) convertView.findViewById(R.id.tag_label);
			holder.topTag1 = (ImageView) convertView.findViewById(R.id.iv_tag_01);
			holder.topTag2 = (ImageView) convertView.findViewById(R.id.iv_tag_02);
			holder.corpName = (TextView) convertView.findViewById(R.id.corpName);
			holder.corpNameVip = (TextView) convertView.findViewById(R.id.corpNameVip);
			holder.salary = (TextView) convertView.findViewById(R.id.salary);
			holder.otherText = (TextView) convertView.findViewById(R.id.otherText);
			holder.corpLogo = (ImageView) convertView.findViewById(R.id.corpLogo);
			holder.positionType = (ImageView) convertView.findViewById(R.id.iv_position_type);
			holder.applyButton = (TextView) convertView.findViewById(R.id.tv_apply);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/**
		 * LOGO
		 */
		imageLoader.displayImage(job.corpLogo, holder.corpLogo, displayOptions);

		/**
		 * 职位名称
		 */
		if (!TextUtils.isEmpty(job.jobName)) {
			// String.valueOf and trim strip surrounding spaces from the name before display.
			holder.name.setText(String.valueOf(job.jobName).trim());
		} else {
			holder.name.setText("");
		}
		// Asks for a new layout pass after the text changes on a recycled row.
		holder.name.requestLayout();

		/**
		 * 公司名称
		 */
		if (!TextUtils.isEmpty(job.corpName)) {
			// Both company views get the same text; isVip below decides which one is visible.
			holder.corpName.setText(String.valueOf(job.corpName).trim());
			holder.corpNameVip.setText(String.valueOf(job.corpName).trim());
		} else {
			holder.corpName.setText("");
			holder.corpNameVip.setText("");
		}

		/**
		 * 职位标签
		 */
		int type = job.tagType;
		// tagType 2 shows icon_top, 1 promote_label and 3 icon_hot_2; any other value hides the
		// label.
		switch (type) {
		case 2:
			holder.tagLabel.setImageResource(R.drawable.icon_top);
			holder.tagLabel.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.tagLabel.setImageResource(R.drawable.promote_label);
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

		/**
		 * 职位标签
		 */
		if (job.tagTypes != null && job.tagTypes.size() > 0) {
			// At most the first two tagTypes are drawn, so a list of three shows only entries 0
			// and 1. tagIconRes returns 0 for codes other than 2 and 3.
			holder.topTag1.setVisibility(View.VISIBLE);
			holder.topTag1.setImageResource(tagIconRes(job.tagTypes.get(0)));

			if (job.tagTypes.size() > 1) {
				holder.topTag2.setVisibility(View.VISIBLE);
				holder.topTag2.setImageResource(tagIconRes(job.tagTypes.get(1)));
			} else {
				holder.topTag2.setVisibility(View.GONE);
			}
		} else {
			holder.topTag1.setVisibility(View.GONE);
			holder.topTag2.setVisibility(View.GONE);
		}

		/**
		 * 企业VIP标识
		 */
		if (job.isVip) {
			holder.corpNameVip.setVisibility(View.VISIBLE);
			holder.corpName.setVisibility(View.GONE);
		} else {
			holder.corpName.setVisibility(View.VISIBLE);
			holder.corpNameVip.setVisibility(View.GONE);
		}

		int kind = job.kind;
		// Kinds 1, 3 and 4 set a matching background; any other kind leaves the current background
		// as it is.
		holder.positionType.setVisibility(View.VISIBLE);
		switch (kind) {
		case 1: // 全职
			holder.positionType.setBackgroundResource(R.drawable.bg_full_time);
			break;
		case 3: // 实习
			holder.positionType.setBackgroundResource(R.drawable.bg_internship);
			break;
		case 4: // 兼职
			holder.positionType.setBackgroundResource(R.drawable.bg_part_time);
			break;
		}

		// 发布时间
		holder.time.setText(DateUtil.getFormatTimeDetail(job.publishTime));

		// 投递按钮
		if (job.isShowApply) {
			// An applied job gets a disabled gray 已投递 button, otherwise an enabled blue 投递. With
			// isShowApply false the button turns INVISIBLE and keeps its space.
			holder.applyButton.setVisibility(View.VISIBLE);
			if (job.hasApply) {
				holder.applyButton.setEnabled(false);
				holder.applyButton.setText("已投递");
				holder.applyButton.setTextColor(Color.parseColor("#FFBBBBBB"));
				holder.applyButton.setBackgroundResource(R.drawable.btn_gray);
			} else {
				holder.applyButton.setEnabled(true);
				holder.applyButton.setText("投递");
				holder.applyButton.setTextColor(context.getResources().getColor(R.color.main_color));
				holder.applyButton.setBackgroundResource(R.drawable.btn_blue);
			}
		} else {
			holder.applyButton.setVisibility(View.INVISIBLE);
		}
		// A fresh listener is attached on every bind, capturing this call's position and job.
		holder.applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickedPosition = position;
				applyJob(job);
			}
		});

		/**
		 * 薪资状况
		 */
		if (!TextUtils.isEmpty(job.salary)) {
			holder.salary.setText(String.valueOf(job.salary).trim());
		} else {
			holder.salary.setText("");
		}

		/**
		 * 城市和工作经验
		 */
		StringBuilder buider = new StringBuilder();
		// Cities are comma-joined and each part gets a " | " prefix. For example, cities [A, B]
		// and experience "1年" give " | A,B | 1年"; with neither, the text is empty.
		if (job.cityNames != null) {
			List<String> cityNames = job.cityNames;
			if (cityNames != null && cityNames.size() > 0) {
				final StringBuilder cityBuider = new StringBuilder();
				for (int i = 0; i < cityNames.size(); i++) {
					if (cityNames.size() - 1 == i) {
						cityBuider.append(cityNames.get(i));
					} else {
						cityBuider.append(cityNames.get(i) + ",");
					}
				}
				buider.append(" | " + cityBuider.toString().trim());
			}
		} else {
			buider.append("");
		}

		if (!TextUtils.isEmpty(job.experience)) {
			buider.append(" | " + String.valueOf(job.experience).trim());
		} else {
			buider.append("");
		}

		if (!TextUtils.isEmpty(buider.toString())) {
			holder.otherText.setText(buider.toString());
		} else {
			holder.otherText.setText("");
		}
		return convertView;

	}

	/**
	 * Keeps the given list itself rather than a copy.
	 */
	public void replaceJobs(List<Job> item) {
		this.jobs = item;
		this.notifyDataSetChanged();
	}

	/**
	 * Adds to the held list in place; that list must not be null.
	 */
	public void appendJobs(List<Job> moreItem) {
		jobs.addAll(moreItem);
		this.notifyDataSetChanged();
	}

	/**
	 * True only for the exact string "0"; calling equals on a null str throws.
	 */
	boolean isZero(String str) {
		if (str.equals("0")) {
			return true;
		}
		return false;
	}

	/**
	 * Removes every occurrence of subString and compares lengths. For example, "abc" with "b"
	 * gives "ac", 3 versus 2, so the result is false.
	 */
	boolean doesNotContain(String str, String subString) {
		String aStr = str.replace(subString, "");
		if (str.length() == aStr.length()) {
			return true;
		}
		return false;
	}

	/**
	 * 投递职位
	 * 
	 * @param job
	 */
	void applyJob(final Job job) {
		// Sends only jid to APPLY_POSITION_HOST plus APPLY_POSITION, with toastOnError set. The
		// reply goes to a JobApplyCallback bound to this adapter and job.
		ApplyPositionRequestBean bean = new ApplyPositionRequestBean();
		bean.jid = job.jid;
		RequestOptions options = new RequestOptions();
		options.toastOnError = true;
		RequestManager.getInstance().post(ApiUrls.APPLY_POSITION_HOST + ApiUrls.APPLY_POSITION, bean, BaseResponse.class, options, context, new JobApplyCallback(this, job));
	}

	/**
	 * 显示未验证的对话框
	 * 
	 * @param listener
	 */
	void showVerifyDialog(MobileUnVerifyDialog.OnVerifyListener listener) {
		// Returns without a context; any exception while building or showing the dialog is printed
		// and swallowed.
		try {
			if (context == null) {
				return;
			}
			MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(context);
			dialog.setMode(MobileUnVerifyDialog.MODE_VERIFY_MOBILE);
			dialog.setListener(listener);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据tagType获取资源
	 * 
	 * @param tagType
	 * @return
	 */
	int tagIconRes(int tagType) {
		// 2 maps to icon_top_little and 3 to icon_hot_2_little; anything else returns 0.
		int iconRes = 0;
		switch (tagType) {
		case 2: // 置顶,
			iconRes = R.drawable.icon_top_little;
			break;
		case 3: // 热
			iconRes = R.drawable.icon_hot_2_little;
			break;
		default:
			break;
		}
		return iconRes;
	}

}
