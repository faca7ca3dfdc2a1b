/*
 * Binds a list of member records into rows that each show a profile summary over a blurred copy of
 * the member's avatar. The list is held as BaseResponse items, but getView casts each one to
 * AccostMembersResponseBean.Member. A row is inflated once, and its child views are kept in a
 * MemberHolder stored as the view tag, so recycled rows can be rebound without lookups. Binding
 * fills in the name and gender icon, the avatar, company and position lines, experience, city,
 * either the tags or the description, and up to five tappable avatars of common buddies.
 * setMembers swaps in a new list and triggers a redraw.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.AccostMembersResponseBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.BitmapUtils;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搭讪
 * 
 * 
 */
public class DashanListAdapter extends BaseListAdapter {
	/**
	 * Used for inflating, resource lookups, creating views at runtime and starting
	 * SelfCardActivity from buddy taps.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Must be non-null before getCount or getItem are called, and every element must be a Member.
	 */
	List<BaseResponse> members;

	/**
	 * One params object is shared by every common-buddy label: 18dp margins on the left and right
	 * and 2dp at the bottom, converted to pixels once.
	 */
	LinearLayout.LayoutParams commonTextParams;
	/**
	 * A 26dp square with an 8dp right margin, shared by every buddy avatar view this adapter
	 * creates.
	 */
	LinearLayout.LayoutParams avatarParams;

	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions backgroundOptions;

