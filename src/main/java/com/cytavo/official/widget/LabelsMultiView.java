/*
 * Shows a row of avatar-and-name items for company employees. It fits as many items as the screen
 * width allows and ends with a "more" icon when the list is longer. The constructor computes the
 * slot count once from the screen width, and setLabels rebuilds all children on each call.
 */
package com.cytavo.official.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.cytavo.official.R;
import com.cytavo.official.bean.CorpEmployeeInfo;
import com.cytavo.official.util.DensityUtil;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class LabelsMultiView extends LinearLayout {

	private final static int mHorizontalSpaceDip = 16;
	private final static int mLabelSize = 40;

	private int horizontalSpace;
	private Context mContext;
	private int maxCount;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private int mWidth;

	public LabelsMultiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mWidth = getResources().getDisplayMetrics().widthPixels;
		horizontalSpace = DensityUtil.dip2px(mContext, mHorizontalSpaceDip);
		// Each slot takes the label width plus one spacing. At density 3 on a 1080 px screen,
		// spacing is 48 and the label is 120, so maxCount is (1080-48)/(120+48) = 6.
		maxCount = (mWidth - horizontalSpace)
				/ (DensityUtil.dip2px(mContext, mLabelSize) + horizontalSpace);
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default)
				.showImageOnFail(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * The more icon gets the same square size and half-spacing margins as a label, so it lines up
	 * as one more slot.
	 */
	private void addLabelMoreView() {
		ImageView moreImg = new ImageView(getContext());
		LayoutParams laParams = new LayoutParams(DensityUtil.dip2px(mContext,
				mLabelSize), DensityUtil.dip2px(mContext, mLabelSize));
		laParams.setMargins(horizontalSpace / 2, 0, horizontalSpace / 2, 0);
		moreImg.setLayoutParams(laParams);
		moreImg.setScaleType(ImageView.ScaleType.CENTER);
		moreImg.setImageResource(R.drawable.label_more_icon);
		addView(moreImg);
	}

	@SuppressLint("InflateParams")
	private View addLabelView() {
		View mLabelItem = LayoutInflater.from(mContext).inflate(
				R.layout.label_mulitview_item,null);
		LayoutParams laParams = new LayoutParams(DensityUtil.dip2px(mContext,
				mLabelSize), LayoutParams.WRAP_CONTENT);
		// Half the spacing on each side gives the full spacing between neighbouring items.
		laParams.setMargins(horizontalSpace / 2, 0, horizontalSpace / 2, 0);
		mLabelItem.setLayoutParams(laParams);
		addView(mLabelItem);
		return mLabelItem;
	}

	public void setLabels(List<CorpEmployeeInfo> list) {
		// Old children are removed first so repeated calls don't append. A null or empty list
		// leaves the row empty.
		removeAllViews();
		if (list == null || list.size() == 0) {
			return;
		}
		// When the list is longer than maxCount, only maxCount-1 items are shown and the last slot
		// goes to the more icon. With maxCount 6, ten entries give five avatars plus the icon, and
		// six entries give six avatars.
		for (int i = 0; i < (list.size() > maxCount ? maxCount - 1 : list
				.size()); i++) {
			View mLabelItem = addLabelView();
			ImageView headImg = (ImageView) mLabelItem
					.findViewById(R.id.item_label_head_img);
			TextView nameText = (TextView) mLabelItem
					.findViewById(R.id.item_label_name_text);
			mImageLoader.displayImage(list.get(i).avatarUrl, headImg,
					mOptions);
			nameText.setText(list.get(i).name);
		}
		// 显示更多标示
		if (list.size() > maxCount)
			addLabelMoreView();
	}
}
