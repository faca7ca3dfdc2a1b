/*
 * Supplies card views for a BaseSwitchAdapter container from a list of BaseResponse items, each of
 * which getView casts to Member. A card shows the avatar twice: sharp as a logo and blurred as a
 * background. Below it are the name with a gender icon, school or company, a position line,
 * experience, city, then either tags or a description, and up to five common-buddy avatars. Cards
 * are reused through a ViewHolder kept in the view's tag. The layout params for the buddy title
 * and icons are built once in the constructor and shared by every child created later.
 * setListDataAndNotifyChanged replaces the list and triggers a redraw.
 */
package com.cytavo.official.adapters;

import android.content.Context;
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.AccostMembersResponseBean.CommonBuddy;
import com.cytavo.official.bean.AccostMembersResponseBean.Member;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.util.BitmapUtils;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.TextUtil;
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

public class DashanSwitchAdapter extends BaseSwitchAdapter {

	/**
	 * Overwritten on every getView call, so the image callback below captures its own final copy
	 * instead of reading this field later.
	 */
	ViewHolder holder;

	private LayoutInflater mInflater;

	private Context mContext;

	/**
	 * Elements must be Member at runtime, because getView casts each one.
	 */
	List<? extends BaseResponse> mData;

	private ImageLoader mImageLoader;

	private DisplayImageOptions mOptionsCommonBuddyAvatar;

	private DisplayImageOptions mOptionsAvatarBg;

	LayoutParams titleParams;

	LayoutParams params;

	public DashanSwitchAdapter(Context context, List<? extends BaseResponse> data) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Title text gets 18dp left and right margins and a 2dp bottom margin, converted to pixels
		// for the current screen density.
		titleParams.setMargins(DensityUtil.dip2px(mContext, 18), 0,
				DensityUtil.dip2px(mContext, 18),
				DensityUtil.dip2px(mContext, 2));
		// Each buddy avatar is a 26dp square with an 8dp gap on its right; this one instance is
		// reused for every avatar view.
		params = new LayoutParams(DensityUtil.dip2px(mContext, 26),
				DensityUtil.dip2px(mContext, 26));
		params.setMargins(0, 0, DensityUtil.dip2px(mContext, 8), 0);

