/*
 * Lists members who showed interest, each row with an avatar, name, school or company, major or
 * position, and date, plus a panel that depends on the feeling status. Status 1 shows interest and
 * ignore buttons, status 2 an "interested" mark, and status 3 an "ignored" mark. Button taps call
 * the InterestListener given at construction with the member's uid and the row position. The
 * adapter does not change the status itself.
 */
package com.cytavo.official.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.InterestedMembersResponseBean.InterestMember.InterestMemberItem;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class InterestedMembersAdapter extends BaseAdapter {

	/**
	 * TYPE_PENDING and TYPE_PENDING_ALT both equal 1.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_PENDING = 1;
	public static final int TYPE_PENDING_ALT = 1;
	public static final int TYPE_REPLIED = 2;
	public static final int TYPE_CLOSED = 3;

	private Context context;
	private List<InterestMemberItem> members;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private InterestListener listener;

	public InterestedMembersAdapter(Context context, List<InterestMemberItem> members, InterestListener listener) {
		this.context = context;
		this.members = members;
		this.listener = listener;
		imageLoader = ImageLoader.getInstance();
		// Shows the default avatar while loading or for an empty URI, and caches images both in
		// memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int arg0) {
		return members.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Must be greater than every value getItemViewType returns, which here are 0 and 1.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Statuses 2 and 3 map to type 1 and all other statuses to type 0, so handled rows are
	 * recycled only among handled rows.
	 */
	@Override
	public int getItemViewType(int position) {
		InterestMemberItem member = members.get(position);
		if (member.getFeelingStatus() == 2 || member.getFeelingStatus() == 3) {
			return TYPE_PENDING_ALT;
		}
		return TYPE_NORMAL;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final InterestMemberItem member = members.get(position);

		ViewHolder holder = null;

		View v = convertView;

		if (v == null) {
			holder = new ViewHolder();

			// The row is inflated without a parent, so the list's layout params are not applied to
			// its root; this is why the lint warning is suppressed.
			v = LayoutInflater.from(context).inflate(R.layout.item_dashan_interested_list, null);

			holder.avatarView = (ImageView) v.findViewById(R.id.iv_avatar);
			holder.nameView = (TextView) v.findViewById(R.id.tv_name);
			holder.schoolView = (TextView) v.findViewById(R.id.tv_school_or_corp);
			holder.majorView = (TextView) v.findViewById(R.id.tv_major_or_position);
			holder.dateView = (TextView) v.findViewById(R.id.tv_interested_date);

			holder.operationLayout = (LinearLayout) v.findViewById(R.id.ll_operation);
			holder.interestButton = (TextView) v.findViewById(R.id.interest);
			holder.ignoreButton = (TextView) v.findViewById(R.id.ignore);

			holder.operatedLayout = (LinearLayout) v.findViewById(R.id.ll_operated);
			holder.interestedView = (TextView) v.findViewById(R.id.interested);
			holder.ignoredView = (TextView) v.findViewById(R.id.ignored);

			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();
		}

		imageLoader.displayImage(member.getAvatar(), holder.avatarView, displayOptions);
		holder.nameView.setText(member.getName());
		holder.schoolView.setText(member.getSchoolOrCorp());
		holder.majorView.setText(member.getMajorOrPosition());
		holder.dateView.setText(member.getInterestedDate());
		// status还原
		if (member.getFeelingStatus() == 1) {
			holder.operationLayout.setVisibility(View.VISIBLE);
			holder.operatedLayout.setVisibility(View.GONE);
			holder.interestedView.setVisibility(View.GONE);
			holder.ignoredView.setVisibility(View.GONE);
		} else if (member.getFeelingStatus() == 2) {
			holder.operationLayout.setVisibility(View.GONE);
			holder.operatedLayout.setVisibility(View.VISIBLE);
			holder.interestedView.setVisibility(View.VISIBLE);
			holder.ignoredView.setVisibility(View.GONE);
		} else if (member.getFeelingStatus() == 3) {
			holder.operationLayout.setVisibility(View.GONE);
			holder.operatedLayout.setVisibility(View.VISIBLE);
			holder.interestedView.setVisibility(View.GONE);
			holder.ignoredView.setVisibility(View.VISIBLE);
		}
		// Listeners are replaced on every bind, so they capture this row's member and position.
		// The buttons sit inside operationLayout, which is visible only for status 1, and listener
		// must be non-null at click time.
		holder.interestButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onInterest(member.getUid(), position);
			}
		});
		holder.ignoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onIgnore(member.getUid(), position);
			}
		});
		return v;
	}

	public static class ViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView schoolView;
		TextView majorView;
		TextView dateView;

		public LinearLayout operationLayout;
		public TextView interestButton;
		public TextView ignoreButton;

		public LinearLayout operatedLayout;
		public TextView interestedView;
		public TextView ignoredView;
	}

	/**
	 * Called from the row buttons with the member's uid and the row position.
	 */
	public interface InterestListener {
		void onInterest(int uid, int position);

		void onIgnore(int uid, int position);
	}

}
