package com.cytavo.official.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.h.a.b.c_2;
import c.h.a.b.d_2;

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
	private d_2 mImageLoader;
	private c_2 mOptions;
	private int mWidth;

	public LabelsMultiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mWidth = getResources().getDisplayMetrics().widthPixels;
		horizontalSpace = DensityUtil.dip2px(mContext, mHorizontalSpaceDip);
		maxCount = (mWidth - horizontalSpace)
				/ (DensityUtil.dip2px(mContext, mLabelSize) + horizontalSpace);
		mImageLoader = d_2.m();
		mOptions = new c_2.a_2().d(R.drawable.icon_avatar_default)
				.b(R.drawable.icon_avatar_default)
				.c(R.drawable.icon_avatar_default).a(true).c(true)
				.a(ImageScaleType.EXACTLY).a();
	}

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
		laParams.setMargins(horizontalSpace / 2, 0, horizontalSpace / 2, 0);
		mLabelItem.setLayoutParams(laParams);
		addView(mLabelItem);
		return mLabelItem;
	}

	public void setLabels(List<CorpEmployeeInfo> list) {
		removeAllViews();
		if (list == null || list.size() == 0) {
			return;
		}
		for (int i = 0; i < (list.size() > maxCount ? maxCount - 1 : list
				.size()); i++) {
			View mLabelItem = addLabelView();
			ImageView headImg = (ImageView) mLabelItem
					.findViewById(R.id.item_label_head_img);
			TextView nameText = (TextView) mLabelItem
					.findViewById(R.id.item_label_name_text);
			mImageLoader.a(list.get(i).avatarUrl, headImg,
					mOptions);
			nameText.setText(list.get(i).name);
		}
		// 显示更多标示
		if (list.size() > maxCount)
			addLabelMoreView();
	}
}