	public DashanListAdapter(Context ctx, List<BaseResponse> members) {
		this.context = ctx;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.members = members;

		commonTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		commonTextParams.setMargins(DensityUtil.dip2px(context, 18), 0, DensityUtil.dip2px(context, 18), DensityUtil.dip2px(context, 2));

		avatarParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 26), DensityUtil.dip2px(context, 26));
		avatarParams.setMargins(0, 0, DensityUtil.dip2px(context, 8), 0);

		imageLoader = ImageLoader.getInstance();
		// Used for buddy avatars: the default avatar shows while loading and when the URI is
		// empty, and results are cached in memory and on disk.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		// The blurred default avatar is computed once, here, instead of once per row, because it
		// is the same image for every member with no avatar.
		Bitmap dbitmap = BitmapUtils.getBlured(context, R.drawable.icon_avatar_default, 0.5f, 5);

		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), dbitmap);
		// Used for the row background: only an empty avatar URI falls back to the blurred default,
		// and no loading placeholder is set.
		backgroundOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(drawable).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids follow list order and change when
		// setMembers replaces the list.
		return position;
	}

	/**
	 * This field holds whichever holder was bound last; the image callback uses a final local copy
	 * (memberHolder) so that it updates the row it was started for.
	 */
	MemberHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (members == null) {
			return null;
		}
		// Throws ClassCastException if the element is any other BaseResponse subtype.
		AccostMembersResponseBean.Member member = (AccostMembersResponseBean.Member) members.get(position);
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the layout params from the XML root
			// apply without adding the view to the list.
			convertView = inflater.inflate(R.layout.switch_item_dashan2, parent, false);
			holder = new MemberHolder();
			holder.backgroundView = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.dividerView = convertView.findViewById(R.id.dividerCommonFriends);
			holder.commonFriendsLayout = (LinearLayout) convertView.findViewById(R.id.commonFriendsLayout);

			holder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.positionView = (TextView) convertView.findViewById(R.id.tv_positionName);
			holder.companyView = (TextView) convertView.findViewById(R.id.tv_companyName);
			holder.descView = (TextView) convertView.findViewById(R.id.tvDesc);

			holder.workIcon = (ImageView) convertView.findViewById(R.id.iv_workExperience);
			holder.workView = (TextView) convertView.findViewById(R.id.tv_workExperience);
			holder.workplaceView = (TextView) convertView.findViewById(R.id.tv_workplace);

			holder.tagView = (TagListView) convertView.findViewById(R.id.tagview);

			// 低于 API 11 时隐藏忽略和发送按钮
			if (Integer.parseInt(Build.VERSION.SDK) < 11) {
				// These buttons are hidden only when the row is first inflated, which is enough
				// because a recycled view keeps that visibility.
				convertView.findViewById(R.id.ivIgnore).setVisibility(View.GONE);
				convertView.findViewById(R.id.ivSend).setVisibility(View.GONE);
			}

			convertView.setTag(holder);
		} else {
			holder = (MemberHolder) convertView.getTag();
		}
		// When the name is empty, neither the text nor the gender icon is touched, so a recycled
		// row keeps the previous member's values.
		if (!StringUtils.isEmpty(member.name)) {
			holder.nameView.setText(member.name);
			Drawable drawable = null;
			// Gender 1 selects the male icon and 2 the female icon; any other value leaves
			// drawable null, which clears the end icon.
			int gender = member.gender;
			if (gender == 1) {//男
				drawable = context.getResources().getDrawable(R.drawable.icon_male);
			} else if (gender == 2) {//女
				drawable = context.getResources().getDrawable(R.drawable.icon_female);
			}
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		}
		final MemberHolder memberHolder = holder;
		// Resetting to the default avatar first stops a recycled row from showing the previous
		// member's face while the new image loads.
		memberHolder.logoView.setImageResource(R.drawable.icon_avatar_default);
		// One download serves both images: on success the bitmap goes into the logo, and a blurred
		// copy goes into the background view passed back as arg1. On failure or a null bitmap,
		// nothing is changed.
		imageLoader.displayImage(member.avatar, memberHolder.backgroundView, backgroundOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				if (arg2 != null) {
					memberHolder.logoView.setImageBitmap(arg2);
					if (arg1 instanceof ImageView) {
						BitmapUtils.showBlurred(context, arg2, (ImageView) arg1);
					}
				}
			}

			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});

		if (StringUtils.isEmpty(member.schoolOrCorp)) {
			holder.companyView.setVisibility(View.GONE);
		} else {
			holder.companyView.setVisibility(View.VISIBLE);
			holder.companyView.setText(member.schoolOrCorp);
		}

		// Joins both fields when both are present, for example "Engineer" and "Internet" give
		// "Engineer | Internet". It shows the single one when only one is present and hides the
		// line when both are empty.
		if (StringUtils.isEmpty(member.majorOrPosition) && StringUtils.isEmpty(member.degreeOrIndustry)) {
			holder.positionView.setVisibility(View.GONE);
		} else {
			if (!StringUtils.isEmpty(member.majorOrPosition) && !StringUtils.isEmpty(member.degreeOrIndustry)) {
				holder.positionView.setVisibility(View.VISIBLE);
				holder.positionView.setText(member.majorOrPosition + " | " + member.degreeOrIndustry);
			} else {
				holder.positionView.setVisibility(View.VISIBLE);
				holder.positionView.setText(StringUtils.isEmpty(member.majorOrPosition) ? member.degreeOrIndustry : member.majorOrPosition);
			}
		}

		String experstr = "";
		// An empty value shows a dash so the cell never appears blank.
		if (StringUtils.isEmpty(member.startOrExperience)) {
			experstr = "—";
		} else {
			experstr = member.startOrExperience + "";
		}
		holder.workView.setText(experstr);

		int identity = member.identity;
		// Identity 0 shows the school icon and 1 the work icon; any other value leaves the icon
		// from the previous binding.
		if (identity == 0) {
			holder.workIcon.setImageResource(R.drawable.icon_school);
		} else if (identity == 1) {
			holder.workIcon.setImageResource(R.drawable.icon_work);
		}
		String cityName = member.cityName;
		// Unlike the other fields, the city is trimmed, so a value of only spaces also shows a
		// dash.
		if (cityName == null || "".equals(cityName.trim())) {
			holder.workplaceView.setText("—");
		} else {
			holder.workplaceView.setText(member.cityName);
		}

        //tags展示
        List<String> tgStrs = member.tags;
        // Tags and description are mutually exclusive: with no tags the tag view is hidden and the
        // description shown, and with tags the description is blanked.
        if(tgStrs == null || tgStrs.size() == 0){
            //如果没有标签 展示个人描述
            holder.tagView.setVisibility(View.GONE);
            if(!StringUtils.isEmpty(member.desc)){
                holder.descView.setText(member.desc);
            } else {
                holder.descView.setText("");
            }
        }else{
            holder.descView.setText("");
            holder.tagView.setVisibility(View.VISIBLE);
            List<Tag> tags = new ArrayList<Tag>();
            // Each tag's id is its index in member.tags, and every tag is marked checked.
            for( int i=0;i< member.tags.size();i++){
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(true);
                tag.setTitle(member.tags.get(i));
                tags.add(tag);
            }

            // The color resource is resolved to its color value here before it is handed to the
            // tag view.
            holder.tagView.setTagViewTextColorRes(context.getResources().getColor(R.color.text_content));
            holder.tagView.setTagViewBackgroundRes(R.drawable.bg_tag_switch);

            holder.tagView.setTags(tags);
        }

		List<AccostMembersResponseBean.CommonBuddy> commonBuddies = member.commonBuddies;
		// With buddies present, the divider and the buddy strip are shown; otherwise both are
		// hidden below.
		if (commonBuddies != null && commonBuddies.size() > 0) {
			holder.dividerView.setVisibility(View.VISIBLE);
			// A recycled row still holds the previous member's buddy views, so they are removed
			// before the new ones are added.
			holder.commonFriendsLayout.removeAllViews();
			holder.commonFriendsLayout.setVisibility(View.VISIBLE);

			// The label is the strip's first child, so it counts toward the child limit checked
			// below.
			TextView tvCommonFriend = new TextView(context);
			tvCommonFriend.setLayoutParams(commonTextParams);
			tvCommonFriend.setGravity(Gravity.CENTER);
			tvCommonFriend.setTextColor(Color.parseColor("#999999"));
			tvCommonFriend.setTextSize(12);
			tvCommonFriend.setText("共同好友");
			holder.commonFriendsLayout.addView(tvCommonFriend);

			for (final AccostMembersResponseBean.CommonBuddy buddy : member.commonBuddies) {
				// Buddies without an avatar URL are skipped entirely, so they get no view and no
				// click target.
				if(StringUtils.isEmpty(buddy.avatar)){
					continue;
				}
				ImageView iv = new CircleImageView(context);
				iv.setLayoutParams(avatarParams);
				// A tap opens SelfCardActivity for that buddy, passing the buddy's uid under the
				// "uid" extra.
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentCP = new Intent(context, SelfCardActivity.class);
						intentCP.putExtra("uid", buddy.uid);
						context.startActivity(intentCP);
					}
				});
				holder.commonFriendsLayout.addView(iv);
				imageLoader.displayImage(buddy.avatar, iv, avatarOptions);
				// The limit of six children includes the label, so at most five avatars appear.
				// For example, 8 buddies with avatars give the label plus 5 avatars, and the loop
				// stops.
				if (holder.commonFriendsLayout.getChildCount() >= 6) {
					break;
				}
			}
		} else {
			holder.dividerView.setVisibility(View.GONE);
			holder.commonFriendsLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void setMembers(List members) {
		if (null != members) {
			this.members = members;
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches a row's child views so rebinding a recycled row does not repeat the findViewById
	 * lookups.
	 */
	public final static class MemberHolder {
		private ImageView logoView;
		private TextView nameView;
		private TextView positionView;
		private TextView companyView;
        private TextView descView;
		private ImageView workIcon;
		private TextView workView;
		private TextView workplaceView;
		private ImageView backgroundView;//背景图
        private TagListView tagView;
		private View dividerView;
		private LinearLayout commonFriendsLayout;
	}
}