		mImageLoader = ImageLoader.getInstance();
		mOptionsCommonBuddyAvatar = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default)
				.showImageForEmptyUri(R.drawable.head_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		// The blurred placeholder is computed once here and shared by all cards, instead of being
		// blurred again on every bind.
		Bitmap bmAvatarBg = BitmapUtils.getBlured(mContext, R.drawable.head_default, 0.5f, 5);//模糊处理
		BitmapDrawable drawableAvatarBg = new BitmapDrawable(mContext.getResources(), bmAvatarBg);
		// Only an empty-URI image is set, so while loading the background keeps whatever the
		// reused view last showed.
		mOptionsAvatarBg = new DisplayImageOptions.Builder().showImageForEmptyUri(drawableAvatarBg)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		
	}

	@Override
	public void setListDataAndNotifyChanged(List mData) {
		if (mData != null) {
			this.mData = mData;
			this.notifyDataSetChanged();
		}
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mData == null) {
			return null;
		}

		// Throws ClassCastException if the element is not a Member.
		Member itemBean = (Member) mData.get(position);
		if (convertView == null) {

			convertView = mInflater
					.inflate(R.layout.switch_item_dashan2, parent, false);
			holder = new ViewHolder();

			holder.ivTopBg = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.dividerCommonFriends = convertView
					.findViewById(R.id.dividerCommonFriends);
			holder.commonFriendsLayout = (LinearLayout) convertView
					.findViewById(R.id.commonFriendsLayout);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_positionName = (TextView) convertView
					.findViewById(R.id.tv_positionName);
			holder.tv_companyName = (TextView) convertView
					.findViewById(R.id.tv_companyName);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tvDesc);
			holder.iv_workExperience = (ImageView) convertView
					.findViewById(R.id.iv_workExperience);
			holder.tv_workExperience = (TextView) convertView
					.findViewById(R.id.tv_workExperience);
			holder.tv_workplace = (TextView) convertView
					.findViewById(R.id.tv_workplace);
			holder.tagListView = (TagListView) convertView
					.findViewById(R.id.tagview);
			// Build.VERSION.SDK is a string and is parsed here; below API 11 the ignore and send
			// icons are hidden, and this runs only when the card is first inflated.
			if (Integer.parseInt(Build.VERSION.SDK) < 11) {
				convertView.findViewById(R.id.ivIgnore).setVisibility(
						View.GONE);
				convertView.findViewById(R.id.ivSend).setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With an empty name, both the text and the gender icon are left as the reused view had
		// them.
		if (!TextUtil.isEmpty(itemBean.name)) {
			holder.tv_name.setText(itemBean.name);
			Drawable drawable = null;
			// Gender 1 shows the male icon, 2 the female icon, and any other value passes null,
			// which clears the icon.
			if (itemBean.gender == 1) {
				drawable = mContext.getResources().getDrawable(
						R.drawable.icon_male);
			} else if (itemBean.gender == 2) {
				drawable = mContext.getResources().getDrawable(
						R.drawable.icon_female);
			}
			holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawable, null);
		}

		final ViewHolder viewHolder = holder;
		// The avatar loads into the background view. On completion the sharp bitmap goes to
		// iv_logo and a blurred copy replaces the background. On failure or cancel nothing
		// changes.
		mImageLoader.displayImage(itemBean.avatar, holder.ivTopBg,
				mOptionsAvatarBg, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							viewHolder.iv_logo.setImageBitmap(loadedImage);
							Bitmap bm = BitmapUtils.getBlured(mContext,
									loadedImage, 16);
							if (bm != null) {
								// view is the load target, ivTopBg, so this swaps the sharp image
								// for the blurred one in the background.
								if (view instanceof ImageView) {
									ImageView ivLogo = (ImageView) view;
									ivLogo.setImageBitmap(bm);
								}

							}
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		
		 if (TextUtil.isEmpty(itemBean.schoolOrCorp)) {
           holder.tv_companyName.setVisibility(View.GONE);

         } else {
           holder.tv_companyName.setVisibility(View.VISIBLE);
           holder.tv_companyName.setText(itemBean.schoolOrCorp);
         }
         // Both fields empty hides the line, both present gives "major | degree", and one present
         // shows it alone; e.g. "Engineer" and "" gives "Engineer".
         if (TextUtil.isEmpty(itemBean.majorOrPosition) && TextUtil.isEmpty(itemBean.degreeOrIndustry)) {
           holder.tv_positionName.setVisibility(View.GONE);
        } else if (!TextUtil.isEmpty(itemBean.majorOrPosition) && !TextUtil.isEmpty(itemBean.degreeOrIndustry)) {
           holder.tv_positionName.setVisibility(View.VISIBLE);
           holder.tv_positionName.setText(itemBean.majorOrPosition + " | " + itemBean.degreeOrIndustry);
         } else {
           holder.tv_positionName.setVisibility(View.VISIBLE);
           holder.tv_positionName.setText(TextUtil.isEmpty(itemBean.majorOrPosition) ? itemBean.degreeOrIndustry : itemBean.majorOrPosition);
         }
         if (TextUtil.isEmpty(itemBean.startOrExperience)) {
           // A dash marks missing experience so the row keeps its height.
           holder.tv_workExperience.setText("—");
         } else {
           holder.tv_workExperience.setText(itemBean.startOrExperience);
         }
         // Identity 0 shows the school icon and 1 the work icon; other values keep the reused
         // view's icon.
         if (itemBean.identity == 0) {
           holder.iv_workExperience.setImageResource(R.drawable.icon_school);
         } else if (itemBean.identity == 1) {
           holder.iv_workExperience.setImageResource(R.drawable.icon_work);
         }
         // A city that is null or blank after trimming shows as a dash.
         if (itemBean.cityName == null || "".equals(itemBean.cityName.trim())) {
           holder.tv_workplace.setText("—");
         } else {
           holder.tv_workplace.setText(itemBean.cityName);
         }
         // Tags take precedence over the description; each tag gets its list index as id and is
         // marked checked.
         if(itemBean.tags!=null&&itemBean.tags.size()!=0)
			{
				holder.tagListView.setVisibility(View.VISIBLE);
				holder.tv_desc.setVisibility(View.GONE);
				List<Tag> mTags=new ArrayList<Tag>();
				for(int i=0;i<itemBean.tags.size();i++)
				{
					Tag tag=new Tag(); 
					tag.setId(i);
					tag.setChecked(true);
					tag.setTitle(itemBean.tags.get(i));
					mTags.add(tag);
				}
				holder.tagListView.setTags(mTags);
			}
			else if(!TextUtil.isEmpty(itemBean.desc)){
				 holder.tagListView.setVisibility(View.GONE);
				 holder.tv_desc.setVisibility(View.VISIBLE);
				 holder.tv_desc.setText(itemBean.desc);
		         
			}
			else {
				 holder.tagListView.setVisibility(View.GONE);
				 holder.tv_desc.setVisibility(View.GONE);
			}
       if (itemBean.commonBuddies != null && itemBean.commonBuddies.size() > 0) {
         holder.dividerCommonFriends.setVisibility(View.VISIBLE);
         // The reused layout still holds the previous card's title and avatars, so it is cleared
         // before rebuilding.
         holder.commonFriendsLayout.removeAllViews();
         holder.commonFriendsLayout.setVisibility(View.VISIBLE);
         TextView tvTitle = new TextView(mContext);
         tvTitle.setLayoutParams(titleParams);
         tvTitle.setGravity(Gravity.CENTER);
         tvTitle.setTextColor(Color.parseColor("#999999"));
         tvTitle.setTextSize(12);
         tvTitle.setText("共同好友");
         holder.commonFriendsLayout.addView(tvTitle);
         CircleImageView image;
         // Buddies without an avatar URL are skipped; the loop stops at 6 children (the title plus
         // 5 avatars), e.g. 8 buddies with avatars show 5.
         for (CommonBuddy buddy : itemBean.commonBuddies) {
           if (!TextUtil.isEmpty(buddy.avatar)) {
             image = new CircleImageView(mContext);
             image.setLayoutParams(params);
             holder.commonFriendsLayout.addView(image);
             mImageLoader.displayImage(buddy.avatar, image, mOptionsCommonBuddyAvatar);
             if (holder.commonFriendsLayout.getChildCount() >= 6) {
               break;
             }
           }
         }
       } else {
         holder.dividerCommonFriends.setVisibility(View.GONE);
         holder.commonFriendsLayout.setVisibility(View.GONE);
       }
       return convertView;
	}

	/**
	 * Holds the card's subviews so that binding a recycled card skips the findViewById lookups.
	 */
	public static final class ViewHolder {
		private ImageView ivTopBg;

		private View dividerCommonFriends;

		private LinearLayout commonFriendsLayout;

		private ImageView iv_logo;

		private TextView tv_name;

		private TextView tv_positionName;

		private TextView tv_companyName;// 公司|学校名称
		 
		private TextView tv_desc;

		private ImageView iv_workExperience;// 根据身份来显示工作经验或入学时间

		private TextView tv_workExperience;// 工作经验或入学时间
		
		private TextView tv_workplace;// 工作地点

		private TagListView tagListView;

	}

}
