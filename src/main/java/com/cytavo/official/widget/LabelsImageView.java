/*
 * Horizontal row of small label images loaded by URL through Universal Image Loader, capped to
 * what fits on one screen-wide line. The constructor computes the cap from the screen width.
 * setLabelsString clears the row and adds one fixed-size view per URL, with a "more" icon when the
 * list is longer than the cap.
 */
package com.cytavo.official.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytavo.official.R;
import com.cytavo.official.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 标签的ImageView容器
 */
public class LabelsImageView extends LinearLayout {

    private Context mContext;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private static final int mHorizontalSpaceDip = 10;
    private static final int mLabelSize = 33;
    private int mWidth;
    private int horizontalSpace;
    private int maxCount;

    public LabelsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mWidth = getResources().getDisplayMetrics().widthPixels;
        horizontalSpace = DensityUtil.dip2px(mContext, mHorizontalSpaceDip);
        // Fits as many 33-dip labels with 10-dip gaps as the screen width minus 102 dip allows. If
        // 102, 33 and 10 dip come to 306, 99 and 30 pixels on a 1080-pixel screen, maxCount is
        // (1080 - 306) / 129 = 6.
        maxCount = (mWidth - DensityUtil.dip2px(mContext, 68 + 34))
                / (DensityUtil.dip2px(mContext, mLabelSize) + horizontalSpace);
        mImageLoader = ImageLoader.getInstance();
        // Both the loading state and an empty URL show the no-logo placeholder; images are cached
        // in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    public void setLabelsString(List<String> lstString) {
        this.removeAllViews();
        if (lstString != null && lstString.size() != 0) {
            // A list of up to maxCount URLs is shown in full. A longer one shows maxCount - 1
            // images and gives the last slot to the more icon, so 8 URLs with maxCount 6 give 5
            // images plus the icon. Null or empty input leaves the row empty.
            for (int i = 0; i < (lstString.size() <= maxCount ? lstString
                    .size() : maxCount - 1); i++) {
                ImageView imgItem = addLabelImageView();
                mImageLoader.displayImage(lstString.get(i), imgItem, mOptions);
            }

            if (lstString.size() > maxCount) {
                ImageView imgItem = addLabelImageView();
                imgItem.setImageResource(R.drawable.company_more_icon);
            }
        }
    }

    @SuppressLint("InflateParams")
    private ImageView addLabelImageView() {
        View layout = LayoutInflater.from(mContext).inflate(
                R.layout.label_imageview_item, null);
        LayoutParams layoutParams = new LayoutParams(
                DensityUtil.dip2px(mContext, mLabelSize),
                DensityUtil.dip2px(mContext, mLabelSize));
        // Only a right margin is set, so every label, including the last, is followed by the gap
        // counted in the maxCount formula.
        layoutParams.setMargins(0, 0, horizontalSpace, 0);
        layout.setLayoutParams(layoutParams);
        addView(layout);
        return (ImageView) layout.findViewById(R.id.item_label_img);
    }

}
