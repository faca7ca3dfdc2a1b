/*
 * Binds a caller-owned list of InterestMemberItem entries to list rows, inflating each row once
 * and reusing it through a ViewHolder stored as the view's tag. Each row shows the avatar, loaded
 * asynchronously by Universal Image Loader, plus name, school or company, major or position, and
 * date. Depending on the item's feeling status, the row then shows either the interest/ignore
 * buttons or the "already handled" bar. Button clicks go to the OnInterestListener given at
 * construction, with the member's uid and the row position.
 */
package com.cytavo.official.adapters;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class DashanInterestedAdapter extends BaseAdapter
{
	/**
	 * NO_OPERATION and OPERATED are view-type ids returned by getItemViewType, so they must stay
	 * within 0..getViewTypeCount()-1.
	 */
	public static final int NO_OPERATION = 0;

	public static final int OPERATED = 1;

	/**
	 * Feeling-status values compared with item.getFeelingStatus(); INTERESTED_IN_ME shares the
	 * value 1 with OPERATED but the two are used in unrelated places.
	 */
	public static final int INTERESTED_IN_ME = 1;

	public static final int INTERESTED_EACH_OTHER = 2;

	public static final int IGNORED = 3;

	/**
	 * Assigned by reference, so changes the caller makes to this list show up on the next refresh
	 * of the list view.
	 */
	private List<InterestMemberItem> list;

	private Context context;

	private ImageLoader mImageLoader;

	private OnInterestListener onInterestListener;

	private DisplayImageOptions mOptions;

	public DashanInterestedAdapter(Context context,
			List<InterestMemberItem> members, OnInterestListener onInterestListener)
	{
		this.context = context;
		this.list = members;
		this.onInterestListener = onInterestListener;

		mImageLoader = ImageLoader.getInstance();

		// The default head image stands in while loading and when the avatar URI is empty; loaded
		// images are cached in memory and on disk.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_homepage_normal)
				.showImageForEmptyUri(R.drawable.head_homepage_normal).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		// Both types use the same layout and getView sets visibilities itself; the split only
		// keeps recycled rows of each kind in their own pool.
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		InterestMemberItem item = list.get(position);
		// Status 2 (mutual) and 3 (ignored) map to OPERATED, and 1 or any other value maps to
		// NO_OPERATION; e.g. status 3 gives view type 1.
		return (item.getFeelingStatus() == 2 || item.getFeelingStatus() == 3) ? OPERATED
				: NO_OPERATION;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final InterestMemberItem item = list.get(position);

		ViewHolder holder;

		// View lookups run only when a new row is inflated; recycled rows get them back from the
		// tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_dashan_interested_list, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.schoolOrCorp = (TextView) convertView.findViewById(R.id.tv_school_or_corp);
			holder.majorOrPosition = (TextView) convertView
					.findViewById(R.id.tv_major_or_position);
			holder.interestedDate = (TextView) convertView.findViewById(R.id.tv_interested_date);
			holder.ll_operation = (LinearLayout) convertView.findViewById(R.id.ll_operation);
			holder.interest = (TextView) convertView.findViewById(R.id.interest);
			holder.ignore = (TextView) convertView.findViewById(R.id.ignore);
			holder.ll_operated = (LinearLayout) convertView.findViewById(R.id.ll_operated);
			holder.interested = (TextView) convertView.findViewById(R.id.interested);
			holder.ignored = (TextView) convertView.findViewById(R.id.ignored);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		mImageLoader.displayImage(item.getAvatar(), holder.avatar, mOptions);
		holder.name.setText(item.getName());
		holder.schoolOrCorp.setText(item.getSchoolOrCorp());
		holder.majorOrPosition.setText(item.getMajorOrPosition());
		holder.interestedDate.setText(item.getInterestedDate());

		// Each branch sets all four visibilities because a recycled row carries the previous
		// item's state; a status outside 1–3 matches no branch and leaves the reused row's
		// visibilities as they were.
		if (item.getFeelingStatus() == INTERESTED_IN_ME)
		{ // 没有操作
			holder.ll_operation.setVisibility(View.VISIBLE);
			holder.ll_operated.setVisibility(View.GONE);
			holder.interested.setVisibility(View.GONE);
			holder.ignored.setVisibility(View.GONE);
		}
		else if (item.getFeelingStatus() == INTERESTED_EACH_OTHER)
		{
			// 已经互相感兴趣了
			holder.ll_operation.setVisibility(View.GONE);
			holder.ll_operated.setVisibility(View.VISIBLE);
			holder.interested.setVisibility(View.VISIBLE);
			holder.ignored.setVisibility(View.GONE);
		}
		else if (item.getFeelingStatus() == IGNORED)
		{
			// 忽略
			holder.ll_operation.setVisibility(View.GONE);
			holder.ll_operated.setVisibility(View.VISIBLE);
			holder.interested.setVisibility(View.GONE);
			holder.ignored.setVisibility(View.VISIBLE);
		}

		// The flag is set on the data item itself, every time it is bound.
		item.bCanSwipe = true;

		// Listeners are replaced on every bind so a recycled row reports the uid and position of
		// the item currently bound, not the one it showed before.
		holder.interest.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onInterestListener.onInterest(item.getUid(), position);
			}
		});

		holder.ignore.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onInterestListener.onIgnore(item.getUid(), position);
			}
		});

		return convertView;
	}

	public static class ViewHolder
	{
		ImageView avatar;

		TextView name;

		TextView schoolOrCorp;

		TextView majorOrPosition;

		TextView interestedDate;

		// 未操作时的布局
		public LinearLayout ll_operation;

		public TextView interest;

		public TextView ignore;

		// 已操作时的布局
		public LinearLayout ll_operated;

		public TextView interested;

		public TextView ignored;
	}

	/**
	 * Implemented by the hosting screen; friendId receives the member's uid and position the row
	 * index at bind time.
	 */
	public interface OnInterestListener
	{
		public void onInterest(int friendId, int position);

		public void onIgnore(int friendId, int position);
	}
}
