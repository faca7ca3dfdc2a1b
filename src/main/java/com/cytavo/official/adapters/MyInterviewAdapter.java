/*
 * Fills a list with scheduled interviews. Each row shows the job name, the attendee's name and
 * phone, an optional address, a time and, for video interviews, a button that starts a video call
 * with the sender. getView reuses rows through a holder kept in the view tag and writes every
 * field on each bind. When the record has no value it blanks the text or hides the view, so
 * nothing carries over from the record a recycled row showed before.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.VideoCallManager;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.MyInterviewResonseBean.MyInterviewList;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TimeTools;

import java.util.List;

public class MyInterviewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<MyInterviewList> interviews;

	public MyInterviewAdapter(Context context,
			List<MyInterviewList> interviews) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.interviews = interviews;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return interviews != null ? interviews.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return interviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyInterviewList interview = interviews.get(position);
		MyInterviewViewHolder holder = null;
		if (convertView == null) {
			holder = new MyInterviewViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_interview_item, null);
			holder.jobNameText = ((TextView) convertView
					.findViewById(R.id.jobName));// 职位名
			holder.timeText = ((TextView) convertView.findViewById(R.id.time));// 日期
			holder.addressText = ((TextView) convertView
					.findViewById(R.id.address));// 面试地址
			holder.addressLayout = ((LinearLayout) convertView
					.findViewById(R.id.addressLayout));// 面试地址
			holder.nameText = ((TextView) convertView.findViewById(R.id.name));// 出席人员姓名
			holder.phoneText = ((TextView) convertView.findViewById(R.id.phone));// 出席人员电话
			holder.videoText = ((TextView) convertView.findViewById(R.id.take_video));// 视频面试；
			convertView.setTag(holder);
		} else {
			holder = (MyInterviewViewHolder) convertView.getTag();
		}
		
		if (!TextUtils.isEmpty(interview.jobName))
			holder.jobNameText.setText(interview.jobName);
		else
			holder.jobNameText.setText("");

		if (!TextUtils.isEmpty(interview.senderName))
			holder.nameText.setText(interview.senderName);
		else
			holder.nameText.setText("");

		if (!TextUtils.isEmpty(interview.phone))
			holder.phoneText.setText(interview.phone);
		else
			holder.phoneText.setText("");

		// The whole address line is hidden when there is no address, not just its text.
		if (!TextUtils.isEmpty(interview.address)) {
			holder.addressText.setText(interview.address);
			holder.addressLayout.setVisibility(View.VISIBLE);
		}else{
			holder.addressText.setText("");
			holder.addressLayout.setVisibility(View.GONE);
		} 

		// A zero time is treated as unset and shows nothing; any other value is formatted by
		// TimeTools.
		if (interview.interTime != 0)
			holder.timeText.setText(TimeTools.getMMSSString(interview.interTime));
		else
			holder.timeText.setText("");
		// 判断是否是视频面试
		if (interview.isVideoInterview == 1){
			holder.videoText.setVisibility(View.VISIBLE);
		}else{
			holder.videoText.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind so it captures this row's interview rather than
		// the one the recycled row showed before. A click first records the tracking event, then
		// opens the video interview using the sender's uid as a string and the sender's name.
		holder.videoText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.onEvent(context,
						context.getResources().getString(R.string.VideoSchedule_C));
				VideoCallManager.startVideoInterviewWith(
						String.valueOf(interview.senderUid),
						interview.senderName, context);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views; addressLayout wraps the address text so both hide together.
	 */
	public class MyInterviewViewHolder {
		public TextView jobNameText;
		public TextView nameText;
		public TextView timeText;
		public TextView addressText;
		public TextView phoneText;
		public TextView videoText;
		LinearLayout addressLayout;
	}

}
